/*
 * Draws a tank body with a turret 20 units above it, aimed at the player while not stopped, and
 * picks the body animation from vertical movement: 0 for positive dy, 1 for negative and 2 when
 * still. Movement plays the tank sound through playSoundCooldown, at most once per 1300
 * milliseconds. onDeath stops it, which also hides the turret, and shows animation 3.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.game.util.Audio;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.game.core.sprite.AnimatedSprite;

public final class TankEnemy extends EnemyBase
{
  private AnimatedSprite turret;
  private long lastSoundTime;
  private final int stateZero = 0;
  private final int stateOne = 1;
  private final int stateTwo = 2;
  private final int stateThree = 3;

  public TankEnemy(String key, TextureAtlas atlas, String regionName)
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
      // Angle in degrees: atan of the slope plus 90 when the player is to the right, plus 270
      // otherwise. Example: a player 10 units right and 10 higher gives slope 1 and angle 135.
      int angle = (int)(180.0D * Math.atan(slope) / Math.PI + 90.0D);
      if (selfX >= targetX)
        angle = (int)(180.0D * Math.atan(slope) / Math.PI + 270.0D);
      this.turret.turnTo(angle);
      this.turret.render(GameData.batch, getX(), getY() + 20.0F + GameData.offsetY);
    }
  }

  @Override
  public final void onMove(int dx, int dy)
  {
    if (!this.stopped)
    {
      if (dy > 0)
      {
        playSoundCooldown();
        if (this.animIndex != 0)
          setAnimIndex(0);
      }
      else if (dy < 0)
      {
        playSoundCooldown();
        if (this.animIndex != 1)
          setAnimIndex(1);
      }
      else if (this.animIndex != 2)
      {
        setAnimIndex(2);
      }
    }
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

  /**
   * lastSoundTime starts at 0, so the first movement plays the sound.
   */
  private void playSoundCooldown()
  {
    if (System.currentTimeMillis() - this.lastSoundTime > 1300L)
    {
      Audio.play(GameData.soundCache.get("enemy_tank.ogg"));
      this.lastSoundTime = System.currentTimeMillis();
    }
  }
}
