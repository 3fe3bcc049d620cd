/*
 * Draws a fixed enemy whose turret sprite sits on its position and turns towards the player point
 * that EnemyBase.update stores each frame. The turret is drawn only while stopped is false;
 * onDeath sets it and shows body animation 1. onMove does nothing, so moving changes no animation.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.core.sprite.AnimatedSprite;

public final class TurretEnemy extends EnemyBase
{
  private AnimatedSprite turret;
  private final int stateZero = 0;
  private final int stateOne = 1;

  public TurretEnemy(String key, TextureAtlas atlas, String regionName)
  {
    super(key, atlas, regionName);
    this.turret = new AnimatedSprite(key, atlas, regionName + "-turret");
  }

  @Override
  public final void draw(SpriteBatch batch, float parentAlpha)
  {
    render(GameData.batch, getX(), getY() + GameData.offsetY);
    double targetX;
    double targetY;
    if (!this.stopped)
    {
      // Turn the turret towards the player
      targetX = this.playerX;
      targetY = this.playerY;
      double selfX = getX();
      double selfY = getY();
      double slope = (selfY - targetY) / (selfX - targetX);
      // Plus 90 when the player is right of the turret, plus 270 otherwise. Example: a player
      // level and to the left gives slope 0 and angle 270.
      int angle = (int)(180.0D * Math.atan(slope) / Math.PI + 90.0D);
      if (selfX >= targetX)
        angle = (int)(180.0D * Math.atan(slope) / Math.PI + 270.0D);
      this.turret.turnTo(angle);
      this.turret.render(GameData.batch, getX(), getY() + GameData.offsetY);
    }
  }

  @Override
  public final void onMove(int dx, int dy)
  {
  }

  @Override
  public final void onDeath()
  {
    this.stopped = true;
    setAnimIndex(1);
  }
}
