/*
 * Plays stages from the main menu through a Driver. Start runs the tutorial stage, Skip goes on to
 * stage 1, and a stage runs from its level records to the boss and the clear panel. Tilt and drag
 * control, part rendering and walk animations are also checked. scene and untilNewScene poll for
 * the screen, skip and tapSkip find the Skip control, and stageOne chains them. until polls a
 * condition once a frame, up to a cap. scrollTo, get and set reach private state by reflection.
 * The @Before method resets the static Config and GameData values all the tests share.
 */
package com.game.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.app.data.DataStore;
import com.game.app.effects.SpriteActor;
import com.game.core.sprite.AnimFrame;
import com.game.core.sprite.AnimatedSprite;
import com.game.core.sprite.BatchSpriteRenderer;
import com.game.core.sprite.PartRenderer;
import com.game.core.sprite.Sheet;
import com.game.core.sprite.SpritePart;
import com.game.enemy.behavior.DirectionalEnemy;
import com.game.enemy.behavior.EnemyBase;
import com.game.enemy.behavior.FourWayEnemy;
import com.game.enemy.behavior.SpawningEnemy;
import com.game.enemy.behavior.TurretEnemy2;
import com.game.util.Audio;
import com.game.util.RandomUtil;
import com.jalronex.airfighter.mm.device.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stage runs from its level file to the boss and the clear panel; the tutorial and Skip; tilt control. */
@RunWith(RobolectricTestRunner.class)
public class StagePlayTest {

    @Before
    public void newGameStartsAtTheTutorial() {
        Config.resetRank = true; // the shipped setting: Start plays rank 0
        Config.mode = 0;
        Config.controlMode = 0;
        GameData.powerLevel = 0;
    }

    public static GameScene scene(Driver d) {
        // The value is null while a loading screen or any other non-game screen is shown, so
        // callers poll instead of casting.
        LoadingTask screen = ((Game) d.activity.getApplicationListener()).screen;
        return screen instanceof GameScene ? (GameScene) screen : null;
    }

    /** Frames until a GameScene other than the given one is the screen and has taken the input. */
    public static GameScene untilNewScene(Driver d, GameScene old) {
        // Waits until a new GameScene exists, differs from old and has its stage as the input
        // processor, for at most 300 frames.
        for (int i = 0; i < 300 && (scene(d) == null || scene(d) == old || Gdx.input.getInputProcessor() != scene(d).stage); i++)
            d.frames(1);
        assertNotSame(old, scene(d));
        assertNotNull(d.screen(), scene(d));
        return scene(d);
    }

    /** The HUD's Skip control: named like the pause button, the one below it. */
    public static Actor skip(Driver d) {
        for (Actor a : scene(d).stage.getRoot().getChildren())
            if ("btnPause".equals(a.getName()) && a.getY() < 700)
                return a;
        return null;
    }

    public static void tapSkip(Driver d) {
        Actor skip = skip(d);
        // Driver.tap takes screen coordinates with y down, so the centre's stage y is flipped
        // against HEIGHT. A control at y 600 and 60 high on an 800-high screen is tapped at 170.
        d.tap(skip.getX() + skip.getWidth() / 2, Driver.HEIGHT - skip.getY() - skip.getHeight() / 2);
    }

    /** Start from the main menu (the tutorial), then Skip: stage 1 with the ship taken off. */
    public static GameScene stageOne(Driver d) {
        d.frames(2).tap("btn2");
        // A null old accepts any GameScene, here the tutorial.
        GameScene tutorial = untilNewScene(d, null);
        tapSkip(d);
        GameScene s = untilNewScene(d, tutorial);
        until(d, () -> s.player.controllable, 60);
        return s;
    }

    public static void until(Driver d, java.util.function.BooleanSupplier done, int max) {
        // The condition is checked before each frame, so a max of 0 only asserts the current
        // state.
        for (int i = 0; i < max && !done.getAsBoolean(); i++)
            d.frames(1);
        assertTrue(done.getAsBoolean());
    }

