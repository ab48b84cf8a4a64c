/*
 * Plays each job of the game through the Harness, as a player would: the intro and menu, a new
 * game's info screen, the cursor and sliding atoms, winning level 0, restarting, the info screen,
 * the top-ten entry, the score, help and about screens, and quitting. Each test starts from the
 * fresh MIDlet and empty in-memory record store that the Harness's @Before gives it. Game state is
 * read from private fields through get(), under the game's lock. Screens are recognised by their
 * type, title and command labels.
 */
package Atomix;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** One test a job of the game, played as a player would. */
public class JobsTest extends Harness {

	@Test
	public void startShowsIntroThenMenu() throws Exception {
		// Right after start, before any key, the intro is showing.
		assertTrue(game.uvod);
		toMenu();
		List list = (List) current();
		assertEquals("Atomix", list.getTitle());
		String[] entries = {"Nová hra", "Skóre", "Pomoc", "O aplikácii", "Ukončiť hru"};
		assertEquals(entries.length, list.size());
		for (int i = 0; i < entries.length; i++)
			assertEquals(entries[i], list.getString(i));
		// the runtime resumes a paused MIDlet by calling startApp again; one game loop goes on
		int loops = gameLoops();
		MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
		access.pauseApp();
		access.startApp();
		// Gives a wrongly started thread time to show up in the stack traces before counting
		// again.
		Thread.sleep(200);
		assertEquals(loops, gameLoops());
	}

	@Test
	public void newGameShowsInfoThenBoard() {
		toMenu();
		menu(0);
		assertSame(game, current());
		assertTrue((Boolean) get("info"));
		// labels() sorts the labels, so the order in which the game adds its commands does not
		// matter.
		assertEquals("[Hra]", labels());
		command("Hra");
		assertFalse((Boolean) get("info"));
		assertEquals("[Informácie, Menu]", labels());
	}

	@Test
	public void cursorPicksSlidesAndPutsDownAtoms() {
		play();
		key(LEFT);
		assertEquals(0, get("curX"));
		// Seven presses from column 0 end at 5, so the cursor stops at the board's last column.
		for (int i = 0; i < 7; i++)
			key(RIGHT);
		assertEquals(5, get("curX"));
		key(LEFT);
		key(Canvas.KEY_NUM5); // (4,0) is empty floor
		// Fire on empty floor picks nothing up, so the game stays in cursor mode.
		assertTrue((Boolean) get("cursorMode"));
		// to the edge, a wall, the edge again, then against an atom
		int[][] moves = {{5, 0, LEFT}, {1, 3, RIGHT}, {2, 3, UP}, {2, 0, LEFT}};
		// Each row is atX, atY and the running score after that slide; the score grows by one per
		// cell travelled, e.g. (5,0) to (0,0) is 5 cells giving 5, then (1,3) to (2,3) adds 1
		// giving 6.
		int[][] stops = {{0, 0, 5}, {2, 3, 6}, {2, 0, 9}, {1, 0, 10}};
		// The board is read once as one array reference and checked again after each slide and
		// put-down.
		int[][] board = (int[][]) get("plocha");
		for (int i = 0; i < moves.length; i++) {
			int atom = board[moves[i][0]][moves[i][1]];
			slide(moves[i]);
			assertFalse((Boolean) get("cursorMode"));
			// While an atom is held and moving, its starting cell reads -1.
			assertEquals(-1, board[moves[i][0]][moves[i][1]]);
			assertEquals(stops[i][0], get("atX"));
			assertEquals(stops[i][1], get("atY"));
			assertEquals(stops[i][2], get("score"));
			key(Canvas.KEY_NUM5);
			assertTrue((Boolean) get("cursorMode"));
			// After the put-down, the atom's value sits in the cell where it stopped.
			assertEquals(atom, board[stops[i][0]][stops[i][1]]);
		}
	}

