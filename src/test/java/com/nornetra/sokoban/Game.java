package com.nornetra.sokoban;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;
import com.nornetra.sokoban.desktop.DesktopLauncher;
import com.nornetra.sokoban.desktop.DesktopServices;

/**
 * Test harness: the real Sokoban listener, started as DesktopLauncher starts it, on headless libGDX
 * with a fixed 1280x720 screen, a GL whose shaders always compile, preferences in a folder of the
 * test's own, and an input whose touches the tests make. Frames run on the test's thread.
 */
class Game {
	static final int W = 1280, H = 720;
	static float dt = 1 / 60f;
	/** A test board (PuzzleData's format): player (0,0), boxes (1,1) and (1,2), goals (3,1) and (1,3), a wall at (0,2). */
	static final String BOARD = "1.00|2|7|5|#@     #|# $ .  #|##$    #|# .    #|dRRlD|";

	final Sokoban sokoban;
	final SharedVariables var;
	final DesktopServices services;
	Services asked() { return (Services) services; }
	final GameLang lang;
	final File prefsdir;
	final Track[] tracks = {new Track(), new Track(), new Track()};
	static final Touch input = new Touch();
	static final List<String> uris = new ArrayList<String>();
	static boolean exited;

	static class Touch extends MockInput {
		int x, y;
		boolean down, just;
		InputProcessor processor;
		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		@Override public int getX(int p) { return x; }
		@Override public int getY(int p) { return y; }
		@Override public boolean isTouched() { return down; }
		@Override public boolean isTouched(int p) { return down && p == 0; }
		@Override public boolean justTouched() { return just; }
		@Override public void setInputProcessor(InputProcessor p) { processor = p; }
		@Override public InputProcessor getInputProcessor() { return processor; }
	}

	/** The stand-in, recording what the game asks of it; it grants purchase `grant` once when set. */
	static class Services extends DesktopServices {
		final List<String> asked = new ArrayList<String>();
		int grant = -1;
		Services(GameLang lang) { super(lang); }
		@Override public boolean hasPurchased(int item) {
			if (item != grant) return false;
			grant = -1;
			return true;
		}
		@Override public void buyItem(String sku) { asked.add("buy " + sku); super.buyItem(sku); }
		@Override public void showAds(boolean show) { asked.add("interstitial"); super.showAds(show); }
		@Override public void showNative(boolean show) { asked.add("native " + show); }
		@Override public void getLeaderboardGPGS() { asked.add("leaderboard"); }
		@Override public void getAchievementsGPGS() { asked.add("achievements"); }
	}

