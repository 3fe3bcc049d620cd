/*
 * Game holds screens only through this contract. A screen must report isLoaded truthfully, because
 * that answer alone decides whether setScreen calls load.
 */
package com.game.shooter;

/**
 * A screen as {@link Game} drives it. Game.setScreen pauses and disposes the old screen, loads the
 * new one when {@link #isLoaded()} is false, then shows it; every frame it calls update and then
 * render with the same delta; pause and resume follow the application's.
 */
public interface LoadingTask {

	/** Loads what the screen needs. Game calls it only while isLoaded() is false. */
	void load();

	/**
	 * False makes Game call load before show.
	 */
	boolean isLoaded();

	/** Builds the screen once it is loaded. */
	void show();

	/** Game logic of one frame, before render. */
	void update(float delta);

	/** Draws one frame. */
	void render(float delta);

	/**
	 * Paired with resume, in step with the application's pause and resume.
	 */
	void pause();

	void resume();

	/** Frees the screen; Game calls it when the screen is replaced and when the application ends. */
	void dispose();
}
