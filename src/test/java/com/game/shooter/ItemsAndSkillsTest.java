/*
 * Plays the game through a Driver from the main menu into a chosen stage, then checks item drops
 * and pickups, the four skills, the HUD and the achievement banners. menu sets the start rank in
 * Config and returns the menu. play taps Start and waits until the ship is controllable. enemy,
 * item and saved put enemies, items and stored stock straight into GameData's groups and the
 * preferences. field, shown and banners read private state by reflection. The Config fields are
 * static and shared by every test, so restoreStartRank puts them back after each one.
 */
package com.game.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.game.core.sprite.AnimatedSprite;
import com.game.enemy.behavior.EnemyBase;
import com.game.enemy.behavior.PooledEnemy;
import com.game.enemy.behavior.SeekerBullet;
import com.jalronex.airfighter.mm.device.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Items, skills, HUD and in-play achievements, played from the main menu's Start (btn2). */
@RunWith(RobolectricTestRunner.class)
public class ItemsAndSkillsTest {

    /**
     * Runs after every test, so a test that starts from the menu without calling menu gets
     * resetRank on and rank 1 again, whatever the last test set.
     */
    @After
    public void restoreStartRank() {
        Config.resetRank = true;
        Config.startRank = 1;
    }

    /** The main menu, with Start set to begin the given stage. */
    public static Driver menu(int stage) throws Exception {
        // Both are set before StartTest.start, so the menu's Start begins startRank instead of
        // resetting the rank.
        Config.resetRank = false;
        Config.startRank = stage;
        return StartTest.start(0).frames(3);
    }

    /** Start, then frames until the ship has taken off. */
    public static Driver play(Driver d) throws Exception {
        d.tap("btn2");
        StartTest.until(d, "GameScene", 200);
        // Waits at most 100 frames for the takeoff. If the ship is still not controllable, the
        // assertion fails instead of the loop waiting forever.
        for (int i = 0; i < 100 && !scene(d).player.controllable; i++)
            d.frames(1);
        assertTrue(scene(d).player.controllable);
        return d;
    }

    public static GameScene scene(Driver d) {
        // The cast throws if the screen is not yet a GameScene. StagePlayTest.scene returns null
        // instead.
        return (GameScene) ((Game) d.activity.getApplicationListener()).screen;
    }

    /** An enemy of the stage's templates, placed as LevelManager places one: steps, move mode, item. */
    public static EnemyBase enemy(GameScene s, String name, float x, float y, int item, int[]... steps) {
        // Works on a clone of the named template. A name with no template gives a
        // NullPointerException here.
        EnemyBase e = (EnemyBase) GameData.enemyTemplates.get(name).clone();
        e.placeAt(x, y);
        e.dropItem = item;
        Vector<int[]> track = new Vector<int[]>();
        // This fixed record always comes first, so the caller's steps start at index 1 of the
        // track.
        track.add(new int[] { 0, 0, 100000, 0, 0, 0 });
        for (int[] step : steps)
            track.add(step);
        e.loadSteps(track);
        GameData.enemiesA.addActor(e);
        // Counts the placed enemy in killMark as a placement from the level file would, so
        // killCount stays comparable with killMark.
        s.killMark++;
        return e;
    }

    /** Drops an item as GameScene does (item.bin lists states 0..8 in order). */
    public static PooledEnemy item(int state, float x, float y) {
        // The state picks the kind of item, 0 to 8. The item comes from a pool, so the caller must
        // not keep it after it is taken.
        PooledEnemy item = PooledEnemy.obtain(state, x, y);
        GameData.items.addActor(item);
        return item;
    }

    /** Taps so that the ship glides onto the actor (its touch target is 120 above the finger). */
    public static void steerOnto(Driver d, Actor a) {
        // The finger goes 120 below the actor in stage units. The ship's target, 120 above the
        // finger, then falls on the actor. The point is converted to screen coordinates because
        // that is what Driver.tap takes.
        Vector2 at = scene(d).stage.stageToScreenCoordinates(new Vector2(a.getX(), a.getY() - 120));
        d.tap(at.x, at.y);
    }