    /** LevelManager goes on from the first record at the given scroll position, as if the map had scrolled there. */
    public static void scrollTo(GameScene s, int at) throws Exception {
        int next = 0;
        // Finds the first record whose first value is at least at, so the records must be in
        // scroll order. Records at 0, 340 and 2400 give index 2 for 2400.
        while (DataStore.getIntArray(next)[0] < at)
            next++;
        set(get(s, "levelManager"), "next", next);
        s.scrollY = at;
    }

    public static Object get(Object o, String name) {
        // Looks up the field on the runtime class only.
        return get(o, o.getClass(), name);
    }

    public static void set(Object o, String name, int value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // setInt works only on an int field.
        f.setInt(o, value);
    }

    static EnemyBase find(Group group, String type) {
        for (Actor a : group.getChildren())
            if (((EnemyBase) a).name.equals(type))
                return (EnemyBase) a;
        return null;
    }

    @Test
    public void startPlaysTheTutorialStageAndSkipGoesToStageOne() throws Exception {
        Driver d = StartTest.start(0).frames(2).tap("btn2");
        GameScene s = untilNewScene(d, null);
        assertEquals(0, GameData.startStage);
        assertEquals(0, Gdx.app.getPreferences(".rank").getInteger("rank", -1));
        // The tutorial run starts with one of each skill. The concatenation reads 1111.
        assertEquals("1111", "" + s.player.bombs + s.player.absorbs + s.player.timeWarps + s.player.shieldCharges);
        assertNotNull(skip(d));
        // level0.txt's first wave: three carriers in group E
        until(d, () -> GameData.enemiesE.getChildren().size == 3, 120);
        assertEquals(0, GameData.enemiesA.getChildren().size);

        tapSkip(d);
        s = untilNewScene(d, s);
        assertEquals(1, GameData.startStage);
        // Skipping saves rank 1, so the next Start begins at stage 1.
        assertEquals(1, Gdx.app.getPreferences(".rank").getInteger("rank", -1));
        assertEquals(null, skip(d));
        assertEquals(0, s.player.bombs + s.player.absorbs + s.player.timeWarps + s.player.shieldCharges);
        // level1.txt's first wave: four gunners in group A at 60, 180, 300, 420
        until(d, () -> GameData.enemiesA.getChildren().size == 4, 120);
        assertEquals(0, GameData.enemiesE.getChildren().size);
        assertEquals(300, GameData.enemiesA.getChildren().get(2).getX(), 0);
        // killMark counts the four gunners placed.
        assertEquals(4, s.killMark);
    }

