/*
 * A pooled projectile whose advance method, called once per tick, moves it by state and mode,
 * hides it once it leaves x -20..500 or y -80..800, and then runs update for the animation. State
 * -3 holds it beside the player, -1 aims once and then flies straight, -2 keeps turning toward its
 * target, and any other state moves by kind. Mode 0 targets enemies from GameData.enemiesE,
 * enemiesC and enemiesA in that order, mode 1 targets the player. In angle, 0 moves toward smaller
 * y, 90 toward larger x and 180 toward larger y. spawn hands out instances from
 * GameData.bulletPool the same way PooledEffect does, using GameData.bulletTemplates.
 */
package com.game.enemy.behavior;

import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.util.Audio;
import com.game.util.RandomUtil;
import com.game.core.util.TrigTable;
import com.game.core.sprite.AnimatedSprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**导弹*/
public final class SeekerBullet extends AnimatedSprite
{
	/**
	 * Only read in states other than -1, -2 and -3; kinds 34 to 36 re-aim at the player on the
	 * 60th tick.
	 */
	public int kind;
	/**速度*/
    public int speed;
	/**角度(度)*/
    public double angle;
	/**直线飞行已走的距离*/
    public int travelled;
	/**行为模式(0 追踪敌方目标, 1 追踪玩家)*/
    public int mode;
	/**状态(-1 只锁定一次目标, -2 持续追踪目标, -3 跟随玩家, 其它为按种类飞行)*/
    public int state;
	/**发射前的起点*/
    public float startX, startY;
    /**
     * Place in the row held at the player in state -3: the bullet sits at player y + 40 * (slot +
     * 1).
     */
    public int slot;

    /**
     * Set on the first state -1 call; afterwards the bullet only keeps flying along the angle
     * chosen then.
     */
    private boolean targetLocked;
	/**第一个元素为目标所在的组, 第二个为组内下标*/
    private int[] targetRef;
    /**
     * Target in state -2 mode 0; dropped once its hitPoints reach 0 or below, while visibility is
     * checked only when a target is chosen.
     */
    private EnemyBase target;
    /**
     * Counts steering steps toward the player; in state -2 mode 1 the bullet hides after
     * chaseLimit (280) of them, and the launch sound plays while it is still 0.
     */
    private int chaseSteps;
    /**
     * Counter for spawnTailEvery, set back to 0 each time a tail is spawned.
     */
    private int tailTick;
    /**
     * Incremented at the start of every advance call and only zeroed by reset; kinds 34 to 36 act
     * on its value 60.
     */
    private int tickCount;
    /**尾迹记录的位置*/
    private float savedX, savedY;
	/**开始追踪时播放的音效名*/
    public String soundName;
    public int damage;
    /**最大追踪步数*/
    private final int chaseLimit = 280;

    /**
     * targetRef starts as no target (-1, -1), and playForward starts the animation, which loops
     * without end because the base constructor set loopCount to -1.
     */
    public SeekerBullet(String dir, TextureAtlas atlas, String spriteName)
    {
        super(dir, atlas, spriteName);
        damage = 1;
        targetRef = new int[]{-1,-1};
        playForward();
    }

	/**只锁定一次目标*/
	private static final int STATE_AIM_ONCE = -1;
	/**持续追踪目标*/
	private static final int STATE_HOMING = -2;