    public static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class. A field declared in a superclass gives
        // NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The number a HUD NumberLabel2 shows; "hpBar": the width of its fill. */
    public static int shown(Driver d, String label) throws Exception {
        // The field is unboxed as an Integer, so a label whose value field has another type fails
        // with a ClassCastException.
        return (Integer) field(d.actor(label), label.equals("hpBar") ? "currentWidth" : "value");
    }

    /** The saved stock in ".props", as the store leaves it: bombs, absorbs, time warps, shields. */
    public static Preferences saved(int... counts) {
        // counts fill the keys in order. Fewer counts leave the later keys as they are, and more
        // than four overflow the array. flush writes the stock before play reads it.
        Preferences props = HighScore.getPreferences(HighScore.propsSuffix);
        String[] keys = { "bombNum", "bombScoreNum", "bombTimeNum", "shiledNum" };
        for (int i = 0; i < counts.length; i++)
            props.putInteger(keys[i], counts[i]);
        props.flush();
        return props;
    }

    /** Region names of the banners on the message overlay, oldest first. */
    public static List<String> banners(GameScene s) throws Exception {
        List<String> names = new ArrayList<String>();
        // The banners come in the actor order of bannerStage, and each one is named by the atlas
        // region of its icon.
        for (Actor banner : ((Stage) field(s.overlay, "bannerStage")).getActors())
            names.add(((TextureAtlas.AtlasRegion) field(banner, "icon")).name);
        return names;
    }

    /**
     * Color.equals compares the components, so a greyed button must carry exactly these values.
     */
    static final Color GREY = new Color(0.6f, 0.6f, 0.6f, 0.4f);

    @Test
    public void killedEnemiesDropItemsAndPickupsTakeEffect() throws Exception {
        Driver d = play(menu(1));
        GameScene s = scene(d);
        // The gunner is given item 1. The loop waits up to 300 frames for the ship's fire to kill
        // it and for the drop to appear.
        enemy(s, "gunner", 240, 500, 1);
        for (int i = 0; i < 300 && GameData.items.getChildren().size == 0; i++)
            d.frames(1);
        PooledEnemy dropped = (PooledEnemy) GameData.items.getChildren().get(0);
        assertEquals(1, dropped.state);
        assertEquals(240, dropped.getX(), 10);
        // With no bombs in stock, the bomb button is not on the HUD.
        assertNull(d.actor("btnBomb"));
        // a taken item's pool slot may serve the next drop at once: the bomb count tells that it was taken
        steerOnto(d, dropped);
        StagePlayTest.until(d, () -> s.player.bombs == 1, 60);
        assertEquals(1, shown(d.frames(5), "numBombNum"));

        // Items dropped on the ship itself are taken without steering. The 15 frames let their
        // counts appear before the pulse is tested.
        for (int state : new int[] { 2, 3, 6 })
            item(state, s.player.getX(), s.player.getY());
        d.frames(15);
        // once a count shows, the next pickup pulses it
        for (int state : new int[] { 1, 2, 3, 6 })
            item(state, s.player.getX(), s.player.getY());
        // the pulse grows, then comes back to rest, however long a frame is
        StagePlayTest.until(d, () -> d.actor("numBombNum").getScaleX() > 1.1f, 60);
        // States 1, 2, 3 and 6 map in order to these four labels. Each label went from 1 to 2 on
        // the second pickup.
        for (String label : new String[] { "numBombNum", "numScoreBombNum", "numTimeBombNum", "numShieldNum" }) {
            assertTrue(label, d.actor(label).getScaleX() > 1.1f);
            assertEquals(label, 2, shown(d, label));
        }
        // The scale must come back to exactly 1, not just near it.
        StagePlayTest.until(d, () -> d.actor("numBombNum").getScaleX() == 1f, 100);

        int score = s.score;
        // The bound of 310 adds 200 for state 7 (five of them make 1000 in the achievements test),
        // at least 100 for state 8 (it crosses a band there) and 10 for state 4. State 5 is left
        // to turn on the side guns.
        for (int state : new int[] { 4, 7, 8, 5 })
            item(state, s.player.getX(), s.player.getY());
        d.frames(2);
        assertTrue(s.score >= score + 310);
        assertTrue(s.player.sideGuns);

        // a weapon item shows one of the 3 weapons in turn: another one switches to it, the one held powers it up
        GameData.powerLevel = 0;
        // Steps to the next of the 3 weapons, wrapping around: weapon 2 gives 0.
        int other = (s.player.weaponType + 1) % 3;
        weaponOnShip(s, other);
        StagePlayTest.until(d, () -> s.player.weaponType == other, 10);
        // Switching weapons must not raise the power level. Only a second item of the weapon
        // already held does.
        assertEquals(0, GameData.powerLevel);
        weaponOnShip(s, other);
        StagePlayTest.until(d, () -> GameData.powerLevel == 1, 10);
        assertEquals(other, s.player.weaponType);
    }

