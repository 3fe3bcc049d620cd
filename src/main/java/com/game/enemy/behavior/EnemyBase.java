/*
 * Runs a scripted enemy each frame: update reads the player position, fires barrage patterns from
 * path steps, scrolls with the scene, applies move steps and animation steps, then calls onFrame
 * and the sprite's own update. loadSteps must run before update, because update reads the three
 * step lists it builds. Subclasses react through onMove, called for each applied move step, and
 * onAttack, called from advanceAttack; burstCount, stopped and animIndex are the state they share.
 * onRemoved stops the looped sound and, when shooting is set, fires row 0 of the configured
 * barrage.
 */
package com.game.enemy.behavior;

import com.game.shooter.Config;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.shooter.NumberLabel2;
import com.game.core.sprite.AnimatedSprite;
import com.game.util.Audio;
import com.game.util.RandomUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Vector;

public abstract class EnemyBase extends AnimatedSprite
{
  /**
   * Frames counted since the last animation step fired; reset to 0 each time one fires.
   */
  private int animStepTick;
  private int animStepIndex;
  private boolean soundPlayed;
  /**
   * Frames spent in the current move step, compared with the step's count at index 2.
   */
  private int moveTick;
  private int moveIndex;
  public boolean stopped;
  public boolean repeatPath;
  public Vector<int[]> moveSteps;
  public Vector<int[]> pathSteps;
  public Vector<int[]> animSteps;
  public int pathIndex;
  public int patternIndex;
  public int patternWait;
  public byte kind;
  public int hitPoints;
  /**
   * Counts up from 1 towards the current path step's tick at index 1, and goes back to 1 when that
   * step's pattern finishes.
   */
  public int pathTick = 1;
  public int dropItem = -1;
  /**
   * 0 scrolls at scene speed, 1 and 2 sometimes scroll one unit faster, and any other value does
   * not scroll.
   */
  public byte moveMode;
  public int recordIndex;
  public String name;
  public Sound sound;
  public int[] config;
  public int[][] offsets;
  public float playerX;
  public float playerY;
  public boolean shooting;
  /**
   * Copied from index 5 of the current path step; subclasses read it in onAttack to pick an
   * animation, and spawnBullet uses it as the muzzle row.
   */
  int burstCount;
  public int scoreValue;
  /**
   * Candidate pattern ids for the reserved ids 999999, 999998 and 999997 in advanceAttack.
   */
  private final int[] randomSetA = { 0, 1, 2 };
  private final int[] randomSetB = { 3, 4 };
  private final int[] randomSetC = { 7, 8, 9, 10, 11, 12 };
  private NumberLabel2 debugLabel;
  public TextureAtlas debugAtlas;

