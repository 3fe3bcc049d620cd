/*
 * Gathers the integer geometry used by rectangles and parts, together with atlas binding and a
 * millisecond clock. Every point routine edits the array in place, walking x,y pairs from offset
 * up to offset+length, so length must be even and the whole range must lie in the array.
 */
package com.game.core.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Helpers of the sprite system. Point arrays hold x,y pairs; offset and length count ints, so a
 * whole array is (points, 0, points.length). Coordinates are y up, like the stage.
 */
public final class SpriteHelper
{
	/**
	 * combineTable[a][b] is the transform code of applying code b first and then code a, e.g. a
	 * sprite's transform over one of its parts' transforms.
	 */
	public static final int[][] combineTable = {
		{0, 1, 2, 3, 4, 5, 6, 7},
		{1, 0, 3, 2, 6, 7, 4, 5},
		{2, 3, 0, 1, 5, 4, 7, 6},
		{3, 2, 1, 0, 7, 6, 5, 4},
		{4, 5, 6, 7, 0, 1, 2, 3},
		{5, 4, 7, 6, 2, 3, 0, 1},
		{6, 7, 4, 5, 1, 0, 3, 2},
		{7, 6, 5, 4, 3, 2, 1, 0},
	};

	/**
	 * Binds data.images[i] to the atlas region named name with index i (a missing region leaves a
	 * null image, which SpritePart draws as an outline).
	 */
	public static void bindAtlas(SpriteData data, TextureAtlas atlas, String name)
	{
		// The loop runs over every slot load sized, so each image index gets a lookup.
		for (int i = 0; i < data.images.length; i++)
		{
			// findRegion(name, i) matches both the region name and its index.
			TextureAtlas.AtlasRegion region = atlas.findRegion(name, i);
			data.images[i] = region == null ? null : new Sprite(region);
		}
	}

	/** Milliseconds; only differences of two values are meaningful. */
	public static int currentTime()
	{
		// The cast keeps the low 32 bits, so the value wraps. Integer subtraction still gives the
		// right difference for two readings taken less than about 24.8 days apart.
		return (int) System.currentTimeMillis();
	}

	public static void translatePoints(int[] points, int offset, int length, float dx, float dy)
	{
		for (int i = offset; i < offset + length; i += 2)
		{
			// Truncated toward zero: 3 + 0.7 gives 3, and -3 + 0.5 gives -2.
			points[i] = (int) (points[i] + dx);
			points[i + 1] = (int) (points[i + 1] + dy);
		}
	}

	/**
	 * Transform codes, about the origin: 0 none, 1 vertical flip (mirror and rotate 180), 2 mirror
	 * (horizontal flip), 3 rotate 180, 4 mirror and rotate 270 clockwise, 5 rotate 90 clockwise,
	 * 6 rotate 270 clockwise, 7 mirror and rotate 90 clockwise; the same codes BatchSpriteRenderer
	 * draws. Other codes leave the points unchanged.
	 */
	public static void transformPoints(int[] points, int offset, int length, int transform)
	{
		for (int i = offset; i < offset + length; i += 2)
		{
			int x = points[i];
			int y = points[i + 1];
			// With code 5, the point (3,1) becomes (1,-3), a quarter turn clockwise with y up.
			switch (transform)
			{
				case 1:
					y = -y;
					break;
				case 2:
					x = -x;
					break;
				case 3:
					x = -x;
					y = -y;
					break;
				case 4:
					// Reads from points[] rather than x or y, because x has already been
					// overwritten by the time y is computed.
					x = -points[i + 1];
					y = -points[i];
					break;
				case 5:
					x = points[i + 1];
					y = -points[i];
					break;
				case 6:
					x = -points[i + 1];
					y = points[i];
					break;
				case 7:
					x = points[i + 1];
					y = points[i];
					break;
			}
			points[i] = x;
			points[i + 1] = y;
		}
	}

	/** Scales about the origin; 10000 is 1.0. */
	public static void scalePoints(int[] points, int offset, int length, int scaleX, int scaleY)
	{
		for (int i = offset; i < offset + length; i += 2)
		{
			// Integer division truncates: 15 at scale 5000 gives 7.
			points[i] = points[i] * scaleX / 10000;
			points[i + 1] = points[i + 1] * scaleY / 10000;
		}
	}

	/** Rotates about (centerX, centerY) by degrees, counter-clockwise like Sprite.setRotation. */
	public static void rotatePoints(int[] points, int offset, int length, int centerX, int centerY, int degrees)
	{
		// Computed once for all points.
		double cos = Math.cos(Math.toRadians(degrees));
		double sin = Math.sin(Math.toRadians(degrees));
		for (int i = offset; i < offset + length; i += 2)
		{
			int x = points[i] - centerX;
			int y = points[i + 1] - centerY;
			// Rounding absorbs the tiny cosine error: (10,0) turned 90 about the origin gives
			// (0,10), not (-1,9).
			points[i] = centerX + (int) Math.round(x * cos - y * sin);
			points[i + 1] = centerY + (int) Math.round(x * sin + y * cos);
		}
	}
}
