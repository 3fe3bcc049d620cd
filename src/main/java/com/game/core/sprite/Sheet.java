/*
 * Plain holder that SpriteData.load fills, one per frame record of the file.
 */
package com.game.core.sprite;

/** One frame of a sprite: the parts drawn in order, and its hit boxes (AnimatedSprite uses the first). */
public final class Sheet
{
	public PartRenderer[] parts;
	public HitBox[] hitBoxes;
}
