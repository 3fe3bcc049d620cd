/*
 * Drives one pooled enemy per update call and recycles enemy instances through the shared array
 * GameData.pool. update dispatches on state: 4 steps toward the player, 8 drifts by -1 on Y each
 * call, and any other state wanders inside screen bounds until it hides itself. State 0 also
 * cycles its animation through indexes 0 to 2 on a timer. obtain scans the pool, fills an empty
 * slot with a clone of a GameData.templates entry or revives an invisible instance, and doubles
 * the array when neither exists. Setting visible to false is what frees an instance for reuse.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.util.RandomUtil;
import com.game.core.sprite.AnimatedSprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * 对象池技术应用之敌军.
 */
public final class PooledEnemy extends AnimatedSprite {
    public String soundName;
    public int state;
    private int moveDirection;
    private int lifeTicks;
    public int wanderPhase;
    private double angle;
    private long lastTurnMillis;
    /**
     * Milliseconds between animation steps in state 0.
     */
    private long turnIntervalMillis = 3000;
    private int chaseTicks;
    private final int poolCapacity = 20;

    public PooledEnemy(String enemyName, TextureAtlas atlas, String spriteKey) {
        super(enemyName, atlas, spriteKey);
        playForward();
    }

    public final void update(GameScene scene) {
        if (this.state == 0) {
            // A zero lastTurnMillis marks the first timed call; reviveFrom does not reset it, so a
            // reused instance keeps its old timer.
            if (lastTurnMillis == 0) {
                lastTurnMillis = System.currentTimeMillis();
                this.wanderPhase = RandomUtil.range(0, 2);
                this.setAnimIndex(wanderPhase);
            }
            if (System.currentTimeMillis() - lastTurnMillis > turnIntervalMillis) {
                lastTurnMillis = System.currentTimeMillis();
                // Wraps so the phases run 0, 1, 2, 0.
                wanderPhase++;
                if (wanderPhase > 2) {
                    wanderPhase = 0;
                }
                this.setAnimIndex(wanderPhase);
            }
        }

        float playerX = scene.player.getX();
        float playerY = scene.player.getY();
        double bearing = 0;
        double SIN = 0;
        double COS = 0;
        double dx = 0;
        double dy = 0;
        switch (this.state) {
            case 4:
                // Hiding here also makes this instance free for obtain to reuse.
                if (scene.player.visible == false) {
                    visible = false;
                    break;
                }
                chaseTicks++;
                // Chasing starts on the 16th tick.
                if (chaseTicks > 15) {
                    // 追击.
                    dx = getX() - playerX;
                    dy = getY() - playerY;

                    // atan2 gives the direction from the player to this enemy; adding 270 turns it
                    // into a bearing whose sine and cosine point back at the player. Example:
                    // enemy to the player's right gives 0, then 270, so X changes by -20 and Y
                    // stays.
                    bearing = Math.atan2(dy, dx) * 180 / Math.PI;
                    bearing = (bearing + 270) % 360;

                    this.angle = bearing;
                    SIN = Math.sin(this.angle * Math.PI / 180);
                    COS = Math.cos(this.angle * Math.PI / 180);

                    this.setX((float) (this.getX() + 20 * SIN));
                    this.setY((float) (this.getY() - 20 * COS));
                }

                break;
            case 8:
                this.setY(this.getY() - 1);
                break;
            default:
                // While GameData.enemyCount is 0 the enemy stands still and lifeTicks does not
                // advance.
                if (GameData.enemyCount > 0) {
                    // 不越界.
                    if (this.getX() <= 10) {
                        moveDirection = RandomUtil.pick(new int[]{3, 6, 7});
                    } else if (this.getX() >= 470) {
                        moveDirection = RandomUtil.pick(new int[]{2, 4, 5});
                    } else if (this.getY() <= 0) {
                        moveDirection = RandomUtil.pick(new int[]{0, 4, 6});
                    } else if (this.getY() >= 800 - GameData.hudBoardHeight - 200) {
                        moveDirection = RandomUtil.pick(new int[]{1, 5, 7});
                    }
                    // This also fires when lifeTicks is 0, so a new enemy starts with a random
                    // direction. It then re-rolls at 110, 220, 330 and 440, overriding any edge
                    // choice made on those calls.
                    if (lifeTicks % 110 == 0) {
                        moveDirection = RandomUtil.range(0, 7);
                    }

                    // Direction 1 is the only one that moves 2 units per call; every other
                    // direction moves 1 on each axis it changes.
                    switch (moveDirection) {
                        case 0:
                            this.setY(this.getY() + 1);
                            break;
                        case 1:
                            this.setY(this.getY() - 2);
                            break;
                        case 2:
                            this.setX(this.getX() - 1);
                            break;
                        case 3:
                            this.setX(this.getX() + 1);
                            break;
                        case 4:
                            this.setX(this.getX() - 1);
                            this.setY(this.getY() + 1);
                            break;
                        case 5:
                            this.setX(this.getX() - 1);
                            this.setY(this.getY() - 1);
                            break;
                        case 6:
                            this.setX(this.getX() + 1);
                            this.setY(this.getY() + 1);
                            break;
                        case 7:
                            this.setX(this.getX() + 1);
                            this.setY(this.getY() - 1);
                            break;
                    }
                    lifeTicks++;

                    // With the increment before this test, the enemy hides after its 451st
                    // wandering step.
                    if (lifeTicks > 450) {
                        visible = false;
                    }
                }
                break;
        }
        // Runs after every branch, including the call on which the enemy was just hidden.
        update();
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        render(GameData.batch, getX(), getY() + GameData.offsetY);
    }

