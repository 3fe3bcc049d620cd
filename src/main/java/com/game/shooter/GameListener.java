/*
 * Callbacks that pass scene events and purchase requests to the host.
 */
package com.game.shooter;

public interface GameListener {
    public void onGameEvent(GameScene scene);
    public void purchase(String message);
}
