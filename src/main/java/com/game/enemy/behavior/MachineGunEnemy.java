/*
 * Drives a machine-gun enemy's animations: animation 1 plays a sound on frame 0 and hands over to
 * 2 at its last frame, and the attack animations 3, 4 and 5 return to 2 when finished. onAttack
 * picks from burstCount: 2 gives 4 with one sound, 3 or 4 give 5, and 5 or 6 give 3 with another
 * sound. onDeath stops and hides it.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.game.util.Audio;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class MachineGunEnemy extends EnemyBase
{
  private final int stateZero = 0;
  private final int stateOne = 1;
  private final int stateTwo = 2;
  private final int stateThree = 3;
  private final int stateFour = 4;
  private final int stateFive = 5;

  public MachineGunEnemy(String key, TextureAtlas atlas, String regionName)
  {
    super(key, atlas, regionName);
  }

  @Override
  public final void onMove(int dx, int dy)
  {
    if (this.animIndex == 1)
      if (isLastFrame())
      {
        if (this.animIndex != 2)
          setAnimIndex(2);
      }
      else if (this.frameIndex == 0)
        Audio.play(GameData.soundCache.get("enemy_transformer.ogg"));
    if (((this.animIndex == 3) || (this.animIndex == 4) || (this.animIndex == 5)) && 
      (isLastFrame()) && (this.animIndex != 2))
    {
      setAnimIndex(2);
    }
  }

  @Override
  public final void onAttack(boolean firing)
  {
    // Any other burst value leaves the animation unchanged.
    switch (this.burstCount)
    {
    case 2:
      Audio.play(GameData.soundCache.get("enemy_machinegun_01.ogg"));
      if (this.animIndex != 4)
        setAnimIndex(4);
      break;
    case 3:
    case 4:
      if (this.animIndex != 5)
        setAnimIndex(5);
      break;
    case 5:
    case 6:
      Audio.play(GameData.soundCache.get("enemy_machinegun_02.ogg"));
      if (this.animIndex != 3)
        setAnimIndex(3);
      break;
    }
  }

  @Override
  public final void onDeath()
  {
    this.stopped = true;
    this.visible = false;
  }
}
