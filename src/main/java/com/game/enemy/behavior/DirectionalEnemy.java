/*
 * Picks a walk animation from each move's direction and a matching death animation when the enemy
 * dies. Indexes 0 to 3 are walks: down-screen, up-screen, left and right by sign of dy and dx; 4
 * to 7 are the deaths in the same order. onMove switches only when the index differs, so a steady
 * direction never restarts its animation. draw renders through GameData.batch rather than its
 * batch argument, shifting Y by GameData.offsetY.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * 按移动方向切换动画的敌人.
 */
public final class DirectionalEnemy extends EnemyBase {
    /**
     * These are final fields with constant initializers, so Java treats them as compile-time
     * constants, which lets onDeath use them as case labels.
     */
    private final int stateWalk0 = 0;
    private final int stateWalk1 = 1;
    private final int stateWalk2 = 2;
    private final int stateWalk3 = 3;
    private final int stateDie0 = 4;
    private final int stateDie1 = 5;
    private final int stateDie2 = 6;
    private final int stateDie3 = 7;

    public DirectionalEnemy(String enemyName, TextureAtlas atlas, String spriteKey) {
        super(enemyName, atlas, spriteKey);
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        render(GameData.batch, getX(), getY() + GameData.offsetY);
    }

    @Override
    public final void onMove(int dx, int dy) {
        // For example, onMove(0, 3) selects index 0, onMove(0, -1) selects 1, and onMove(-2, 5)
        // skips both vertical tests and ends on index 2.
        if (dx == 0 && dy > 0) {
            if (this.animIndex != this.stateWalk0) {
                this.setAnimIndex(this.stateWalk0);
            }
        } else if (dx == 0 && dy < 0) {
            if (this.animIndex != this.stateWalk1) {
                this.setAnimIndex(this.stateWalk1);
            }
        }

        // Vertical runs only when dx is 0, so a diagonal shows the horizontal walk. With no
        // movement the current animation stays.
        if (dx < 0) {
            if (this.animIndex != this.stateWalk2) {
                this.setAnimIndex(this.stateWalk2);
            }
        } else if (dx > 0) {
            if (this.animIndex != this.stateWalk3) {
                this.setAnimIndex(this.stateWalk3);
            }
        }
    }

    @Override
    public final void onDeath() {
        this.stopped = true;
        // Death follows the current walk. An enemy that never moved (index 0) uses stateDie0; a die
        // index leaves the animation unchanged.
        switch (this.animIndex) {
            case stateWalk0:
                setAnimIndex(stateDie0);
                break;
            case stateWalk1:
                setAnimIndex(stateDie1);
                break;
            case stateWalk2:
                setAnimIndex(stateDie2);
                break;
            case stateWalk3:
                setAnimIndex(stateDie3);
                break;
        }
    }
}
