// Stand-in for Google's ad, billing and Play Games services, which are not rebuilt: ads are always
// ready and close at once (a rewarded video counts as watched), billing finds no store and stays
// unpaid, and Play Games keeps its sign-in, score, achievements and saved game in memory.
package com.nornetra.sokoban.desktop;

import java.util.HashMap;
import java.util.Map;

import com.nornetra.sokoban.ActionResolver;
import com.nornetra.sokoban.GameLang;
import com.nornetra.sokoban.IActivityRequestHandler;
import com.nornetra.sokoban.INativeRequestHandler;
import com.nornetra.sokoban.SaveVars;

/**
 * Answers the game's ad, billing and Play Games calls from memory and the console: achievement
 * steps add up per id in a map, with an unlock adding one step, and a saved game is held as its
 * toGString text and rebuilt on load, giving null before any save.
 */
public class DesktopServices implements ActionResolver, IActivityRequestHandler, INativeRequestHandler {

	public boolean focus = true;
	private GameLang lang;
	private boolean signedin = false;
	private long bestscore = 0;
	private Map<String,Integer> achievements = new HashMap<String,Integer>();
	private String savedgame;

	public DesktopServices(GameLang mlang)
	{
		lang = mlang;
	}

	public void showAds(boolean show)
	{
		System.out.println("ads: interstitial shown and closed");
		lang.showingad = false;
	}

	public void showNative(boolean show)
	{
		System.out.println("ads: native " + (show ? "wanted, none to draw" : "hidden"));
	}

	public void setScreenName(String name) { System.out.println("screen: " + name); }
	public boolean rewardReady() { return true; }

	public void showVideo()
	{
		System.out.println("ads: rewarded video watched");
		lang.rewardearned = true;
	}

	public boolean isPlusAvailable() { return true; }
	public boolean nativeReady() { return true; }
	public boolean interStitialReady() { return true; }
	public boolean isBillingAvailable() { return true; }

	public void buyItem(String sku)
	{
		System.out.println("billing: no store to buy " + sku + " from, not bought");
	}

	public void saveGame(SaveVars data) { savedgame = data.toGString(); }

	public SaveVars loadGamedata()
	{
		if (savedgame == null) return null;
		SaveVars data = new SaveVars();
		data.fromGString(savedgame);
		return data;
	}

	public boolean hasPurchased(int item) { return false; }
	public boolean haveFocus() { return focus; }
	public boolean getSignedInGPGS() { return signedin; }

	public void loginGPGS()
	{
		signedin = true;
		System.out.println("play games: signed in");
	}

	public void logoutGPGS()
	{
		signedin = false;
		System.out.println("play games: signed out");
	}

	public void submitScoreGPGS(long score)
	{
		if (score > bestscore) bestscore = score;
		System.out.println("play games: score " + score + ", best " + bestscore);
	}

	public void unlockAchievementGPGS(String achievementId) { incrementAchievementGPGS(achievementId,1); }

	public void incrementAchievementGPGS(String achievementId, int numsteps)
	{
		Integer steps = achievements.get(achievementId);
		achievements.put(achievementId,(steps == null ? 0 : steps) + numsteps);
	}

	public void getAchievementsGPGS() { System.out.println("play games: achievements " + achievements); }
	public void getLeaderboardGPGS() { System.out.println("play games: leaderboard best " + bestscore); }
}
