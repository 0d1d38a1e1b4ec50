package com.nornetra.sokoban;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SharedVariables' decisions: purchases and rewards, the ad and rate prompts, and swipe directions per camera angle. */
public class DecisionsTest {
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

	private static void set(String field, Object value) throws Exception {
		Field f = SharedVariables.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(var, value);
	}

	@Test
	public void purchaseEffectWaitsForFocusAndRewardWaitsForIt() {
		var.numsolves = 10;
		var.lang.focus = false;
		g.asked().grant = 0;
		var.lang.rewardearned = true;
		g.frames(2);
		assertEquals(20, var.numsolves);
		assertFalse(var.buyfx.onscreen);
		assertTrue(var.lang.rewardearned);
		var.lang.focus = true;
		g.frames(1);
		ShadowLabel label = Game.get(var.buyfx, "label");
		assertEquals("+10?", label.getText());
		g.frames(1);
		assertEquals("+1?", label.getText());
		assertFalse(var.lang.rewardearned);
	}

	/** Which prompt handleInGameAd opens for a roll r of 0..99, closing it again. */
	private String ad(int r) {
		var.truerandom = new Random() {
			@Override public int nextInt(int n) { return r; }
		};
		var.handleInGameAd();
		String shown = var.rate.onscreen ? "rate" : var.reward.onscreen ? "reward" : var.nativead.onscreen ? "native" : "none";
		var.rate.setVisible(false);
		var.reward.setVisible(false);
		var.nativead.setVisible(false);
		var.rewardtimer = var.nativetimer = 31;
		return shown;
	}

	@Test
	public void inGameAdDecisions() throws Exception {
		var.numsolves = 10;
		var.showads = true;
		var.firstad = true;
		var.rewardtimer = var.nativetimer = 31;
		// the first ad is a reward prompt whatever the roll, then rolls under 30 (36 with under 16 solves) pick it
		assertEquals("reward native reward native", ad(99) + " " + ad(99) + " " + ad(35) + " " + ad(36));
		var.numsolves = 5;
		assertEquals("reward native", ad(52) + " " + ad(53));
		// a reward prompt not yet due falls back to the native panel, and the other way round
		var.rewardtimer = 0;
		assertEquals("native", ad(0));
		var.nativetimer = 0;
		assertEquals("reward", ad(99));
		// without ads: half the chance, no native panel, no reward prompt on the native path
		var.showads = false;
		assertEquals("reward none", ad(25) + " " + ad(27));
		// the rate prompt once past 30 sessions and once past 50, never once rated
		var.showads = true;
		set("sessions", 30);
		assertEquals("native", ad(99));
		set("sessions", 31);
		assertEquals("rate native", ad(99) + " " + ad(99));
		set("sessions", 50);
		assertEquals("native", ad(99));
		var.rated = true;
		set("sessions", 51);
		assertEquals("native", ad(99));
		set("sessions", 1);
		// the interstitial: not in the first session, at most maxinterstitials, one a minute
		var.interstitialtimer = 61;
		var.firsttimenoads = true;
		var.handleInterstitial();
		assertFalse(var.ingamead);
		var.firsttimenoads = false;
		var.adcount = var.lang.maxinterstitials;
		var.handleInterstitial();
		assertFalse(var.ingamead);
		var.adcount = 0;
		var.handleInterstitial();
		assertTrue(var.ingamead);
		assertEquals(0, var.interstitialtimer, 0);
		var.ingamead = false;
		var.handleInterstitial();
		assertFalse(var.ingamead);
		var.truerandom = new Random();
	}

	@Test
	public void swipesFollowTheCameraAngle() {
		g.board("1.00|1|6|4|#     #|#  @  #|#$   .#|r|");
		String turn = "rdlu";
		int[] angles = {0, 90, 180, 270, 360, -90, -180, -270, -360};
		// 2D: the swipe's main axis; 3D: the diagonal; then turned a quarter per 90 degrees
		float[][] swipes = {{400, 10}, {10, 400}, {-400, -10}, {-10, -400}};
		float[][] diagonals = {{300, 300}, {-300, 300}, {-300, -300}, {300, -300}};
		for (boolean mode2d : new boolean[] {true, false}) {
			var.world.cam2d3d.mode2d = mode2d;
			for (int a : angles) {
				var.world.camrot.activeangle = a;
				for (int s = 0; s < 4; s++) {
					float[] v = (mode2d ? swipes : diagonals)[s];
					var.moves.reset();
					var.fling(v[0], v[1], 0);
					char want = turn.charAt((s + (a / 90 % 4 + 4)) % 4);
					assertEquals((mode2d ? "2D " : "3D ") + a + " swipe " + s, "" + want, "" + var.moves.peekAhead());
				}
			}
		}
		// in 3D a swipe along one axis moves nothing
		var.moves.reset();
		var.fling(400, 0, 0);
		assertFalse(var.moves.haveMove());
		var.world.camrot.activeangle = 0;
		var.world.cam2d3d.mode2d = false;
	}
}
