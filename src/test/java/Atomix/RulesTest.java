/*
 * Checks the rules that the jobs build on: how RecStore ranks, orders, trims, loads and encodes
 * the top-ten table; that winning level 1 needs every atom of its molecule; what fire does once
 * the last level is over; and that Levels hands out column-first copies of its data. Each test
 * starts with an empty record store.
 */
package Atomix;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The rules that the jobs rest on: the top-10 table, the win and the last level, the level data. */
public class RulesTest extends Harness {

	/** Ten entries at level 1 with 50..59 steps. */
	private RecStore fullTable() {
		RecStore store = new RecStore();
		for (int i = 0; i < 10; i++)
			store.WriteScore(50 + i, 1, "n" + i);
		return store;
	}

	@Test
	public void rankingLetsInOnlyBetterResults() {
		RecStore store = new RecStore();
		// Even an empty table turns away 10000 steps and lets in 9999.
		assertFalse(store.TestScore(10000, 0));
		assertTrue(store.TestScore(9999, 0));
		store = fullTable();
		// Against a full table of level 1 at 50 to 59 steps, any level 2 result gets in, 58 at
		// level 1 beats the worst entry, a tie at 59 does not, and level 0 never does.
		assertTrue(store.TestScore(99, 2));
		assertTrue(store.TestScore(58, 1));
		assertFalse(store.TestScore(59, 1));
		assertFalse(store.TestScore(1, 0));
	}

	@Test
	public void fullTableLosesItsWorstEntry() {
		RecStore store = fullTable();
		// 40 steps at level 1 takes the top place and pushes out the 59-step entry, so the table
		// still holds 10 and ends at n8.
		store.WriteScore(40, 1, "new");
		store.Load();
		assertEquals(10, store.poc);
		String table = store.getScoreStr();
		assertTrue(table.startsWith("new-1 level 40 krokov\nn0-1 level 50 krokov\n"));
		assertTrue(table.endsWith("n8-1 level 58 krokov\n"));
	}

	@Test
	public void tableIsOrderedByLevelThenSteps() {
		RecStore store = new RecStore();
		store.WriteScore(70, 0, "c");
		store.WriteScore(90, 2, "a");
		store.WriteScore(20, 0, "b");
		store.WriteScore(95, 2, "x");
		// Higher levels come first, and within a level fewer steps come first.
		assertEquals("a-2 level 90 krokov\nx-2 level 95 krokov\nb-0 level 20 krokov\nc-0 level 70 krokov\n",
				store.getScoreStr());
	}

	@Test
	public void loadSkipsForeignRecords() throws Exception {
		new RecStore().WriteScore(30, 3, "ok");
		RecordStore rs = RecordStore.openRecordStore("atomix", true);
		// Two records not written by WriteScore are added to the same store; Load returns 0 and
		// keeps only the one valid entry.
		rs.addRecord(new byte[24], 0, 24);
		byte[] foreign = new byte[25];
		foreign[0] = 71;
		rs.addRecord(foreign, 0, 25);
		rs.closeRecordStore();
		RecStore store = new RecStore();
		assertEquals(0, store.Load());
		assertEquals(1, store.poc);
		assertEquals("ok-3 level 30 krokov\n", store.getScoreStr());
	}

	@Test
	public void slovakNameComesBackWhole() {
		// A name with non-ASCII letters must be stored and read back unchanged.
		new RecStore().WriteScore(12, 0, "Ján Novák");
		RecStore store = new RecStore();
		store.Load();
		assertEquals("Ján Novák-0 level 12 krokov\n", store.getScoreStr());
	}

	/** Level 1's molecule has empty cells, which match the walls and floor under them. */
	@Test
	public void winNeedsEveryAtomOfTheMolecule() {
		int[][] solution = {
			{0, 0, DOWN}, {4, 4, RIGHT}, {2, 5, UP}, {0, 5, RIGHT}, {2, 5, UP}, {2, 0, RIGHT},
			{5, 4, UP}, {5, 1, LEFT}, {3, 1, UP}, {5, 0, LEFT}, {4, 0, DOWN}
		};
		play();
		// Switches to level 1 while the info screen is still up, so Hra shows its board.
		game.newGame(1);
		command("Hra");
		moves(solution, 10);
		assertFalse(game.gameOver);
		slide(solution[10]);
		assertTrue(game.gameOver);
		assertEquals(-1, ((int[][]) get("plocha"))[4][1]); // the last atom is held where it stopped
	}

	@Test
	public void lastLevelEndsTheGame() {
		play();
		game.newGame(13);
		command("Hra");
		synchronized (game) {
			// Set under the game's lock, as a tick would set it, to fake winning level 13.
			game.gameOver = true;
		}
		assertTrue(painted().contains("Koniec hry!"));
		// On the last level, fire after the win keeps level 13 and stays game over, without
		// opening info.
		key(Canvas.KEY_NUM5);
		assertEquals(13, get("level"));
		assertFalse((Boolean) get("info"));
		assertTrue(game.gameOver);
	}

	@Test
	public void levelsAreColumnFirstCopies() {
		Levels levels = new Levels();
		// Maps are indexed [column][row], so level 11's 8 by 4 array has 8 columns of 4 cells.
		int[][] map = levels.getMap(11);
		assertEquals(8, map.length);
		assertEquals(4, map[0].length);
		assertEquals(23, map[1][2]);
		int[][] mol = levels.getMol(13);
		assertEquals(6, mol.length);
		assertEquals(4, mol[0].length);
		assertEquals(10, mol[3][2]);
		// Changing the returned array leaves the level data untouched, so getMap hands out a new
		// copy on each call.
		map[1][2] = 0;
		assertEquals(23, levels.getMap(11)[1][2]);
	}
}
