package com.game.core.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;

/** A drawable part of a frame. */
public interface PartRenderer
{
	/**
	 * @param sprites the sprite's own images; a non-null entry replaces SpriteData.images at the same
	 *                index. May be null.
	 * @param x       draw position of the sprite
	 * @param y       draw position of the sprite
	 */
	void render(SpriteData s, AnimatedSprite anim, DrawTarget target, Sprite[] sprites, float x, float y);
}
