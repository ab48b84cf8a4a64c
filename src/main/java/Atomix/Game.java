/*
 * Plays a sliding puzzle on a grid of 12-pixel cells: the player picks an atom with the cursor and
 * pushes it, and it slides until the next cell is not -1 or is off the grid, until the atoms form
 * the level's target layout. Key handlers set flags (NUM0 also restarts the level); run, on its
 * own thread, takes the object's lock each tick, acts on the flags, clears them and asks for a
 * repaint, while paint draws from the same fields. Info mode shows the target and stops play, and
 * setInfo swaps the commands of each mode.
 */
package Atomix;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game
extends Canvas
implements Runnable
{
	private Command menuCmd;
	private Command infoCmd;
	private Command backCmd;
	private CommandListener commandListener;
	public int X;
	public int Y;
	public boolean refresh = true;
	private boolean active = false;
	/**
	 * Volatile because run reads it outside the lock; while it is true the loop does no game step.
	 */
	private volatile boolean info = false;
	private int centerX;
	private int centerY;
	public boolean uvod=true;
	
	/**
	 * Set by key presses and cleared by run after each tick, so a press acts once however long the
	 * key is held.
	 */
	private boolean kLeft = false;
	private boolean kRight = false;
	private boolean kUp = false;
	private boolean kDown = false;
	private boolean kFire = false;
	
	private static final int FBACK = 0x000000;
	private static final int FSCORE = 0xFFFFFF;
	private static final int FCURSOR = 0x00FF00;
	private static final int FOUT = 0xAAAAAA;
	private static final int[] FATMBACK = {
		0xFFFFFF,
		0xAAAAAA,
		0x888888,
		0x444444
	};
	private static final int FINFOBACK = 0x000000;
	private static final int FINFOTXT = 0xFFFFFF;
	private int score = 0;

	/**
	 * Set from score when a level is solved, and back to 10000 by Nová hra.
	 */
	public int lastScore = 10000;
	private int pocLevel = 1;
	private int level = 0;
	public int lastLevel = 0;
	
	public boolean gameOver = false;
	
	private boolean cursorMode = true;
	
	private Image gBlock;
	
	/**
	 * Image names under /png/; a cell value v draws gAtom[v-1], so 0 and negative values never
	 * index it.
	 */
	private static final String[] sAtom = {
			"mh_N2","mh_N6","mo_N2N6","mh_N1",
			"mh_N7","ms_N3N5","mh_N3","mh_N5",
			"mc_D2N5N7","mc_N1N3D6","mn_D0N3","mn_D1N7",
			"mn_D3N5","mn_N0D5","mn_N1D4","mn_N4D7",
			"mh_N0","mh_N4","mp_N0N1N3N4N5N7","mo_D6",
			"mn_N0N3N5","mc_N1N3N5N7","mc_N0N2N4N6","ms_N1N6",
			"ms_N3N6","mc_N2T6","mc_T2N6"
	};
	private Image[] gAtom;
	
	private int ofsX = 0;
	private int ofsY = 0;
	private int plochaX = 0;
	private int plochaY = 0;
	/**
	 * Board cells indexed [x][y]: 0 draws the block image, a positive value an atom, and -1 an
	 * empty square that atoms may slide into.
	 */
	private int plocha[][];
	private int molX = 0;
	private int molY = 0;
	private int mol[][];
	private Levels levels;
	private int curX = 0;
	private int curY = 0;
	
	/**
	 * The held atom: its type, its cell, and atPixX/atPixY, its pixel offset from that cell, which
	 * runs from -12 to 12 during a slide.
	 */
	private int atTyp;
	private int atX;
	private int atY;
	private int atCountBack = 0;
	private int atPixX;
	private int atPixY;
	private boolean moving;
	private int deltaX;
	private int deltaY;
	
	private boolean needTest = false;
	
	private Image iScreen;
	
	public Game(Command mCmd, Command iCmd, Command bCmd, 
	    CommandListener cL)
	{
		commandListener = cL;
		menuCmd = mCmd;
		infoCmd = iCmd;
		backCmd = bCmd;
		X = getWidth();
		Y = getHeight();
		
		gAtom = new Image[sAtom.length];
		
        try
        {
            gBlock = Image.createImage("/png/8block.png");
            for (int i = 0; i < sAtom.length; ++i)
            {
            	gAtom[i] = Image.createImage("/png/"+sAtom[i]+".png");
            }
            iScreen = Image.createImage("/png/atomix_96.png");
        } catch (IOException ioe) 
        {
        } 
		levels = new Levels();
		newGame(0);
	}

	/**
	 * Loads level l and resets the cursor and view; the score is kept unless l is 0, so NUM0
	 * mid-game restarts the level without clearing steps.
	 */
	public synchronized void newGame(int l) {
		curX = 0;
		curY = 0;
		cursorMode = true;
		gameOver = false;
		level = l;
		ofsX = 0;
		ofsY = 0;
		setInfo(true);
		if (l == 0)
			score = 0;
		plochaX = levels.x[l];
		plochaY = levels.y[l];
		plocha = levels.getMap(l);
		molX = levels.molX[l];
		molY = levels.molY[l];
		mol = levels.getMol(l);
		// Centres a board narrower than the screen: with X = 96 and 6 columns, centerX = (96 - 72)
		// / 2 = 12.
		if (plochaX*12 >= X)
			centerX = 0;
		else
			centerX = (X-plochaX*12)/2;
		if (plochaY*12 >= Y)
			centerY = 0;
		else
			centerY = (Y-plochaY*12)/2;
		resetKeys();
	}
	
	public void paint(Graphics g)
	{
		if (uvod) {
			g.translate(0,0);
			g.setColor(0xFFFFFF);
			g.fillRect(0,0,X,Y);
			g.drawImage(iScreen,X/2,Y/2,Graphics.VCENTER|Graphics.HCENTER);
			return;
		}
		if (active) {
    		g.translate(0,0);
    		if (info) {
    			g.setColor(FINFOBACK);
    			g.fillRect(0,0,X,Y);
    			int xx;
    			int yy;
    			// The target is centred; with Y = 96 and molY = 3, yy = 30 and rows start at 96 -
    			// 36 - 30 + 4 = 34.
    			xx = (X-molX*12)/2;
    			yy = (Y-molY*12)/2;
        		g.setColor(FINFOBACK);
        		g.fillRect(Y-molY*12,0,X,molY*12);
            	for (int x = 0; x < molX; x++)
            		for (int y = 0; y < molY; y++)
            			if (mol[x][y] > 0)
    						g.drawImage(gAtom[mol[x][y]-1],x*12+xx,y*12+Y-molY*12-yy+4,Graphics.TOP|Graphics.LEFT);
        		g.setColor(FINFOTXT);
    			g.drawString("Počet krokov:"+score,X/2,5,Graphics.TOP|Graphics.HCENTER);
    			g.drawString("Level:"+level,X/2,15,Graphics.TOP|Graphics.HCENTER);
    		} 
    		else {
    			drawPlocha(g);
	    		if (cursorMode) {
		    		g.setColor(FCURSOR);
		    		g.drawRect(curX*12+ofsX+centerX,curY*12+ofsY+centerY,12,12);
		    		g.drawRect(curX*12+1+ofsX+centerX,curY*12+1+ofsY+centerY,10,10);
	    		}
	    		else {
	    			g.drawImage(gAtom[atTyp-1],atX*12+ofsX+atPixX+centerX,atY*12+ofsY+atPixY+centerY,Graphics.TOP|Graphics.LEFT);
		    		g.setColor(FATMBACK[atCountBack]);
		    		g.drawRect(atX*12+ofsX+atPixX+centerX,atY*12+ofsY+atPixY+centerY,12,12);
	    			// Masks to 0..3, the length of FATMBACK, so the held atom's frame cycles
	    			// through four greys, one step per paint.
	    			atCountBack = (atCountBack+1) & 3;
	    		}
	    		if (gameOver) {
	    			g.setColor(FINFOBACK);
	    			g.fillRect(0,Y/2-10,X,30);
	    			g.setColor(FINFOTXT);
	    			if ((level+1) >= Levels.numLevels) {
		    			g.drawString("Koniec hry!",X/2,Y/2-5,Graphics.TOP|Graphics.HCENTER);
		    			g.drawString("Počet krokov "+score,X/2,Y/2+5,Graphics.TOP|Graphics.HCENTER);
	    			}
	    			else {
		    			g.drawString("Vyhral si!",X/2,Y/2-5,Graphics.TOP|Graphics.HCENTER);
		    			g.drawString("Level "+level,X/2,Y/2+5,Graphics.TOP|Graphics.HCENTER);
	    			}
	    		}
	    	}
		}
	}
	
    protected void hideNotify()
    {
        super.hideNotify();
        refresh = true;
    }

	/**
	 * Loops forever; each tick runs under the lock that newGame also takes, so a restart from the
	 * key handler cannot interleave with a move.
	 */
	public void run() {
		while(true) {
			if (!info) {
				if (!gameOver) {
					try {
						synchronized(this) {
					        repaint();
					        // In cursor mode FIRE picks up an atom; while an atom is held,
					        // direction keys start a slide and FIRE drops it when it is still.
					        if (cursorMode) {
					        	moveCursor();
					        	selectCursor();
					        }
					        else {
					        	moveAtom();
					        	deselectCursor();
					        }
					        // On a match the result is copied to lastScore and lastLevel for the
					        // Menu command to pick up.
					        if (needTest)
					        	if (testing()) {
					        		gameOver = true;
					        		lastScore = score;
					        		lastLevel = level;
					        	}
					        scroll();
					        resetKeys();
					        refresh = true;
					        wait(5);
						}
					}
					catch (InterruptedException e) {
					}
				}
				else {
					try {
						synchronized(this) {
					        repaint();
					        // FIRE on the win banner opens the next level; after the last one it
					        // only repaints.
					        if (kFire) {
					        	if ((level+1) < Levels.numLevels)
					        		newGame(level+1);
					        	refresh = true;
					        }
					        resetKeys();
					        wait(5);
						}
					}
					catch (InterruptedException e) {
					}
				}
			}
	        // On the intro screen any key press sends menuCmd to the listener.
	        if (uvod)
	        	if (kFire || kUp || kDown || kLeft || kRight)
	        		commandListener.commandAction(menuCmd,this);
		}
	}
	
    /**
     * Keys with no game action make getGameAction return 0 and are matched as digits; NUM0
     * restarts the current level at once, outside the run loop.
     */
    public void keyPressed(int keyCode)
    {
        int gameAction = getGameAction(keyCode);
        switch (gameAction) {
        case 0:
        	switch (keyCode) {
        	case Canvas.KEY_NUM0:
        		newGame(level);
        		refresh = true;
        		break;
        	case Canvas.KEY_NUM2:
        		kUp = true;
        		break;
        	case Canvas.KEY_NUM4:
        		kLeft = true;
        		break;
        	case Canvas.KEY_NUM5:
        		kFire = true;
        		break;
        	case Canvas.KEY_NUM6:
        		kRight = true;
        		break;
        	case Canvas.KEY_NUM8:
        		kDown = true;
        		break;
        	}
        	break;
        case Canvas.UP:
        	kUp = true;
        	break;
        case Canvas.LEFT:
        	kLeft = true;
        	break;
        case Canvas.RIGHT:
        	kRight = true;
        	break;
        case Canvas.DOWN:
        	kDown = true;
        	break;
        case Canvas.FIRE:
        	kFire = true;
        	break;
        }
    }
    public void keyReleased(int keyCode)
    {
        int gameAction = getGameAction(keyCode);
        switch (gameAction) {
        case 0:
        	switch (keyCode) {
        	case Canvas.KEY_NUM2:
        		kUp = false;
        		break;
        	case Canvas.KEY_NUM4:
        		kLeft = false;
        		break;
        	case Canvas.KEY_NUM5:
        		kFire = false;
        		break;
        	case Canvas.KEY_NUM6:
        		kRight = false;
        		break;
        	case Canvas.KEY_NUM8:
        		kDown = false;
        		break;
        	}
        	break;
        case Canvas.UP:
        	kUp = false;
        	break;
        case Canvas.LEFT:
        	kLeft = false;
        	break;
        case Canvas.RIGHT:
        	kRight = false;
        	break;
        case Canvas.DOWN:
        	kDown = false;
        	break;
        case Canvas.FIRE:
        	kFire = false;
        	break;
        }
    }
    
	public void setActive(boolean a) {
		active = a;
		refresh = true;
		resetKeys();
	}
    
	public void drawPlocha(Graphics g) {
		g.setColor(FOUT);
		if (centerX > 0) {
			g.fillRect(0,0,centerX,Y);
			g.fillRect(X-centerX,0,X,Y);
		}
		if (centerY > 0) {
			g.fillRect(centerX,0,X-centerX,centerY);
			g.fillRect(centerX,Y-centerY,X-centerX,Y);
		}
		g.setColor(FBACK);
		for (int x = 0; x < plochaX; x++)
			for (int y = 0; y < plochaY; y++) {
				if (plocha[x][y] == 0) {
					g.drawImage(gBlock,x*12+ofsX+centerX,y*12+ofsY+centerY,Graphics.TOP|Graphics.LEFT);
				}
				else if (plocha[x][y] > 0) {
					g.drawImage(gAtom[plocha[x][y]-1],x*12+ofsX+centerX,y*12+ofsY+centerY,Graphics.TOP|Graphics.LEFT);
				}
				else if (plocha[x][y] == -1) {
					g.fillRect(x*12+ofsX+centerX,y*12+ofsY+centerY,12,12);
				}
			}
	}
	
	public void moveCursor() {
		if (kLeft && (curX > 0))
			curX--;
		if (kRight && (curX < (plochaX-1)))
			curX++;
		if (kUp && (curY > 0))
			curY--;
		if (kDown && (curY < (plochaY-1)))
			curY++;
	}
	
    public void resetKeys() {
        kLeft = false;
        kRight = false;
        kUp = false;
        kDown = false;
        kFire = false;
    }
    
    /**
     * Only an atom cell can be picked; its cell becomes -1 so the atom can slide back across it
     * and so testing does not count it at its old place.
     */
    public void selectCursor() {
    	if (kFire && (plocha[curX][curY] > 0)) {
	    	atX = curX;
	    	atY = curY;
	    	atTyp = plocha[curX][curY];
	    	atPixX = 0;
	    	atPixY = 0;
	    	moving = false;
	    	plocha[curX][curY] = -1;
	    	cursorMode = false;
    	}
    }
    
    /**
     * Dropping is refused mid-slide; the atom is written into the cell where it stopped and the
     * cursor follows it.
     */
    public void deselectCursor() {
    	if (kFire && !cursorMode && !moving) {
	    	plocha[atX][atY] = atTyp;
	    	cursorMode = true;
	    	curX = atX;
	    	curY = atY;
    	}
    }
    
    /**
     * A slide moves one pixel per tick: at offset 0 the next cell is checked and the slide goes on
     * only if it is -1, and at 12 or -12 the atom steps into that cell and score rises by one.
     * Example: rightward from x = 3 with x = 4 empty, twelve ticks bring atPixX to 12, and the
     * next sets atX = 4, atPixX = 0.
     */
    public void moveAtom() {
    	if (moving) {
    		if ((atPixX == 0 || atPixX == 12 || atPixX == -12) && (atPixY == 0 || atPixY == 12 || atPixY == -12)) {
    			if (atPixX == 0 && atPixY == 0) {
    				int tmpX = atX+deltaX;
    				int tmpY = atY+deltaY;
    				if (tmpX >= 0 && tmpX < plochaX && tmpY >= 0 && tmpY < plochaY) {
	    				if (plocha[tmpX][tmpY] != -1)
	    					moving = false;
    				}
    				else
    					moving = false;
    				if (moving) {
		    			atPixX += deltaX;
		    			atPixY += deltaY;
    				}
    				else
    					needTest = true;
    			}
    			else {
    				atX += deltaX;
    				atY += deltaY;
    				atPixX = 0;
    				atPixY = 0;
    				score++;
    			}
    		}
    		else {
    			atPixX += deltaX;
    			atPixY += deltaY;
    		}
    	}
    	else {
	        // Direction keys are read only when the atom is still; if several are down the last
	        // test wins, so down beats up, right and left.
	        if (kLeft) {
	        	moving = true;
	        	deltaX = -1;
	        	deltaY = 0;
	        }
	        if (kRight) {
	        	moving = true;
	        	deltaX = +1;
	        	deltaY = 0;
	        }
	        if (kUp) {
	        	moving = true;
	        	deltaX = 0;
	        	deltaY = -1;
	        }
	        if (kDown) {
	        	moving = true;
	        	deltaX = 0;
	        	deltaY = +1;
	        }
    	}
    }
    
    /**
     * Tries every placement of the target that fits on the board and returns true at the first
     * where each positive target cell matches; the held atom counts in its own cell, since its
     * board cell reads -1. Setting x and y to their limits ends both inner loops for that
     * placement.
     */
    private boolean testing() {
    	needTest = false;
    	for (int xx = 0; xx <= (plochaX-molX); xx++)
    		for (int yy = 0; yy <= (plochaY-molY); yy++) {
    			boolean found = true;
    			for (int x = 0; x < molX; x++)
    				for (int y = 0; y < molY; y++)
    					if (mol[x][y] > 0)
    						if (plocha[xx+x][yy+y] != mol[x][y])
    							if ((atX != (xx+x)) || (atY != (yy+y)) || (atTyp != mol[x][y])) {
    								found = false;
    								x = molX;
    								y = molY;    									
    							}
    			if (found)
    				return true;
    		}
    	return false;
    }
    
    /**
     * Moves the offset just enough to keep the tracked 12-pixel cell inside the screen; with X =
     * 96 and curX = 9, vX = 108 and ofsX becomes 96 - 12 - 108 = -24.
     */
    private void scroll() {
		int vX = atX*12+atPixX;
		int vY = atY*12+atPixY;
		if (cursorMode) {
			vX = curX*12;
			vY = curY*12;
		}
		if ((vX+ofsX) < 0)
			ofsX = -vX;
		if ((vY+ofsY) < 0)
			ofsY = -vY;
		if ((vX+12+ofsX) >= X)
			ofsX = X-12-vX;
		if ((vY+12+ofsY) >= Y)
			ofsY = Y-12-vY;
    }
	
	/**
	 * Removes the commands of the current mode before storing the new one, then adds the new
	 * mode's: backCmd in info mode, infoCmd and menuCmd otherwise.
	 */
	public void setInfo(boolean i) {
		if (info) {
	    	removeCommand(backCmd);
		}
		else {
	    	removeCommand(menuCmd);
	    	removeCommand(infoCmd);
		}
		info = i;
		if (info) {
	    	addCommand(backCmd);
		}
		else {
	    	addCommand(infoCmd);
	    	addCommand(menuCmd);
		}
		refresh = true;
		repaint();
	}
}