    /**弹药运行逻辑*/
    public final void advance(GameScene gameScene)
    {
        tickCount++;

		switch (state)
        {
            case -3:
            {
                // While the player holds weapon type 2, is visible and is firing, the bullet is
                // pinned to player x - 2 and y = player y + slot * 40 + 40, since offset and getY
                // cancel; otherwise it moves 40 per tick toward larger y until it leaves the y
                // range and hides.
                if (gameScene.player.weaponType == 2 && gameScene.player.visible && gameScene.player.firing)
                {
                    float offset = gameScene.player.getY() + slot * 40 - getY();
                    setX(gameScene.player.getX() - 2.0f);
                    setY(offset + (getY() + 40.0f));
                }
                else
                {
                    setY(getY() + 40.0f);
                }
                break;
            }
            case STATE_AIM_ONCE:
            {
                switch (mode)
                {
                    case 0:
                    {
                        if (!targetLocked)
                        {
                            targetLocked = true;

                            // targetRef is replaced by a fresh array rather than written into,
                            // which keeps clones from changing the template's shared array.
                            int tref[] = new int[] {-1,-1};

                            // Groups are searched in the order primary, secondary, tertiary. The
                            // first visible enemy with hitPoints > 0 wins.
                            for (int i = 0; i < GameData.enemiesE.getChildren().size; i++)
                            {
                                EnemyBase s = (EnemyBase) GameData.enemiesE.getChildren().get(i);
                                if (s.visible && s.hitPoints > 0)
                                {
                                    tref[0] = 0;
                                    tref[1] = i;
                                    break;
                                }
                            }

                            if (tref[1] == -1)
                            {
                                for (int i = 0; i < GameData.enemiesC.getChildren().size; i++)
                                {
										EnemyBase s = (EnemyBase) GameData.enemiesC.getChildren().get(i);
										if (s.visible && s.hitPoints > 0)
										{
											tref[0] = 1;
											tref[1] = i;
											break;
										}
                                }

                                if (tref[1] == -1)
                                {
                                    for (int i = 0; i < GameData.enemiesA.getChildren().size; i++)
                                    {
                                        EnemyBase s = (EnemyBase) GameData.enemiesA.getChildren().get(i);
                                        if (s.visible && s.hitPoints > 0)
                                        {
                                            tref[0] = 2;
                                            tref[1] = i;
                                            break;
                                        }
                                    }
                                }
                            }

                            targetRef = tref;

                            if (targetRef[1] != -1)//根据类和下标来处理的
                            {
                                float tx = 0;
                                float ty = 0;
								// Group index 0, 1 and 2 maps back to enemiesE, enemiesC and
								// enemiesA as assigned above.
								switch (targetRef[0])
								{
									case 0:
										tx = GameData.enemiesE.getChildren().get(targetRef[1]).getX();
										ty = GameData.enemiesE.getChildren().get(targetRef[1]).getY();
										break;
									case 1:
										tx = GameData.enemiesC.getChildren().get(targetRef[1]).getX();
										ty = GameData.enemiesC.getChildren().get(targetRef[1]).getY();
										break;
									case 2:
										tx = GameData.enemiesA.getChildren().get(targetRef[1]).getX();
										ty = GameData.enemiesA.getChildren().get(targetRef[1]).getY();
										break;
									default:
										break;
								}

                                double dx = getX() - tx;
                                double dy = getY() - ty;
                                // Example: a target straight at larger x gives dx < 0, dy = 0,
                                // atan2 = 180 and angle = (270 + 180) % 360 = 90, whose step below
                                // adds speed to x. atan2 lies in -180..180, so the result stays in
                                // 0..360.
                                angle = (270 + Math.atan2(dy, dx) * 180 / Math.PI) % 360;

                                // No step is taken when the target is within speed on both axes,
                                // so the bullet does not overshoot it on that call.
                                if (Math.abs(tx - getX()) > speed || Math.abs(ty - getY()) > speed)
                                {
                                    setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                                    setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));
                                }
                            }
                            else
                            {
                                // With no enemy it flies toward larger y: angle 180 gives sin 0
                                // and cos -1.
                                angle = 180;

                                setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                                setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));
                            }
                        }
                        else
                        {
                            // Already locked: keep flying along the angle chosen on the first
                            // call.
                            setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                            setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));
                        }
                        // Rotation is the heading plus 180, e.g. angle 90 gives 270, reduced
                        // modulo 360 by turnTo.
                        turnTo((int) angle + 180);
                        break;
                    }
                    case 1:
                    {
                        if (!targetLocked)
                        {
                            targetLocked = true;

                            // Aims at the player only on the first call and only if the player is
                            // visible; otherwise the launch angle is kept.
                            if (gameScene.player.visible)
                            {
                                if(chaseSteps < chaseLimit)
                                {
                                    double dx = getX() - gameScene.player.getX();
                                    double dy = getY() - gameScene.player.getY();
                                    angle = (270 + Math.atan2(dy, dx) * 180 / Math.PI) % 360;
                                    if (Math.abs(dx) > speed || Math.abs(dy) > speed)
                                    {
                                        setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                                        setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));
                                    }
                                    ++chaseSteps;
                                }
                                else
                                {
                                    setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                                    setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));
                                }
                            }
                            else
                            {
                                setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                                setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));
                            }
                        }
                        else
                        {
                            setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                            setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));
                        }
                        turnTo((int) angle + 180);
                        break;
                    }
                    default:
                        break;
                }

                break;
            }
            case STATE_HOMING:
            {

	            switch (mode)
                {
                    case 0:
                    {
                        // Without a live target the bullet first flies one straight step, then
                        // searches the three groups in the same order as state -1; steering toward
                        // the new target starts on the next call.
                        if(target == null || target.hitPoints <= 0)
                        {
                            setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                            setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));

                            target = null;

                            for (int i = 0; i < GameData.enemiesE.getChildren().size; i++)
                            {
									EnemyBase s = (EnemyBase) GameData.enemiesE.getChildren().get(i);
									if (s.visible && s.hitPoints > 0)
									{
										target = s;
										break;
									}
                            }

                            if (target == null)
                            {
                                for (int i = 0; i < GameData.enemiesC.getChildren().size; i++)
                                {
                                    EnemyBase s = (EnemyBase) GameData.enemiesC.getChildren().get(i);
                                    if (s.visible && s.hitPoints > 0)
                                    {
                                        target = s;
                                        break;
                                    }
                                }

                                if (target == null)
                                {
									for (int i = 0; i < GameData.enemiesA.getChildren().size; i++)
									{
											EnemyBase s = (EnemyBase) GameData.enemiesA.getChildren().get(i);
											if (s.visible && s.hitPoints > 0)
											{
												target = s;
												break;
											}
									}
                                }
                            }
                        }
                        else
                        {
                            float tx = target.getX();
                            float ty = target.getY();

                            double dx = getX() - tx;
                            double dy = getY() - ty;

                            double ca = (270 + Math.atan2(dy, dx) * 180 / Math.PI) % 360;
                            // da is how far the target heading lies ahead of the current heading,
                            // folded into 0..360.
                            double da = (ca - angle + 360) % 360;
                            // Turns 4 degrees per call toward the shorter side and keeps the
                            // heading when the gap is 4 or less or exactly 180. Example: angle 90
                            // and target heading 100 give da 10 and angle 94; heading 80 gives da
                            // 350 and angle 86.
                            angle = (da < 180 && da > 4 || da > 180 && 360 - da > 4) ? angle + (da <= 180 ? 1 : -1) * 4 : angle;

                            if (Math.abs(tx - getX()) > speed || Math.abs(ty - getY()) > speed)
                            {
                                setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                                setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));
                            }
                        }

                        turnTo((int) angle + 180);

                        // Spawns a tail every 3 calls; see spawnTailEvery.
                        spawnTailEvery(gameScene, 1);

                        break;
                    }
                    case 1:
                    {
                        // The bullet hides as soon as the player is not visible or chaseSteps
                        // reaches 280.
                        if (gameScene.player.visible)
                        {
                            if(chaseSteps < chaseLimit)
                            {
                                double dx = getX() - gameScene.player.getX();
                                double dy = getY() - gameScene.player.getY();
                                double ca = (270 + Math.atan2(dy, dx) * 180 / Math.PI) % 360;
                                double da = (ca - angle + 360) % 360;
                                int sign = da <= 180 ? 1 : -1;
                                // The turn limit grows with speed: up to 3 turns 2 degrees per
                                // call, speed 4 turns 3, speed 5 or more turns 4.
                                double maxTurnSpeed = 2.0;
                                if(speed > 3)
                                {
                                    maxTurnSpeed = 3.0;
                                }
                                if(speed > 4)
                                {
                                    maxTurnSpeed = 4.0;
                                }
                                angle = (da < 180 && da > maxTurnSpeed || da > 180 && 360 - da > maxTurnSpeed) ? angle + maxTurnSpeed * sign : angle;
                                if (Math.abs(dx) > speed || Math.abs(dy) > speed)
                                {
                                    setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                                    setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));
                                }

                                // soundName comes from the template, so the launch sound plays
                                // once, on the first steering step.
                                if(chaseSteps <= 0)
                                {
                                    Audio.play(GameData.soundCache.get(soundName));
                                }
                                ++chaseSteps;
                            }
                            else
                            {
                                visible = false;
                            }
                        }
                        else
                        {
                            visible = false;
                        }

                        // Rotation and tail still run on the call that hid the bullet.
                        turnTo((int) angle + 180);

                        // With interval 2 a tail appears on every 4th call, at the position saved
                        // three calls earlier.
                        spawnTailEvery(gameScene, 2);

                        break;
                    }
                    default:
                        break;
                }

                break;
            }
            default:
            {
                int x, y;

                switch (kind)
                {
                    case 34:
                    case 35:
                    case 36:
                    {
                        // On the 60th advance call the bullet re-aims at the player's current
                        // position and triples its speed once, e.g. 2 becomes 6; before and after
                        // that it flies straight.
                        if (tickCount == 60)
                        {
                            double dx = (getX() - gameScene.player.getX());
                            double dy = (getY() - gameScene.player.getY());
                            angle = (270 + Math.atan2(dy, dx) * 180 / Math.PI) % 360;
                            speed *= 3;
                        }
                        setX ((float) (getX() + speed * Math.sin(angle * Math.PI / 180)));
                        setY ((float) (getY() - speed * Math.cos(angle * Math.PI / 180)));

                        break;
                    }
                    default:
                    {
                        // Position is recomputed from the launch point and the accumulated
                        // distance instead of being stepped; angle is truncated to an int for the
                        // table lookup, and shifting right by 14 divides by 16384, rounding toward
                        // negative infinity.
                        travelled += speed;

                        x = travelled * TrigTable.cos((int) angle) >> 14;
                        y = travelled * TrigTable.sin((int) angle) >> 14;
                        setX (startX + x);
                        setY (startY - y);

                        break;
                    }
                }

                break;
            }
        }

		// Hiding here is what frees the bullet for spawn to reuse.
		if (getX() < -20 || getX()  > 480+20 ||
			getY() < -80 || getY() > 800)
        {
            visible = false;
        }

        // The animation advances after the move, even on the call that hid the bullet.
        update();
    }

	/**
	 * Saves the position when tailTick is 0 and spawns a tail there once the counter exceeds
	 * interval. With 1, the counter goes 0,1,2 and the tail appears on the 3rd call at
	 * the position from two calls earlier.
	 */
	private void spawnTailEvery(GameScene gameScene, int interval)
	{
		if (tailTick == 0)
		{
			savedX = getX();
			savedY = getY();
		}
		if (tailTick > interval)
		{
			tailTick = 0;
			gameScene.spawnTail(savedX, savedY);
		}
		else
		{
			tailTick++;
		}
	}

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha)
    {
        // Uses GameData.batch rather than the batch argument and always adds GameData.offsetY.
        render(GameData.batch, getX(), getY() + GameData.offsetY);
    }

    private SeekerBullet reset(int kind, int index, float startX, float startY, int angle, int speed, int mode, int state)
    {
        // Restores everything advance reads, clearing the lock, target, counters and slot, then
        // copies the animation fields from the template; the final visible value is the
        // template's.
        visible= true;
        soundName = GameData.bulletTemplates[index].soundName;
        this.kind = kind;
        this.speed = speed;
        this.angle = angle;
        travelled = 0;
        this.mode = mode;
        this.state = state;
        damage = GameData.bulletTemplates[index].damage;
        setX(startX);
        setY(startY);
        this.startX = startX;
        this.startY = startY;
        this.targetLocked = false;
        this.targetRef = new int[]{-1,-1};
        target = null;
        this.chaseSteps = 0;
        this.tailTick = 0;
        this.tickCount = 0;
        this.savedX = 0;
        this.savedY = 0;
        // slot 0 places a state -3 bullet at player y + 40.
        this.slot = 0;
        spriteData = GameData.bulletTemplates[index].spriteData;
        data = GameData.bulletTemplates[index].data;
        transform = GameData.bulletTemplates[index].transform;
        rotation = GameData.bulletTemplates[index].rotation;
        scaleX = GameData.bulletTemplates[index].scaleX;
        scaleY = GameData.bulletTemplates[index].scaleY;
        visible = GameData.bulletTemplates[index].visible;
        animIndex = GameData.bulletTemplates[index].animIndex;
        frameIndex = GameData.bulletTemplates[index].frameIndex;
        lastTick = GameData.bulletTemplates[index].lastTick;
        frameDelay = GameData.bulletTemplates[index].frameDelay;
        loopCount = GameData.bulletTemplates[index].loopCount;
        active = GameData.bulletTemplates[index].active;
        paused = GameData.bulletTemplates[index].paused;
        fixedY = GameData.bulletTemplates[index].fixedY;
        playMode = GameData.bulletTemplates[index].playMode;
        startFrame = GameData.bulletTemplates[index].startFrame;
        pauseElapsed = GameData.bulletTemplates[index].pauseElapsed;
        spare = GameData.bulletTemplates[index].spare;
        sprites = GameData.bulletTemplates[index].sprites;
        return this;
    }

    private SeekerBullet reinit(int kind, float startX, float startY, int angle, int speed, int mode, int state)
    {
        // Used only for a fresh clone, which already carries the template's soundName, damage and
        // animation fields; travelled, tickCount, chaseSteps and targetLocked also keep the
        // template's values, and only the launch parameters are set here.
        visible= true;
        this.speed = speed;
        this.kind = kind;
        this.angle = angle;
        this.mode = mode;
        this.state = state;
        setX(startX);
        setY(startY);
        this.startX = startX;
        this.startY = startY;
        return this;
    }

	/**从对象池取出或创建子弹,池满时扩容*/
	public static SeekerBullet spawn(int kind, int index, float startX, float startY, int angle, int speed, int mode, int state)
    {
		// Same slot search as PooledEffect.spawn: a random scan direction, the first null slot is
		// cloned into and the first invisible slot is reset.
		if(!RandomUtil.chance(2))
        {
			for (int i = GameData.bulletPool.length - 1; i >= 0; --i)
			{
				if (GameData.bulletPool[i] == null)
				{
					// The template must be a SeekerBullet for this cast; the clone shares its
					// arrays such as targetRef and sprites.
					GameData.bulletPool[i] = (SeekerBullet) GameData.bulletTemplates[index].clone();
					GameData.bulletPool[i].reinit(kind, startX, startY, angle, speed, mode, state);
					return GameData.bulletPool[i];
				}
				if (!GameData.bulletPool[i].visible)
				{
					return GameData.bulletPool[i].reset(kind, index, startX, startY, angle, speed, mode, state);
				}
			}
		}
		else
        {
			for (int i = 0; i < GameData.bulletPool.length; ++i)
			{
				if (GameData.bulletPool[i] == null)
				{
					GameData.bulletPool[i] = (SeekerBullet) GameData.bulletTemplates[index].clone();
					GameData.bulletPool[i].reinit(kind, startX, startY, angle, speed, mode, state);
					return GameData.bulletPool[i];
				}
				if (!GameData.bulletPool[i].visible)
				{
					return GameData.bulletPool[i].reset(kind, index, startX, startY, angle, speed, mode, state);
				}
			}
		}
        // Reached only when every slot holds a visible bullet; doubling leaves the upper half
        // null, so for a non-empty pool the retry clones into it.
        SeekerBullet[] newA = new SeekerBullet[GameData.bulletPool.length * 2];
		for (int i = 0; i < GameData.bulletPool.length; ++i)
        {
            newA[i] = GameData.bulletPool[i];
        }
        GameData.bulletPool = newA;
        return spawn(kind, index, startX, startY, angle, speed, mode, state);
    }

}
