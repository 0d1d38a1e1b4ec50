package com.nornetra.sokoban;

/**
 * Asks the platform to show or hide the native ad; Sokoban calls it when the wanted state changes.
 */
public interface INativeRequestHandler {
    public void showNative(boolean show);
}
