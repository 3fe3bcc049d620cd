/*
 * Shows attack animation 3 whenever a path step is being processed and returns to 2 when animation
 * 1 or 3 ends. onDeath stops and hides it.
 */
package com.game.enemy.behavior;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class PatrolEnemy extends EnemyBase
{
  private final int stateZero = 0;
  private final int stateOne = 1;
  private final int stateTwo = 2;
  private final int stateThree = 3;
  private final int stateFour = 4;

  public PatrolEnemy(String key, TextureAtlas atlas, String regionName)
  {
    super(key, atlas, regionName);
  }

  @Override
  public final void onMove(int dx, int dy)
  {
    // These checks run only in onMove, so a finished animation stays put while no move step is
    // applied.
    if ((this.animIndex == 1) && (isLastFrame()))
      if (this.animIndex != 2)
        setAnimIndex(2);
    if ((this.animIndex == 3) && 
      (isLastFrame()) && (this.animIndex != 2))
    {
      setAnimIndex(2);
    }
  }

  @Override
  public final void onAttack(boolean firing)
  {
    if (this.animIndex != 3)
      setAnimIndex(3);
  }

  @Override
  public final void onDeath()
  {
    this.stopped = true;
    this.visible = false;
  }
}
