/*
 * Checks game rules on objects built without a running game: puzzle-line parsing, the edge grid,
 * star counts, the move queue and the cloud save string with its merge.
 */
package com.nornetra.sokoban;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules that need no started game: level lines, the edge ring, stars, move queues and the cloud save. */
public class RulesTest {

	private PuzzleData parse(String line) {
		// A PC-build SharedVariables is enough for PuzzleData, and loadPuzzle parses puzzleline.
		PuzzleData p = new PuzzleData(new SharedVariables(GameBuild.PC));
		p.puzzleline = line;
		p.loadPuzzle();
		return p;
	}

	@Test
	public void puzzleLineGivesCountsBoardAndSolution() {
		PuzzleData p = parse(Game.BOARD);
		assertEquals(2, p.numboxes);
		assertEquals(7, p.maxx);
		assertEquals(5, p.maxy);
		assertEquals(2, p.moves);
		assertEquals(3, p.pushes);
		assertEquals("drrld", p.solution);
		assertEquals("0.0,0.0", p.player.x + "," + p.player.y);
		assertEquals("(1.0,1.0)(1.0,2.0)", "" + p.box[0] + p.box[1]);
		assertEquals("(3.0,1.0)(1.0,3.0)", "" + p.goal[0] + p.goal[1]);
		assertTrue(p.floor[5][0] && p.floor[0][3]);
		assertFalse(p.floor[0][2] || p.floor[6][0]);
		// For this board, getRealX and getRealY are one less than maxx and maxy.
		assertEquals(6, p.getRealX());
		assertEquals(4, p.getRealY());

		// '+' and '*' put a goal under the player and the box; spaces and commas leave the solution
		p = parse("3.00|1|4|3|#+ *#|#   #|rU, l|");
		assertEquals("(2.0,0.0)", "" + p.box[0]);
		assertEquals("(0.0,0.0)(2.0,0.0)", "" + p.goal[0] + p.goal[1]);
		// Lower case counts as a move and upper case as a push, and the solution is kept in lower
		// case: 'rU, l' gives 'rul', 2 moves and 1 push.
		assertEquals("rul", p.solution);
		assertEquals(2, p.moves);
		assertEquals(1, p.pushes);

		// the largest height, 10, gives nine rows
		p = parse("1.00|1|4|10|#@$.#|#   #|#   #|#   #|#   #|#   #|#   #|#   #|#   #|R|");
		assertEquals(9, p.getRealY());
	}

	@Test
	public void brokenPuzzleLinesThrow() {
		PuzzleData p = new PuzzleData(new SharedVariables(GameBuild.PC));
		p.puzzleline = "1.00|2|7|5|#@  #|";
		// The first line promises 5 rows but has one, and the second has a word for a count. Each
		// exception comes straight out of parsePuzzleLine.
		assertThrows(StringIndexOutOfBoundsException.class, p::parsePuzzleLine);
		p.puzzleline = "1.00|two|7|5|";
		assertThrows(NumberFormatException.class, p::parsePuzzleLine);
	}

	@Test
	public void edgeRingIsEveryNonFloorCellTouchingFloor() {
		PuzzleData p = parse(Game.BOARD);
		int ring = 0;
		// edge is offset by one from floor, so edge[x][y] stands for floor cell x - 1, y - 1.
		// Cells outside 0..9 count as non-floor, and a non-floor cell is on the ring when it or
		// one of its eight neighbours is floor.
		for (int x = 0; x < 12; x++) {
			for (int y = 0; y < 12; y++) {
				boolean touches = false;
				for (int dx = -1; dx <= 1; dx++)
					for (int dy = -1; dy <= 1; dy++)
						touches |= floor(p, x - 1 + dx, y - 1 + dy);
				assertEquals(x + "," + y, touches && !floor(p, x - 1, y - 1), p.edge[x][y]);
				if (p.edge[x][y]) ring++;
			}
		}
		// the 8 by 6 frame around the 6 by 4 floor, and the wall cell inside it
		assertEquals(25, ring);
	}

	private static boolean floor(PuzzleData p, int x, int y) {
		return x >= 0 && y >= 0 && x < 10 && y < 10 && p.floor[x][y];
	}

	@Test
	public void starsCompareMovesAndPushesWithThePar() {
		World3D w = new World3D();
		w.var = new SharedVariables(GameBuild.PC);
		// 30 lower-case and 10 upper-case letters give a par of 30 moves and 10 pushes, 40 in all.
		w.var.puzzle.puzzleline = "1.00|2|7|5|#@     #|# $ .  #|##$    #|# .    #|" + "rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrRRRRRRRRRR|";
		w.var.puzzle.parsePuzzleLine();
		// par 40: under 44 three stars, under 50 two, else one; the solver always gives none
		int[][] cases = {{30, 10, 3}, {33, 10, 3}, {34, 10, 2}, {30, 19, 2}, {40, 10, 1}, {0, 0, 3}};
		for (int[] c : cases) {
			w.moves = c[0];
			w.pushes = c[1];
			assertEquals(c[0] + "+" + c[1], c[2], w.calcStars());
		}
		w.solveused = true;
		assertEquals(0, w.calcStars());
	}

	@Test
	public void moveQueue() {
		MoveData m = new MoveData();
		// An empty queue answers ' ' rather than throwing.
		assertEquals(' ', m.getMove());
		assertFalse(m.haveMove());
		// add stores moves in lower case. peekAhead reads the head, and getMove removes it.
		m.add('R');
		m.add('u');
		assertTrue(m.compare("ru"));
		assertEquals('r', m.peekAhead());
		assertEquals('r', m.getMove());
		// setUndo puts its text before what is left, 'u'.
		m.setUndo("l0");
		assertTrue(m.compare("l0u"));
		m.copy("dLu");
		assertTrue(m.compare("dLu"));
		// set replaces the whole queue with one move, and consuming twice from one move empties it
		// without error.
		m.set('D');
		assertTrue(m.compare("d"));
		m.consume();
		m.consume();
		assertFalse(m.haveMove());
		assertEquals(' ', m.peekAhead());
	}

	@Test
	public void saveStringRoundTrip() {
		SaveVars s = new SaveVars();
		s.totalmoney = 120;
		s.level = 3;
		s.experience = 4500;
		s.showads = true;
		// The fields are money, level, experience and an ads field, each ended by '|', and showads
		// true is written as 0.
		assertEquals("120|3|4500|0|", s.toGString());
		SaveVars back = new SaveVars();
		back.fromGString(s.toGString());
		assertEquals(s.toGString(), back.toGString());
		s.showads = false;
		back.fromGString(s.toGString());
		assertFalse(back.showads);
		// A string with three fields, or a word in a number field, throws.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> back.fromGString("1|2|3"));
		assertThrows(NumberFormatException.class, () -> back.fromGString("x|2|3|0|"));
	}

	@Test
	public void conflictKeepsTheLargerCountersAndAdsOff() {
		SaveVars a = new SaveVars(), b = new SaveVars();
		a.fromGString("100|5|10|0|");
		b.fromGString("50|7|20|1|");
		a.resolveConflict(b);
		// Each counter keeps the larger value, and a 1 in the ads field wins. A merge with smaller
		// values and 0 then changes nothing.
		assertEquals("100|7|20|1|", a.toGString());
		b.fromGString("1|1|1|0|");
		a.resolveConflict(b);
		assertEquals("100|7|20|1|", a.toGString());
	}
}
