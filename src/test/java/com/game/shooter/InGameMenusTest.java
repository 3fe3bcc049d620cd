/*
 * Drives play under Robolectric to check the pause menu, game over, the paid continue countdown,
 * the stage-clear panel, the ending, and pausing when the app goes to the background.
 * GameScene.state is read as a plain number: 0 is play, 1 is pause, 3 is game over, 4 is stage
 * clear and 6 is the continue countdown. The helpers enter play in a chosen mode and stage, wait
 * for scene changes, and force a lost life or a cleared stage. Config statics persist across tests
 * in this JVM, so @After puts them back.
 */
package com.game.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.app.Instrumentation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.hud.dialog.CoinCountdownDialog;
import com.game.util.Audio;
import com.jalronex.airfighter.mm.device.Driver;
import com.jalronex.airfighter.mm.device.StandInGL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pause menu, game over and the coin continue, the stage-clear panel, the ending, app pause. */
@RunWith(RobolectricTestRunner.class)
public class InGameMenusTest {

    /** Statics outlive the test in this JVM: the defaults come back. */
    @After
    public void restoreStatics() {
        Config.mode = 3;
        Config.resetRank = true;
        Config.startRank = 1;
        Config.vibrateEnabled = true;
    }

    public static GameScene scene(Driver d) {
        // This class is in Game's package, so it reads screen directly without reflection.
        LoadingTask screen = ((Game) d.activity.getApplicationListener()).screen;
        return screen instanceof GameScene ? (GameScene) screen : null;
    }

    /** Main menu, then Start (btn2) into the given stage, played in the given Config.mode. */
    public static Driver play(int stage, int mode) throws Exception {
        Config.mode = mode;
        // Only stage 0 resets the rank; for any other stage startRank sets the stage, and Start
        // loads it.
        Config.resetRank = stage == 0;
        Config.startRank = stage;
        Driver d = StartTest.start(0).frames(2).tap("btn2");
        return StartTest.until(d, "GameScene", 300).frames(3);
    }

    /** Frames until a GameScene other than the given one is the screen. */
    public static GameScene untilNewScene(Driver d, GameScene old, int max) {
        for (int i = 0; i < max && (scene(d) == null || scene(d) == old); i++)
            d.frames(1);
        assertNotSame(old, scene(d));
        // If no scene arrived, the current screen's name becomes the failure message.
        assertNotNull(d.screen(), scene(d));
        return scene(d);
    }

    /** The last life is lost (no energy, one life left); frames until the scene leaves play. */
    public static GameScene loseLastLife(Driver d) {
        GameScene s = scene(d);
        s.player.livesLeft = 1;
        s.player.energy = 0;
        // Fails to leave play only if 200 frames pass with state still 0; the caller checks the
        // state it ends in.
        for (int i = 0; i < 200 && s.state == 0; i++)
            d.frames(1);
        return s;
    }

    /** The number a NumberLabel2 shows. */
    public static int number(Driver d, String name) throws Exception {
        return value(d.actor(name));
    }

    public static int value(Actor label) throws Exception {
        // The field is looked up on the label's runtime class, so it has to be declared there and
        // not inherited.
        Field value = label.getClass().getDeclaredField("value"); // NumberLabel or NumberLabel2
        value.setAccessible(true);
        return value.getInt(label);
    }

    public static Preferences prefs(String suffix) {
        return Gdx.app.getPreferences(suffix);
    }

