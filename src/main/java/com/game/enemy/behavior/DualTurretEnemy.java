/*
 * Draws a body with two turret sprites, 160 units left and right of it and 65 above, both aimed at
 * the player position that EnemyBase.update stores each frame. The turrets are drawn only until
 * onDeath sets stopped, which also switches the body to animation 3. Moving and attacking change
 * no animation.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.core.sprite.AnimatedSprite;

public final class DualTurretEnemy extends EnemyBase
{
  private AnimatedSprite leftTurret;
  private AnimatedSprite rightTurret;
  private final int stateZero = 0;
  private final int stateOne = 1;
  private final int stateTwo = 2;
  private final int stateThree = 3;

  public DualTurretEnemy(String key, TextureAtlas atlas, String regionName)
  {
    super(key, atlas, regionName);
    this.leftTurret = new AnimatedSprite(key, atlas, regionName + "-turret");
    this.rightTurret = new AnimatedSprite(key, atlas, regionName + "-turret");
  }

  @Override
  public final void draw(SpriteBatch batch, float parentAlpha)
  {
    render(GameData.batch, getX(), getY() + GameData.offsetY);
    double targetX;
    double targetY;
    if (!this.stopped)
    {
      // Both turrets share the angle towards the player
      targetX = this.playerX;
      targetY = this.playerY;
      double selfX = getX();
      double selfY = getY();
      double slope = (selfY - targetY) / (selfX - targetX);
      // Converts the slope to degrees and adds 90 when the player is to the right, 270 otherwise.
      // Example: a player level and to the right gives slope 0 and angle 90; level and to the left
      // gives 270.
      int angle = (int)(180.0D * Math.atan(slope) / Math.PI + 90.0D);
      if (selfX >= targetX)
        angle = (int)(180.0D * Math.atan(slope) / Math.PI + 270.0D);
      this.leftTurret.turnTo(angle);
      this.leftTurret.render(GameData.batch, getX() - 160.0F, getY() + 65.0F + GameData.offsetY);
      this.rightTurret.turnTo(angle);
      this.rightTurret.render(GameData.batch, getX() + 160.0F, getY() + 65.0F + GameData.offsetY);
    }
  }

  @Override
  public final void onMove(int dx, int dy)
  {
  }

  @Override
  public final void onAttack(boolean firing)
  {
  }

  @Override
  public final void onDeath()
  {
    this.stopped = true;
    setAnimIndex(3);
  }
}
