package com.nornetra.sokoban;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MenuLevel's lock, the level menu's paging bounds, and GameOver's saved stars and next-level bound. */
public class MenuTest {
	private Game g;
	private SharedVariables var;

	@Before
	public void start() {
		g = Game.start();
		var = g.var;
	}

	@After
	public void stop() {
		g.stop();
	}

	@Test
	public void levelOpensOnceTheOneBeforeHasAScore() {
		var.boxpick = 4;
		var.diffpick = 2;
		var.levelnumber = 12;
		var.prefs.putInteger("lv-4-2-14", 0);
		var.prefs.putInteger("lv-4-1-16", 3);
		var.GameMenu.setAllLevelScreens();
		String open = "";
		for (int n = 0; n < 12; n++) open += g.level(n).isopen ? "o" : "-";
		// levels 13..24: 14 was solved by the solver (0 stars), so 14 and 15 open; 13 and 16 stay shut
		assertEquals("-oo---------", open);
	}

	private TouchImage button(String name) {
		return Game.get(var.GameMenu, name);
	}

	/** Presses a menu button by its flags, as a finished touch leaves them, whether it shows or not. */
	private void press(TouchImage b) {
		b.touchd = b.touchu = true;
		g.frames(100);
	}

	@Test
	public void pagesStopAtTheFirstAndTheLastPage() {
		NumBoxImage[] boxes = Game.get(var.GameMenu, "menubox");
		DiffSelect[] diffs = Game.get(var.GameMenu, "menudiff");
		g.tap(boxes[0].touch.touch);
		g.slide();
		g.tap(diffs[0].touch.touch);
		g.slide();
		assertFalse(button("up").touch.isVisible());
		press(button("up"));
		assertEquals(0, var.levelnumber);
		var.levelnumber = 81 * 12;
		var.GameMenu.setAllLevelScreens();
		g.frames(1);
		press(button("down"));
		// the last page holds levels 985..996
		assertEquals(82 * 12, var.levelnumber);
		assertEquals(82, var.GameMenu.localpage[0][0]);
		assertEquals("985", ((FixedShadowLabel) Game.get(g.level(0), "label")).getText());
		assertFalse(button("down").touch.isVisible());
		press(button("down"));
		assertEquals(82 * 12, var.levelnumber);
		press(button("up"));
		assertEquals(81 * 12, var.levelnumber);
	}

	@Test
	public void gameOverKeepsTheBestStarsAndStopsAtTheLastLevel() {
		g.play(3, 1, 994);
		GameOver over = var.gameover;
		var.prefs.putInteger("lv-3-1-995", 1);
		var.moves.copy(var.puzzle.solution);
		g.settle();
		assertTrue(over.onscreen);
		// 3 stars beat the stored 1: stored, and the 2 gained go to the leaderboard
		assertEquals(3, var.prefs.getInteger("lv-3-1-995", -1));
		assertEquals(2, var.leaderboardscore);
		over.setStars(2, false, "", "");
		assertEquals(3, var.prefs.getInteger("lv-3-1-995", -1));
		assertEquals(2, var.leaderboardscore);
		g.tap(over.next);
		assertEquals(995, var.levelnumber);
		assertFalse(over.onscreen);
		var.moves.copy(var.puzzle.solution);
		g.settle();
		assertTrue(over.onscreen);
		// level 996 is the last: no next button, and its press does nothing
		assertFalse(over.next.touch.isVisible());
		over.next.touchd = over.next.touchu = true;
		g.frames(2);
		assertEquals(995, var.levelnumber);
		assertTrue(over.onscreen);
	}
}
