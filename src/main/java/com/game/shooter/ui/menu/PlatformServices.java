/*
 * An eager singleton: the one instance is created when the class loads, and getInstance always
 * returns it.
 */
package com.game.shooter.ui.menu;

/**
 * The platform's services for a game scene. Nothing is held across scenes on this platform, so
 * release, called when a scene is disposed, has nothing to give back.
 */
public final class PlatformServices {
	private static final PlatformServices instance = new PlatformServices();

	private PlatformServices() {
	}

	public static PlatformServices getInstance() {
		return instance;
	}

	public void release() {
	}
}
