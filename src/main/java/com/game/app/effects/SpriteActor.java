/*
 * Actor that draws one region offset from its position, tinted by its colour times parentAlpha.
 */
package com.game.app.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class SpriteActor extends Actor
{
    /**
     * Written by the setVisible override instead of Actor's own flag.
     */
    public boolean visible;
    private TextureRegion region;

    public SpriteActor(TextureRegion region)
    {
        this.region = region;
    }

    @Override
    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha)
    {
        batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);

        // Same offset as FloatingSprite: the left edge sits half a width left of x, and the bottom
        // sits half a height above y.
        batch.draw(this.region, this.getX() - this.region.getRegionWidth() /2, this.getY() + this.region.getRegionHeight() /2);
    }
}
