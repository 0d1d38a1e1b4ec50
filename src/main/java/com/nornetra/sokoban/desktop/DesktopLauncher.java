/*
 * Starts the game on desktop in a 1280x720 LWJGL3 window, with English texts built by englishLang.
 * One services object is shared by the game and a window listener. The listener keeps that
 * object's focus flag in step with the window.
 */
package com.nornetra.sokoban.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.nornetra.sokoban.GameBuild;
import com.nornetra.sokoban.GameLang;
import com.nornetra.sokoban.Sokoban;

/**
 * Desktop start: an LWJGL3 window running the game as GameBuild.PC, with English texts and the
 * services stand-in.
 */
public class DesktopLauncher {

	public static GameLang englishLang()
	{
		GameLang lang = new GameLang();
		lang.standard = 0;
		lang.lang = "en";
		lang.diffstring = new String[] {"Easy","Medium","Hard"};
		lang.rate = "Do you like this game? Please rate it.";
		lang.moregames = "More games";
		lang.reward = "Reward";
		lang.viewvideo = "Watch a video for a free solve?";
		lang.policy = "Privacy policy";
		lang.leaderboardpoints = "leaderboard points";
		// The solves, price, percentage and sku arrays share one index per store product. The
		// first product's sku is "solves10".
		lang.solves = new int[] {10,25,50,100,250,500};
		lang.price = new float[] {0.99f,1.99f,2.99f,4.99f,9.99f,14.99f};
		lang.percentage = new String[] {"","+25%","+65%","+100%","+150%","+250%"};
		// The loop runs for six products, matching the six entries of each array.
		for (int i=0;i<6;i++)
			lang.sku[i] = "solves" + lang.solves[i];
		lang.rectwl = 300;
		lang.recthl = 250;
		lang.rectws = 320;
		lang.recths = 50;
		return lang;
	}
	
	public static void main(String[] args)
	{
		final GameLang lang = englishLang();
		final DesktopServices services = new DesktopServices(lang);
		
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Sokoban");
		config.setWindowedMode(1280,720);
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void focusLost() { services.focus = false; }
			@Override
			public void focusGained() { services.focus = true; }
			@Override
			public void iconified(boolean isIconified) { services.focus = !isIconified; }
		});
		// The same services object fills all three service parameters.
		new Lwjgl3Application(new Sokoban(services,services,services,lang,GameBuild.PC),config);
	}
}
