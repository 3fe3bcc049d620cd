/*
 * setToOrtho(false, ...) puts y up with the origin at the bottom-left, matching stage coordinates.
 */
package com.game.util;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The camera of a screen: an orthographic view of the whole 480x800 stage.
 */
public class GameCamera extends OrthographicCamera {
	public GameCamera() {
		setToOrtho(false, 480, 800);
	}
}
