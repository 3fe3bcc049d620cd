/*
 * Holds an integer rectangle and changes it in place. transform, scale and translate each copy the
 * two corners into a four-int array, run the matching SpriteHelper point routine over both x,y
 * pairs and write the result back. A flip or rotation can leave x1 > x2 or y1 > y2, and width and
 * height are then negative until normalize reorders the corners.
 */
package com.game.core.sprite;

/**
 * A rectangle given by two opposite corners (x1,y1) and (x2,y2), in either order until normalize
 * sorts them. Used for a frame's hit boxes and for the source rectangles of frame data.
 */
public final class HitBox
{
	public int x1;
	public int y1;
	public int x2;
	public int y2;

	public HitBox()
	{
	}

	/**
	 * Copies the four values, so later changes to either box leave the other unchanged.
	 */
	public HitBox(HitBox box)
	{
		set(box.x1, box.y1, box.x2, box.y2);
	}

	public final void set(int x1, int y1, int x2, int y2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/** Applies transform code 0-7 (see SpriteHelper.transformPoints) to both corners, about the origin. */
	public final void transform(int transform)
	{
		// Two points, so length 4 covers both corners.
		int[] points = { x1, y1, x2, y2 };
		SpriteHelper.transformPoints(points, 0, points.length, transform);
		set(points[0], points[1], points[2], points[3]);
	}

	/** Scales both corners about the origin; 10000 is 1.0. */
	public final void scale(int scaleX, int scaleY)
	{
		int[] points = { x1, y1, x2, y2 };
		SpriteHelper.scalePoints(points, 0, points.length, scaleX, scaleY);
		set(points[0], points[1], points[2], points[3]);
	}

	public final void translate(float x, float y)
	{
		int[] points = { x1, y1, x2, y2 };
		// Each coordinate is cast back to int, so fractional offsets are truncated toward zero.
		SpriteHelper.translatePoints(points, 0, points.length, x, y);
		set(points[0], points[1], points[2], points[3]);
	}

	/** Swaps corner coordinates so that x1 <= x2 and y1 <= y2. */
	public final void normalize()
	{
		if (x1 > x2)
		{
			int t = x1;
			x1 = x2;
			x2 = t;
		}
		if (y1 > y2)
		{
			int t = y1;
			y1 = y2;
			y2 = t;
		}
	}

	public final int width()
	{
		// For (10,5)-(4,9) this is -6; after normalize, x1=4 and x2=10, giving 6.
		return x2 - x1;
	}

	public final int height()
	{
		return y2 - y1;
	}
}