    /** A weapon item dropped on the ship that shows the given weapon, its 3 s turn held off until it is taken. */
    static void weaponOnShip(GameScene s, int weapon) throws Exception {
        PooledEnemy item = item(0, s.player.getX(), s.player.getY());
        Field turn = PooledEnemy.class.getDeclaredField("lastTurnMillis");
        turn.setAccessible(true);
        // With the last turn at Long.MAX_VALUE, the item's timed turn does not come before pickup,
        // so the weapon set below stays the one shown.
        turn.setLong(item, Long.MAX_VALUE);
        item.wanderPhase = weapon;
    }

    @Test
    public void skillsSpendTheRunsStockThenTheSavedOne() throws Exception {
        Driver d = menu(1);
        // The stock is saved after the menu is up but before play, so the new run reads one of
        // each skill.
        Preferences props = saved(1, 1, 1, 1);
        play(d);
        GameScene s = scene(d);
        // One bomb for this run as well as the saved one, so the first bomb shows which stock is
        // spent first.
        s.player.bombs = 1;
        EnemyBase gunner = enemy(s, "gunner", 240, 650, 4, new int[] { 1, 5, 2, 0, 4, 0 }, new int[] { 1, 5, 2, 0, 4, 0 });
        // The step records make the gunner fire. The test waits for at least two enemy bullets so
        // the absorb has something to turn.
        for (int i = 0; i < 100 && GameData.enemyBullets.getChildren().size < 2; i++)
            d.frames(1);

        // absorb: enemy bullets become score items that home in on the ship
        int bullets = GameData.enemyBullets.getChildren().size, score = s.score;
        assertTrue(bullets >= 2);
        d.tap("btnScore");
        // This run holds no absorbs, so the saved one is spent. The store is written at once, with
        // no frame in between.
        assertEquals(0, props.getInteger("bombScoreNum", -1));
        int coins = 0;
        for (Actor a : GameData.items.getChildren())
            coins += ((PooledEnemy) a).state == 4 ? 1 : 0;
        // Each bullet becomes a state 4 item. Items dropped earlier may also be state 4, so the
        // count is at least bullets, not exactly bullets.
        assertTrue(coins >= bullets);
        d.frames(40);
        // After 40 frames each absorbed bullet has reached the ship for at least 10 points.
        assertTrue(s.score >= score + 10 * bullets);
        assertTrue(GREY.equals(d.actor("btnScore").getColor()));

        // bomb by the button: the run's bomb goes first; it kills the gunner, clears bullets, shakes
        int kills = s.killCount;
        d.tap("btnBomb");
        assertEquals(0, s.player.bombs);
        assertEquals(1, props.getInteger("bombNum", -1));
        assertTrue(s.killCount > kills);
        assertTrue(gunner.stopped);
        assertEquals(0, GameData.enemyBullets.getChildren().size);
        assertTrue(s.shaking);
        // After the run's bomb is spent, the count shows the one saved bomb that is left.
        assertEquals(1, shown(d, "numBombNum"));
        d.frames(20);
        // bomb by a double tap: the saved one, written at once
        d.doubleTap(240, 400);
        assertEquals(0, props.getInteger("bombNum", -1));
        d.frames(1);
        assertTrue(GREY.equals(d.actor("btnBomb").getColor()));

        // time warp: the map and enemies move on one frame in five, for 150 frames
        d.tap("btnTime");
        assertTrue(s.timeWarping);
        assertEquals(0, props.getInteger("bombTimeNum", -1));
        int scroll = s.scrollY;
        d.frames(20);
        // One frame in five over 20 frames moves the scroll 4. The slack of 1 covers where the
        // five-frame cycle starts.
        assertEquals(scroll + 4, s.scrollY, 1);
        d.frames(120);
        // After 140 frames the warp is still on, and after 155 it is off, which brackets the 150
        // frames.
        assertTrue(s.timeWarping);
        d.frames(15);
        assertFalse(s.timeWarping);

        // shield: an enemy bullet on the ship hurts it, but not under a shield
        for (int i = 0; i < 200 && s.player.shielded; i++)
            d.frames(1);
        float energy = s.player.energy;
        GameData.enemyBullets.addActor(SeekerBullet.spawn(0, 1, s.player.getX(), s.player.getY(), 270, 0, 1, 0));
        d.frames(15);
        assertTrue(s.player.energy < energy);
        energy = s.player.energy;
        d.tap("btnShield");
        assertTrue(s.player.shielded);
        assertEquals(0, props.getInteger("shiledNum", -1));
        SeekerBullet bullet = SeekerBullet.spawn(0, 1, s.player.getX(), s.player.getY(), 270, 0, 1, 0);
        GameData.enemyBullets.addActor(bullet);
        d.frames(2);
        // The shielded ship hides the bullet and keeps exactly the same energy.
        assertFalse(bullet.visible);
        assertEquals(energy, s.player.energy, 0f);
        for (String button : new String[] { "btnTime", "btnShield" })
            assertTrue(button, GREY.equals(d.actor(button).getColor()));
    }

