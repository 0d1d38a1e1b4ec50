/*
 * Owns the top-level game objects and drives every frame. setUpShared must run before the rest
 * because it creates the shared variables and files and links them together. Draw advances the
 * timers, keeps the music cycling, runs the logic for the current mode, then draws the stages in a
 * fixed order. A change of mode is a small state machine in ChangeGameMode: menu or game leads to
 * transitionin, then transitionout, then the destination mode. It moves one step for each frame in
 * which var.leaving is set.
 */
package com.nornetra.sokoban;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MasterClass {

	public SharedVariables var;
	public SharedFiles file;
	public MainGame BasicGame;
	public Menu GameMenu;
	
	public Transition GameTransition;

	public boolean showmyad;
	// Call this once
	public void setUpShared(int mydevice) {
		// The variables and files objects point at each other, so either one can reach the other.
		var = new SharedVariables(mydevice);
		var.master=this;
		file = new SharedFiles();
		var.file = file;
		file.var = var;

	}

	// This inits basic variables and things that are common
	public void Init() {

		showmyad = false;
		var.adcount = 0;
		var.gamemode = SharedVariables.mainmenu;
		var.destinationmode = SharedVariables.mainmenu;


		var.backbutton = false;
		var.setupKeys();
		var.setMenuMultiInput();
		Gdx.input.setCatchBackKey(true);
		var.screenSetUp();

		// Both cameras are centred at half the width and height, which puts stage coordinate (0,0)
		// at the screen's bottom-left; the settings, menu and transition stages share the top
		// camera.
		if (var.screenresize) {
			var.camera = new OrthographicCamera(var.width, var.height);
			var.camera.position.set(var.width / 2, var.height / 2, 0);
			var.gamestage.getViewport().setCamera(var.camera);

			var.topcamera = new OrthographicCamera(var.width, var.height);
			var.topcamera.position.set(var.width / 2, var.height / 2, 0);
			var.topstage.getViewport().setCamera(var.topcamera);

			var.settingsstage.getViewport().setCamera(var.topcamera);
			var.menustage.getViewport().setCamera(var.topcamera);
			var.transitionstage.getViewport().setCamera(var.topcamera);

		}
		var.world.init();
		var.alien.init();

	}

	public void setupClasses() {

		
		BasicGame = new MainGame(var);
		var.BasicGame = BasicGame;

		GameMenu = new Menu(var);
		var.GameMenu = GameMenu;
		var.continueSetupCommon();

		// The exit and cursor layers are added after MainGame's groups, so they draw above them on
		// the game stage.
		var.exitapplayer = new Group();
		var.gamestage.addActor(var.exitapplayer);

		var.cursorlayer = new Group();
		var.gamestage.addActor(var.cursorlayer);
		var.cursor.setImage(file.gameatlas.findRegion("cursor"), var.cursorlayer);
		// Cursor speed scales with screen height, for example 468 per second on a 720-high screen.
		var.cursor.setSpeed(var.height * 0.65f);

		GameTransition = new Transition();
		GameTransition.Init(var);

	}

	// Load data for first time from storage
	public void loadData() {
		var.world.createCameraFX();
		var.loadPrefs();
		var.checkLoadData();
	}

	// Marks a pending in-game interstitial as shown
	public void showAd() {

		if (var.ingamead&&!var.firsttimenoads) {
			showmyad=true;
			var.gameservices.setScreenName("InterStitial");		
			var.lang.showingad=true;
			var.adcount++;
			var.ingamead = false;
		}
		// showmyad is reset only in Init, so once an ad has been marked, later calls leave
		// showingad set.
		if(!showmyad)
			var.lang.showingad=false;
	}

	
	private void changeScreenName() {
		if (var.gamemode == SharedVariables.mainmenu) {
			var.gameservices.setScreenName("Main Menu");
		}
		if (var.gamemode == SharedVariables.maingame) {
			var.gameservices.setScreenName("Game");
		}
		// Clearing firstscreen makes the call from Draw happen once; ChangeGameMode calls this
		// directly on every step.
		var.firstscreen=false;
	}

	public void Draw() {

		// -------------- System Calculations and GAME LOGIC ---------------------
		float timepassed = Gdx.graphics.getDeltaTime();
		var.interstitialtimer += timepassed;
		var.rewardtimer += timepassed;
		var.nativetimer += timepassed;
		if (var.firstscreen)
			changeScreenName();
		var.checkPurchases();
		var.cursor.show();
		// When a track ends, the index wraps to the next one, for example 2 to 3 and then to 0
		// when maxtracks is 3. Volume is reapplied to all tracks so a changed setting takes
		// effect.
		if (!var.gametrack[var.trackindex].isPlaying() && var.file.musicvolume > 0 && var.settingsloaded && !var.paused && var.lang.focus) {
			var.trackindex++;
			if (var.trackindex == SharedFiles.maxtracks)
				var.trackindex = 0;
			for (int tr = 0; tr < SharedFiles.maxtracks; tr++)
				var.gametrack[tr].setVolume(var.file.musicvolume);
			var.gametrack[var.trackindex].play();

		}
		switch (var.gamemode) {
		case SharedVariables.mainmenu:
			GameMenu.Logic();
			break;
		case SharedVariables.maingame:
			BasicGame.Logic();
			break;

		case SharedVariables.transitionin:
			GameTransition.LogicIn();
			break;
		case SharedVariables.transitionout:
			GameTransition.LogicOut();
			break;
		}
		// The top camera is created together with this one in Init's resize branch, so one null
		// check covers both.
		if (var.camera != null) {
			var.camera.update();
			var.topcamera.update();
		}

		// Draw Camera-------------------------//
		Gdx.gl.glClearColor(8f/255f, 8f/255f, 8f/255f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// Draw order is: game stage, menu, world, top stage, popups, alien, then the transition
		// stage last so that it covers everything.
		var.gamestage.act(timepassed);
		var.gamestage.draw();
		if (var.GameMenu.visible) {
			var.menustage.act(timepassed);
			var.menustage.draw();
		}
		
		var.world.render();
		var.topstage.act(timepassed);
		var.topstage.draw();
		if (var.settings.onscreen||var.iap.onscreen||var.gameover.onscreen||var.buyfx.onscreen||var.reward.onscreen||var.nativead.onscreen||var.rate.onscreen) {
			var.settingsstage.act(timepassed);
			var.settingsstage.draw();
		}
		var.alien.render();
		var.transitionstage.act(timepassed);
		var.transitionstage.draw();
		// A mode change takes precedence, and a pending ad is then handled during the transitionin
		// step.
		if (var.leaving)
			ChangeGameMode();
		else
		if (var.ingamead)
			showAd();
	}

	/**
	 * Example from menu to game: mainmenu becomes transitionin; the next step hides the menu,
	 * loads the puzzle and sets transitionout; the final step saves prefs and sets maingame.
	 */
	private void ChangeGameMode() {
		var.checkLoadData();
		switch (var.gamemode) {
		case SharedVariables.mainmenu:
			var.gamemode = SharedVariables.transitionin;
			var.sourcemode = SharedVariables.mainmenu;
			break;
		case SharedVariables.maingame:
			var.gamemode = SharedVariables.transitionin;
			var.sourcemode = SharedVariables.maingame;
			break;
		case SharedVariables.transitionin:
			var.gamemode = SharedVariables.transitionout;
			if (var.sourcemode == SharedVariables.mainmenu)
				GameMenu.HideAll();
			if (var.sourcemode == SharedVariables.maingame) {
				BasicGame.HideAll();
				var.world.setVisible(false);
			}
			// The ad is marked while the screen is covered, between hiding the source and showing
			// the destination.
			showAd();
			if (var.destinationmode == SharedVariables.mainmenu) {
				var.setMenuMultiInput();
				GameMenu.Logic();
			}
			if (var.destinationmode == SharedVariables.maingame) {
				var.world.hidePlatform();
				var.setMultiInput();
				var.world.setVisible(true);
				var.world.loadPuzzle();
				BasicGame.reset();
				BasicGame.Logic();
			}
			break;
		case SharedVariables.transitionout:
			var.savePrefs(false);
			var.gamemode = var.destinationmode;

			break;
		}

		changeScreenName();
		// Clearing leaving makes the machine wait for another request before it takes the next
		// step.
		var.leaving = false;

	}

	/**
	 * Releases the world, the alien, two stages and the loaded files; it is meant to run when the
	 * app shuts down.
	 */
	public void CleanUp() {

		var.world.cleanup();
		var.alien.cleanup();
		var.gamestage.dispose();
		var.topstage.dispose();
		file.cleanUp();
	}
}
