/*
 * Adds to EnemyBase only its death handling. A killed bomber stops and stops drawing, but the
 * shown code does not take it out of its group.
 */
package com.game.enemy.behavior;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Bomber: flies the movement track of its steps and drops its bombs through the attack steps,
 * both driven by EnemyBase.update; it keeps the animation the animation steps give it.
 */
public final class Bomber extends EnemyBase
{
  public Bomber(String key, TextureAtlas atlas, String regionName)
  {
    super(key, atlas, regionName);
  }

  @Override
  public final void onDeath()
  {
    // Both flags are inherited from EnemyBase.
    this.stopped = true;
    this.visible = false;
  }
}
