/*
 * Implements DrawTarget on a libGDX SpriteBatch. Each region call narrows a Sprite to a
 * sub-region, sizes, positions, flips and rotates it by a transform code, draws it, and then
 * resets the region position. setBatch must come first, and every drawing call expects the batch
 * to be between begin and end.
 */
package com.game.core.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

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
        // Region x and y are saved so the sub-region can be undone after drawing; the final
        // setRegion restores them, with w and h as the size.
        int sx = srcSprite.getRegionX();
        int sy = srcSprite.getRegionY();

        // With the sprite itself as base, srcX and srcY are offsets within its current region.
        srcSprite.setRegion(srcSprite, srcX, srcY, w, h);
        srcSprite.setSize(Math.abs(w), Math.abs(h));
        srcSprite.setPosition(x, y);
        // The origin is the centre, floored by the shift (w of 7 gives 3), so rotations turn about
        // the middle. anchor is not read, and x, y place the lower-left corner.
        srcSprite.setOrigin(w >> 1, h >> 1);

        // Codes: 0 is unchanged at rotation 0, 1 is mirrored and turned 180, 2 is mirrored, 3 is
        // mirrored both ways, 4 is mirrored and turned 270, 5 is turned 90, 6 is turned 270, and 7
        // is mirrored and turned 90. Negative degrees turn clockwise in libGDX.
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
                srcSprite.flip(true, false);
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
        // setRotation replaces the rotation the transform chose, so only its flips remain;
        // originX, originY and scale are not read.
        srcSprite.setRotation(degrees);
        srcSprite.draw(batch);
        srcSprite.setRegion(sx, sy, w, h);
    }

    @Override
    public final void drawRegionScaled(Sprite srcSprite, int srcX, int srcY, int w, int h,
                                       int transform, int x, int y, int width, int height,
                                       int degrees, int anchor)
    {
        // Like drawRegion, but the region is stretched to width x height and degrees is added to
        // the rotation of the transform.
        int sx = srcSprite.getRegionX();
        int sy = srcSprite.getRegionY();

        srcSprite.setRegion(srcSprite, srcX, srcY, w, h);
        srcSprite.setSize(Math.abs(width), Math.abs(height));
        srcSprite.setPosition(x, y);
        srcSprite.setOrigin(width >> 1, height >> 1);
        // Zeroed before the switch so codes that set no rotation start upright.
        srcSprite.setRotation(0);

        switch (transform)
        {
            case 1:
                srcSprite.flip(true, false);
                srcSprite.setRotation(-180);
                break;
            case 2:
                srcSprite.flip(true, false);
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
        srcSprite.rotate(degrees);
        srcSprite.draw(batch);
        srcSprite.setRegion(sx, sy, w, h);
    }

    /**
     * Created on the first drawRect and kept for later calls.
     */
    private ShapeRenderer shapes;

    /**
     * Interrupts the batch to draw the outline with a ShapeRenderer in the batch's projection,
     * then begins the batch again.
     */
    @Override
    public final void drawRect(int x1, int y1, int x2, int y2, int color, int thickness)
    {
        if (shapes == null)
        {
            shapes = new ShapeRenderer();
        }
        // Ending the batch flushes pending sprites so the outline lands on top of them; beginning
        // it again lets later calls keep drawing.
        batch.end();
        shapes.setProjectionMatrix(batch.getProjectionMatrix());
        shapes.setTransformMatrix(batch.getTransformMatrix());
        // color is ARGB: 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255, about 0.5.
        shapes.setColor(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f,
                ((color >> 24) & 0xff) / 255f);
        // Line width is set for this outline and put back to 1 afterwards.
        Gdx.gl.glLineWidth(thickness);
        shapes.begin(ShapeRenderer.ShapeType.Line);
        // Width and height are x2 - x1 and y2 - y1, so a smaller x2 or y2 gives a negative extent.
        shapes.rect(x1, y1, x2 - x1, y2 - y1);
        shapes.end();
        Gdx.gl.glLineWidth(1);
        batch.begin();
    }
}
