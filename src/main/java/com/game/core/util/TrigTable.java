/*
 * Builds a cosine table for 0..359 once when the class loads and derives sin from it, so each
 * lookup is one array read.
 */
package com.game.core.util;

/**
 * Heading steps of whole degrees in fixed point: 16384 stands for 1.0, so callers shift the
 * product right by 14. A heading is counted from +x towards the bottom of the screen (90 is
 * straight down, 270 straight up, as the player's shots fly); cos gives the x step and sin the
 * step that callers subtract from y.
 */
public final class TrigTable {
	private static final int[] COS = new int[360];

	static {
		for (int i = 0; i < 360; i++)
			COS[i] = (int) Math.round(Math.cos(Math.toRadians(i)) * 16384);
	}

	private TrigTable() {
	}

	public static int cos(int degrees) {
		// The double modulo maps negative headings into range: -90 gives 270.
		return COS[((degrees % 360) + 360) % 360];
	}

	public static int sin(int degrees) {
		// Shifting by 90 turns cos into sin: sin(90) reads COS[0], which is 16384.
		return cos(degrees - 90);
	}
}
