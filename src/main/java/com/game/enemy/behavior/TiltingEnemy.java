/*
 * Tilts the enemy by horizontal speed: dx above 3 shows 4 and below -3 shows 3; smaller dx falls
 * through to vertical animations 1 and 2, or idle 0. onDeath stops and hides it.
 */
package com.game.enemy.behavior;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class TiltingEnemy extends EnemyBase
{
  private final int stateZero = 0;
  private final int stateOne = 1;
  private final int stateTwo = 2;
  private final int stateThree = 3;
  private final int stateFour = 4;

  public TiltingEnemy(String key, TextureAtlas atlas, String regionName)
  {
    super(key, atlas, regionName);
  }

  @Override
  public final void onMove(int dx, int dy)
  {
    // Example: dx 3 with dy 2 is not a tilt and shows 1.
    if (dx > 3)
    {
      if (this.animIndex != 4)
        setAnimIndex(4);
    }
    else if (dx < -3)
    {
      if (this.animIndex != 3)
        setAnimIndex(3);
    }
    else if (dy > 0)
    {
      if (this.animIndex != 1)
        setAnimIndex(1);
    }
    else if (dy < 0)
    {
      if (this.animIndex != 2)
        setAnimIndex(2);
    }
    else if (this.animIndex != 0)
      setAnimIndex(0);
  }

  @Override
  public final void onDeath()
  {
    this.stopped = true;
    this.visible = false;
  }
}
