/*
 * Frame animation on a scene2d Actor: the constructor loads a .sprite file and binds it to an
 * atlas, play starts or resumes playback, update steps frames against SpriteHelper.currentTime,
 * and draw hands the current frame's parts to their PartRenderer objects. animIndex picks a row of
 * spriteData.animFrames and frameIndex a slot in its frameIds, which is why setAnimIndex puts the
 * frame back to 0. playMode is a bit set: 0x01 steps forward, 0x02 backward, 0x08 or 0x04 pick the
 * frame kept after the last loop, and 0x10 hides the sprite then.
 */
package com.game.core.sprite;

import com.game.shooter.GameData;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**动画精灵*/
public class AnimatedSprite extends Actor implements Cloneable
{
	/**克隆拷贝副本*/
	@Override
	public Object clone()
	{
		// Shallow copy through Object.clone, so the copy shares spriteData, sprites, atlas and any
		// renderer already built; on failure the message is printed and null is returned.
		AnimatedSprite o = null;
		try
		{
			o = (AnimatedSprite) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			System.out.println(e.toString());
		}
		return o;
	}

	public SpriteData spriteData;					//精灵数据
	public Sheet data;
	public Sprite[] sprites;

	public int animIndex;						//当前动画编号
	public int frameIndex;						//当前动画第几帧
	public int startFrame;						//动画开始帧数,回到这一帧时算作完成一次循环
	public int loopCount;						//循环次数 -1 无限循环
	public int playMode;
	public boolean active;						//是否在播放动画
	public boolean paused;						//是否暂停
	public boolean fixedY;						//Y轴是否固定不进行震屏偏移(GameData.offsetY)
	public boolean visible;

	public int rotation;
	/**
	 * Row of SpriteHelper.combineTable used for every part, and the transform applied to the hit
	 * box in buildHitBox.
	 */
	public int transform;
	public int scaleX;
	public int scaleY;

	public int frameDelay;						//动画两帧之间的间隔时间,默认为50
	public int lastTick;
	public int pauseElapsed;					//暂停时距上一帧已过的时间,恢复时用于接续lastTick,避免了暂停后一下跳到下一帧

	public int spare;

	public AnimatedSprite(String dir, TextureAtlas atlas, String spriteName)
	{
		this.atlas = atlas;
		// The sprite file is named dir + spriteName + ".sprite".
		SpriteData newData = SpriteData.load(dir + spriteName + ".sprite");
		SpriteHelper.bindAtlas(newData, this.atlas, spriteName);
		scaleX = 10000;
		scaleY = 10000;
		setLoopCount(-1);
		visible = true;
		spriteData = newData;
		frameDelay = 50;
	}

    public TextureAtlas atlas;
    private BatchSpriteRenderer renderer;

	public Texture texture;

	/** 是否为最后一帧*/
	public final boolean isLastFrame()
	{
		return frameIndex >= frameCount() - 1;
	}
	/**
	 * 设置动画播放编号(一个精灵中可能有多个动画)
	 * @param index 动画编号
	 */
	public final void setAnimIndex(int index)
	{
		// Only an in-range index that differs from the current one is applied, so calling this
		// every tick with the same value does not restart the animation; the range comes from
		// spriteData.actions.
		if (index >= 0 && index < spriteData.actions.length && animIndex != index)
		{
			animIndex = index;
			setFrame(0);
		}
	}
	/**当前动画总帧数*/
	private int frameCount()
	{
		return spriteData.animFrames[animIndex].frameIds.length;
	}

	private int currentFrameId()
	{
		return spriteData.animFrames[animIndex].frameIds[frameIndex];
	}
	/**
	 * 设置当前动画第几帧
	 * @param frame 第几帧
	 */
	public final void setFrame(int frame)
	{
		if (frame >= 0 && frame < spriteData.animFrames[animIndex].frameIds.length)
		{
			frameIndex = frame;
		}
	}

	/** 渲染 */
	public final void render(DrawTarget target,float x,float y)
	{
		if (visible)
		{
            PartRenderer[] parts = spriteData.frames[currentFrameId()].parts;
            for (int i = 0; i < parts.length; i++)
            {
			    if(parts[i] != null)
                {
                    parts[i].render(spriteData, this, target, sprites, x, y);
                }
            }
		}
	}
    public final void placeAt(float x,float y)
    {
        setX(x);
        setY(y);
    }
	/**动画指定角度*/
	public final void turnTo(int degree)
	{
		this.rotation = degree % 360;
	}
	/**设置循环次数,动画播放状态时设置无效**/
	public final void setLoopCount(int loopCount)
	{
		if (!active)
		{
			this.loopCount = loopCount;
		}
	}

	public final void playForward()
	{
		// 5 is 0x01 | 0x04: step forward and stay on the final frame after the last loop.
		play(5, 0);
	}

	/**播放动画,暂停中调用时切换暂停状态
	 * @param playMode	播放模式位标志
	 * @param frame 	未使用*/
	public final boolean play(int playMode, int frame)
	{
		// A call while paused resumes; in that branch paused is still true, so lastTick = time -
		// pauseElapsed, e.g. 30 ms already spent of a 50 ms frame leaves 20 ms. Starting needs a
		// nonzero loopCount, at least one frame and no running playback, and restarts at frame 0.
		boolean ret = false;
		
		if (paused)
		{
			if (active)
			{
				int time = SpriteHelper.currentTime();
				
				if (paused)
				{
					lastTick = time - pauseElapsed;
				}
				else
				{
					lastTick = time + pauseElapsed;
				}
				paused = !paused;
			}
			ret = true;
		}
		else if(loopCount != 0 && frameCount() > 0 && !active)
		{
			setFrame(0);
			startFrame = 0;
			this.playMode = playMode;
			lastTick = SpriteHelper.currentTime();
			active = true;
			ret = true;
		}
		return ret;
	}

