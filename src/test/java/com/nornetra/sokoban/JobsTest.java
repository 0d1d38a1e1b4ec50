/*
 * Drives a freshly started game through each job with taps, keys, flings and frame steps on the
 * Game harness, then checks the state held in SharedVariables and its actors. Each test gets its
 * own Game in start(), and stop() shuts whichever game is current at the end. Calls depend on
 * order: after a menu tap, slide() must run before the next screen's buttons are used. After a
 * move, settle() must run before a position is read.
 */
package com.nornetra.sokoban;

import static com.nornetra.sokoban.Game.get;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** One test per job of ../shared/jobs.md, each through the started game. */
public class JobsTest {
	private Game g;
	/**
	 * Always g.var. Any line that replaces g must reassign this too, or later checks read the old
	 * game's state.
	 */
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

	/**
	 * These helpers only forward to the harness, so the tests read as a list of user actions.
	 */
	private TouchImage control(String name) {
		return g.control(name);
	}

	private MenuLevel level(int n) {
		return g.level(n);
	}

	private void openControls() {
		g.openControls();
	}

	private void slide() {
		g.slide();
	}

	@Test
	public void job01_splashThenMainMenu() {
		// When start() returns, the splash bar has the splash's full width and the game is on the
		// main menu's first screen (gamemode 0, menumode 0).
		assertEquals(g.sokoban.splashactor.getWidth(), g.sokoban.splashbaractor.getWidth(), 0);
		assertEquals(0, var.gamemode);
		assertEquals(0, var.GameMenu.menumode);
		NumBoxImage[] boxes = get(var.GameMenu, "menubox");
		for (NumBoxImage b : boxes) assertTrue(b.touch.touch.isVisible());
		assertTrue(var.alien.isMoving());
		assertTrue(control("msettings").touch.isVisible() && control("menubuy").touch.isVisible());
		// The harness records opened links in Game.uris, so the privacy link must be the first
		// entry.
		g.tap((TouchImage) get(var.GameMenu, "privacy"));
		assertEquals(var.lang.privurl, Game.uris.get(0));
		g.key(Keys.ESCAPE);
		assertTrue("Esc at the first menu screen exits", Game.exited);
	}

	@Test
	public void job02_levelMenu() {
		NumBoxImage[] boxes = get(var.GameMenu, "menubox");
		DiffSelect[] diffs = get(var.GameMenu, "menudiff");
		// Box button 1 and difficulty button 2 give boxpick 3 and diffpick 2. The box index is two
		// below the count, and the difficulty index equals diffpick.
		g.tap(boxes[1].touch.touch);
		slide();
		g.tap(diffs[2].touch.touch);
		slide();
		// Menumode 2 is the level list, and on a fresh profile only its first level is open.
		assertEquals(2, var.GameMenu.menumode);
		assertEquals(3, var.boxpick);
		assertEquals(2, var.diffpick);
		assertTrue(level(0).isopen);
		assertFalse(level(1).isopen);
		// One press of down moves a page of 12 levels, from 0 to 12. localpage stores page 1 under
		// box index 1 and difficulty 2, not under boxpick 3.
		g.tap((TouchImage) get(var.GameMenu, "down"));
		g.frames(100);
		assertEquals(12, var.levelnumber);
		assertEquals(1, var.GameMenu.localpage[1][2]);
		g.tap((TouchImage) get(var.GameMenu, "home"));
		slide();
		assertEquals(0, var.GameMenu.menumode);
		// the page is remembered; a level opens once the one before has stars, which show
		var.prefs.putInteger("lv-3-2-13", 2);
		g.tap(boxes[1].touch.touch);
		slide();
		g.tap(diffs[2].touch.touch);
		slide();
		assertEquals(12, var.levelnumber);
		assertTrue(level(0).isopen && level(1).isopen && !level(2).isopen);
		assertEquals(2, level(0).starsearned);
		Image[] stars = get(level(0), "stars");
		assertTrue(stars[1].isVisible() && !stars[2].isVisible());
		// Tapping the locked third level starts nothing: leaving is not set and gamemode stays 0.
		g.tap(((TouchPad) get(level(2), "touch")).touch);
		assertFalse(var.leaving || var.gamemode != 0);
		g.key(Keys.ESCAPE);
		slide();
		assertEquals("Esc goes back to the box counts", 0, var.GameMenu.menumode);
		assertFalse(Game.exited);
	}

