/*
 * Animates an enemy with four facing directions: moving animations 4 to 7, idle 0 to 3 and death 8
 * to 11, picked in onMove from each applied move's deltas. onDeath turns the current idle or
 * moving direction into the matching death animation.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class FourWayEnemy extends EnemyBase {

    private int lastState;
    private final int stateZero = 0;
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int stateFour = 4;
    private final int stateFive = 5;
    private final int stateSix = 6;
    private final int stateSeven = 7;
    private final int stateEight = 8;
    private final int stateNine = 9;
    private final int stateTen = 10;
    private final int stateEleven = 11;

    public FourWayEnemy(String key, TextureAtlas atlas, String regionName)
    {
        super(key, atlas, regionName);
    }

    /**
     * Unlike EnemyBase.draw, drawDebug is not called, so no debug number shows for this enemy.
     */
    @Override
    public final void draw(SpriteBatch batch, float parentAlpha)
    {
        render(GameData.batch, getX(), getY() + GameData.offsetY);
    }

    @Override
    public final void onMove(int dx, int dy)
    {
        // Holds the animation shown before this move. Idle uses it to keep the last direction.
        this.lastState = this.animIndex;
        if ((dx == 0) && (dy > 0))
        {
            if (this.animIndex != 4)
                setAnimIndex(4);
        }
        else if ((dx == 0) && (dy < 0) && (this.animIndex != 5))
            setAnimIndex(5);
        // Vertical runs only when dx is 0, so on diagonals the horizontal animation wins.
        if (dx < 0)
        {
            if (this.animIndex != 6)
                setAnimIndex(6);
        } else if ((dx > 0) && (this.animIndex != 7))
            setAnimIndex(7);
        // When standing still, fall back to the idle animation of the last direction
        if ((dx == 0) && (dy == 0))
            switch (this.lastState)
            {
            case 4:
                if (this.animIndex != 0)
                    setAnimIndex(0);
                break;
            case 5:
                if (this.animIndex != 1)
                    setAnimIndex(1);
                break;
            case 6:
                if (this.animIndex != 2)
                    setAnimIndex(2);
                break;
            case 7:
                if (this.animIndex != 3)
                    setAnimIndex(3);
                break;
            }
    }

    /**
     * Idle and moving indices of one direction share a death animation: 0 or 4 gives 8, 1 or 5
     * gives 9, 2 or 6 gives 10, 3 or 7 gives 11. Any other index is kept.
     */
    @Override
    public final void onDeath()
    {
        this.stopped = true;
        switch (this.animIndex)
        {
        case 0:
        case 4:
            setAnimIndex(8);
            break;
        case 1:
        case 5:
            setAnimIndex(9);
            break;
        case 2:
        case 6:
            setAnimIndex(10);
            break;
        case 3:
        case 7:
            setAnimIndex(11);
            break;
        }
    }
}
