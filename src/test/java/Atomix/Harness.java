package Atomix;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's Headless mode, each test with a new MIDlet and an empty
 * record store, and plays the player's part: keys on the Game canvas, the commands that the current
 * screen carries, and the menu selection.
 */
public abstract class Harness {

	static final int LEFT = Canvas.KEY_NUM4, RIGHT = Canvas.KEY_NUM6, UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8;

	/** Level 0 solved in 22 steps: board column, row and slide direction of each move. */
	static final int[][] SOLUTION_0 = {
		{5, 0, LEFT}, {1, 3, RIGHT}, {5, 5, LEFT}, {0, 5, UP}, {0, 2, RIGHT}, {2, 2, UP}, {2, 0, LEFT}, {2, 3, UP}
	};

	protected Atomix_2 midlet;
	protected Game game;

	@Before
	public void start() {
		Atomix_2 old = Atomix_2.getInstance();
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Atomix.Atomix_2"});
		waitFor(() -> Atomix_2.getInstance() != old && current() instanceof Game);
		midlet = Atomix_2.getInstance();
		game = (Game) field(midlet, "mGame");
	}

	/** The game thread never ends; out of info mode it waits between ticks instead of spinning. */
	@After
	public void stop() {
		game.setInfo(false);
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	Displayable current() {
		return Display.getDisplay(Atomix_2.getInstance()).getCurrent();
	}

	/** Leaves the intro for the menu list. */
	void toMenu() {
		waitFor(() -> {
			game.keyPressed(Canvas.KEY_NUM5); // pressed again until a tick of the intro takes it
			return current() instanceof List;
		});
		game.keyReleased(Canvas.KEY_NUM5);
	}

	/** Nová hra, then Hra: level 0's board in play. */
	void play() {
		toMenu();
		menu(0);
		command("Hra");
	}

	/** Presses and releases a key between two ticks of the game loop and waits for the next tick. */
	void key(int keyCode) {
		synchronized (game) {
			game.refresh = false;
			game.keyPressed(keyCode);
		}
		waitFor(() -> (Boolean) get("refresh"));
		game.keyReleased(keyCode);
	}

	/** Moves the cursor to cell (x, y), picks the atom up and slides it until it stops. */
	void slide(int[] move) {
		int x = move[0], y = move[1];
		while ((Integer) get("curX") != x)
			key((Integer) get("curX") < x ? RIGHT : LEFT);
		while ((Integer) get("curY") != y)
			key((Integer) get("curY") < y ? DOWN : UP);
		key(Canvas.KEY_NUM5);
		key(move[2]);
		waitFor(() -> !(Boolean) get("moving"));
	}

	/** Slides and puts down each move in turn. */
	void moves(int[][] moves, int count) {
		for (int i = 0; i < count; i++) {
			slide(moves[i]);
			key(Canvas.KEY_NUM5);
		}
	}

	/** Plays level 0 to the won state; the last atom is still held. */
	void solveLevel0() {
		moves(SOLUTION_0, 7);
		slide(SOLUTION_0[7]);
	}

	/** Triggers the command with this label on the current screen, as its soft key does. */
	void command(String label) {
		Displayable screen = current();
		for (Command cmd : commands(screen))
			if (cmd.getLabel().equals(label)) {
				((CommandListener) call(screen, "getCommandListener")).commandAction(cmd, screen);
				settle();
				return;
			}
		throw new AssertionError("no command " + label + " on " + screen.getTitle());
	}

	@SuppressWarnings("unchecked")
	Vector<Command> commands(Displayable screen) {
		return (Vector<Command>) call(screen, "getCommands");
	}

	void menu(int index) {
		List list = (List) current();
		list.setSelectedIndex(index, true);
		((CommandListener) call(list, "getCommandListener")).commandAction(List.SELECT_COMMAND, list);
		settle();
	}

	/** Waits until the display has handled what the MIDlet asked of it, such as a new screen. */
	void settle() {
		if (MIDletBridge.getMIDletContext(midlet) == null)
			return; // the MIDlet has ended
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(done::countDown);
		waitFor(() -> done.getCount() == 0);
	}

	/** What the game canvas draws now: the strings it writes and one "image" per picture. */
	java.util.List<String> painted() {
		java.util.List<String> drawn = new ArrayList<String>();
		synchronized (game) {
			game.paint(new Graphics() {
				public void translate(int x, int y) {
				}
				public void setColor(int rgb) {
				}
				public void fillRect(int x, int y, int width, int height) {
				}
				public void drawRect(int x, int y, int width, int height) {
				}
				public void drawString(String s, int x, int y, int anchor) {
					drawn.add(s);
				}
				public void drawImage(Image img, int x, int y, int anchor) {
					drawn.add("image");
				}
			});
		}
		return drawn;
	}

	/** Reads a private field of the game between two ticks. */
	Object get(String name) {
		synchronized (game) {
			return field(game, name);
		}
	}

	static Object field(Object target, String name) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object call(Displayable target, String name) {
		try {
			Method m = Displayable.class.getDeclaredMethod(name);
			m.setAccessible(true);
			return m.invoke(target);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