	@Test
	public void job03_playALevel() {
		// Game.BOARD puts the player at 0,0, the boxes at 1,1 and 1,2, and the goals at 3,1 and
		// 1,3, with a par of 2 moves and 3 pushes.
		g.play(2, 0, 0);
		assertEquals(2, var.puzzle.numboxes);
		g.board(Game.BOARD);
		// This fling moves the player one cell, from 0,0 to 0,1.
		var.fling(-500, 500, 0);
		g.settle();
		assertEquals("0,1", g.at());
		// Each tap on box 0 beside the player pushes it one cell right. The player goes to 1,1
		// then 2,1, and the box goes to 2,1 then onto the goal at 3,1, which swaps its texture.
		g.tap(var.world.box[0]);
		g.settle();
		g.tap(var.world.box[0]);
		g.settle();
		assertEquals("2,1", g.at());
		assertTrue(var.world.box[0].ongoal);
		TextureAttribute t = (TextureAttribute) var.world.box[0].instance.materials.get(0).get(TextureAttribute.Diffuse);
		assertSame(var.file.assets.get("data/boxongoaldiffuse.jpg", Texture.class), t.textureDescription.texture);
		// A tile tap walks the player there, here 3 steps from 2,1.
		g.tapTile(3, 3);
		g.settle();
		assertEquals("3,3", g.at());
		openControls();
		// The controller button is reached by moving the cursor and pressing Enter, not by a tap.
		g.cursorTo(control("gamecontroller").touch);
		g.key(Keys.ENTER);
		OnScreenController c = var.screengamecontroller;
		assertTrue(c.onscreen);
		g.tap(c.left);
		g.settle();
		assertEquals("2,3", g.at());
		// The counters read count/par. Moves are 1 + 3 + 1 = 5 against a par of 2, and pushes are
		// 2 against a par of 3.
		assertEquals("5/2", ((ShadowLabel) get(var.gamecontrols.movecounter, "label")).getText());
		assertEquals("2/3", ((ShadowLabel) get(var.gamecontrols.pushcounter, "label")).getText());
		// the controller follows a drag of its centre
		int x = c.groupx;
		Image centre = ((DragPad) get(c, "centerbutton")).touch;
		com.badlogic.gdx.math.Vector2 p = centre.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(centre.getWidth() / 2, centre.getHeight() / 2));
		var.topstage.stageToScreenCoordinates(p);
		Game.input.processor.touchDown((int) p.x, (int) p.y, 0, 0);
		Game.input.processor.touchDragged((int) p.x - 60, (int) p.y, 0);
		g.frames(1);
		Game.input.processor.touchUp((int) p.x - 60, (int) p.y, 0, 0);
		g.frames(1);
		assertEquals(x - 100, c.groupx, 2);
	}

	@Test
	public void job04_undoRestartHome() {
		g.play(2, 0, 0);
		g.board(Game.BOARD);
		// 'd' then 'r' takes the player to 0,1 and pushes box 0 from x 1 to x 2. Undo must then
		// leave one move, no pushes and the box back at x 1.
		var.world.tryMove('d');
		g.settle();
		var.world.tryMove('r');
		g.settle();
		openControls();
		g.tap(control("undo"));
		g.settle();
		assertEquals("0,1 1 0 1", g.at() + " " + var.world.box[0].gridx + " " + var.world.pushes + " " + var.world.moves);
		var.world.tryMove('r');
		g.settle();
		// Reset wipes the fresh push: the player is back at 0,0 and both counters are zero.
		g.tap(var.gamecontrols.reset);
		g.settle();
		assertEquals("0,0 1 0 0", g.at() + " " + var.world.box[0].gridx + " " + var.world.pushes + " " + var.world.moves);
		g.tap(control("home"));
		// Going home takes several frames, so the test waits for gamemode 0 before checking which
		// scene shows.
		g.until(() -> var.gamemode == 0, 200, "menu");
		assertFalse(var.world.visible);
		assertTrue(var.GameMenu.visible);
	}

	@Test
	public void job05_solve() {
		g.play(2, 0, 0);
		// One move is made first, and solving must still end with exactly the par's moves plus
		// pushes.
		var.world.tryMove(var.puzzle.solution.charAt(0));
		g.settle();
		// With one solve left, the tap spends it at once, before any frame runs.
		var.numsolves = 1;
		openControls();
		g.tap(var.gamecontrols.solve);
		assertEquals(0, var.numsolves);
		g.settle();
		assertTrue(var.puzzle.isSolved());
		assertEquals(var.puzzle.moves + var.puzzle.pushes, var.world.moves + var.world.pushes);
		// A level finished by the solver earns 0 stars, and the panel then hides solve and shows
		// buy.
		assertEquals(0, var.world.calcStars());
		assertTrue(var.gameover.onscreen);
		assertFalse(var.gamecontrols.solve.touch.isVisible());
		assertTrue(control("buy").touch.isVisible());
	}

	@Test
	public void job06_camera() {
		g.play(2, 0, 0);
		openControls();
		// cpy keeps the start, since the camera's position vector changes in place.
		com.badlogic.gdx.math.Vector3 start = var.world.camera3d.position.cpy();
		g.tap(control("camerarotation"));
		// A right turn sets activeangle to 90 and keeps the camera's distance from the origin
		// while moving it more than 10 units.
		g.tap(control("camright"));
		g.frames(60);
		assertEquals(90, var.world.camrot.activeangle, 0);
		assertEquals(start.len(), var.world.camera3d.position.len(), 0.01f);
		assertTrue(start.dst(var.world.camera3d.position) > 10);
		g.tap(control("camcenter"));
		g.frames(60);
		assertEquals(0, start.dst(var.world.camera3d.position), 0.01f);
		// A reset ten frames into a turn must bring both the camera and the controller's rotation
		// back.
		g.tap(control("camright"));
		g.frames(10);
		g.tap(var.gamecontrols.reset);
		g.settle();
		g.frames(60);
		assertEquals(0, start.dst(var.world.camera3d.position), 0.01f);
		assertEquals("a restart mid-turn sets the controller back", OnScreenController.rotation,
				((com.badlogic.gdx.scenes.scene2d.Group) get(var.screengamecontroller, "group")).getRotation(), 0.01f);
		g.tap(control("camleft"));
		g.frames(60);
		assertEquals(-90, var.world.camrot.activeangle, 0);
		// The 2D view puts the camera at x 0 and at get2D()'s y.
		g.tap(var.gamecontrols.cam2d);
		g.frames(180);
		assertTrue(var.world.cam2d3d.mode2d);
		assertEquals(0, var.world.camera3d.position.x, 0.01f);
		assertEquals(var.world.cam2d3d.get2D().y, var.world.camera3d.position.y, 0.01f);
		float fov = var.world.camera3d.fieldOfView;
		// zoom(100, 120) scales the field of view by 100/120, so 60 would become 50. zoom(200,
		// 100) must then leave it unchanged.
		var.zoom(100, 120);
		assertEquals(fov * 100 / 120, var.world.camera3d.fieldOfView, 0.01f);
		var.zoom(200, 100);
		assertEquals(fov * 100 / 120, var.world.camera3d.fieldOfView, 0.01f);
	}

	@Test
	public void job07_levelSolved() {
		g.play(2, 0, 0);
		// copy queues the whole solution, and the extra 30 frames let the game-over panel come on.
		var.moves.copy(var.puzzle.solution);
		g.settle();
		g.frames(30);
		assertTrue(var.gameover.onscreen);
		// All 3 stars are new, so they are stored under lv-2-0-1 and all 3 go to the leaderboard.
		assertEquals(3, var.prefs.getInteger("lv-2-0-1", -1));
		assertEquals(3, var.leaderboardscore);
		assertEquals(var.puzzle.moves + "/" + var.puzzle.moves, ((ShadowLabel) get(var.gameover, "moves")).getText());
		assertTrue(((BounceMessage) get(var.gameover, "message")).shown);
		String first = var.puzzle.puzzleline;
		// next loads levelnumber 1 with a different puzzle line, and level(1) shows open once the
		// level screens are rebuilt.
		g.tap(var.gameover.next);
		g.settle();
		assertFalse(var.gameover.onscreen);
		assertEquals(1, var.levelnumber);
		assertNotEquals(first, var.puzzle.puzzleline);
		var.GameMenu.setAllLevelScreens();
		assertTrue(level(1).isopen);
	}

	@Test
	public void job08_tutorial() {
		assertTrue(var.tutorial.active);
		NumBoxImage[] boxes = get(var.GameMenu, "menubox");
		DiffSelect[] diffs = get(var.GameMenu, "menudiff");
		g.tap(boxes[2].touch.touch);
		slide();
		g.tap(diffs[1].touch.touch);
		slide();
		g.tap(((TouchPad) get(level(0), "touch")).touch);
		step(Tutorial.pointonboard, 600);
		// The tutorial plays its own levels first, so boxpick reads 0 rather than the 4 picked.
		assertEquals(0, var.boxpick);
		g.tapTile(2, 0);
		g.settle();
		g.tap(var.world.box[0]);
		step(Tutorial.waitopen, 600);
		openControls();
		step(Tutorial.wait2d, 100);
		g.tap(var.gamecontrols.cam2d);
		step(Tutorial.afterswipe, 300);
		var.fling(800, 0, 0);
		step(Tutorial.waitcontrols, 300);
		g.tap(var.gamecontrols.gamecontroller);
		OnScreenController c = var.screengamecontroller;
		// The awaited steps are control1, control1 + 2 and control1 + 4, each followed by a tap on
		// its arrow.
		TouchImage[] steps = {c.right, c.up, c.down};
		for (int s = 0; s < 3; s++) {
			step(Tutorial.control1 + 2 * s, 300);
			g.tap(steps[s]);
		}
		step(Tutorial.wait3d, 300);
		g.tap(var.gamecontrols.cam3d);
		step(Tutorial.lastsolved1, 300);
		g.tap(c.down);
		step(Tutorial.finalsolvetouch, 600);
		// The tutorial's last level is 2. Solving it ends the tutorial and returns to the picked 4
		// boxes, difficulty 1, level 0.
		assertEquals(2, var.levelnumber);
		g.tap(var.gamecontrols.solve);
		g.until(() -> !var.tutorial.active, 2000, "tutorial end");
		assertEquals("4 1 0", var.boxpick + " " + var.diffpick + " " + var.levelnumber);
		assertEquals(4, var.puzzle.numboxes);
		// the chosen level, solved by hand after the tutorial's solve, earns stars
		var.moves.copy(var.puzzle.solution);
		g.settle();
		g.frames(30);
		assertTrue(var.gameover.onscreen);
		assertTrue(var.prefs.getInteger("lv-4-1-1", -1) >= 1);
	}

	/** Waits for tutorial step s and one frame more, when its button takes touches. */
	private void step(int s, int max) {
		g.until(() -> var.tutorial.step == s, max, "tutorial step " + s);
		g.frames(1);
	}

	@Test
	public void job09_settings() {
		g.tap(control("msettings"));
		assertTrue(var.settings.onscreen);
		SliderClass sound = var.settings.sound, music = var.settings.music;
		// Touching the middle of the bar sets the sound volume to 0.5, within 0.02.
		slideTo(sound, 0.5f);
		assertEquals(0.5f, var.file.soundvolume, 0.02f);
		int track = var.trackindex;
		// Marking the current track stopped makes the next frame start the next of three tracks,
		// so index 2 would wrap to 0.
		g.tracks[track].playing = false;
		g.frames(1);
		assertEquals((track + 1) % 3, var.trackindex);
		assertTrue(g.tracks[var.trackindex].playing);
		slideTo(music, 0);
		assertEquals(0, var.file.musicvolume, 0);
		assertFalse(g.tracks[var.trackindex].playing);
		g.tap(((ShadowLabel) get(var.settings, "moregames")).touch);
		g.tap(((ShadowLabel) get(var.settings, "policy")).touch);
		// More games is tapped first and records lang.url, and the policy link adds the second
		// URI.
		assertEquals(var.lang.url, Game.uris.get(0));
		assertEquals(2, Game.uris.size());
		g.tap((TouchImage) get(var.settings, "xout"));
		assertFalse(var.settings.onscreen);
		assertFalse("the links close with the panel", ((ShadowLabel) get(var.settings, "policy")).isVisible());
		g.tap(control("msettings"));
		g.key(Keys.ESCAPE);
		assertFalse("Esc closes the settings", var.settings.onscreen || Game.exited);
	}

	/** Touches a volume slider at part v of its bar. */
	private void slideTo(SliderClass s, float v) {
		int sw = get(s, "sw");
		// The point sits v times sw right of the bar's left, so v 0.5 with sw 200 lands 100 in,
		// and 2 units below barTop. It is then turned into the screen coordinates that tap takes.
		com.badlogic.gdx.math.Vector2 p = new com.badlogic.gdx.math.Vector2(s.leftgetX() + sw * v, s.barTop() - 2);
		var.settingsstage.stageToScreenCoordinates(p);
		g.tap((int) p.x, (int) p.y);
	}

	@Test
	public void job10_store() {
		g.tap(control("menubuy"));
		assertTrue(var.iap.onscreen);
		GameButton[] products = get(var.iap, "product");
		assertEquals(6, products.length);
		assertEquals("10 - $0.99", products[0].label.getText());
		assertEquals("500 - $14.99 +250%", products[5].label.getText());
		g.tap(products[3].touch);
		// Buying only records a request, so two frames later numsolves still reads 10.
		assertEquals("[buy solves100]", g.asked().asked.toString());
		g.frames(2);
		assertEquals(10, var.numsolves);
		g.tap((TouchImage) get(var.iap, "xout"));
		assertFalse(var.iap.onscreen);
	}

	@Test
	public void job11_purchaseAddsSolvesWithEffect() {
		// Granting product 2 adds 50 to the 10 solves, making 60, turns ads off and saves the
		// count to preferences.
		g.asked().grant = 2;
		g.frames(2);
		assertEquals(60, var.numsolves);
		assertTrue(var.buyfx.onscreen);
		assertEquals("+50?", ((ShadowLabel) get(var.buyfx, "label")).getText());
		assertFalse(var.showads);
		assertEquals(60, var.prefs.getInteger("numsolves", 0));
		g.frames(400);
		assertFalse(var.buyfx.onscreen);
	}

	@Test
	public void job12_ads() {
		g.play(2, 0, 0);
		openControls();
		// With firsttimenoads off and interstitialtimer at 61, the trip home asks for an
		// interstitial.
		var.firsttimenoads = false;
		var.interstitialtimer = 61;
		g.tap(control("home"));
		g.until(() -> var.gamemode == 0, 300, "menu");
		assertEquals("[interstitial]", g.asked().asked.toString());
		g.play(2, 0, 0);
		openControls();
		// rewardtimer 31 makes the next reset show the reward prompt, and show grants one solve,
		// as the +1 effect reads.
		var.rewardtimer = 31;
		g.tap(var.gamecontrols.reset);
		assertTrue(var.reward.onscreen);
		g.tap(var.reward.show);
		g.frames(2);
		assertFalse(var.reward.onscreen);
		assertEquals("+1?", ((ShadowLabel) get(var.buyfx, "label")).getText());
		int solves = var.numsolves;
		var.reward.setVisible(true);
		g.tap(var.reward.decline);
		assertFalse(var.reward.onscreen);
		// This Random returns n - 1 for every bound, so each random pick is its last choice. With
		// nativetimer at 31, the next reset shows the native ad.
		var.truerandom = new java.util.Random() { @Override public int nextInt(int n) { return n - 1; } };
		var.nativetimer = 31;
		g.settle();
		g.tap(var.gamecontrols.reset);
		g.frames(1);
		assertTrue(var.nativead.onscreen);
		assertTrue(g.asked().asked.contains("native true"));
		g.tap(var.nativead.decline);
		assertFalse(var.nativead.onscreen);
		assertEquals(solves, var.numsolves);
		assertEquals("the watched video adds its solve", 11, var.numsolves);
	}

	@Test
	public void job13_ratePrompt() {
		// The game restarts on the same preferences directory so the stored 50 sessions are read
		// at start, and @After stops the new game.
		g.stop();
		g.var.prefs.putInteger("sessions", 50);
		g.var.prefs.flush();
		g = Game.start(g.prefsdir, null);
		var = g.var;
		g.play(2, 0, 0);
		openControls();
		g.tap(var.gamecontrols.reset);
		assertTrue(var.rate.onscreen);
		// Declining leaves rated false, so a later reset asks again. Accepting opens gameurl, and
		// no later reset asks.
		g.tap(var.rate.decline);
		assertFalse(var.rate.onscreen || var.rated);
		g.settle();
		g.tap(var.gamecontrols.reset);
		assertTrue(var.rate.onscreen);
		g.tap(var.rate.show);
		assertFalse(var.rate.onscreen);
		assertTrue(var.rated);
		assertEquals(var.lang.gameurl, Game.uris.get(0));
		g.settle();
		g.tap(var.gamecontrols.reset);
		assertFalse(var.rate.onscreen);
	}

	@Test
	public void job14_playGamesMenu() {
		TouchImage play = control("googleplay");
		// The first tap signs in. The second comes before the leaderboard and achievements
		// buttons, each of which records a request.
		g.tap(play);
		assertTrue(var.gameservices.getSignedInGPGS());
		g.tap(play);
		g.tap(control("leaderboard"));
		g.tap(control("achievements"));
		assertEquals("[leaderboard, achievements]", g.asked().asked.toString());
		g.tap(control("logout"));
		assertFalse(var.gameservices.getSignedInGPGS());
		assertFalse(control("leaderboard").touch.isVisible());
	}

	@Test
	public void job15_progressKept() {
		var.file.soundvolume = 0.25f;
		var.file.musicvolume = 0.5f;
		var.numsolves = 7;
		var.tutorial.active = false;
		var.GameMenu.localpage[3][1] = 4;
		var.screengamecontroller.setX(300);
		var.screengamecontroller.setY(400);
		var.prefs.putInteger("lv-2-0-1", 2);
		var.showads = false;
		var.boxwon[5] = 7;
		// Losing focus pauses the game and stops its track, and regaining it restarts the track.
		g.services.focus = false;
		g.frames(1);
		assertTrue(var.paused);
		assertFalse(g.tracks[var.trackindex].playing);
		g.services.focus = true;
		g.frames(1);
		assertTrue(g.tracks[var.trackindex].playing);
		g.sokoban.pause();
		g.stop();
		// A second game on the same directory must read back each value set above, in the order of
		// the kept string.
		Game again = Game.start(g.prefsdir, null);
		SharedVariables v = again.var;
		String kept = v.file.soundvolume + " " + v.file.musicvolume + " " + v.numsolves + " " + v.tutorial.active + " "
				+ v.GameMenu.localpage[3][1] + " " + v.screengamecontroller.groupx + "," + v.screengamecontroller.groupy + " "
				+ v.prefs.getInteger("lv-2-0-1", -1) + " " + v.showads + " " + v.prefs.getInteger("sessions", 0) + " " + v.boxwon[5];
		again.stop();
		assertEquals("0.25 0.5 7 false 4 300,400 2 false 1 7", kept);
		// the cloud copy turns ads off on a device with no preferences yet
		g = Game.start(null, g.services);
		assertFalse(g.var.showads);
	}
}
