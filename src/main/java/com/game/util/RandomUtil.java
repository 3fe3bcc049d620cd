/*
 * Static helpers over libGDX MathUtils, Gdx.app, Gdx.input and Gdx.files. The public static fields
 * screenType, current and mode are global state that any code can read or set.
 */
package com.game.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.game.shooter.Config;

/**
 * Small helpers: random numbers, logging, vibration and file/atlas opening.
 */
public final class RandomUtil {
	private static final String TAG = "game";

	/** Screen size classes; screenType is the one in use. */
	public static final int screenSmall = 0;
	public static final int screenNormal = 1;
	public static final int screenLarge = 2;
	/**
	 * Starts as screenNormal.
	 */
	public static int screenType = screenNormal;

	public static final int first = 1;
	public static final int second = 2;
	public static final int third = 3;
	/**
	 * Starts at 0, which matches none of first, second or third.
	 */
	public static int current = 0;

	public static final int modeA = 1;
	public static final int modeB = 2;
	public static final int modeC = 3;
	/**
	 * Starts at 0, which matches none of modeA, modeB or modeC.
	 */
	public static int mode = 0;

	private RandomUtil() {
	}

	/** True once in n: chance(2) is a coin toss. */
	public static boolean chance(int n) {
		// MathUtils.random(int) returns 0..n inclusive, so passing n-1 gives n outcomes: chance(4)
		// draws 0..3 and is true once in 4.
		return MathUtils.random(n - 1) == 0;
	}

	/** A number from min to max, both included. */
	public static int range(int min, int max) {
		return MathUtils.random(min, max);
	}

	public static int randomInt(int min, int max) {
		return range(min, max);
	}

	/** One of the values, each as likely. */
	public static int pick(int[] values) {
		// random(length-1) yields 0..length-1, always a valid index.
		return values[MathUtils.random(values.length - 1)];
	}

	public static void log(String message) {
		// Every message goes out under the single tag "game".
		Gdx.app.log(TAG, message);
	}

	public static void log(String tag, String message) {
		Gdx.app.log(tag, message);
	}

	/** Vibrates for the given milliseconds when vibration is on in the options. */
	public static void vibrate(int milliseconds) {
		// Config.vibrateEnabled is read on every call, so a change in the options takes effect at
		// once.
		if (Config.vibrateEnabled)
			Gdx.input.vibrate(milliseconds);
	}

	/** The atlas dir + file, its page images looked up in dir. */
	public static TextureAtlas loadAtlas(String dir, String file) {
		// The second handle is the directory against which the atlas resolves its page image file
		// names.
		return new TextureAtlas(Gdx.files.internal(dir + file), Gdx.files.internal(dir));
	}

	public static TextureAtlas openFileIn(String dir, String file) {
		return loadAtlas(dir, file);
	}

	public static FileHandle openFile(String path) {
		return Gdx.files.internal(path);
	}
}
