/*
 * Effects kept in the shared GameData.effectPool and set up from GameData.effectTemplates[index]
 * by spawn. An empty slot gets a clone of the template, an invisible one is overwritten with the
 * template's animation state, and a full pool is doubled before retrying. Play mode 17 (0x01 |
 * 0x10) steps forward and hides the effect after its single loop, which is what frees its slot.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.game.util.RandomUtil;
import com.game.core.sprite.AnimatedSprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**可复用的特效,从对象池中取出,不可见的对象会按模板重新设置*/
public final class PooledEffect extends AnimatedSprite
{
    public PooledEffect(String dir, TextureAtlas atlas, String spriteName)
    {
        super(dir, atlas, spriteName);
        setLoopCount(1);
        play(17, 0);
    }


    @Override
    public final void draw(SpriteBatch batch, float parentAlpha)
    {
        // Draws with GameData.batch rather than the batch argument and always adds
        // GameData.offsetY.
        render(GameData.batch, getX(), getY() + GameData.offsetY);
    }

    private PooledEffect copyFrom(int index, float x, float y)
    {
        // Position is set here and not taken from the template; the final visible value is the
        // template's, assigned below.
        visible = true;
        placeAt(x, y);
        spriteData = GameData.effectTemplates[index].spriteData;
        data = GameData.effectTemplates[index].data;
        transform = GameData.effectTemplates[index].transform;
        rotation = GameData.effectTemplates[index].rotation;
        scaleX = GameData.effectTemplates[index].scaleX;
        scaleY = GameData.effectTemplates[index].scaleY;
        visible = GameData.effectTemplates[index].visible;
        animIndex = GameData.effectTemplates[index].animIndex;
        frameIndex = GameData.effectTemplates[index].frameIndex;
        lastTick = GameData.effectTemplates[index].lastTick;
        frameDelay = GameData.effectTemplates[index].frameDelay;
        loopCount = GameData.effectTemplates[index].loopCount;
        active = GameData.effectTemplates[index].active;
        paused = GameData.effectTemplates[index].paused;
        fixedY = GameData.effectTemplates[index].fixedY;
        playMode = GameData.effectTemplates[index].playMode;
        startFrame = GameData.effectTemplates[index].startFrame;
        pauseElapsed = GameData.effectTemplates[index].pauseElapsed;
        spare = GameData.effectTemplates[index].spare;
        sprites = GameData.effectTemplates[index].sprites;

        return this;
    }

    private PooledEffect initAt(float x, float y)
    {
        // A fresh clone already carries every template field, so only position and visibility are
        // set.
        visible = true;
        placeAt(x, y);
        return this;
    }

    /**从对象池取出或创建特效,池满时扩容*/
    public static PooledEffect spawn(int index, float x, float y)
    {
		// A random test picks the scan direction; within a scan the first null or invisible slot
		// found wins.
		if(!RandomUtil.chance(2))
        {
			for (int i = GameData.effectPool.length - 1; i >= 0; --i)
			{
				if (GameData.effectPool[i] == null)
				{
					GameData.effectPool[i] = (PooledEffect) GameData.effectTemplates[index].clone();
					GameData.effectPool[i].initAt(x, y);
					return GameData.effectPool[i];
				}
				if (!GameData.effectPool[i].visible)
				{
					return GameData.effectPool[i].copyFrom(index, x, y);
				}
			}
		}
		else
        {
			for (int i = 0; i < GameData.effectPool.length; ++i)
			{
				if (GameData.effectPool[i] == null)
				{
					GameData.effectPool[i] = (PooledEffect) GameData.effectTemplates[index].clone();
					GameData.effectPool[i].initAt(x, y);
					return GameData.effectPool[i];
				}
				if (!GameData.effectPool[i].visible)
				{
					return GameData.effectPool[i].copyFrom(index, x, y);
				}
			}
		}
        // Reached only when every slot is filled and visible; the doubled array leaves its upper
        // half null, so for a non-empty pool the retry fills a null slot, e.g. 8 slots grow to 16
        // and slot 15 or 8 is used.
        PooledEffect[] newA = new PooledEffect[GameData.effectPool.length * 2];
		for (int i = 0; i < GameData.effectPool.length; ++i)
        {
            newA[i] = GameData.effectPool[i];
        }
        GameData.effectPool = newA;
        return spawn(index, x, y);
    }

    public String soundName;
    public byte  effectId;
}
