package com.nornetra.sokoban;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** World3D's moves on Game.BOARD: walks, pushes, blocked pushes, path finding, undo; isSolved; and the level files replayed. */
public class WorldTest {
	private static Game g;
	private static SharedVariables var;

	@BeforeClass
	public static void start() {
		g = Game.start();
		var = g.var;
		g.play(2, 0, 0);
	}

	@AfterClass
	public static void stop() {
		g.stop();
	}

	@Before
	public void board() {
		Game.dt = 1 / 60f;
		g.board(Game.BOARD);
	}

	private void moves(String m) {
		for (char c : m.toCharArray()) {
			var.world.tryMove(c);
			g.settle();
		}
	}

	/** Player, box 0, box 1, moves and pushes. */
	private String state() {
		World3D w = var.world;
		return g.at() + " " + w.box[0].gridx + "," + w.box[0].gridy + " " + w.box[1].gridx + "," + w.box[1].gridy + " " + w.moves + " " + w.pushes;
	}

	@Test
	public void walksAndPushes() {
		moves("ulr");
		assertEquals("1,0 1,1 1,2 1 0", state());
		moves("lddr");
		assertEquals("1,1 2,1 1,2 3 1", state());
		moves("r");
		assertEquals("2,1 3,1 1,2 3 2", state());
		assertTrue(var.world.box[0].ongoal);
	}

	@Test
	public void blockedPushesMoveNothing() {
		// box 0 into box 1
		moves("rd");
		assertEquals("1,0 1,1 1,2 1 0", state());
		// box 1 into the wall at (0,2)
		moves("rddl");
		assertEquals("2,2 1,1 1,2 4 0", state());
		// box 0 pushed to the right wall, then once more
		moves("uulldrrrrr");
		assertEquals("4,1 5,1 1,2 9 4", state());
		// the top row: box 0 cannot go up out of the board
		g.board("1.00|1|4|3|#$  #|#@. #|U|");
		moves("u");
		assertEquals("0,1 0,0", g.at() + " " + var.world.box[0].gridx + "," + var.world.box[0].gridy);
	}

	@Test
	public void tapsFindTheShortestWalk() {
		g.tapTile(0, 3);
		g.settle();
		assertEquals("0,3 1,1 1,2 7 0", state());
		// a box not beside the player, and the player's own tile, queue nothing
		g.tap(var.world.box[1]);
		g.tapTile(0, 3);
		g.settle();
		assertEquals("0,3 1,1 1,2 7 0", state());
		// a tile walled off by a box and a wall cannot be reached
		g.board("1.00|1|5|3|#@$ .#|##   #|RR|");
		g.tapTile(3, 1);
		g.settle();
		assertEquals("0,0 0", g.at() + " " + var.world.moves);
	}

	@Test
	public void undoTakesBackStepsAndPushes() {
		moves("drr");
		assertEquals("2,1 3,1 1,2 1 2", state());
		for (int u = 0; u < 2; u++) {
			var.world.undoMove();
			g.settle();
		}
		assertEquals("0,1 1,1 1,2 1 0", state());
		assertEquals("u", "" + var.undo.peekAhead());
		var.world.undoMove();
		g.settle();
		assertEquals("0,0 1,1 1,2 0 0", state());
		assertFalse(var.undo.haveMove());
		assertEquals("0/2", ((ShadowLabel) Game.get(var.gamecontrols.movecounter, "label")).getText());
	}

	@Test
	public void solvedWhenEveryBoxIsOnSomeGoal() {
		assertFalse(var.puzzle.isSolved());
		Model3D[] box = var.world.box;
		box[0].gridx = 1;
		box[0].gridy = 3;
		assertFalse(var.puzzle.isSolved());
		box[1].gridx = 3;
		box[1].gridy = 1;
		assertTrue(var.puzzle.isSolved());
	}

	/** Issue 8: solutions of levels from each of the 12 level files, replayed by World3D, put every box on a goal. */
	@Test
	public void levelFileSolutionsSolve() {
		Game.dt = 0.4f;
		for (int b = 2; b <= 5; b++) {
			for (int d = 0; d < 3; d++) {
				for (int n : new int[] {0, 498, SharedVariables.maxpuzzles - 1}) {
					var.boxpick = b;
					var.diffpick = d;
					var.levelnumber = n;
					var.world.loadPuzzle();
					String level = b + "/" + d + " line " + (n + 1);
					assertEquals(level, b, var.puzzle.numboxes);
					g.settle();
					var.moves.copy(var.puzzle.solution);
					g.settle();
					for (int k = 0; k < b; k++) {
						boolean ongoal = false;
						for (int j = 0; j < b; j++)
							ongoal |= var.world.box[k].gridx == var.puzzle.goal[j].x && var.world.box[k].gridy == var.puzzle.goal[j].y;
						assertTrue(level + " box " + k, ongoal);
					}
					assertEquals(level, var.puzzle.moves + " " + var.puzzle.pushes, var.world.moves + " " + var.world.pushes);
				}
			}
		}
	}
}
