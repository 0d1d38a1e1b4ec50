/*
 * Declares the bridge the game core uses for platform services: rewarded and interstitial ads,
 * in-app billing and purchase checks, saving and loading a SaveVars snapshot, window focus, and
 * the GPGS methods for sign-in, scores, achievements and leaderboards.
 */
package com.nornetra.sokoban;

public interface ActionResolver {

    void setScreenName(String name);
    public boolean rewardReady();
    public void showVideo();
    public boolean isPlusAvailable();

    public boolean nativeReady();
    public boolean interStitialReady();

    public boolean isBillingAvailable();
    public void buyItem(String sku);
    void saveGame(SaveVars data);		//save game data
    public SaveVars loadGamedata();	//load saved game data

    public boolean hasPurchased(int item);
    public boolean haveFocus();

    public boolean getSignedInGPGS();
    public void loginGPGS();
    public void logoutGPGS();
    public void submitScoreGPGS(long score);
    public void unlockAchievementGPGS(String achievementId);
    public void incrementAchievementGPGS(String achievementId,int numsteps);
    public void getAchievementsGPGS();
    public void getLeaderboardGPGS();
}
