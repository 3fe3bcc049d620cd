/*
 * Actor that plays a one-shot blast: an outer ring grows and fades while an inner ring pulses and
 * then vanishes, both centred on the actor. Each draw call renders and advances the animation one
 * step, so its pace follows the frame rate. After 50 steps the actor hides itself, and reset
 * restarts it.
 */
package com.game.app.effects;

import com.game.shooter.GameData;
import com.game.util.RandomUtil;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class BombBlast extends Actor
{
    private TextureAtlas atlas;

    public Sprite outerRing;
    public Sprite innerRing;

    int age;
    float scaleStep;
    float alpha;

    float ringAlpha;
    float pulseScale = 1;
    int pulse;

    /**
     * Half the region size, subtracted from the actor position so each ring is centred on it.
     */
    private int outerOriginX;
    private int outerOriginY;

    private int innerOriginX;
    private int innerOriginY;

    public BombBlast()
    {
        this.atlas = RandomUtil.loadAtlas(GameData.uiPath, "nuclearBomb.atlas");
        outerRing = new Sprite(atlas.findRegion("bombRing"));
        innerRing = new Sprite(atlas.findRegion("bombRing2"));

        outerOriginX = this.outerRing.getRegionWidth() / 2;
        outerOriginY = this.outerRing.getRegionHeight() / 2;

        innerOriginX = this.innerRing.getRegionWidth() / 2;
        innerOriginY = this.innerRing.getRegionHeight() / 2;

        this.reset();
    }

    public final void reset()
    {
        this.setVisible(true);
        this.outerRing.setScale(0.1f, 0.1f);
        this.innerRing.setScale(0.1f, 0.1f);
        this.scaleStep = .5f;
        this.alpha = 1;
        this.age = 0;
        this.pulseScale = 1;
        this.ringAlpha = 1;
        this.innerRing.setColor(
                outerRing.getColor().r,
                outerRing.getColor().r,
                outerRing.getColor().r,
                1);
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha)
    {
        this.outerRing.setPosition(this.getX() - outerOriginX, this.getY() - outerOriginY);
        this.outerRing.draw(batch);

        this.innerRing.setPosition(this.getX() - innerOriginX, this.getY() - innerOriginY);
        this.innerRing.draw(batch);

        // Sprite.scale adds the step, so from 0.1 the ring grows by 0.5, 0.49, 0.48 and so on
        // until the step stops near 0.1; alpha falls 0.02 a step, reaching about 0 at step 50.
        if (this.age < 50)
        {
            this.outerRing.scale(this.scaleStep);
            this.outerRing.setColor(
                    outerRing.getColor().r,
                    outerRing.getColor().r,
                    outerRing.getColor().r,
                    alpha);
            if (this.scaleStep > 0.1f) this.scaleStep -= 0.01f;
            this.alpha -= 0.02f;
            this.age++;
        }
        else
            this.setVisible(false);

        this.innerRing.setScale(this.pulseScale);
        // pulse survives reset. Values 0 and 1 pick 0.7, 2 and 3 pick 1, and 4 goes back to 0
        // before the increment; the choice is applied on the next draw.
        if (this.pulse < 2)
        {
            this.pulseScale = 0.7f;
        }
        else if (this.pulse >= 2 && pulse < 4)
        {
            this.pulseScale = 1;
        }
        else
            this.pulse = 0;

        // After age passes 10 the inner ring turns fully transparent.
        if (this.age > 10)
        {
            this.ringAlpha = 0;
            this.innerRing.setColor(
                    outerRing.getColor().r,
                    outerRing.getColor().r,
                    outerRing.getColor().r,
                    ringAlpha);
        }

        this.pulse++;
    }

    public final void dispose()
    {
        this.atlas.dispose();
    }
}