	public final void stop()
	{
		active = false;
		paused = false;
		loopCount = 1;
	}

	public final void update()
	{
		// Advances at most one frame per call and then sets lastTick to now, so time beyond one
		// interval is dropped rather than skipping frames.
		int time = SpriteHelper.currentTime();

		if (active && !paused)
		{
			// 当前时间和最后一次更新时间间隔
			int elapsed = time - lastTick;

			// 检查下一帧的持续时间
			AnimFrame aframe = spriteData.animFrames[animIndex];
			// 按帧单独计时时加上该帧的持续时间
			int frameElapsed = aframe.timingMode == 1 ? aframe.durations[frameIndex] + frameDelay : frameDelay;

			// Example: timingMode 1 with durations[frameIndex] 30 and frameDelay 50 waits 80 ms;
			// other modes wait frameDelay for every frame.
			if (elapsed >= frameElapsed)
			{
				// 向前或向后切换一帧
				if ((playMode & 0x01) != 0)
				{
					// With neither direction bit the frame stays on startFrame, so every elapsed
					// interval counts as a finished loop.
					frameIndex = (frameIndex + 1) % frameCount();
				}
				else if ((playMode & 0x02) != 0)
				{
					if (frameIndex == 0)
						frameIndex = frameCount() - 1;
					else
						frameIndex--;
				}

				// 每一轮播放完成
				if (frameIndex == startFrame)
				{
					// 循环次数减一(-1的时候表示无限循环)
					loopCount = loopCount > 0 ? loopCount-1: loopCount;
					// 循环次数为0时表示播放结束
					if (loopCount == 0)
					{
						// Example: 4 frames, startFrame 0, loopCount 2: the return to 0 after
						// frame 3 leaves 1, the next return leaves 0 and playback stops; stop
						// leaves loopCount at 1 for the next play.
						stop();
					}
				}

				lastTick = time;
			}

			// 播放结束后按模式回到开始帧或最后一帧
			if (!active)
			{
				// Runs only in the call that stopped playback, since entry needed active; 0x08 is
				// checked first and wins over 0x04.
				if ((playMode & 0x08) != 0)
				{
					setFrame(startFrame);
				}
				else if ((playMode & 0x04) != 0)
				{
					setFrame(frameCount() - 1);
				}
				// 播放结束后隐藏
				if ((playMode & 0x10) != 0)
				{
					visible = false;
				}
			}
		}
	}

	/**获取攻击判定盒
	 * @return 可能为null
	 */
	private HitBox buildHitBox(int index)
	{
		// Only the first hit box of the current frame is used; the new box is transformed, scaled
		// and moved to the actor position.
		if (spriteData.frames[currentFrameId()].hitBoxes.length <= 0)
		{
			return null;
		}

		HitBox refHitbox = spriteData.frames[currentFrameId()].hitBoxes[0];

		HitBox hitbox = new HitBox( refHitbox );
		hitbox.transform(transform);
		hitbox.scale(scaleX, scaleY);
		hitbox.translate(getX(), getY());
		return hitbox;
	}

	/**检测2个动画是否碰撞,不一定是精灵**/
	public final boolean collidesWith(AnimatedSprite target)
	{
		// Boxes are ordered so left <= right and top <= bottom, then compared with inclusive
		// bounds: x spans 0..10 and 10..20 count as touching. A null target or a target without
		// boxes gives false.
		boolean ret = false;
		
		if(target == null)
			return ret;
		
		HitBox hitbox = buildHitBox(0);
		HitBox targetHitbox = target.buildHitBox(0);
		if (hitbox != null)
		{
			if(targetHitbox != null)
			{
				int left2 = targetHitbox.x1;
				int top2 = targetHitbox.y1;
				int right2 = targetHitbox.x2;
				int bottom2 = targetHitbox.y2;
				int left;
				int right;
				int top;
				int bottom;
				if(hitbox.x1 < hitbox.x2)
				{
					left = hitbox.x1;
					right = hitbox.x2;
				}
				else
				{
					left = hitbox.x2;
					right = hitbox.x1;
				}

				if(hitbox.y1 < hitbox.y2)
				{
					top = hitbox.y1;
					bottom = hitbox.y2;
				}
				else
				{
					top = hitbox.y2;
					bottom = hitbox.y1;
				}
				if (left2 > right2)
				{
					int temp = right2;
					right2 = left2;
					left2 = temp;
				}

				if (top2 > bottom2)
				{
					int temp = bottom2;
					bottom2 = top2;
					top2 = temp;
				}

				// 两个矩形是否重叠
				ret = bottom2 >= top &&
						top2 <= bottom &&
						right2 >= left &&
						left2 <= right;
			}
		}
		else
		{
			System.out.println("精灵无碰撞数据");
		}

		return ret;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
    {
        if(renderer == null)
        {
            renderer = new BatchSpriteRenderer();
            renderer.batch = batch;
        }
        // fixedY sprites ignore GameData.offsetY, the screen-shake offset.
        if(fixedY)
        {
            render(renderer,getX(), getY());
        }
        else
        {
            render(renderer,getX(), getY() + GameData.offsetY);
        }
    }
	 
}
