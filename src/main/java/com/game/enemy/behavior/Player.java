package com.game.enemy.behavior;

import com.game.core.sprite.AnimatedSprite;
import com.game.shooter.Config;
import com.game.shooter.DisplayMode;
import com.game.shooter.GameData;
import com.game.util.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

/**
 * Player ship. tick() is the per-frame driver: it fires, runs the takeoff, ticks the shield,
 * reads input, picks the tilt animation and plays health beeps. It then calls update() itself.
 */
public final class Player extends AnimatedSprite {

    public float moveDeltaX;
    public float moveDeltaY;
    public int lifeCount;
    public int bombs;
    public int absorbs;
    public float energy;
    public boolean firing;
    public boolean controllable;
    public boolean sideGuns;
    public boolean shielded;
    /** Set by the HUD's click handlers; true once a click has landed on the HUD. */
    public boolean hudTouched;

    /**
     * While true, tick() moves the ship up from y 0 instead of reading input. It is set back
     * to true on every reset().
     */
    private boolean launching = true;
    private boolean showFlash;
    private int touchDeltaY;
    private int touchDeltaX;
    private int cooldown;
    private int frameCount;
    private int burstCount;
    private float lastX;
    private float lastY;
    /**
     * Takeoff ends on the first frame the ship starts at or above this y. At 12 per frame from 0
     * it steps 0, 12, ..., 192, 204 and hands over control at 204.
     */
    private final int TAKEOFF_HEIGHT = 200;
    private String[] shotSounds;
    private int shieldTimer;
    private long lastShotTime;
    private int animFrame;
    private boolean warningPlayed;
    private long lastWarningTime;
    private float dragSpeedX;
    private float dragSpeedY;
    private float prevX;
    private float prevY;
    private int spreadOffsetA;
    private int spreadOffsetB;
    private int spreadOffsetC;
    private AnimatedSprite shadowSprite;
    private AnimatedSprite shieldSprite;
    private AnimatedSprite fireSprite;
    /**
     * -1 on both axes means there is no touch target. A real target at exactly -1 on either axis
     * is treated the same way.
     */
    private float targetX = -1.0F;
    private float targetY = -1.0F;
    private int tiltSpeed = 5;
    private int takeoffSpeed = 12;
    public int weaponType;
    public int shieldCharges;
    public int timeWarps;
    /**
     * Each touch sets the drag step to one fifth of the remaining distance. A fixed target is
     * therefore reached in about five frames.
     */
    private int dragDivisor = 5;
    final Vector2 touchPoint = new Vector2();
    public float livesLeft;
    /**
     * Spread offsets sweep from +limit down to -limit and then jump back to +limit.
     */
    private int spreadLimitA = 12;
    private int spreadLimitB = 12;
    private int spreadLimitC = 12;
    /**
     * These are animation indices shared by the ship and the shadow sprite, so they must match the
     * order of animations in the atlas.
     */
    public final int DIR_UP = 0;
    public final int DIR_DOWN = 1;
    public final int DIR_LEFT = 2;
    public final int DIR_RIGHT = 3;
    public final int DIR_NONE = 4;
    private int startSpeed = 2;
    private final int BASE_SPEED = 2;

    public Player(String templateName, TextureAtlas atlas, String animationName) {
        super(templateName, atlas, animationName);

        // Indexed by weaponType 0..2. The order must stay in step with the weapon cases and with
        // the fire sprite's animation index.
        shotSounds = new String[]{"player_shot_nomral.ogg", "player_shot_helix.ogg", "player_shot_laser.ogg"};

        playForward();
        // Create the shadow sprite, if enabled
        if (Config.touchControl) {
            // The shadow exists only when Config.touchControl is set. Every later use is guarded
            // by the same flag, because otherwise it would be null.
            shadowSprite = new AnimatedSprite(templateName, atlas, "shadow");
        }
        // Spawn a shield sprite
        shieldSprite = new AnimatedSprite(templateName, atlas, "shield");
        shieldSprite.playForward();
        // Spawn a fire sprite
        fireSprite = new AnimatedSprite(templateName, atlas, "fire");
        fireSprite.frameDelay = 35;
        fireSprite.playForward();
        // Set the lives
        if (GameData.startStage == 1 && (Config.qualityLevel == 1 || Config.qualityLevel == 3)) {
            // Stage 1 at quality levels 1 or 3 gets twice GameData.startLives. Every other
            // combination gets it unchanged.
            livesLeft = GameData.startLives * 2;
        } else {
            livesLeft = GameData.startLives;
        }
        // Start with normal weapon
        weaponType = 0;
        // Reset game data
        reset(true);
    }

