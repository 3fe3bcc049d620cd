/*
 * Sets a gunner's animation from move direction and the current path step's burst count: 1 for
 * positive dy, 2 for negative, 3 for burst 0, and 4 with a machine-gun sound for bursts 3 and 4.
 * When animation 3 or 4 reaches its last frame, either hook returns it to 0. onDeath stops it and
 * shows animation 5.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.game.util.Audio;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class GunnerEnemy extends EnemyBase
{
  private final int stateZero = 0;
  private final int stateOne = 1;
  private final int stateTwo = 2;
  private final int stateThree = 3;
  private final int stateFour = 4;
  private final int stateFive = 5;

  public GunnerEnemy(String key, TextureAtlas atlas, String regionName)
  {
    super(key, atlas, regionName);
  }

  @Override
  public final void onMove(int dx, int dy)
  {
    if (dy > 0)
    {
      if (this.animIndex != 1)
        setAnimIndex(1);
    }
    else if ((dy < 0) && (this.animIndex != 2))
      setAnimIndex(2);
    if (((this.animIndex == 3) || (this.animIndex == 4)) && 
      (isLastFrame()) && (this.animIndex != 0))
    {
      setAnimIndex(0);
    }
  }

  @Override
  public final void onAttack(boolean firing)
  {
    if (((this.animIndex == 3) || (this.animIndex == 4)) && 
      (isLastFrame()) && (this.animIndex != 0))
    {
      setAnimIndex(0);
    }
    // onAttack runs on every advanceAttack call, so the sound repeats on each call while the burst
    // is 3 or 4.
    switch (this.burstCount)
    {
    case 0:
      if (this.animIndex != 3)
        setAnimIndex(3);
      break;
    case 3:
    case 4:
      Audio.play(GameData.soundCache.get("enemy_machinegun_02.ogg"));
      if (this.animIndex != 4)
        setAnimIndex(4);
      break;
    }
  }

  @Override
  public final void onDeath()
  {
    this.stopped = true;
    setAnimIndex(5);
  }
}
