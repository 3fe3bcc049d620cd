/*
 * Drives the game from launch to its main menu with the Driver and checks three things: what
 * launch shows, which logo screens come first for each platform type, and how the main menu looks.
 * start sets the game's static settings back and builds a new Driver. until and screensUntil then
 * draw frames while reading the current screen's class name. Tests that call start twice rely on
 * the second start getting back only what the first one saved.
 */
package com.game.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.audio.Music;
import com.game.util.Audio;
import com.jalronex.airfighter.mm.PlayGame;
import com.jalronex.airfighter.mm.device.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Runs frames until the screen's class name ends with the given name; fails after max frames. */
    public static Driver until(Driver d, String screen, int max) {
        // The leading dot makes this match a whole simple class name, so "Screen" does not match
        // "a.MainMenuScreen".
        for (int i = 0; i < max && !d.screen().endsWith("." + screen); i++)
            d.frames(1);
        // The loop also ends after max frames; comparing simple names makes a failure show the
        // screen actually reached.
        assertEquals(screen, d.screen().substring(d.screen().lastIndexOf('.') + 1));
        return d;
    }

    /** The screens shown, in order, from the current one to the given one (class names), for at most max frames. */
    public static List<String> screensUntil(Driver d, String last, int max) {
        List<String> seen = new ArrayList<>();
        // Because i runs to max inclusive, the screen is read max+1 times while at most max frames
        // are drawn.
        for (int i = 0; i <= max; i++) {
            String screen = d.screen().substring(d.screen().lastIndexOf('.') + 1);
            // A name is added only when it differs from the last one, so frames on Logo2Screen,
            // Logo2Screen, MainMenuScreen give [Logo2Screen, MainMenuScreen].
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(screen))
                seen.add(screen);
            // The loop stops before drawing another frame, so the target is the last entry; if the
            // target never shows, the list ends with whatever screen was current.
            if (screen.equals(last))
                break;
            d.frames(1);
        }
        return seen;
    }

    /** A start in a new process: what the game saves comes back only from its Preferences. */
    public static Driver start(int platformType) throws Exception {
        // These static settings outlive a Driver within the test JVM, so they are set back here
        // before each start.
        Config.platformType = platformType;
        Config.firstStart = true;
        Config.controlMode = 0;
        Config.vibrateEnabled = true;
        Config.particlesEnabled = true;
        Audio.volume = 1f;
        GameData.startStage = 1;
        DisplayMode.coins = DisplayMode.bombNum = DisplayMode.bombScoreNum = DisplayMode.bombTimeNum = DisplayMode.shieldCount = 0;
        return new Driver();
    }

    @Test
    public void launchInitsBillingThenRunsTheGame() throws Exception {
        Driver d = start(1);
        assertTrue(d.activity instanceof PlayGame);
        assertEquals("初始化：初始化成功", d.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("off", Config.offerWall);
        assertEquals("480x800/", GameData.resolutionDir);
        assertTrue(d.screen().endsWith("Logo2Screen"));
    }

    @Test
    public void logoScreensLeadToTheMainMenuByPlatformType() throws Exception {
        Driver d = start(1);
        assertNotNull(d.frames(1).actor("logo2"));
        assertEquals("[Logo2Screen, MainMenuScreen]", screensUntil(d, "MainMenuScreen", 300).toString());

        d = start(2);
        // Platform type 2 shows LogoScreen before Logo2Screen, hence the larger frame budget.
        assertEquals("[LogoScreen, Logo2Screen, MainMenuScreen]", screensUntil(d, "MainMenuScreen", 600).toString());

        d = start(0);
        // Platform type 0 is already on the main menu when the Driver is built, before any frame
        // is drawn.
        assertTrue(d.screen().endsWith("MainMenuScreen"));
    }

    @Test
    public void mainMenuShowsItsButtonsGreysContinueAndPlaysTitleMusic() throws Exception {
        Driver d = start(0).frames(5);
        for (String name : new String[] {"bg", "mid_bg", "buttom_bg", "btn1", "btn2", "btn3", "btn4", "btn5", "btn6"})
            assertNotNull(name, d.actor(name));
        // btn1 is expected greyed (red 0.5) while startStage is 1.
        assertEquals(0.5f, d.actor("btn1").getColor().r, 0.001f);
        // music is a private static field of Audio, so it is read by reflection.
        Field music = Audio.class.getDeclaredField("music");
        music.setAccessible(true);
        assertTrue(((Music) music.get(null)).isPlaying());

        GameData.startStage = 3;
        HighScore.saveRank();
        // start sets startStage back to 1, so btn1 at full red means the menu took stage 3 from
        // what saveRank stored.
        d = start(0).frames(5);
        assertEquals(1f, d.actor("btn1").getColor().r, 0.001f);
    }
}
