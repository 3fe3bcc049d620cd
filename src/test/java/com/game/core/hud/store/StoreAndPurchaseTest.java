/*
 * Runs the app under Robolectric through a Driver to check the in-game item store, the coin packs
 * sold through billing, and the stage-2 activation prompt. The helpers read private game fields by
 * reflection and enter play from the main menu. Purchase.setPaidForTest decides whether billing
 * answers paid, and it is static, so the @After method sets it back to unpaid for the next test.
 * Coins and items are checked both in DisplayMode and in the saved props preferences.
 */
package com.game.core.hud.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.game.shooter.Config;
import com.game.shooter.DisplayMode;
import com.game.shooter.Game;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.shooter.HighScore;
import com.game.shooter.NumberLabel;
import com.game.shooter.StartTest;
import com.game.util.Audio;
import com.jalronex.airfighter.mm.device.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class StoreAndPurchaseTest {

    @After
    public void billingUnpaidAgain() {
        // The paid flag would otherwise carry over into later tests in the same JVM.
        Purchase.setPaidForTest(false);
    }

    /** The game's current screen when it is a GameScene, else null. */
    public static GameScene scene(Driver d) throws Exception {
        // Game keeps its current screen in a private field, so it is read through reflection
        // instead of an accessor.
        Field screen = Game.class.getDeclaredField("screen");
        screen.setAccessible(true);
        Object current = screen.get(d.activity.getApplicationListener());
        return current instanceof GameScene ? (GameScene) current : null;
    }

    /** Starts on the main menu in mode 3, channel 2, not activated, and enters play by btn2 or, for stage 2, Continue. */
    public static Driver play(int stage) throws Exception {
        Config.mode = 3;
        Config.channel = 2;
        Config.layout = 0;
        Config.activated = false;
        Driver d = StartTest.start(0).frames(3);
        GameData.startStage = (byte) stage;
        // Any stage above 1 goes through btn1 (Continue); stages 0 and 1 start with btn2.
        // GameData.startStage is set first so that the chosen button loads that stage.
        d.tap(stage > 1 ? "btn1" : "btn2");
        return StartTest.until(d, "GameScene", 200).frames(3);
    }

    /** The number a visible NumberLabel shows. */
    public static int shown(Driver d, String name) throws Exception {
        Field value = NumberLabel.class.getDeclaredField("value");
        value.setAccessible(true);
        return value.getInt(d.actor(name));
    }

    private static Preferences props() {
        return HighScore.getPreferences(HighScore.propsSuffix);
    }

    @Test
    public void itemStoreSellsItemsForCoinsAndReturnsToPlay() throws Exception {
        Driver d = play(0);
        GameScene g = scene(d);
        DisplayMode.coins = 3;
        int shields = DisplayMode.shieldCount;
        d.tap("btnStore");
        assertSame(g.store.mainStage, Gdx.input.getInputProcessor());
        for (String item : new String[] {"btnShiled", "btnBomb", "btnScore", "btnTimewarp"})
            assertNotNull(item, d.actor(item));
        assertEquals(3, shown(d, "numCoin"));
        assertEquals(2, shown(d, "numCount"));
        // A product of 1 holds only when each of the three labels shows 1 or -1, so one line
        // checks all three.
        assertEquals(1, shown(d, "numBomb") * shown(d, "numDiam") * shown(d, "numTime"));

        // The quantity starts at 1 and btnMinus does not take it below 1, so minus then plus gives
        // 2. At 2 coins each, that totals 4, which is more than the 3 coins held, so btnok opens
        // the not-enough stage and spends nothing.
        d.tap("btnShiled").tap("btnMinus").tap("btnPlus");
        assertEquals(2, shown(d, "numQuantity"));
        assertEquals(4, shown(d, "numTotal"));
        d.tap("btnok");
        assertSame(g.store.notEnoughStage, Gdx.input.getInputProcessor());
        assertEquals(3, DisplayMode.coins);
        d.tap("btnCancel").tap("btnMinus").tap("btnMinus");
        assertEquals(1, shown(d, "numQuantity"));
        // Buying a quantity of 1 costs 2, taking the coins from 3 to 1. The new coin count and
        // shield count are written to the props preferences at once.
        d.tap("btnok");
        assertEquals(1, DisplayMode.coins);
        assertEquals(shields + 1, DisplayMode.shieldCount);
        assertEquals(1, props().getInteger("coinNum"));
        assertEquals(shields + 1, props().getInteger("shiledNum"));
        assertEquals(1, shown(d, "numCoin"));

        d.tap("btnCancel");
        assertEquals(g.STATE_PLAY, g.state);
        assertSame(g.stage, Gdx.input.getInputProcessor());
        // BACK from the store behaves like btnCancel and returns input to the play stage.
        d.tap("btnStore").back();
        assertEquals(g.STATE_PLAY, g.state);
        assertSame(g.stage, Gdx.input.getInputProcessor());
    }

    @Test
    public void coinPacksAddCoinsOnlyWhenBillingAnswersPaid() throws Exception {
        Driver d = play(0);
        GameScene g = scene(d);
        DisplayMode.coins = 5;
        d.tap("btnStore").tap("btnGetcoin");
        ShopScreen shop = g.store.shopScreen;
        assertSame(shop.mainStage, Gdx.input.getInputProcessor());
        int[] packs = {10, 25, 60, 100}, dollars = {1, 2, 4, 6};
        for (int i = 0; i < 4; i++) {
            assertEquals(packs[i], shown(d, "numCount" + (i + 1)));
            assertEquals(dollars[i], shown(d, "numMoney" + (i + 1)));
            assertEquals(99, shown(d, "numMoney" + (i + 1) + "1"));
        }

        // Unpaid, the tap leaves the coins at 5. It still records 25 as the selected amount, which
        // the later assert reads.
        d.tap("btnPrice", 1).frames(5);
        assertEquals(5, DisplayMode.coins);
        // No order is left to come back: paid from now on, nothing arrives without a new tap.
        Purchase.setPaidForTest(true);
        d.frames(5);
        assertEquals(5, DisplayMode.coins);
        assertEquals(25, shop.selectedAmount);

        for (int i = 0; i < 4; i++)
            d.tap("btnPrice", i).frames(2);
        // Paid, each pack adds its amount: 5 + 10 + 25 + 60 + 100 = 200.
        assertEquals(200, DisplayMode.coins);
        assertEquals(200, props().getInteger("coinNum"));
        assertEquals(200, shown(d, "numCoin"));
        d.tap("btnCancel");
        assertSame(g.store.mainStage, Gdx.input.getInputProcessor());
        d.tap("btnCancel");

        // The coin countdown's get-coin button opens its own pack list; Cancel goes back to the countdown.
        DisplayMode.coins = 5;
        g.player.energy = 0;
        g.player.livesLeft = 0;
        // With no energy and no lives, the scene reaches STATE_CONTINUE within at most 150 frames.
        for (int i = 0; i < 150 && g.state != g.STATE_CONTINUE; i++)
            d.frames(1);
        d.tap("btnCoin").tap("trGetcoin");
        assertSame(g.continueDialog.store.mainStage, Gdx.input.getInputProcessor());
        d.tap("btnPrice", 0).frames(2);
        // Billing still answers paid here, so pack 0 adds 10 to the 5 coins.
        assertEquals(15, DisplayMode.coins);
        d.tap("btnCancel");
        assertSame(g.continueDialog.countdownStage, Gdx.input.getInputProcessor());
    }

    @Test
    public void aShopScreenFreesEveryAtlasItLoads() throws Exception {
        GameScene g = scene(play(0));
        int before = Texture.getNumManagedTextures();
        new ShopScreen(g.store).dispose();
        // Building a ShopScreen and disposing of it must leave the managed texture count where it
        // was.
        assertEquals(before, Texture.getNumManagedTextures());
    }

    @Test
    public void activationPromptAtStage2PassesOnlyOnAPaidAnswerAndIsRemembered() throws Exception {
        Driver d = play(2);
        GameScene g = scene(d);
        assertNotNull(g.storyScreen);
        // Setting the scroll just below the second level code brings the activation prompt up
        // within a few frames.
        g.scrollY = Config.levelCodes[1] - 1;
        d.frames(3);
        assertSame(g.storyScreen.cancelStage, Gdx.input.getInputProcessor());
        assertNotNull(d.actor("act"));
        int at = g.scrollY;

        // Index 0 is the prompt's OK button. Without payment the prompt stays up, the scroll does
        // not move, and nothing is saved.
        d.tap("btnCancel", 0).frames(10); // OK, unpaid
        assertFalse(Config.activated);
        assertEquals(g.STATE_STORY, g.state);
        assertEquals(at, g.scrollY);
        assertSame(g.storyScreen.cancelStage, Gdx.input.getInputProcessor());
        assertFalse(HighScore.getPreferences(HighScore.activationSuffix).getBoolean("activation"));

        // Cancel, then BACK: the music stops and the stage starts again, with its prompt.
        Audio.playMusic(GameData.titleMusicFile);
        d.tap("btnCancel", 1);
        assertFalse(musicPlaying());
        // Cancel restarts stage 2 as a new GameScene, so the prompt has to be brought up again
        // with the same scroll trick.
        g = nextScene(d, g);
        assertEquals(2, GameData.startStage);
        assertNotNull(g.storyScreen);
        g.scrollY = Config.levelCodes[1] - 1;
        // BACK on the prompt also restarts the stage, and nextScene waits for that new scene.
        d.frames(3).back();
        g = nextScene(d, g);
        g.scrollY = Config.levelCodes[1] - 1;
        d.frames(3);

        Purchase.setPaidForTest(true);
        d.tap("btnCancel", 0).frames(5);
        assertTrue(Config.activated);
        assertTrue(HighScore.getPreferences(HighScore.activationSuffix).getBoolean("activation"));
        assertEquals(g.STATE_PLAY, g.state);
        assertSame(g.stage, Gdx.input.getInputProcessor());
        at = g.scrollY;
        // A hundred frames later the scroll has moved on, which shows that play really resumed
        // after activation.
        d.frames(100);
        assertTrue(g.scrollY > at);
        assertEquals(g.STATE_PLAY, g.state);

        Purchase.setPaidForTest(false);
        Config.activated = false;
        // Config.activated is cleared by hand, so the true value after start can only come from
        // the saved activation preference; Continue then loads stage 2 with no story screen.
        d = StartTest.start(0).frames(3);
        assertTrue(Config.activated);
        d.tap("btn1");
        assertNull(scene(StartTest.until(d, "GameScene", 200)).storyScreen);
    }

    private static GameScene nextScene(Driver d, GameScene left) throws Exception {
        // Waits up to 200 frames for a scene that is neither the old one nor null, because there
        // is no scene while loading.
        for (int i = 0; i < 200 && (scene(d) == left || scene(d) == null); i++)
            d.frames(1);
        assertNotSame(left, scene(d));
        assertNotNull(scene(d));
        return scene(d);
    }

    private static boolean musicPlaying() throws Exception {
        Field music = Audio.class.getDeclaredField("music");
        music.setAccessible(true);
        // Audio keeps its music in a private static field, so get is called with null; if no music
        // was ever set, this cast yields null and isPlaying throws.
        return ((Music) music.get(null)).isPlaying();
    }
}