    @Test
    public void aStageScrollsFightsLosesALifeByContactAndEndsWithTheBossAndTheClearPanel() throws Exception {
        Driver d = StartTest.start(0);
        GameScene s = stageOne(d);
        Actor hpBar = s.stage.getRoot().findActor("hpBar");
        float full = (Float) get(hpBar, "fullWidth");
        // The bar starts full. Its currentWidth is the truncated fullWidth.
        assertEquals((int) full, get(hpBar, "currentWidth"));
        // auto fire starts with control, after the takeoff
        assertEquals(204, s.player.getY(), 0);
        assertEquals(0, GameData.playerBullets.getChildren().size);
        d.frames(4);
        // Auto fire begins once the ship is controllable. Four frames give the first bullets.
        assertTrue(GameData.playerBullets.getChildren().size > 0);
        int scroll = s.scrollY;
        d.frames(5);
        // The map scrolls 1 a frame.
        assertEquals(scroll + 5, s.scrollY);

        // the boss record of level1.txt
        scrollTo(s, 2400);
        int mark = s.killMark;
        until(d, () -> find(GameData.enemiesA, "boss") != null, 5);
        EnemyBase boss = find(GameData.enemiesA, "boss");
        assertEquals(mark + 1, s.killMark);
        float y = boss.getY();
        d.frames(10);
        // Ten frames at 2 a frame move it down exactly 20.
        assertEquals(y - 20, boss.getY(), 0); // its track: down 2 a frame, not scrolled (move mode 3)
        d.drag(240, 600, 240, 470); // the ship goes up under it
        until(d, () -> boss.getY() < 700, 120); // in reach of the ship's bullets
        assertEquals(450, s.player.getY(), 20);
        until(d, () -> GameData.enemyBullets.getChildren().size > 0, 100); // its barrages

        // each weapon at each power level hits it
        for (int weapon = 0; weapon < 3; weapon++)
            for (int power = 0; power < 3; power++) {
                s.player.weaponType = weapon;
                GameData.powerLevel = power;
                // Five frames let the new weapon and power take effect before the hit points are
                // sampled.
                d.frames(5);
                int hp = boss.hitPoints;
                d.frames(5);
                assertTrue(weapon + "/" + power, boss.hitPoints < hp);
                assertTrue(s.combo > 0);
            }
        s.player.weaponType = 0;
        GameData.powerLevel = 0;

        // its attack track runs to its end and starts over, whatever barrages the random picks give; on the way
        // its aimed shots hurt the ship (the spawn shield is over by now): the HP bar falls
        float[] hurt = {0, 0};
        // Records the first drop in energy and the bar width on that same frame, while the boss
        // runs its track to the last step.
        until(d, () -> {
            if (hurt[0] == 0 && s.player.energy < GameData.maxEnergy) {
                hurt[0] = s.player.energy;
                hurt[1] = (Integer) get(hpBar, "currentWidth");
            }
            return boss.pathIndex == boss.pathSteps.size() - 1;
        }, 400);
        until(d, () -> boss.pathIndex == 0, 150);
        assertTrue(hurt[0] > 0);
        // The bar width is the full width times energy over maxEnergy, truncated. A full width of
        // 200 at 70 of 100 energy gives 140.
        assertEquals((int) (full * hurt[0] / GameData.maxEnergy), hurt[1], 0);
        assertTrue(hurt[1] < full);

        // an enemy of group E in move mode 3 (the bomber of level1.txt at 340, x 280) kills the ship on contact
        s.player.energy = GameData.maxEnergy; // full: no bullet empties it at once (one hit in 11 frames)
        scrollTo(s, 340);
        until(d, () -> find(GameData.enemiesE, "air") != null, 5);
        EnemyBase bomber = find(GameData.enemiesE, "air");
        until(d, () -> bomber.getY() < 560, 100);
        // Energy is refilled just before contact, so the life is lost by contact and not by
        // bullets.
        s.player.energy = GameData.maxEnergy;
        float lives = s.player.livesLeft;
        until(d, () -> s.player.livesLeft < lives, 40);
        assertTrue(bomber.visible);
        // a life is lost and the ship comes back
        assertEquals(lives - 1, s.player.livesLeft, 0);
        // The ship comes back below y 200 with full energy and is not controllable until it has
        // taken off again.
        assertTrue(s.player.visible && !s.player.controllable && s.player.getY() < 200);
        assertEquals(GameData.maxEnergy, s.player.energy, 0);
        until(d, () -> s.player.controllable, 30);

        // the boss's death ends the stage: its points, the fly-off, then the clear panel takes the input
        boss.hitPoints = 3;
        int score = s.score;
        until(d, () -> s.gameOver, 60);
        assertTrue(boss.hitPoints <= 0);
        // The boss gives 10000. Up to 11000 leaves room for a wave enemy killed on the same
        // frames.
        assertTrue(s.score - score >= 10000 && s.score - score < 11000); // and maybe a wave enemy
        assertTrue(s.killCount >= 1 && s.killCount <= s.killMark);
        d.frames(1);
        assertFalse(s.player.controllable);
        // State 4 comes after the fly-off, once the ship is above 800 and the clear panel's stage
        // has the input.
        until(d, () -> s.state == 4, 200);
        assertTrue(s.player.getY() > 800);
        assertSame(s.clearScreen.stage, Gdx.input.getInputProcessor());
        until(d, () -> d.actor("btnContinue") != null, 300);
        d.tap("btnContinue");
        untilNewScene(d, s);
        assertEquals(2, GameData.startStage);
        assertEquals(true, get(null, Audio.class, "enabled")); // the next stage has its sounds again
    }

