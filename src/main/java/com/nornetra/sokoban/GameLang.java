/*
 * Holds store and info link strings, text strings, six-entry tables of price, solve count, sku and
 * percentage, and ad timing settings. Fields without an initializer start as null, zero or false.
 */
package com.nornetra.sokoban;

public class GameLang
{
	public String url = "http://www.puzzlehouse.example";
	public String gameurl = "https://play.google.com/store/apps/details?id=com.nornetra.sokoban";
	public int standard;
	public String rate;
	public String moregames;
	public String reward;
	public String viewvideo;
	public String leaderboardpoints;
	public String game;
	public String policy;
	public String privurl = "http://www.puzzlehouse.example/privacy/";
	public String lang;
	public String[] diffstring = new String[3];
	/**
	 * These four arrays have six entries each and look to be read by the same index.
	 */
	public float[] price = new float[6];
	public int[] solves = new int[6];
	public String[] sku = new String[6];
	public String[] percentage = new String[6];
	
	public int rectws;
	public int rectwl;
	public int recths;
	public int recthl;
	
	/**
	 * Ad timing values are in seconds; maxinterstitials is a count and rewardpercentage a
	 * percentage.
	 */
	public int interstitialdelaysecs = 60;
	public int maxinterstitials = 5;
	public int rewarddelaysecs = 30;
	public int nativedelaysecs = 30;
	public int rewardpercentage = 30;
	
	public boolean focus = true;
	public boolean rewardsound = true;
	public boolean rewardearned = false;
	public int rewardsolves = 1;
	
	public boolean showingad = false;
	
}
