package com.game.core.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Draws a sub-rectangle of a sprite with a transform code. It changes the sprite passed in and
 * leaves flips and rotation set.
 */
public final class BatchSpriteRenderer implements DrawTarget {
    SpriteBatch batch;

    public final void setBatch(SpriteBatch batch)
    {
        this.batch = batch;
    }

    @Override
    public final void setTint(int r, int b, int g, int a, int color, int batchColorARGB)
    {
        batch.setColor(color);
    }

    @Override
    public final void drawRegion(Sprite srcSprite, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor)
    {
        // Saves the region corner so it can be restored after drawing. The restore uses this
        // call's w and h, not the earlier size.
        int sx = srcSprite.getRegionX();
        int sy = srcSprite.getRegionY();

        // srcX and srcY are relative to the sprite's current region.
        srcSprite.setRegion(srcSprite, srcX, srcY, w, h);
        srcSprite.setSize(Math.abs(w), Math.abs(h));
        srcSprite.setPosition(x, y);
        // Rotation pivots on the centre. For example, w 33 gives an origin x of 16.
        srcSprite.setOrigin(w >> 1, h >> 1);

        // flip() toggles, so repeated calls with codes that flip undo each other. Codes 2 and 3
        // keep the earlier rotation, and unknown codes change nothing.
        switch (transform)
        {
            case 0:
                srcSprite.setRotation(0);
                break;
            case 1:
                srcSprite.flip(true, false);
                srcSprite.setRotation(-180);
                break;
            case 2:
                srcSprite.flip(true, false);
                break;
            case 3:
                srcSprite.flip(true, false);
                srcSprite.flip(false, true);
                break;
            case 4:
                srcSprite.flip(true, false);
                srcSprite.setRotation(-270);
                break;
            case 5:
                srcSprite.setRotation(-90);
                break;
            case 6:
                srcSprite.setRotation(-270);
                break;
            case 7:
                srcSprite.flip(true, false);
                srcSprite.setRotation(-90);
                break;
        }

        srcSprite.draw(batch);
        srcSprite.setRegion(sx, sy, w, h);
    }

    @Override
    public final void drawRegionRotated(Sprite srcSprite, int srcX, int srcY, int w, int h,
                                        int transform, int x, int y, int originX, int originY,
                                        int degrees, int scale)
    {
        int sx = srcSprite.getRegionX();
        int sy = srcSprite.getRegionY();

        srcSprite.setRegion(srcSprite, srcX, srcY, w, h);
        srcSprite.setSize(Math.abs(w), Math.abs(h));
        srcSprite.setPosition(x, y);

        srcSprite.setOrigin(w >> 1, h >> 1);

        switch (transform)
        {
            case 0:
                srcSprite.setRotation(0);
                break;
            case 1:
                srcSprite.flip(true, false);
                srcSprite.setRotation(-180);
                break;
            case 2:
                srcSprite.flip(false, true);
                break;
            case 3:
                srcSprite.setRotation(-180);
                break;
            case 4:
                srcSprite.flip(true, false);
                srcSprite.setRotation(-270);
                break;
            case 5:
                srcSprite.setRotation(-90);
                break;
            case 6:
                srcSprite.setRotation(-270);
                break;
            case 7:
                srcSprite.flip(true, false);
                srcSprite.setRotation(-90);
                break;
        }
        // This replaces any rotation from the transform, so only its flips remain. originX,
        // originY and scale are not used.
        srcSprite.setRotation(degrees);
        srcSprite.draw(batch);
        srcSprite.setRegion(sx, sy, w, h);
    }
}