    static Object get(Object o, Class<?> type, String name) {
        // Reflection failures are wrapped as unchecked exceptions, so this can be called inside an
        // until lambda, which cannot throw checked exceptions.
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void tiltMovesTheShipWithControlOneSavedAndDraggingWithZero() throws Exception {
        Driver d = StartTest.start(0);
        GameScene s = stageOne(d);
        float x = s.player.getX();
        // With control 0 a tilt leaves the ship in place and a drag moves it.
        d.tilt(-5, 0).frames(2);
        assertEquals(x, s.player.getX(), 0);
        d.drag(240, 560, 340, 560);
        assertTrue(s.player.getX() > x + 50);

        Config.controlMode = 1;
        HighScore.saveConfig();
        // Setting 0 in memory after saving 1 shows that the 1 read after the restart came from
        // storage.
        Config.controlMode = 0;
        d = StartTest.start(0); // restart: the saved control is read back
        assertEquals(1, Config.controlMode);
        GameScene t = stageOne(d);
        x = t.player.getX();
        d.drag(240, 560, 340, 560);
        assertEquals(x, t.player.getX(), 0);
        // Tilted -5 over two frames, the ship moves at least 2 × 5 × 5 = 50 to the right.
        d.tilt(-5, 0); // tilted left: the ship goes right, 5 per unit a frame
        d.frames(2);
        assertTrue(t.player.getX() >= x + 50);
        float y = t.player.getY();
        d.tilt(0, 3);
        assertTrue(t.player.getY() < y);
    }

    @Test
    public void aPartLiesWhereItsOwnTransformPutsItAndASpriteActorDrawsItsRegion() throws Exception {
        StartTest.start(0);
        AnimatedSprite head = new AnimatedSprite(GameData.uiPath, RandomUtil.openFileIn(GameData.uiPath, "head.atlas"), "head");
        Sprite probe = new Sprite(head.spriteData.images[0]);
        // Every part draws with the same probe sprite, so the probe keeps the position of the last
        // part drawn.
        Arrays.fill(head.sprites = new Sprite[head.spriteData.images.length], probe);
        // every part right of the position and mirrored (transform 2), unscaled: it lies left of the position
        Field offsetX = SpritePart.class.getDeclaredField("offsetX"), transform = SpritePart.class.getDeclaredField("transform");
        offsetX.setAccessible(true);
        transform.setAccessible(true);
        for (Sheet frame : head.spriteData.frames)
            for (PartRenderer part : frame.parts) {
                offsetX.setShort(part, (short) 0);
                transform.setByte(part, (byte) 2);
            }
        SpriteBatch batch = new SpriteBatch();
        BatchSpriteRenderer target = new BatchSpriteRenderer();
        target.setBatch(batch);
        batch.begin();
        head.render(target, 100, 300);
        // A mirrored, unscaled part at x 100 ends at 100 minus its width. A width of 40 puts it at
        // 60.
        assertEquals(100 - probe.getWidth(), probe.getX(), 0);
        new SpriteActor(probe).draw(batch, 1);
        batch.end();
        batch.dispose();
    }

    /** A diagonal step keeps the horizontal walk going instead of restarting it. */
    @Test
    public void aDiagonalWalkGoesOnAtEachStep() throws Exception {
        StartTest.start(0);
        String dir = GameData.enemyDir;
        EnemyBase[] enemies = { new FourWayEnemy(dir, RandomUtil.loadAtlas(dir, "fourway.atlas"), "fourway"),
                new TurretEnemy2(dir, RandomUtil.loadAtlas(dir, "turret2.atlas"), "turret2"),
                new SpawningEnemy(dir, RandomUtil.loadAtlas(dir, "spawner.atlas"), "spawner"),
                new DirectionalEnemy(dir, RandomUtil.loadAtlas(dir, "directional.atlas"), "directional") };
        for (EnemyBase e : enemies) {
            // The left walk is animation 2 for DirectionalEnemy and 6 for the other three.
            int left = e instanceof DirectionalEnemy ? 2 : 6;
            AnimFrame walk = e.spriteData.animFrames[left];
            walk.frameIds = new int[] { walk.frameIds[0], walk.frameIds[0] }; // a walk of two frames
            e.onMove(-1, 1);
            e.setFrame(1); // the walk has gone on to its second frame
            // The second diagonal move must keep frame 1 instead of starting the walk again at 0.
            e.onMove(-1, 1);
            assertEquals(left, e.animIndex);
            assertEquals(e.getClass().getSimpleName(), 1, e.frameIndex);
            // Each enemy loaded its own atlas, so each atlas is disposed in the same loop pass.
            e.atlas.dispose();
        }
    }
}