	@Test
	public void solvingLevelZeroWinsAndFireOpensLevelOne() {
		play();
		moves(SOLUTION_0, 7);
		assertFalse(game.gameOver);
		slide(SOLUTION_0[7]);
		assertTrue(game.gameOver);
		assertEquals(22, game.lastScore);
		assertEquals(0, game.lastLevel);
		// Fire on the won board opens level 1 in info mode and carries the score of 22 over.
		key(Canvas.KEY_NUM5);
		assertEquals(1, get("level"));
		assertEquals(22, get("score"));
		assertTrue((Boolean) get("info"));
	}

	@Test
	public void zeroRestartsTheLevel() {
		play();
		moves(SOLUTION_0, 2);
		key(Canvas.KEY_NUM0);
		// Two moves in, key 0 puts back level 0's starting map and a zero score.
		assertArrayEquals(new Levels().getMap(0), (int[][]) get("plocha"));
		assertEquals(0, get("score"));
	}

	@Test
	public void informationShowsTargetUntilLevelIsWon() {
		play();
		command("Informácie");
		assertTrue((Boolean) get("info"));
		// In info mode the canvas draws three pictures, then the step count and the level.
		assertEquals("[image, image, image, Počet krokov:0, Level:0]", painted().toString());
		command("Hra");
		assertFalse((Boolean) get("info"));
		solveLevel0();
		// Once the level is won, Informácie no longer turns info mode on.
		command("Informácie");
		assertFalse((Boolean) get("info"));
	}

	@Test
	public void wonLevelEntersTopTen() {
		play();
		// Menu before any win goes straight back to the list.
		command("Menu");
		assertTrue(current() instanceof List);
		menu(0);
		command("Hra");
		solveLevel0();
		command("Menu");
		// After a win, Menu first asks for a name for the top-ten table.
		TextBox name = (TextBox) current();
		assertEquals("Zadaj meno", name.getTitle());
		name.setString("Peter");
		command("OK");
		assertEquals("Peter-0 level 22 krokov\n", textThenMenu("Skóre"));
		// a new game left at once has won nothing
		menu(0);
		command("Hra");
		command("Menu");
		assertTrue(current() instanceof List);
	}

	@Test
	public void scoresListBestFirst() {
		// Written straight to the same in-memory record store the MIDlet reads, before the score
		// screen is opened.
		RecStore store = new RecStore();
		store.WriteScore(30, 0, "Eva");
		store.WriteScore(50, 1, "Ivan");
		toMenu();
		menu(1);
		// The level-1 entry comes first even though it took more steps.
		assertEquals("Ivan-1 level 50 krokov\nEva-0 level 30 krokov\n", textThenMenu("Skóre"));
	}

	@Test
	public void helpAndAboutShowTheirText() {
		toMenu();
		menu(2);
		assertTrue(textThenMenu("Pomoc").contains("Nová hra - 0"));
		menu(3);
		assertTrue(textThenMenu("O aplikácii").startsWith("Atomix\nv1.0"));
	}

	@Test
	public void quitEndsTheMidlet() {
		toMenu();
		menu(4);
		// Quitting clears the game field and ends the MIDlet's context.
		assertNull(field(midlet, "mGame"));
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	private static int gameLoops() {
		int loops = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(Game.class.getName()) && frame.getMethodName().equals("run"))
					loops++;
		return loops;
	}

	private String labels() {
		java.util.List<String> labels = new java.util.ArrayList<String>();
		for (javax.microedition.lcdui.Command cmd : commands(game))
			labels.add(cmd.getLabel());
		java.util.Collections.sort(labels);
		return labels.toString();
	}

	/** Checks the text screen's title, leaves it with OK for the menu and returns its text. */
	private String textThenMenu(String title) {
		assertEquals(title, current().getTitle());
		// The text screens are Forms whose first item is a StringItem holding the text.
		String text = ((StringItem) ((Form) current()).get(0)).getText();
		command("OK");
		assertTrue(current() instanceof List);
		return text;
	}
}