    /**
     * Restores a reused instance to the template of enemyType and zeroes its per-life counters.
     * The template's visible value overwrites the true set above, so an invisible template yields
     * an invisible enemy.
     */
    private PooledEnemy reviveFrom(int enemyType, float x, float y) {
        PooledEnemy enemy = this;
        enemy.visible = true;
        enemy.placeAt(x, y);
        enemy.soundName = GameData.templates[enemyType].soundName;
        enemy.state = GameData.templates[enemyType].state;

        enemy.moveDirection = 0;
        enemy.lifeTicks = 0;
        enemy.chaseTicks = 0;

        enemy.spriteData = GameData.templates[enemyType].spriteData;
        enemy.data = GameData.templates[enemyType].data;
        enemy.transform = GameData.templates[enemyType].transform;
        enemy.angle = GameData.templates[enemyType].angle;
        enemy.scaleX = GameData.templates[enemyType].scaleX;
        enemy.scaleY = GameData.templates[enemyType].scaleY;
        enemy.visible = GameData.templates[enemyType].visible;
        enemy.animIndex = GameData.templates[enemyType].animIndex;
        enemy.frameIndex = GameData.templates[enemyType].frameIndex;
        enemy.lastTick = GameData.templates[enemyType].lastTick;
        enemy.frameDelay = GameData.templates[enemyType].frameDelay;
        enemy.loopCount = GameData.templates[enemyType].loopCount;
        enemy.active = GameData.templates[enemyType].active;
        enemy.paused = GameData.templates[enemyType].paused;
        enemy.fixedY = GameData.templates[enemyType].fixedY;
        enemy.playMode = GameData.templates[enemyType].playMode;
        enemy.startFrame = GameData.templates[enemyType].startFrame;
        enemy.pauseElapsed = GameData.templates[enemyType].pauseElapsed;
        enemy.spare = GameData.templates[enemyType].spare;
        enemy.sprites = GameData.templates[enemyType].sprites;

        return enemy;
    }

    /**
     * Used on a fresh clone, which already holds the template's fields, so only visibility and
     * position are set.
     */
    private PooledEnemy reviveAt(float x, float y) {
        PooledEnemy enemy = this;
        enemy.visible = true;
        enemy.placeAt(x, y);
        return enemy;
    }

    /**
     * 对象池.
     */
    public static PooledEnemy obtain(int enemy_type, float position_x, float position_y) {
        // Loops until a slot is found: a full pass with no match doubles the array, and the next
        // pass finds one of the new null slots. Example: 20 busy slots grow to 40, with indexes 20
        // to 39 empty.
        while (true) {
            // Scan direction varies with RandomUtil.chance(2).
            if (!RandomUtil.chance(2)) {
                // 从后面开始.
                for (int i = GameData.pool.length - 1; i >= 0; i--) {
                    if (GameData.pool[i] == null) {
                        // enemy_type must be a valid index into GameData.templates.
                        GameData.pool[i] = (PooledEnemy) GameData.templates[enemy_type].clone();
                        return GameData.pool[i].reviveAt(position_x, position_y);
                    } else {
                        if (!GameData.pool[i].visible) {
                            return GameData.pool[i].reviveFrom(enemy_type, position_x, position_y);
                        }
                    }
                }
            } else {

                for (int i = 0; i < GameData.pool.length; i++) {
                    if (GameData.pool[i] == null) {
                        GameData.pool[i] = (PooledEnemy) GameData.templates[enemy_type].clone();
                        return GameData.pool[i].reviveAt(position_x, position_y);
                    } else {
                        if (!GameData.pool[i].visible) {
                            return GameData.pool[i].reviveFrom(enemy_type, position_x, position_y);
                        }
                    }
                }
            }

            // 扩大容量.
            PooledEnemy[] bigEnemyArray = new PooledEnemy[GameData.pool.length * 2];
            // Copies every old entry to the same index, so existing enemies keep their slots.
            for (int i = 0; i < GameData.pool.length; i++) {
                bigEnemyArray[i] = GameData.pool[i];
            }
            GameData.pool = bigEnemyArray;
        }
    }
}
