/*
 * Draws one element of an animation frame for AnimatedSprite.render: elementIndex picks a
 * FrameData, boxIndex the source rectangle inside it, and the image comes from the animation's own
 * sprites array when that slot is filled, otherwise from SpriteData.images. The element's
 * transform is combined with the animation's through SpriteHelper.combineTable. With scale 10000
 * on both axes and rotation 0 or 360 it places the rectangle at its offset and calls drawRegion,
 * or outlines it when there is no image; otherwise it scales the placement and calls
 * drawRegionScaled with the animation's rotation.
 */
package com.game.core.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;

/** 精灵部分 */
public final class SpritePart implements PartRenderer
{
	/**渲染该部分**/
	@Override
	public final void render(SpriteData s, AnimatedSprite anim, DrawTarget target, Sprite[] sprites,float x,float y)
	{
		FrameData fdata = s.frameData[elementIndex];
		HitBox box = fdata.boxes[boxIndex];
		Sprite sprite;
		if(sprites !=null && sprites[fdata.spriteIndex] != null)
		{
			sprite = sprites[fdata.spriteIndex];
		}
		else
		{
			sprite = s.images[fdata.spriteIndex];
		}
		int combinedTransform = SpriteHelper.combineTable[anim.transform][transform];
		if(anim.scaleX == 10000 && anim.scaleY == 10000 && (anim.rotation == 0 || anim.rotation == 360))
		{
			HitBox place = new HitBox();
			// The rectangle is built at offsetX, offsetY relative to the sprite origin and moved
			// to x, y only at the end, so the transform acts relative to that origin.
			place.set(offsetX,  offsetY, offsetX + box.width(), offsetY + box.height());
			place.transform(combinedTransform);
			place.translate(x,y);
			if (sprite == null)
			{
				target.drawRect(place.x1, place.y1, place.x2, place.y2, -65536, 2);
			}
			else
			{
	            place.normalize();
	            target.drawRegion(sprite, box.x1, box.y1, box.width(), box.height(),
	                     combinedTransform,
	                     place.x1, place.y1,
	                     20);
			}
		}
		else
		{
			if (sprite == null)
	        {
	            int w = box.width();
	            int h = box.height();
	            int[] poly = new int[8];
	            poly[3] = h;
	            poly[4] = w;
	            poly[5] = h;
	            poly[6] = w;
	
	            SpriteHelper.translatePoints(poly, 0, poly.length, offsetX, offsetY);
	            SpriteHelper.transformPoints(poly, 0, poly.length, combinedTransform);
	            SpriteHelper.scalePoints(poly, 0, poly.length, anim.scaleX, anim.scaleY);
	            SpriteHelper.rotatePoints(poly, 0, poly.length, 0, 0, anim.rotation);
	            SpriteHelper.translatePoints(poly, 0, poly.length, x, y);
	        }
	        else
	        {
	        	HitBox place = new HitBox();
				place.set(offsetX,  offsetY, offsetX + box.width(), offsetY + box.height());
				place.transform(combinedTransform);
				place.scale(anim.scaleX, anim.scaleY);
				place.translate(x,y);
	            place.normalize();
	            target.drawRegionScaled(sprite, 
	                     box.x1, box.y1, box.width(), box.height(),
	                     combinedTransform,
	                     place.x1, place.y1,
	                     place.width(), place.height(),
	                     anim.rotation, 20);
	        }
		}
	}
    short elementIndex;					// 帧数据下标

    short boxIndex;						// 帧数据中区域的下标

    short offsetX, offsetY;				// x offset, y offset

    /**
     * Column of SpriteHelper.combineTable; the row is the sprite's transform.
     */
    byte transform;
}
