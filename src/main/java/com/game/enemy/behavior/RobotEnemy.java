/*
 * Picks a robot's animation from vertical movement, 1 for positive dy and 2 for negative, and
 * plays its walking sound at most once per 1500 milliseconds of wall-clock time. When still it
 * shows idle 0, unless attack animation 3 is playing, which returns to 0 on its last frame.
 * onAttack shows 3 unless 1 or 2 is showing; onDeath stops and hides it.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.game.util.Audio;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class RobotEnemy extends EnemyBase
{
  private long lastSoundTime;
  private final int stateZero = 0;
  private final int stateOne = 1;
  private final int stateTwo = 2;
  private final int stateThree = 3;

  public RobotEnemy(String key, TextureAtlas atlas, String regionName)
  {
    super(key, atlas, regionName);
  }

  @Override
  public final void onMove(int dx, int dy)
  {
    if (!this.stopped)
    {
      if (dy > 0)
      {
        setAnimIndex(1);
        if (System.currentTimeMillis() - this.lastSoundTime > 1500L)
        {
          Audio.play(GameData.soundCache.get("enemy_robot.ogg"));
          this.lastSoundTime = System.currentTimeMillis();
        }
      }
      else if (dy < 0)
      {
        setAnimIndex(2);
        if (System.currentTimeMillis() - this.lastSoundTime > 1500L)
        {
          Audio.play(GameData.soundCache.get("enemy_robot.ogg"));
          this.lastSoundTime = System.currentTimeMillis();
        }
      }
      else if (this.animIndex != 3)
      {
        setAnimIndex(0);
      }
    }
    // This check runs even after stopped is set.
    if ((this.animIndex == 3) && (isLastFrame()))
      setAnimIndex(0);
  }

  @Override
  public final void onAttack(boolean firing)
  {
    if ((this.animIndex != 2) && (this.animIndex != 1))
      setAnimIndex(3);
  }

  @Override
  public final void onDeath()
  {
    this.stopped = true;
    this.visible = false;
  }
}