    @Test
    public void hudShowsScoreHpLivesCountsHeadAndCombo() throws Exception {
        Driver d = menu(1);
        // Saves 3 time warps and no bombs, so the time count shows 3 and the bomb button stays off
        // the HUD.
        saved(0, 0, 3);
        GameScene s = scene(play(d));
        AnimatedSprite head = (AnimatedSprite) d.actor("head");
        assertEquals(0, shown(d, "numFontScore"));
        assertEquals((int) s.player.livesLeft, shown(d, "numFontLife"));
        int full = shown(d, "hpBar");
        assertTrue(full > 0);
        // At full energy the head shows animation 0. It shows 1 at low energy and 2 when no life
        // is left.
        assertEquals(0, head.animIndex);
        assertNull(d.actor("btnBomb"));
        assertEquals(3, shown(d, "numTimeBombNum"));
        assertNull(d.actor("combo"));

        item(7, s.player.getX(), s.player.getY());
        item(1, s.player.getX(), s.player.getY());
        // A boss with no item drop, which the ship's fire hits until the combo reaches 2.
        enemy(s, "boss", 240, 600, -1);
        for (int i = 0; i < 60 && s.combo < 2; i++)
            d.frames(1);
        assertEquals(s.score, shown(d, "numFontScore"));
        assertTrue(s.score >= 200);
        assertEquals(1, shown(d, "numBombNum"));
        assertNotNull(d.actor("combo"));
        assertEquals(s.combo, shown(d, "numFontHit"));

        s.player.energy = GameData.maxEnergy * 0.3f;
        d.frames(1);
        // 30% energy gives three tenths of the full width, with 1 of slack for rounding. A full
        // width of 200 shows 60.
        assertEquals(full * 3 / 10, shown(d, "hpBar"), 1);
        assertEquals(1, head.animIndex);
        int lives = shown(d, "numFontLife");
        // Empty energy costs a life and refills the bar, and the head goes back to 0.
        s.player.energy = 0;
        d.frames(2);
        assertEquals(lives - 1, shown(d, "numFontLife"));
        assertEquals(full, shown(d, "hpBar"));
        assertEquals(0, head.animIndex);
        // With one life left, emptying the energy leaves 0 lives and the head on animation 2.
        s.player.livesLeft = 1;
        s.player.energy = 0;
        d.frames(2);
        assertEquals(0, shown(d, "numFontLife"));
        assertEquals(2, head.animIndex);
    }

