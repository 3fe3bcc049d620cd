/*
 * Pooled actor that draws one region and drifts it downward, used for clouds and planets. obtain
 * hands out a sprite from GameData.spritePool, reusing a null slot or an invisible sprite and
 * doubling the pool when neither is found. The spawners add it to a layer, call move each update
 * and drop it once visible is false, which makes it reusable.
 */
package com.game.app.effects;

import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.util.RandomUtil;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class FloatingSprite extends Actor
{
    private TextureRegion region;
    private int speed;
    /**
     * setVisible writes this field instead of Actor's flag, since the override skips super; pool
     * reuse checks it.
     */
    public boolean visible;
    /**
     * 0 for speed of at most 1, otherwise 1; the spawners pick a layer from it.
     */
    public int type;

    private FloatingSprite(TextureRegion region, int x, int y, int speed)
    {
        this.setVisible(true);

        this.region = region;
        this.setX(x);
        this.setY(y);
        this.speed = speed;

        if (speed <= 1)
            this.type = 0;
        else
            this.type = 1;
    }

    @Override
    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public final void move(GameScene scene)
    {

        // Goes invisible once y falls below minus the region width, but still moves during this
        // call; the spawner removes it afterwards.
        if (this.getY() < -this.region.getRegionWidth())
            this.setVisible(false);

        // While scrolling is disabled, every sprite falls 1 per call whatever its speed.
        if (scene.scrollEnabled)
            this.setY(this.getY() - (this.speed + scene.speed));
        else
            this.setY(this.getY() - 1);
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha)
    {
        // parentAlpha is not applied; only the actor's own colour tints the region.
        batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * 1);

        batch.draw(this.region, this.getX() - this.region.getRegionWidth() /2, this.getY() + this.region.getRegionHeight() /2);
    }

    private FloatingSprite reset(TextureRegion region, int x, int y, int speed)
    {
        this.setVisible(true);
        this.region = region;
        this.setX(x);
        this.setY(y);
        this.speed = speed;

        if (speed <= 1)
            this.type = 0;
        else
            this.type = 1;

        return this;
    }
    /**
     * Loops until it returns: each pass tries one scan, and if that finds no slot the pool is
     * doubled and the pass repeats. When RandomUtil.chance(2) is false the scan runs from the top
     * down to index 1, never reaching index 0; otherwise it runs from index 0 up. For example, a
     * pool of 4 visible sprites fails the scan and grows to 8 with slots 4 to 7 null, and the next
     * pass fills slot 7 or slot 4. The pool must start with at least one slot, since doubling 0
     * gives 0.
     */
    public static FloatingSprite obtain(TextureRegion region, int x, int y, int speed)
    {
        for (;;)
        {
            search:
            {
                if (!RandomUtil.chance(2))
                {
                    FloatingSprite cloud;

                    // first search from last
                    int i = GameData.spritePool.length - 1;
                    do
                    {
                        if (i <= 0) break search;

                        if (GameData.spritePool[i] == null)
                        {
                            GameData.spritePool[i] = new FloatingSprite(region, x, y, speed);
                            cloud = GameData.spritePool[i];
                            break;
                        }
                        else
                        {
                            if (!GameData.spritePool[i].visible)
                            {
                                cloud = GameData.spritePool[i].reset(region, x, y, speed);
                                break;
                            }
                            i--;
                        }
                    }
                    while (true);
                    return cloud;
                }

                for (int i = 0; i < GameData.spritePool.length; i++)
                {
                    if (GameData.spritePool[i] == null)
                    {
                        GameData.spritePool[i] = new FloatingSprite(region, x, y, speed);
                        return GameData.spritePool[i];
                    }
                    else
                    {
                        if (!GameData.spritePool[i].visible)
                        {
                            return GameData.spritePool[i].reset(region, x, y, speed);
                        }
                    }
                }
            }

            // system out of usable particles; double pool
            FloatingSprite[] newcloud = new FloatingSprite[GameData.spritePool.length * 2];

            for (int i = 0; i < GameData.spritePool.length; i++)
            {
                newcloud[i] = GameData.spritePool[i];
            }

            GameData.spritePool = newcloud;
        }
    }
}
