/*
 * Runs the game as a MIDlet and is the command listener for the Game canvas, the menu list and the
 * name box. The canvas first paints an intro picture until a key makes its loop send menuCmd;
 * after that commandAction moves between the menu, the board, the help and about boxes and the
 * score table. When Menu leaves a game, Game's lastScore and lastLevel are copied into
 * lastMaxScore and lastMaxLevel. If RecStore's TestScore accepts them, a name prompt follows, and
 * its OK writes the result and shows the scores.
 */
package Atomix;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public class Atomix_2 
extends MIDlet
implements CommandListener {

	/**
	 * Set by the constructor so the static quit and goBack can reach the running MIDlet; quit
	 * clears it, so neither may be called afterwards.
	 */
	private static Atomix_2 instance = null;
	
	static Atomix_2 getInstance() {
		return instance;
	} 
	
	private static final String[] hlMenu = {
		"Nová hra",
		"Skóre",
		"Pomoc",
		"O aplikácii",
		"Ukončiť hru"
	};
	
	private Command menuCmd = new Command("Menu",Command.SCREEN,1);
	private Command infoCmd = new Command("Informácie",Command.SCREEN,1);
	private Command backCmd = new Command("Hra",Command.SCREEN,1);
	private Command okCmd = new Command("OK",Command.SCREEN,1);
	private DisplayTextBox textBox;
	private RecStore recStore;
	/**
	 * Hold the result taken when Menu is pressed until OK on the name box writes it.
	 */
	private int lastMaxScore;
	private int lastMaxLevel;
	
	private Game mGame;
	private Thread gameThread;
    private List menuList = new List("Atomix", Choice.IMPLICIT, hlMenu, null);
    
    public Atomix_2()
    {
    	
    	instance = this;
    	
		mGame = new Game(menuCmd,infoCmd,backCmd,this);
    	mGame.setCommandListener(this);
    	mGame.setActive(false);
    	mGame.setInfo(false);
    	// setInfo(false) above added infoCmd and menuCmd, and removing them leaves the intro
    	// screen with no commands.
    	mGame.removeCommand(infoCmd);
    	mGame.removeCommand(menuCmd);
    	lastMaxScore = 0;
    	lastMaxLevel = 0;
    	recStore = new RecStore();
    }
    
	protected void destroyApp(boolean unconditional) {
		menuList = null;
		mGame = null;
	}

	protected void pauseApp() {
		// nothing
	}

	/**
	 * The menu list is made current and then replaced by the game canvas, which shows the intro
	 * screen while uvod is true. The game thread is started on the first call only, as the runtime
	 * calls startApp again when it resumes the MIDlet after pauseApp.
	 */
	protected void startApp() {
		Display.getDisplay(this).setCurrent(menuList);
		menuList.setCommandListener(this);
		try {
			if (gameThread == null) {
				gameThread = new Thread(mGame);
				gameThread.start();
			}
		}
		catch (Error e) {
			// An Error while creating or starting the thread, such as running out of memory, ends
			// the MIDlet at once.
			destroyApp(false);
			notifyDestroyed();
			return;
		}
    	mGame.setActive(false);
		Display.getDisplay(this).setCurrent(mGame);
	}

	public static void quit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null; 
	} 
	
	public static void goBack() {
		Display.getDisplay(instance).setCurrent(instance.menuList);
		instance.menuList.setCommandListener(instance);
    	instance.mGame.setActive(false);
	}
	
	/**
	 * Shows the name box and returns null at once; the typed name is read later, when okCmd
	 * reaches commandAction.
	 */
	public String getMeno() {
		textBox = new DisplayTextBox("Zadaj meno");
		textBox.addCommand(okCmd);
		textBox.setCommandListener(this);
		Display.getDisplay(this).setCurrent(textBox);
		return null;
	}
	
	public void showScore() {
		MessageBox mb = new MessageBox("Skóre",recStore.getScoreStr(),this);
		Display.getDisplay(this).setCurrent(mb);
	}
	
	/**
	 * Handles the canvas commands first, then OK from the name box; any other command is treated
	 * as a choice from menuList and dispatched on its selected index.
	 */
	public void commandAction(Command cmd, Displayable disp) {
		MessageBox mb;
		if (cmd == menuCmd) {
			// On the intro screen menuCmd comes from the canvas loop after a key press; this
			// leaves the intro, shows the menu and gives the canvas its in-game command.
			if (mGame.uvod) {
				mGame.uvod = false;
		    	mGame.addCommand(backCmd);
		    	mGame.setInfo(true);
				Display.getDisplay(this).setCurrent(menuList);
			}
			else {
	    		// Otherwise Menu was pressed during a game; the result is saved here because OK on
	    		// the name prompt arrives in a later call.
	    		lastMaxScore = mGame.lastScore;
	    		lastMaxLevel = mGame.lastLevel;
	    		if (recStore.TestScore(lastMaxScore,lastMaxLevel))
	    			getMeno();
	    		else
					Display.getDisplay(this).setCurrent(menuList);
			}
	    	mGame.setActive(false);
			return;
		}
		if (cmd == infoCmd) {
			if (mGame.gameOver)
				return;
			mGame.setInfo(true);
			return;
		}
		if (cmd == backCmd) {
			mGame.setInfo(false);
			return;
		}
		if (cmd == okCmd) {
    		recStore.WriteScore(lastMaxScore,lastMaxLevel,textBox.getString());
    		showScore();
			return;
		}
		int selectedIndex = menuList.getSelectedIndex();
            
		if (selectedIndex == 0) { // Nova hra
			Display.getDisplay(this).setCurrent(mGame);
    		// newGame(0) also resets the score and turns info mode on, so play begins on the
    		// target picture.
    		mGame.newGame(0);
    		// The last won result belongs to the game before; Menu in this one offers only its own.
    		mGame.lastScore = 10000;
    		mGame.lastLevel = 0;
	    	mGame.setActive(true);
		}
		else if (selectedIndex == 1) { // Skóre
			recStore.Load();
			showScore();
		}
		else if (selectedIndex == 2) { // Pomoc
			mb = new MessageBox("Pomoc","Tvojou úlohou je zoradiť jednotlivé atómy tak aby boli rovnaké ako na obrázku, ktorý sa zobrazí na začiatku každého levelu. Tento obrázok si môžeš pozrieť aj neskôr v menu Informácie, ak stlačíš Voľby. Snaž sa zoradiť atómy čo najrýchlejšie a na čo najmenší počet presunov.\n\nOvládacie klávesy:\nPohyb:\n  4 - doľava\n  6 - doprava\n  2 - hore\n  8 - dole\n\nOznačenie/Odznačenie - 5\nNová hra - 0",this);
			Display.getDisplay(this).setCurrent(mb);
		}
		else if (selectedIndex == 3) { // O aplikacii
			mb = new MessageBox("O aplikácii","Atomix\nv1.0\n© 2003 Sample Games",this);
			Display.getDisplay(this).setCurrent(mb);
		}
		else {
			// The last item, and any index past it, ends the MIDlet.
			destroyApp(false);
			notifyDestroyed();
		}
	}
}
