/*
 * Package-private data for one frame element; SpritePart reads spriteIndex and boxes.
 */
package com.game.core.sprite;

public final class FrameData
{
	int srcX;
	int srcY;
	int spriteIndex;					//精灵图片下标
	int srcWidth;
	int srcHeight;
	int pivotX;
	int pivotY;
	HitBox[] boxes;
	int boxCount;
}