    /**
     * Puts the ship back on the launch pad with a silent spawn shield and no control. resetLives
     * only matters when GameData.startStage > 0.
     */
    public void reset(boolean resetLives) {
        // Re-initialize player entity
        visible = true;
        // Reset position
        placeAt(240, 0);
        // Return to basic animation
        setAnimIndex(0);
        setFrame(0);
        // Grant the spawn shield without sound
        activateShield(false);
        // Prepare player for takeoff
        controllable = false;
        sideGuns = false;
        firing = false;
        // Lets draw() show the muzzle flash before the first volley sets this flag for itself.
        showFlash = true;
        // Reset touch control
        controllable = false;
        launching = true;
        // Re-arms the one-time low-health beep. Health is refilled to GameData.maxEnergy, the
        // same value the warning checks divide by, so a full bar is a ratio of 1.0.
        warningPlayed = false;
        // Reset player health
        energy = GameData.maxEnergy;
        // Check what we should start with
        if (GameData.startStage > 0) {
            // If startStage > 0 and resetLives is false, lives and item counts are kept. If
            // startStage <= 0, the ship always gets one of each, whatever the flag.
            if (resetLives) {
                // Start with default amount of lives
                lifeCount = GameData.playerLives;
                // Don't start with any bombs / secondary weapons / shields
                bombs = 0;
                absorbs = 0;
                shieldCharges = 0;
                timeWarps = 0;
            }
        } else {
            // Start with one of each
            lifeCount = 1;
            bombs = 1;
            absorbs = 1;
            shieldCharges = 1;
            timeWarps = 1;
        }
        // Reset control values
        lastX = 0;
        lastY = 0;
        targetY = -1;
        targetX = -1;
        // Lets the first moveDeltaX/Y after a respawn be measured from the spawn point, not from
        // where the ship died.
        prevX = getX();
        prevY = getY();
    }

