package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.game.util.RandomUtil;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Short-lived fading sprite pooled in GameData.enemyEffects. Slots are reused once their fade has
 * finished.
 */
public final class TailEffect extends Actor {
    private TextureRegion region;
    private boolean active;

    /**
     * Fade and shrink are added as separate actions, so both run at the same time over 1 second.
     * At the end the slot is marked free.
     */
    private TailEffect(TextureRegion region, float x, float y) {
        setVisible(true);
        // Set region
        this.region = region;
        // Set position
        setX(x);
        setY(y);
        // Fade out and disable effect
        addAction(Actions.sequence(Actions.fadeOut(1.0f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Disable effect
                setVisible(false);
            }
        })));
        // Animate scaling
        addAction(Actions.scaleTo(0.1f, 0.1f, 1.0f));
    }

    @Override
    public void draw(SpriteBatch batch, float alpha) {
        // Adjust the alpha level based on the supplied alpha level
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * alpha);
        // Draw effect centered on its position, scaled about its center
        batch.draw(region, getX() - region.getRegionWidth() / 2, getY() - region.getRegionHeight() / 2,
                region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(),
                region.getRegionHeight(), getScaleX(), getScaleY(), 0);
    }

    @Override
    public void setVisible(boolean visible) {
        // This only records the pool flag and does not call the Actor implementation. Hiding comes
        // from the alpha fading to 0.
        this.active = visible;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The last run left alpha at 0 and scale at 0.1, so both must be restored before the new fade
     * starts.
     */
    private TailEffect reuse(float x, float y) {
        setVisible(true);
        setX(x);
        setY(y);
        // Restore full alpha
        getColor().a = 1f;
        // Set scale
        setScaleX(1f);
        setScaleY(1f);
        // Fade out and disable effect
        addAction(Actions.sequence(Actions.fadeOut(1.0f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Disable effect
                setVisible(false);
            }
        })));
        // Animate scaling
        addAction(Actions.scaleTo(0.1f, 0.1f, 1.0f));
        return this;
    }

    /**
     * Always returns an effect, because it loops until a slot is found. Each pass scans one random
     * direction and takes the first null or inactive slot. The pool must start with length at
     * least 1, since doubling an empty array never yields a free slot.
     */
    public static TailEffect obtain(TextureRegion region, float x, float y) {
        for (;;) {
            // Randomly choose the search direction
            if (RandomUtil.chance(2)) {
                // Traverse GameData.enemyEffects to search for inactive effects
                for (int i = 0; i < GameData.enemyEffects.length; i++) {
                    // If we reached a null slot, create a new effect there
                    if (GameData.enemyEffects[i] == null) {
                        GameData.enemyEffects[i] = new TailEffect(region, x, y);
                        // Return this effect
                        return GameData.enemyEffects[i];
                    }
                    // Check if this effect is ready for re-use (not visible)
                    else if (!GameData.enemyEffects[i].active) {
                        // Re-use existing effect
                        return GameData.enemyEffects[i].reuse(x, y);
                    }
                }
            }
            // Otherwise search from the end
            else {
                // Traverse GameData.enemyEffects to search for inactive effects
                for (int i = GameData.enemyEffects.length - 1; i >= 0; i--) {
                    // If we reached a null slot, create a new effect there
                    if (GameData.enemyEffects[i] == null) {
                        GameData.enemyEffects[i] = new TailEffect(region, x, y);
                        // Return this effect
                        return GameData.enemyEffects[i];
                    }
                    // Check if this effect is ready for re-use (not visible)
                    else if (!GameData.enemyEffects[i].active) {
                        // Re-use existing effect
                        return GameData.enemyEffects[i].reuse(x, y);
                    }
                }
            }

            // No free effect found: grow GameData.enemyEffects
            // Double the length of the arrays previous size
            TailEffect[] tmpEffects = new TailEffect[GameData.enemyEffects.length * 2];
            // Copy previous elements
            for (int i = 0; i < GameData.enemyEffects.length; i++) {
                tmpEffects[i] = GameData.enemyEffects[i];
            }
            // The added half is all null, so the next pass finds a slot there.
            GameData.enemyEffects = tmpEffects;
        }
    }
}