	/** A music track that only keeps its state. */
	static class Track {
		boolean playing;
		float volume;
		final Music music = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] {Music.class}, (p, m, a) -> {
			String n = m.getName();
			if (n.equals("play")) playing = true;
			if (n.equals("pause") || n.equals("stop")) playing = false;
			if (n.equals("setVolume")) volume = (Float) a[0];
			if (n.equals("isPlaying")) return playing;
			if (n.equals("getVolume")) return volume;
			Class<?> r = m.getReturnType();
			return r == boolean.class ? false : r == float.class ? 0f : null;
		});
	}

	static class App extends HeadlessApplication {
		final File dir;
		final ObjectMap<String, Preferences> prefs = new ObjectMap<String, Preferences>();
		App(File dir, HeadlessApplicationConfiguration config) {
			super(new ApplicationAdapter() {}, config);
			this.dir = dir;
		}
		@Override public Preferences getPreferences(String name) {
			if (!prefs.containsKey(name)) prefs.put(name, new HeadlessPreferences(Gdx.files.absolute(new File(dir, name).getPath())));
			return prefs.get(name);
		}
		@Override public void exit() { exited = true; }
	}

	/** A new game with fresh preferences and the stand-in services. */
	static Game start() {
		return start(null, null);
	}

	/** A game on the given preferences folder (null: a new one) and services (null: a recording stand-in). */
	static Game start(File dir, DesktopServices services) {
		try {
			if (dir == null) {
				dir = Files.createTempDirectory("sokoban").toFile();
				dir.deleteOnExit();
				new File(dir, "sokoban").deleteOnExit();
			}
			return new Game(dir, services);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	private Game(File dir, DesktopServices mservices) {
		prefsdir = dir;
		gdx(dir);
		lang = DesktopLauncher.englishLang();
		services = mservices != null ? mservices : new Services(lang);
		sokoban = new Sokoban(services, services, services, lang, GameBuild.PC);
		var = sokoban.MainLoop.var;
		sokoban.create();
		for (int f = 0; sokoban.inSplash != 2; f++) {
			assertTrue("loading never ends", f < 20000);
			sokoban.render();
			if (sokoban.inSplash != 2) sleep();
		}
		for (int t = 0; t < 3; t++) var.gametrack[t] = tracks[t].music;
		frames(2);
	}

	/** Sets libGDX's statics up headless, with preferences in dir. */
	static void gdx(File dir) {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new App(dir, config);
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return W; }
			@Override public int getHeight() { return H; }
			@Override public int getBackBufferWidth() { return W; }
			@Override public int getBackBufferHeight() { return H; }
			@Override public float getDeltaTime() { return dt; }
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
			String n = m.getName();
			if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv") || n.equals("glGetIntegerv")) {
				int pname = (Integer) a[a.length - 2];
				boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
				((IntBuffer) a[a.length - 1]).put(0, ok ? 1 : pname == GL20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 0);
			}
			Class<?> r = m.getReturnType();
			if (r == int.class) return n.startsWith("glCreate") || n.startsWith("glGen") ? 1 : 0;
			if (r == boolean.class) return false;
			if (r == String.class) return "";
			return null;
		});
		Gdx.gl30 = null;
		Gdx.input = input;
		input.down = input.just = false;
		input.processor = null;
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class}, (p, m, a) -> {
			if (m.getName().equals("openURI")) uris.add((String) a[0]);
			return m.getReturnType() == boolean.class ? true : null;
		});
		uris.clear();
		exited = false;
		dt = 1 / 60f;
	}

	static void sleep() {
		try { Thread.sleep(1); } catch (InterruptedException e) { }
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) sokoban.render();
	}

	interface Cond { boolean ok(); }

	/** Runs frames until c holds; fails after max frames. */
	void until(Cond c, int max, String what) {
		for (int i = 0; !c.ok(); i++) {
			assertTrue("never: " + what, i < max);
			sokoban.render();
		}
	}

	/** Presses at screen point (x,y) down from the top, one frame, releases, one frame. */
	void tap(int x, int y) {
		input.x = x;
		input.y = y;
		input.down = input.just = true;
		input.processor.touchDown(x, y, 0, 0);
		frames(1);
		input.just = false;
		input.down = false;
		input.processor.touchUp(x, y, 0, 0);
		frames(2);
	}

	/** Taps the centre of an actor (a button's touch image) where its stage shows it. */
	void tap(Actor a) {
		assertTrue("hidden: " + a, a.isVisible());
		Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		a.getStage().stageToScreenCoordinates(v);
		tap((int) v.x, (int) v.y);
	}

	void tap(TouchImage b) {
		tap(b.touch);
	}

	/** Taps floor tile (gx,gy) of the 3D board where the 3D camera shows it. */
	void tapTile(int gx, int gy) {
		tap(var.world.floor[gx][gy]);
	}

	/** Taps a model of the 3D board (a tile or a box) where the 3D camera shows it. */
	void tap(Model3D m) {
		BoundingBox b = m.instance.calculateBoundingBox(new BoundingBox());
		Vector3 p = m.instance.transform.getTranslation(new Vector3()).add(b.getCenter(new Vector3()));
		var.world.camera3d.project(p, 0, 0, W, H);
		tap((int) p.x, H - (int) p.y);
	}

	/** Steers the keyboard cursor with the arrow keys until it is over the actor. */
	void cursorTo(Actor a) {
		Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		GameCursor c = var.cursor;
		for (int i = 0; !c.isOver((com.badlogic.gdx.scenes.scene2d.ui.Image) a); i++) {
			assertTrue("cursor never over " + a, i < 500);
			int k = c.getX() < v.x - 8 ? Keys.RIGHT : c.getX() > v.x + 8 ? Keys.LEFT : c.getY() < v.y ? Keys.UP : Keys.DOWN;
			key(k);
		}
	}

	void key(int keycode) {
		input.processor.keyDown(keycode);
		frames(1);
		input.processor.keyUp(keycode);
		frames(1);
	}

	/** A private field of the game's object o, e.g. a button. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Leaves the menu for level n (zero based) of the box count and difficulty, as a level button does, and waits for its intro. */
	void play(int boxes, int diff, int n) {
		var.tutorial.active = false;
		var.boxpick = boxes;
		var.diffpick = diff;
		var.levelnumber = n;
		var.leaving = true;
		var.destinationmode = 1;
		until(() -> var.gamemode == 1 && !var.world.introFX() && !var.world.player.isMoving(), 3000, "level shown");
		frames(2);
	}

	/** Puts BOARD (or another line) on the 3D board, as the game's R key does, and waits for its intro. */
	void board(String line) {
		var.puzzle.puzzleline = line;
		var.puzzle.parsePuzzleLine();
		var.puzzle.make();
		var.world.makePuzzle();
		settle();
	}

	/** Runs frames until the intro and every queued move have played. */
	void settle() {
		until(() -> !var.world.introFX() && !var.world.player.isMoving() && !var.moves.haveMove() && !var.world.reset, 5000, "board still");
		frames(2);
	}

	TouchImage control(String name) {
		return get(var.gamecontrols, name);
	}

	/** Level button n (zero based) of the level menu's shown page. */
	MenuLevel level(int n) {
		MenuLevel[][] l = get(get(var.GameMenu, "levels"), "level");
		return l[n % 4][n / 4];
	}

	/** Opens the left and right button rows of a level, as the slide button does. */
	void openControls() {
		if (var.gamecontrols.hidden) tap(control("right"));
		frames(40);
		assertTrue(!var.gamecontrols.hidden);
	}

	/** Waits for the menu's screens to stop sliding. */
	void slide() {
		com.badlogic.gdx.scenes.scene2d.Group menu = get(var.GameMenu, "menugroup");
		until(() -> menu.getActions().size == 0, 300, "menu slide");
	}

	/** Where the player stands, as "x,y". */
	String at() {
		return var.world.player.gridx + "," + var.world.player.gridy;
	}

	void stop() {
		sokoban.dispose();
	}
}