  /**
   * In debug mode each enemy loads its own number label, which drawDebug uses to show recordIndex
   * at the enemy's position.
   */
  public EnemyBase(String key, TextureAtlas atlas, String regionName)
  {
    super(key, atlas, regionName);
    playForward();
    if (Config.debugEnabled)
    {
      this.debugAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "num02.atlas"), Gdx.files.internal(GameData.numberPath));
      TextureAtlas.AtlasRegion region = debugAtlas.findRegion("num02");
      this.debugLabel = new NumberLabel2(region, 1, "numFontDebug");
    }
  }

  public void onMove(int dx, int dy)
  {
  }

  public final void stopSound()
  {
    if ((this.soundPlayed) && (this.sound != null))
      Audio.stop(this.sound);
  }

  public void onAttack(boolean firing)
  {
  }

  public void onDeath()
  {
  }

  public void onFrame(GameScene scene)
  {
  }

  /**
   * config holds bullet type, pattern id and speed at indices 0 to 2. Index 0 of a pattern row is
   * its wait, so the angles start at index 1, and all bullets leave from muzzle row 0.
   */
  public final void onRemoved()
  {
    stopSound();
    if (this.shooting)
    {
      int bulletType = this.config[0];
      int patternId = this.config[1];
      int speed = this.config[2];
      int[][] pattern = GameData.barrages[patternId].cells;
      int m = 1;
      while (m < pattern[0].length)
      {
        spawnBullet(patternId, bulletType, pattern[0][m], speed, 0);
        ++m;
      }
    }
  }

  /**
   * offsets[muzzleRow] is the muzzle offset. muzzleRow is burstCount on the attack path and 0
   * otherwise, so offsets needs burstCount + 1 rows. Only angles of -1, -2 and -3 are passed on
   * as a move type; any other angle gives move type 0.
   */
  private void spawnBullet(int patternId, int bulletType, int angle, int speed, int muzzleRow)
  {
    int moveType = 0;
    if (angle == -1)
      moveType = -1;
    else if (angle == -2)
      moveType = -2;
    else if (angle == -3)
      moveType = -3;
    GameData.enemyBullets.addActor(SeekerBullet.spawn(patternId, bulletType, getX() + this.offsets[muzzleRow][0], getY() + this.offsets[muzzleRow][1], angle, speed, 1, moveType));
  }

  /**
   * Rows go by their first value: 0 into moveSteps, 1 into pathSteps, 2 into animSteps; other
   * values are dropped. The lists are replaced but indices and ticks are not reset.
   */
  public final void loadSteps(Vector<int[]> steps)
  {
    this.moveSteps = new Vector<>();
    this.pathSteps = new Vector<>();
    this.animSteps = new Vector<>();
    for (int i = 0; i < steps.size(); i++)
    {
      int[] step = steps.elementAt(i);
      switch (step[0])
      {
      case 0:
        this.moveSteps.add(step);
        break;
      case 1:
        this.pathSteps.add(step);
        break;
      case 2:
        this.animSteps.add(step);
      }
    }
  }

  /**
   * Once stopped is set, path and move steps halt, but scrolling, animation steps, onFrame and the
   * sprite update still run, so a stopped enemy keeps drifting with the scene and finishes its
   * animation.
   */
  public final void update(GameScene scene)
  {
    if (!this.stopped)
    {
      this.playerX = scene.player.getX();
      this.playerY = scene.player.getY();
      if (this.pathIndex < this.pathSteps.size())
      {
        // pathTick is not advanced on the matching frame, so advanceAttack runs every frame until
        // it reports the pattern done. Example: a tick of 30 with pathTick at 1 means 29 counting
        // frames, then firing from the 30th.
        if (this.pathSteps.elementAt(this.pathIndex)[1] == this.pathTick)
        {
          if (advanceAttack(this.pathSteps))
          {
            this.pathIndex += 1;
            this.pathTick = 1;
          }
        }
        else
          this.pathTick += 1;
        // Steps with a tick of 0 or less don't wait: advanceAttack is called again in the same
        // frame until their pattern finishes.
        while ((this.pathIndex < this.pathSteps.size()) && (this.pathSteps.elementAt(this.pathIndex)[1] <= 0))
        {
          if (advanceAttack(this.pathSteps))
            this.pathIndex += 1;
        }
      }
      else if (this.repeatPath)
      {
        // Restarts the path at its first step. pathTick is left unchanged.
        this.pathIndex = 0;
      }
    }
    if (scene.scrollEnabled)
    {
      switch (this.moveMode)
      {
      case 0:
        setY(getY() - scene.speed);
        break;
      case 1:
      case 2:
        if (RandomUtil.chance(2))
          setY(getY() - (scene.speed + 1));
        else
          setY(getY() - scene.speed);
        break;
      }
    }
    if (!this.stopped)
    {
      // The loop starts once, on the first frame at or below y 850. stopSound stops it.
      if ((getY() <= 850.0F) && (!this.soundPlayed) && (this.sound != null))
      {
        Audio.loop(this.sound);
        this.soundPlayed = true;
      }
      // A move step applies while moveTick differs from its count at index 2; when they match, the
      // next step starts, and on the last step the enemy holds still apart from scrolling.
      // moveSteps needs at least one row.
      if (this.moveSteps.elementAt(this.moveIndex)[2] != this.moveTick)
      {
        int dx = this.moveSteps.elementAt(this.moveIndex)[3];
        int dy = this.moveSteps.elementAt(this.moveIndex)[4];
        int moveKind = this.moveSteps.elementAt(this.moveIndex)[1];
        switch (moveKind)
        {
        // Kind 1 chases the player on x by dy units per frame, and onMove gets dx of 1 or -1, or
        // the step's dx when already level.
        case 1:
          if (getX() < this.playerX)
          {
            dx = 1;
            setX(getX() + dy);
          }
          else if (getX() > this.playerX)
          {
            dx = -1;
            setX(getX() - dy);
          }
          break;
        // Resetting moveTick to 0 before the increment below leaves it at 1, so a kind 2 step ends
        // only when its count is 1.
        case 2:
          setY(getY() - dy);
          this.moveTick = 0;
          if (getX() < this.playerX)
          {
            dx = 1;
            setX(getX() + dy);
          }
          else if (getX() > this.playerX)
          {
            dx = -1;
            setX(getX() - dy);
          }
          break;
        default:
          setX(getX() + dx);
          setY(getY() + dy);
        }
        // onMove gets the step's dy, not the signed change of y; for kind 2 a positive dy means
        // moving down.
        onMove(dx, dy);
        this.moveTick += 1;
      }
      else if (this.moveIndex < this.moveSteps.size() - 1)
      {
        this.moveIndex += 1;
        this.moveTick = 0;
      }
      // Leaving x -100 to 580 or y -100 to 900 hides the enemy.
      if ((getX() < -100.0F) || (getX() > 580.0F) || (getY() < -100.0F) || (getY() > 900.0F))
        this.visible = false;
    }
    // Fires when animStepTick equals index 1 and switches animation only if it differs. Example:
    // ticks 0 then 10 fire on the first frame and 11 frames later.
    if ((this.animStepIndex < this.animSteps.size()) && (this.animSteps.elementAt(this.animStepIndex)[1] == this.animStepTick))
    {
      int anim = this.animSteps.elementAt(this.animStepIndex)[2];
      int mode = this.animSteps.elementAt(this.animStepIndex)[3];
      int loops = this.animSteps.elementAt(this.animStepIndex)[4];
      if (this.animIndex != anim)
      {
        stop();
        setLoopCount(loops);
        play(mode, 0);
        setAnimIndex(anim);
      }
      this.animStepIndex += 1;
      this.animStepTick = 0;
    }
    else if (this.animStepIndex < this.animSteps.size())
    {
      this.animStepTick += 1;
    }
    onFrame(scene);
    update();
  }

  /**
   * Returns true only after the pattern's last row has fired. Each row's index 0 is the number of
   * waiting calls after the previous row. Example: waits 0 and 5 fire row 0 on the first call and
   * row 1 on the seventh. onAttack(true) runs on every call, not only when bullets spawn.
   */
  private boolean advanceAttack(Vector<int[]> steps)
  {
    boolean result = false;
    int bulletType = steps.elementAt(this.pathIndex)[2];
    int patternId = steps.elementAt(this.pathIndex)[3];
    int speed = steps.elementAt(this.pathIndex)[4];
    // Reserved pattern ids pick a random pattern from a fixed set
    switch (patternId)
    {
    case 999999:
      patternId = this.randomSetA[RandomUtil.range(0, this.randomSetA.length - 1)];
      break;
    case 999998:
      patternId = this.randomSetB[RandomUtil.range(0, this.randomSetB.length - 1)];
      break;
    case 999997:
      patternId = this.randomSetC[RandomUtil.range(0, this.randomSetC.length - 1)];
      break;
    }
    this.burstCount = steps.elementAt(this.pathIndex)[5];
    int[][] pattern = GameData.barrages[patternId].cells;
    onAttack(true);
    if ((this.patternIndex < pattern.length) && (pattern[this.patternIndex][0] == this.patternWait))
    {
      for (int m = 1; m < pattern[this.patternIndex].length; m++)
        spawnBullet(patternId, bulletType, pattern[this.patternIndex][m], speed, this.burstCount);
      this.patternIndex += 1;
      this.patternWait = 0;
      // Resetting both counters lets the next path step start its pattern at row 0.
      if (this.patternIndex >= pattern.length)
      {
        this.patternWait = 0;
        this.patternIndex = 0;
        result = true;
      }
    }
    else if (this.patternIndex < pattern.length)
    {
      this.patternWait += 1;
    }
    return result;
  }

  /**
   * Rendering always uses GameData.batch; the batch passed in reaches only the debug label.
   */
  @Override
  public void draw(SpriteBatch batch, float parentAlpha)
  {
    render(GameData.batch, getX(), getY() + GameData.offsetY);
    drawDebug(batch, parentAlpha);
  }

  public final void drawDebug(SpriteBatch batch, float parentAlpha)
  {
    // debugLabel is created only in debug mode, so this check also keeps it from being read while
    // null.
    if (Config.debugEnabled)
    {
      this.debugLabel.setX(getX());
      this.debugLabel.setY(getY());
      this.debugLabel.setNumber(this.recordIndex);
      this.debugLabel.draw(batch, parentAlpha);
    }
  }
}