    /**
     * Runs once per frame. Cooldowns, bursts, the side-gun period and the takeoff are all counted
     * in calls to this method, not in time.
     */
    public void tick() {
        // Check if player is visible
        if (visible) {
            // Clamp the weapon level
            if (GameData.powerLevel > 2) {
                // This writes the shared GameData.powerLevel itself, not a local copy. After the
                // clamp, a negative value matches no case and fires nothing.
                GameData.powerLevel = 2;
            }
            // Increase frameCount
            frameCount++;
            // Only shoot while firing is enabled
            if (firing) {
                // Switch on player weapon
                switch (weaponType) {
                    // Cooldown alternates 0→1→0, so a shot frame comes every second call.
                    // burstCount goes 1, 2, 3 (volley), then 4, 5 (silent), then resets on the
                    // next shot frame. That gives 3 volleys, then 3 silent shot frames, over 12
                    // calls.
                    case 0:
                        switch (GameData.powerLevel) {
                            case 0:
                                showFlash = false;
                                // showFlash was just cleared, so the muzzle flash only shows on
                                // frames that actually spawned a volley.
                                if (cooldown <= 0) {
                                    cooldown++;
                                } else {
                                    cooldown = 0;
                                    if (burstCount < 5) {
                                        burstCount++;
                                        if (burstCount < 4) {
                                            spawnBullet(38, getX() + 8 + 10, getY() + 8, 280, 50);
                                            spawnBullet(38, getX() + 8, getY() + 5, 280, 50);
                                            spawnBullet(0, getX() - 6, getY() + 15, 270, 50);
                                            spawnBullet(0, getX() + 6, getY() + 15, 270, 50);
                                            spawnBullet(37, getX() - 8, getY() + 5, 260, 50);
                                            spawnBullet(37, getX() - 8 - 10, getY() + 8, 260, 50);
                                            Audio.play(GameData.soundCache.get(shotSounds[weaponType]), 0.4f);
                                            showFlash = true;
                                        }
                                    } else {
                                        burstCount = 0;
                                    }
                                }
                                break;
                            case 1:
                                showFlash = false;
                                if (cooldown <= 0) {
                                    cooldown++;
                                } else {
                                    cooldown = 0;
                                    if (burstCount < 5) {
                                        burstCount++;
                                        if (burstCount < 4) {
                                            spawnBullet(39, getX() + 16 + 10, getY() + 5, 286, 50);
                                            spawnBullet(39, getX() + 16, getY() + 5, 286, 50);
                                            spawnBullet(38, getX() + 8 + 10, getY() + 10, 278, 50);
                                            spawnBullet(38, getX() + 8, getY() + 10, 278, 50);
                                            spawnBullet(0, getX() - 6, getY() + 20, 270, 50);
                                            spawnBullet(0, getX() + 6, getY() + 20, 270, 50);
                                            spawnBullet(37, getX() - 8, getY() + 10, 262, 50);
                                            spawnBullet(37, getX() - 8 - 10, getY() + 10, 262, 50);
                                            spawnBullet(36, getX() - 16, getY() + 5, 254, 50);
                                            spawnBullet(36, getX() - 16 - 10, getY() + 5, 254, 50);
                                            Audio.play(GameData.soundCache.get(shotSounds[weaponType]), 0.4f);
                                            showFlash = true;
                                        }
                                    } else {
                                        burstCount = 0;
                                    }
                                }
                                break;
                            case 2:
                                showFlash = false;
                                if (cooldown <= 0) {
                                    cooldown++;
                                } else {
                                    cooldown = 0;
                                    if (burstCount < 5) {
                                        burstCount++;
                                        if (burstCount < 4) {
                                            spawnBullet(39, getX() + 12 + 20, getY() + 5, 286, 50);
                                            spawnBullet(39, getX() + 12 + 10, getY() + 5, 286, 50);
                                            spawnBullet(39, getX() + 12, getY() + 5, 286, 50);
                                            spawnBullet(38, getX() + 6 + 20, getY() + 10, 278, 50);
                                            spawnBullet(38, getX() + 6 + 10, getY() + 10, 278, 50);
                                            spawnBullet(38, getX() + 6, getY() + 10, 278, 50);
                                            spawnBullet(0, getX() - 10, getY() + 20, 270, 50);
                                            spawnBullet(0, getX(), getY() + 20, 270, 50);
                                            spawnBullet(0, getX() + 10, getY() + 20, 270, 50);
                                            spawnBullet(37, getX() - 6, getY() + 10, 262, 50);
                                            spawnBullet(37, getX() - 6 - 10, getY() + 10, 262, 50);
                                            spawnBullet(37, getX() - 6 - 20, getY() + 10, 262, 50);
                                            spawnBullet(36, getX() - 12, getY() + 5, 254, 50);
                                            spawnBullet(36, getX() - 12 - 10, getY() + 5, 254, 50);
                                            spawnBullet(36, getX() - 12 - 20, getY() + 5, 254, 50);
                                            Audio.play(GameData.soundCache.get(shotSounds[weaponType]), 0.4f);
                                            showFlash = true;
                                        }
                                    } else {
                                        burstCount = 0;
                                    }
                                }
                                break;
                        }
                        break;
                    case 1:
                        switch (GameData.powerLevel) {
                            case 0:
                                showFlash = false;
                                // Fires on the second phase of the 0/1 cooldown, so once every two
                                // calls.
                                if (cooldown <= 0) {
                                    cooldown++;
                                } else {
                                    // Reset fire cooldown
                                    cooldown = 0;
                                    // Spawn bullets with offset
                                    spawnBullet(26, getX() + spreadOffsetA, getY() - 2, 270, 30);
                                    spawnBullet(26, getX() - spreadOffsetA, getY() - 2, 270, 30);
                                    // Spawn left and right bullets
                                    spawnBullet(24, getX() - 20, getY() - 20, -1, 40);
                                    spawnBullet(24, getX() + 20, getY() - 20, -1, 40);
                                    // Increase/Reset offset values
                                    if (spreadOffsetA > -spreadLimitA) {
                                        spreadOffsetA -= 2;
                                    } else {
                                        spreadOffsetA = spreadLimitA;
                                    }
                                    // Reduce shot sound spam
                                    if (System.currentTimeMillis() - lastShotTime > 850) {
                                        // Play shot sound
                                        Audio.play(GameData.soundCache.get(shotSounds[weaponType]));
                                        // Store last play time
                                        lastShotTime = System.currentTimeMillis();
                                    }
                                    showFlash = true;
                                }
                                break;
                            case 1:
                                showFlash = false;
                                // Power levels 1 and 2 fire on the first cooldown phase and try the
                                // sound on the other. This is still one volley every two calls.
                                if (cooldown <= 0) {
                                    cooldown++;
                                    // Spawn bullets with offset
                                    spawnBullet(26, getX() + spreadOffsetB, getY() - 2, 270, 26);
                                    spawnBullet(26, getX() - spreadOffsetB, getY() - 2, 270, 26);
                                    // Spawn left and right bullets
                                    spawnBullet(24, getX() - 20, getY() - 20, -1, 40);
                                    spawnBullet(24, getX() + 20, getY() - 20, -1, 40);
                                    spawnBullet(25, getX() - 30, getY() - 30, -1, 40);
                                    spawnBullet(25, getX() + 30, getY() - 30, -1, 40);
                                    // Increase/Reset offset values
                                    if (spreadOffsetB > -spreadLimitB) {
                                        spreadOffsetB -= 2;
                                    } else {
                                        spreadOffsetB = spreadLimitB;
                                    }
                                    showFlash = true;
                                } else {
                                    // Reset fire cooldown
                                    cooldown = 0;
                                    // Reduce shot sound spam
                                    if (System.currentTimeMillis() - lastShotTime > 850) {
                                        // Play shot sound
                                        Audio.play(GameData.soundCache.get(shotSounds[weaponType]));
                                        // Store last play time
                                        lastShotTime = System.currentTimeMillis();
                                    }
                                }
                                break;
                            case 2:
                                showFlash = false;
                                if (cooldown <= 0) {
                                    cooldown++;
                                    // Spawn bullets with offset
                                    spawnBullet(26, getX() + spreadOffsetB, getY() - 2, 270, 26);
                                    spawnBullet(26, getX() - spreadOffsetB, getY() - 2, 270, 26);
                                    // Spawn center bullets
                                    spawnBullet(24, getX() - (spreadOffsetC * 2), getY() - 2, 270, 26);
                                    spawnBullet(24, getX() + (spreadOffsetC * 2), getY() - 2, 270, 26);
                                    // Spawn left and right bullets
                                    spawnBullet(24, getX() - 20, getY() - 20, -1, 40);
                                    spawnBullet(24, getX() + 20, getY() - 20, -1, 40);
                                    spawnBullet(25, getX() - 30, getY() - 30, -1, 40);
                                    spawnBullet(25, getX() + 30, getY() - 30, -1, 40);
                                    // Increase/Reset offset values
                                    if (spreadOffsetB > -spreadLimitB) {
                                        // Stepping by 1 gives offsetB a cycle of 25 volleys (12
                                        // down to -12), against 13 for offsetC. The two sweeps
                                        // drift relative to each other.
                                        spreadOffsetB -= 1;
                                    } else {
                                        spreadOffsetB = spreadLimitB;
                                    }
                                    if (spreadOffsetC > -spreadLimitC) {
                                        spreadOffsetC -= 2;
                                    } else {
                                        spreadOffsetC = spreadLimitC;
                                    }
                                    showFlash = true;
                                } else {
                                    // Reset fire cooldown
                                    cooldown = 0;
                                    // Reduce shot sound spam
                                    if (System.currentTimeMillis() - lastShotTime > 850) {
                                        // Play shot sound
                                        Audio.play(GameData.soundCache.get(shotSounds[weaponType]));
                                        // Store last play time
                                        lastShotTime = System.currentTimeMillis();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch (GameData.powerLevel) {
                            case 0:
                                // The laser has no cooldown. It spawns one bullet every call and
                                // keeps the muzzle flash on.
                                showFlash = true;
                                // Fire laser
                                spawnBullet(animFrame + 27, getX() - 2, getY() + 15, -3, 40);
                                // Increase/Reset spray frames
                                if (animFrame < 2) {
                                    animFrame++;
                                } else {
                                    animFrame = 0;
                                }
                                // Play laser shot sound
                                if (System.currentTimeMillis() - lastShotTime > 850) {
                                    // Play
                                    Audio.play(GameData.soundCache.get(shotSounds[weaponType]), 0.1f);
                                    // Store last play time
                                    lastShotTime = System.currentTimeMillis();
                                }
                                break;
                            case 1:
                                showFlash = true;
                                // Fire laser
                                spawnBullet(animFrame + 30, getX() - 2, getY() + 15, -3, 40);
                                // Increase/Reset spray frames
                                if (animFrame < 2) {
                                    animFrame++;
                                } else {
                                    animFrame = 0;
                                }
                                // Play laser shot sound
                                if (System.currentTimeMillis() - lastShotTime > 850) {
                                    // Play
                                    Audio.play(GameData.soundCache.get(shotSounds[weaponType]), 0.1f);
                                    // Store last play time
                                    lastShotTime = System.currentTimeMillis();
                                }
                                break;
                            case 2:
                                showFlash = true;
                                // Fire laser
                                spawnBullet(animFrame + 33, getX() - 1, getY() + 15, -3, 40);
                                // Increase/Reset spray frames
                                if (animFrame < 2) {
                                    animFrame++;
                                } else {
                                    animFrame = 0;
                                }
                                // Play laser shot sound
                                if (System.currentTimeMillis() - lastShotTime > 850) {
                                    // Play
                                    Audio.play(GameData.soundCache.get(shotSounds[weaponType]), 0.1f);
                                    // Store last play time
                                    lastShotTime = System.currentTimeMillis();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // Check if player can spawn side guns
                if (sideGuns) {
                    // Spawn side bullets
                    if (frameCount % 150 == 0) {
                        // Counted in calls made while visible, so one side pair every 150 such
                        // calls. frameCount is never reset, so the first pair comes at the next
                        // multiple of 150.
                        spawnBullet(40, getX() - 26, getY() - 2, -2, 5);
                        spawnBullet(40, getX() + 26, getY() - 2, -2, 5);
                    }
                }
            }
        }
        // Start character if launching
        if (launching) {
            if (getY() < TAKEOFF_HEIGHT) {
                // From y 0 the ship is exactly at 3 × 12 = 36 on the third step, so the engine
                // sound plays once per takeoff. This relies on the start y being a multiple of
                // takeoffSpeed.
                setY(getY() + takeoffSpeed);
                // Simulate speed
                if (getY() == takeoffSpeed * 3) {
                    // Play engine sound
                    Audio.play(GameData.soundCache.get("player_jetfly.ogg"));
                }
            } else {
                // Enable player firing and movement
                firing = true;
                // Firing starts together with control, and then stays on for the rest of the life.
                launching = false;
                controllable = true;
            }
        }
        // Check if shield is currently active
        if (shieldTimer > 0) {
            // Decrease shield time
            shieldTimer--;
        } else {
            // Disable shield protection
            shielded = false;
        }
        // Only update input during active gameplay
        if (controllable && GameData.startStage > 0) {
            // Check controllers type
            switch (Config.controlMode) {
                // Touch mode combines two motions. A new touch starts an eased glide toward a
                // target. While the finger is held, its movement is also applied directly as a
                // delta.
                case 0://Default
                    if (Gdx.input.justTouched()) {
                        // Check if user touched screen
                        setTouchTarget();
                    }
                    // Both axes must hold a target. The step toward it snaps to the exact value on
                    // overshoot, so the equality check below can clear the target.
                    if (!(targetX == -1) && !(targetY == -1)) {
                        // Move player sprite
                        // check if we have not reached the desired y position yet
                        if (getY() < targetY) {
                            setY(getY() + dragSpeedY);
                            // check if have past the desired y position. resets to the exact value
                            if (getY() > targetY) {
                                setY(targetY);
                            }
                            // check if we have past the desired y position yet
                        } else {
                            setY(getY() - dragSpeedY);
                            // check if we have past the desired y position. resets to the exect value
                            if (getY() < targetY) {
                                setY(targetY);
                            }
                        }
                        // check if have not reached the desired x poistion yet
                        if (getX() < targetX) {
                            setX(getX() + dragSpeedX);
                            // check if we have past the desired x position. resets to the exect value
                            if (getX() > targetX) {
                                setX(targetX);
                            }
                            // check if we have not past the desired x position yet
                        } else {
                            setX(getX() - dragSpeedX);
                            // check if we have past the desired x position yet. resets to the exect value
                            if (getX() < targetX) {
                                setX(targetX);
                            }
                        }
                        // check if we reached the destination
                        if (getX() == targetX && getY() == targetY) {
                            // Back to the sentinel, so no further glide happens until the next
                            // touch.
                            targetY = -1;
                            targetX = -1;
                        }
                    }

                    if (Gdx.input.isTouched()) {
                        // This is called on every held frame, so the target and the one-fifth step
                        // are recomputed each frame. The glide therefore eases out toward the
                        // finger.
                        setTouchTarget();
                        // Calculate relative touch coordinates
                        int deltaX = Gdx.input.getDeltaX();
                        int deltaY = Gdx.input.getDeltaY();
                        // Apply touch delta while taking player speed, screen resolution into account
                        touchDeltaX = (((deltaX / 2) + (deltaX * 2)) * 480 / Gdx.graphics.getWidth());
                        touchDeltaY = (((deltaY * 2) + (deltaY / 2)) * 800 / Gdx.graphics.getHeight());
                        // Apply player delta movement
                        setX(getX() + touchDeltaX);
                        // Screen y grows downward in libGDX input, so a drag down lowers the ship.
                        setY(getY() - touchDeltaY);
                    }
                    break;
                case 1:
                    //Accelerometer
                    float ax = Gdx.input.getAccelerometerX();
                    float ay = Gdx.input.getAccelerometerY();

                    // Tilting moves the ship by 5 units per unit of acceleration, against the sign
                    // of each axis.
                    setX(getX() - ax * tiltSpeed);
                    setY(getY() - ay * tiltSpeed);

                    break;
            }

            // Pick the animation from the movement direction
            if (animIndex != DIR_UP) {
                // Reset to the up pose every frame. The checks below override it only when the
                // ship actually moved.
                setAnimIndex(DIR_UP);
                if (Config.touchControl) {
                    shadowSprite.setAnimIndex(DIR_UP);
                }
            }

            // A lastY of 0 means there is no previous sample yet, as set by reset(). A ship really
            // standing at y 0 also gets no up/down pose.
            if ((!(lastY == getY())) && lastY != 0) {
                if (getY() > lastY) {
                    if (animIndex != DIR_UP) {
                        setAnimIndex(DIR_UP);
                    }
                    if (Config.touchControl) {
                        shadowSprite.setAnimIndex(DIR_UP);
                    }
                } else if (getY() < lastY) {
                    if (animIndex != DIR_DOWN) {
                        setAnimIndex(DIR_DOWN);
                    }
                    if (Config.touchControl) {
                        shadowSprite.setAnimIndex(DIR_DOWN);
                    }
                }
            }

            if ((!(lastX == getX())) && lastX != 0) {
                if (getX() < lastX) {
                    // Horizontal moves of 5 units or less keep the up/down pose, so small jitter
                    // does not flip the tilt.
                    if (lastX - getX() > 5) {
                        if (animIndex != DIR_LEFT) {
                            setAnimIndex(DIR_LEFT);
                        }
                        if (Config.touchControl) {
                            shadowSprite.setAnimIndex(DIR_LEFT);
                        }

                    }
                } else if (getX() > lastX) {
                    if (getX() - lastX > 5) {

                        if (animIndex != DIR_RIGHT) {
                            setAnimIndex(DIR_RIGHT);
                        }
                        if (Config.touchControl) {
                            shadowSprite.setAnimIndex(DIR_RIGHT);
                        }
                    }
                }
            }

            // This sample is taken before the bounds clamp below.
            lastX = getX();
            lastY = getY();

            // Keep the player inside the stage
            if (getX() > this.getStage().getWidth()) {
                setX(this.getStage().getWidth());
            }
            if (getX() < 0) {
                setX(0);
            }
            // The top limit is the stage height minus GameData.hudBoardHeight, not the full height.
            if (getY() > this.getStage().getHeight() - GameData.hudBoardHeight) {
                setY(this.getStage().getHeight() - GameData.hudBoardHeight);
            }
            if (getY() < 0) {
                setY(0);
            }
            // Calculate any player movement
            moveDeltaX = getX() - prevX;
            moveDeltaY = getY() - prevY;
            // Store orignal coordinate
            prevX = getX();
            prevY = getY();
        }
        // Check player health bar and set low beep sound
        if (energy / GameData.maxEnergy <= 0.4) {
            // Below 40% the beep plays once per life. Below 20% it repeats at most every 1500 ms,
            // at a louder volume.
            if (!warningPlayed) {
                // Set warning beep
                warningPlayed = true;
                // Play warning sound
                Audio.play(GameData.soundCache.get("warning2.ogg"), 0.1f);
            }
            // Speed up beeps when health is low
            if (energy / GameData.maxEnergy <= 0.2) {
                // Limit warning sound occurance
                if (System.currentTimeMillis() - lastWarningTime > 1500) {
                    // Increase beep frequency when health is extremely low
                    Audio.play(GameData.soundCache.get("warning2.ogg"), 0.3f);
                    // Store last play time
                    lastWarningTime = System.currentTimeMillis();

                }
            }
        }
        // Update player sprite manually
        update();
    }

    /**
     * Converts the current touch into a stage-space target above the finger. touchPad is 120 up to
     * an 800-pixel-high screen; above that it is 160 × 600 / height, for example 80 at 1200.
     */
    private void setTouchTarget() {
        // Vertical offset between the finger and the player
        int touchPad = Gdx.graphics.getHeight() > 800 ? 160 * 600 / Gdx.graphics.getHeight() : 120;
        this.getStage().screenToStageCoordinates(this.touchPoint.set(Gdx.input.getX(), Gdx.input.getY()));
        // get the new x and y targets
        targetX = this.touchPoint.x;
        // Example: ship at x 100 with target 200 gives dragSpeedX = 20. A steady target is reached
        // in five steps, and the step snaps on the last one.
        targetY = touchPad + this.touchPoint.y;
        // Grab the desired x movement distance, and divide it to make it slower
        dragSpeedX = Math.abs(getX() - targetX) / dragDivisor;
        // Grab the desired y movement distance, and divide it to make it slower
        dragSpeedY = Math.abs(getY() - targetY) / dragDivisor;
    }

    /**
     * The shield lasts 200 calls of tick(). shielded clears on the call after the timer
     * reaches 0.
     */
    private void activateShield(boolean withSound) {
        // Set shield time
        shieldTimer = 200;
        // Activate shield
        shielded = true;
        // Check if we need to play the sound
        if (withSound) {
            // Play shield activation sound
            Audio.play(GameData.soundCache.get("useskill_shield.ogg"));
            // Play add shield sound
            Audio.play(GameData.soundCache.get("pickup_shield.ogg"));
        }
    }

    /**
     * The angle values -1, -2 and -3 select a movement type instead of a direction. Any other
     * angle passes through unchanged with moveType 0.
     */
    private static void spawnBullet(int bulletType, float startX, float startY, int angle, int velocity) {
        int moveType;
        // Negative angles select a special movement type
        switch (angle) {
            case -3:
                moveType = -3;
                break;
            case -2:
                moveType = -2;
                // -2 also replaces the angle with 180 before spawning.
                angle = 180;
                break;
            case -1:
                moveType = -1;
                break;
            default:
                moveType = 0;
                break;
        }
        // Spawn player bullet with kind -1 and add it into the player bullet layer
        GameData.playerBullets.addActor(SeekerBullet.spawn(-1, bulletType, startX, startY, angle, velocity, 0, moveType));
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Draw order is shadow, muzzle flash, ship, then shield, so each later layer covers the
        // earlier ones. Every layer is shifted up by GameData.offsetY.
        if (visible) {
            // Check for touch control
            if (Config.touchControl) {
                // Draw shadow
                shadowSprite.render(GameData.batch, getX() + -30, getY() + -50 + GameData.offsetY);
            }
            if (firing) {
                if (showFlash == true) {
                    if (fireSprite.animIndex != weaponType) {
                        fireSprite.setAnimIndex(weaponType);
                    }
                    // The flash animation index follows weaponType, and it only shows on frames
                    // where the weapon code left showFlash true.
                    fireSprite.render(GameData.batch, getX() - 1, getY() + 10 + GameData.offsetY);
                    fireSprite.update();
                }
            }

            render(GameData.batch, getX(), getY() + GameData.offsetY);

            if (shielded) {
                shieldSprite.render(GameData.batch, getX() - 1, getY() + GameData.offsetY);
                shieldSprite.update();
            }
        }
    }


    /**
     * Does nothing while a shield is already up, so charges are never spent early. The ship's own
     * charges go first; then the stored DisplayMode.shieldCount is used and saved.
     */
    public void useShieldCharge() {
        if (!shielded) {
            if (shieldCharges > 0) {
                shieldCharges -= 1;
                activateShield(true);
            } else if (DisplayMode.shieldCount > 0) {
                DisplayMode.shieldCount -= 1;
                activateShield(true);
                DisplayMode.save();
            }
        }
    }
}
