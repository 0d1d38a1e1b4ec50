package com.nornetra.sokoban;

/**
 * Asks the platform to show an interstitial ad; Sokoban calls it once per request.
 */
public interface IActivityRequestHandler {
    public void showAds(boolean show);
}