    public static Object audio(String field) throws Exception {
        Field f = Audio.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * The app goes to the background: PlayGame.onPause on the main thread, while a render thread draws the frame in
     * which libGDX hands the pause to the game (onPause waits for it).
     */
    public static void appPause(Driver d) throws Exception {
        AndroidGraphics g = (AndroidGraphics) d.activity.getGraphics();
        Field pause = AndroidGraphics.class.getDeclaredField("pause");
        pause.setAccessible(true);
        GL10 gl = StandInGL.gl10();
        Thread render = new Thread(() -> {
            try {
                // The render thread waits for onPause to raise the graphics pause flag before it
                // draws the frame that carries the pause into the game. Drawing earlier would
                // leave onPause waiting.
                while (!pause.getBoolean(g))
                    Thread.sleep(1);
                g.onDrawFrame(gl);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        render.start();
        new Instrumentation().callActivityOnPause(d.activity);
        // After five seconds the join gives up. If the frame never finished, the thread is still
        // alive and the assert fails.
        render.join(5000);
        assertFalse(render.isAlive());
    }

    @Test
    public void pauseMenuByButtonAndBackResumesOptionsHelpAndQuitByBack() throws Exception {
        Driver d = play(0, 3);
        GameScene s = scene(d);
        d.tap("btnPause");
        assertEquals(1, s.state);
        assertSame(s.menu.stage, Gdx.input.getInputProcessor());
        // Music plays while the pause menu is up and stops once play resumes.
        assertTrue(((Music) audio("music")).isPlaying());

        d.tap("btnResume");
        assertEquals(0, s.state);
        assertSame(s.stage, Gdx.input.getInputProcessor());
        assertFalse(((Music) audio("music")).isPlaying());
        assertNotNull(d.actor("btnBomb"));

        d.back();
        assertEquals(1, s.state);
        d.tap("btnOption").tap("VibrateOff");
        assertNotNull(d.actor("controlTouch"));
        d.back();
        assertNotNull(d.actor("btnResume"));
        // Unlike the main menu's options, a change made from the pause menu is already in .config
        // when BACK leaves.
        assertFalse(prefs(".config").getBoolean("vibrate", true));

        d.tap("btnHelp");
        assertEquals(1, d.all("btnCancel").size());
        assertNull(d.actor("tr_background"));
        d.tap("btnCancel");
        assertNotNull(d.actor("tr_background"));
        d.tap("btnCancel");
        assertNotNull(d.actor("btnResume"));

        // BACK from the pause menu opens a confirmation with two buttons named btnCancel: index 0
        // is OK and index 1 is Cancel.
        d.back(); // the confirmation: OK, Cancel
        assertEquals(2, d.all("btnCancel").size());
        d.tap("btnCancel", 1);
        assertNotNull(d.actor("btnResume"));
        s.score = 1234;
        // The first BACK opens the confirmation again, and the second accepts it. Quitting saves
        // the score as the best.
        d.back().back();
        StartTest.until(d, "MainMenuScreen", 5);
        assertEquals(1234, HighScore.getHighScore());
    }

    @Test
    public void pauseRetrySavesTheBestAndRestartsThenQuitOkGoesToTheMainMenu() throws Exception {
        Driver d = play(1, 0);
        GameScene s = scene(d);
        s.score = 700;
        d.tap("btnPause");
        d.tap("btnQuit", 0); // the Retry button bears the name btnQuit too
        StartTest.until(d, "LoadingScreen", 30);
        assertEquals(700, HighScore.getHighScore());
        s = untilNewScene(d, s, 200);
        assertEquals(0, s.state);
        // Retry saves the best score, then loads a new scene of the same stage.
        assertEquals(1, GameData.startStage);

        s.score = 900;
        d.frames(3).tap("btnPause");
        d.tap("btnQuit", 1);
        d.tap("btnCancel", 0); // OK
        StartTest.until(d, "MainMenuScreen", 5);
        assertEquals(900, HighScore.getHighScore());
    }

    @Test
    public void appGoingToTheBackgroundPausesTheGame() throws Exception {
        Driver d = play(0, 3);
        GameScene s = scene(d);
        appPause(d);
        assertEquals(1, s.state);
        assertSame(s.menu.stage, Gdx.input.getInputProcessor());
        new Instrumentation().callActivityOnResume(d.activity);
        d.frames(5).tap("btnResume");
        assertEquals(0, s.state);
        assertSame(s.stage, Gdx.input.getInputProcessor());
    }

    @Test
    public void lastLifeWithTenCoinsOrMoreContinuesForTen() throws Exception {
        Driver d = play(1, 3);
        DisplayMode.coins = 12;
        GameScene s = loseLastLife(d);
        assertEquals(6, s.state);
        assertNotNull(d.actor("btnCoin"));
        // a tick, then the next: one less, more than 1.2 s after the start of the frame that ticked first
        int shown = number(d, "numFontCountdown");
        long t = 0;
        // Finds the frame where the countdown first changes and records when that frame began.
        for (int i = 0; i < 100 && number(d, "numFontCountdown") == shown; i++) {
            t = System.currentTimeMillis();
            d.frames(1);
        }
        shown = number(d, "numFontCountdown");
        for (int i = 0; i < 100 && number(d, "numFontCountdown") == shown; i++)
            d.frames(1);
        long tick = System.currentTimeMillis() - t;
        // Measured from the start of the frame with the first tick, the second tick must come more
        // than 1.2 s later, and the number must drop by exactly one.
        assertTrue(tick + " ms", tick > 1200);
        assertEquals(shown - 1, number(d, "numFontCountdown"));

        d.tap("btnCoin");
        assertEquals(0, s.state);
        // A continue costs 10 coins: 12 - 10 = 2, saved at once, and the lives go back to
        // startLives.
        assertEquals(2, DisplayMode.coins);
        assertEquals(2, prefs(".props").getInteger("coinNum"));
        assertEquals(GameData.startLives, s.player.livesLeft, 0);
        assertSame(s.stage, Gdx.input.getInputProcessor());
    }

    @Test
    public void lastLifeWithFewCoinsOffersCoinsThenCountsDownToGameOverWhoseBackQuits() throws Exception {
        Driver d = play(1, 2);
        DisplayMode.coins = 0;
        GameScene s = loseLastLife(d);
        assertEquals(6, s.state);
        d.tap("btnCoin");
        // With 0 coins, btnCoin opens a window instead of continuing.
        assertNotNull(d.actor("imgWindow"));
        d.tap("btnCancel"); // the window's X
        assertNotNull(d.actor("btnCoin"));
        d.tap("btnCoin").tap("trGetcoin");
        assertEquals(4, d.all("btnPrice").size()); // the coin packs
        d.tap("btnCancel");
        assertNotNull(d.actor("btnCoin"));
        // If nothing is tapped, the countdown reaches 0 within 500 frames and the scene moves to
        // game over.
        for (int i = 0; i < 500 && s.state == 6; i++)
            d.frames(1);
        assertEquals(0, value(s.continueDialog.countdownStage.getRoot().findActor("numFontCountdown")));

        assertEquals(3, s.state);
        assertEquals("gameover.ogg", audio("musicFile"));
        assertNotNull(d.actor("btnResume")); // Retry
        s.score = 300;
        d.back();
        // In game over, the first BACK opens the two-button quit confirmation and the second BACK
        // quits, saving the score 300 as the best.
        assertEquals(2, d.all("btnCancel").size());
        d.back();
        StartTest.until(d, "MainMenuScreen", 5);
        assertEquals(300, HighScore.getHighScore());
    }

    @Test
    public void gameOverInOtherModesAtOnceRetryRestartsQuitConfirms() throws Exception {
        Driver d = play(1, 0);
        GameScene s = loseLastLife(d);
        // In mode 0 the last life leads straight to game over with no countdown.
        assertEquals(3, s.state);
        d.tap("btnOption"); // Quit
        // Index 1 is Cancel, which keeps the game-over panel.
        d.tap("btnCancel", 1);
        assertNotNull(d.actor("btnResume"));
        d.tap("btnResume"); // Retry
        s = untilNewScene(d, s, 300);
        assertEquals(0, s.state);

        s = loseLastLife(d);
        assertEquals(3, s.state);
        s.score = 450;
        d.tap("btnOption");
        d.tap("btnCancel", 0); // OK
        StartTest.until(d, "MainMenuScreen", 5);
        assertEquals(450, HighScore.getHighScore());
    }

    /** Ends the stage as the boss's death does (GameScene.endGame), then frames until the panel shows its stars. */
    public static GameScene clearStage(Driver d, boolean allKilled) throws Exception {
        GameScene s = scene(d);
        Method end = GameScene.class.getDeclaredMethod("endGame");
        end.setAccessible(true);
        // endGame is private, so it is called through reflection, the same path the boss's death
        // takes.
        end.invoke(s);
        for (int i = 0; i < 400 && d.actor("btnContinue") == null; i++) {
            // The kill count is written on every frame, so it stays at the kill mark or at 0
            // whatever the scene counts meanwhile. That pins the percent at 100 or 0.
            s.killCount = allKilled ? s.killMark : 0;
            d.frames(1);
        }
        assertEquals(4, s.state);
        return s;
    }

    @Test
    public void stageClearShowsTheResultContinueSavesTheRankAndTheMainMenuContinues() throws Exception {
        long begun = System.currentTimeMillis();
        Driver d = play(1, 0);
        GameScene s = scene(d);
        // Waits until the kill mark is at least 2, so that reaching it means real kills and gives
        // 100 percent.
        for (int i = 0; i < 300 && s.killMark < 2; i++)
            d.frames(1);
        s.score = 4321; // all killed, no life lost: 3 stars, and one more under 45 s
        s = clearStage(d, true);
        assertEquals(1, number(d, "numFontRank"));
        assertEquals(100, number(d, "numFontPercent"));
        assertEquals(s.playTime / 1000, number(d, "numFontSecond"));
        assertTrue(s.playTime > 1000 && s.playTime < System.currentTimeMillis() - begun);
        assertEquals(s.score, number(d, "numFontScore"));
        // With every enemy killed and no life lost there are 3 stars, plus one more under 45 000
        // ms of play.
        assertEquals(s.playTime < 45000 ? 4 : 3, d.all("star").size());
        assertEquals(true, audio("enabled")); // the star sounds were heard, though the fly-off silenced the effects

        d.tap("btnContinue");
        // Continue saves the next rank, 1 + 1 = 2, and loads stage 2.
        assertEquals(2, prefs(".rank").getInteger("rank"));
        s = untilNewScene(d, s, 300);
        assertEquals(2, GameData.startStage);

        d = StartTest.start(0).frames(2);
        // A new start shows btn1 at full red, and Continue loads the saved stage 2.
        assertEquals(1f, d.actor("btn1").getColor().r, 0);
        d.tap("btn1");
        untilNewScene(d, null, 300);
        assertEquals(2, GameData.startStage);
    }

    @Test
    public void lastStageClearPlaysTheEndingOnceThenTheMainMenuOnce() throws Exception {
        Driver d = play(GameData.maxStage, 0);
        GameScene s = scene(d);
        for (int i = 0; i < 300 && s.killMark < 1; i++)
            d.frames(1);
        // Losing two lives with no kills gives 0 percent and 1 star, plus one more if the play
        // time is under 45 s.
        s.player.livesLeft = GameData.startLives - 2; // no kills, lives lost: 1 star, and one more under 45 s
        clearStage(d, false);
        assertEquals(GameData.maxStage, number(d, "numFontRank"));
        assertEquals(0, number(d, "numFontPercent"));
        assertEquals(s.playTime < 45000 ? 2 : 1, d.all("star").size());

        d.tap("btnContinue");
        StartTest.until(d, "EndingScreen", 30);
        assertEquals("final.ogg", audio("musicFile"));
        assertNotNull(d.actor("imgEnding1"));
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 900 && !d.frames(1).screen().endsWith("MainMenuScreen"); i++) {
            // Records each ending image the first time it appears, so the final list gives the
            // order in which they showed.
            for (String name : new String[] {"imgLableStory1", "imgEnding2", "imgLableStory2", "imgLableThanks"})
                if (!seen.contains(name) && d.actor(name) != null)
                    seen.add(name);
            Actor thanks = d.actor("imgLableThanks"); // its fade-out to the menu is queued once
            // Holding at most one action on every frame means the fade to the menu was never
            // queued twice.
            assertTrue(thanks == null || thanks.getActions().size <= 1);
        }
        assertEquals("[imgLableStory1, imgEnding2, imgLableStory2, imgLableThanks]", seen.toString());
        LoadingTask menu = ((Game) d.activity.getApplicationListener()).screen;
        StartTest.until(d, "MainMenuScreen", 1);
        d.frames(60);
        // Sixty frames later the screen is still the same menu object, so the ending switched to
        // the menu only once.
        assertSame(menu, ((Game) d.activity.getApplicationListener()).screen);
        assertEquals(1, d.all("btn2").size());
    }

    @Test
    public void resultPanelAndCoinCountdownFreeTheirDigitTexturesOnDispose() throws Exception {
        GameScene s = scene(play(1, 3));
        int before = Texture.getNumManagedTextures();
        // Building a PauseScreen and a CoinCountdownDialog and disposing of each must bring the
        // managed texture count back to what it was before.
        new com.game.hud.PauseScreen(s).dispose();
        assertEquals(before, Texture.getNumManagedTextures());

        new CoinCountdownDialog(s).dispose();
        assertEquals(before, Texture.getNumManagedTextures());
    }
}
