/*
 * Declares the drawing calls that sprite parts make, so sprite code can draw through any renderer
 * that implements them. Each call takes a source rectangle of an image, a transform code and a
 * destination.
 */
package com.game.core.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Where sprites are drawn. transform is a code 0-7 (see SpriteHelper.transformPoints); anchor 20
 * means (x, y) is the corner of the drawn area. Source rectangles (srcX, srcY, w, h) are relative to
 * the image's region, y down from its top edge.
 */
public interface DrawTarget
{
	void setTint(int r, int b, int g, int a, int color, int batchColorARGB);

	/**
	 * Draws the source rectangle of srcSprite with the transform code applied, placed at (x, y)
	 * according to anchor.
	 */
	void drawRegion(Sprite srcSprite, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor);

	/**
	 * Like drawRegion, but rotated by degrees about (originX, originY) and scaled by scale.
	 */
	void drawRegionRotated(Sprite srcSprite, int srcX, int srcY, int w, int h,
			int transform, int x, int y, int originX, int originY,
			int degrees, int scale);

	/** Draws the source rectangle stretched to width x height and rotated by degrees. */
	void drawRegionScaled(Sprite srcSprite, int srcX, int srcY, int w, int h,
			int transform, int x, int y, int width, int height,
			int degrees, int anchor);

	/** Outline of a rectangle; color is ARGB. */
	void drawRect(int x1, int y1, int x2, int y2, int color, int thickness);
}