    @Test
    public void achievementsAndRecordShowTheirBannersOnce() throws Exception {
        Driver d = menu(1);
        // A record of 100 is beaten by the first pickup.
        HighScore.setHighScore(100);
        HighScore.setAchieved(3, true); // so crossing 20000 shows nothing
        GameScene s = scene(play(d));
        // Counts the managed textures so the score digits can be shown to load no new atlas.
        int textures = Texture.getNumManagedTextures();
        for (int i = 0; i < 5; i++)
            item(7, s.player.getX(), s.player.getY());
        d.frames(2);
        assertEquals(textures, Texture.getNumManagedTextures()); // their +200 digits load no atlas each
        // Five items of state 7 at 200 each make 1000, and the record follows the score.
        assertEquals(1000, s.score);
        assertEquals(1000, HighScore.getHighScore());
        assertEquals("[msg-newScore]", banners(s).toString());
        // Each score is set 100 below a band, and an item of state 8 crosses it. 2000 gives
        // achievement 1 and 50000 gives 7. 20000 gives no banner because 3 is already set.
        for (int band : new int[] { 2000, 20000, 50000 }) {
            s.score = band - 100;
            item(8, s.player.getX(), s.player.getY());
            d.frames(2);
        }
        assertTrue(HighScore.isAchieved(1) && HighScore.isAchieved(7));
        assertEquals("[msg-newScore, msg-ach1, msg-ach7]", banners(s).toString());
        assertEquals(1000, HighScore.getHighScore());

        enemy(s, "boss", 240, 600, -1);
        for (int i = 0; i < 60 && s.combo == 0; i++)
            d.frames(1);
        // After the first hit, 998 leaves two more hits to reach a combo of 1000.
        s.combo = 998;
        for (int i = 0; i < 60 && s.combo < 1000; i++)
            d.frames(1);
        d.frames(1);
        assertTrue(HighScore.isAchieved(8));
        assertEquals("msg-ach8", banners(s).get(banners(s).size() - 1));
        // the banners slide away and none comes back while the score stays in band 7 above the record
        d.frames(120);
        assertEquals("[]", banners(s).toString());

        // the end of the last stage: no life lost, nothing used, every enemy killed; 1 showed above, 2 is set

        d = menu(6);
        HighScore.setAchieved(2, true);
        s = scene(play(d));
        EnemyBase boss = enemy(s, "boss", 240, 600, -1);
        // With 3 hit points the boss dies within the 30 frames the loop allows.
        boss.hitPoints = 3;
        for (int i = 0; i < 30 && !s.gameOver; i++)
            d.frames(1);
        assertTrue(s.gameOver);
        for (int a : new int[] { 2, 4, 5, 6, 9, 10, 11, 12 })
            assertTrue("achievement " + a, HighScore.isAchieved(a));
        assertEquals("[msg-ach4, msg-ach5, msg-ach6, msg-ach9, msg-ach10, msg-ach11, msg-ach12]", banners(s).toString());
        assertEquals(s.score, HighScore.getHighScore());
    }
}
