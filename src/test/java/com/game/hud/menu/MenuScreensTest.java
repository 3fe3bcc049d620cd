/*
 * Runs the main menu's screens under Robolectric through a Driver: options, achievements, help,
 * exit, the first-start coin grant, and Start versus Continue. launch starts a new app process
 * each time, so values that survive across launches must come from preferences. The helpers find
 * actors by name or class across every input stage, tap them at their screen centre, and read
 * private fields and image regions for the asserts.
 */
package com.game.hud.menu;

import static com.game.shooter.StartTest.start;
import static com.game.shooter.StartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.shooter.Config;
import com.game.shooter.DisplayMode;
import com.game.shooter.GameData;
import com.game.shooter.HighScore;
import com.game.shooter.NumberLabel2;
import com.game.util.Audio;
import com.jalronex.airfighter.mm.device.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/** A start of the app in a new process, straight to the main menu. */
	public static Driver launch() throws Exception {
		Config.resetRank = true;
		// Twelve frames give the main menu time to appear before the first tap.
		return start(0).frames(12);
	}

	/** Taps a main-menu button and waits for the screen it leads to. */
	public static Driver open(Driver d, String button, String screen) {
		// Fails if the named screen does not appear within 30 frames, then waits 12 more frames so
		// the new screen can finish its entrance.
		return until(d.tap(button), screen, 30).frames(12);
	}

	/** Every visible actor of that name in the input stages, in drawing order. */
	public static List<Actor> all(Driver d, String name) {
		List<Actor> found = new ArrayList<>();
		// Stages are visited in the order d.stages() gives, and each is searched depth first, so
		// an index into the list picks the same actor on every run.
		for (Stage stage : d.stages())
			collect(stage.getRoot(), name, found);
		return found;
	}

	private static void collect(Group group, String name, List<Actor> found) {
		for (Actor child : group.getChildren())
			if (child.isVisible()) {
				// Matching on the simple class name as well lets a test look up unnamed widgets by
				// type, as the "Slider" lookups do.
				if (name.equals(child.getName()) || name.equals(child.getClass().getSimpleName()))
					found.add(child);
				// The walk descends only into visible groups, so a visible child of a hidden group
				// is never found.
				if (child instanceof Group)
					collect((Group) child, name, found);
			}
	}

	/** Screen pixels (y down) of a point of the actor given in its own coordinates. */
	public static Vector2 screenAt(Actor actor, float x, float y) {
		// The point goes from actor to stage coordinates, then to screen pixels, which is the
		// space the Driver's tap and drag work in.
		return actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
	}

	public static void tapActor(Driver d, Actor actor) {
		Vector2 at = screenAt(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		d.tap(at.x, at.y);
	}

	public static TextureRegion region(Driver d, String name) {
		// Throws ClassCastException unless the actor is an Image drawn with a
		// TextureRegionDrawable.
		return ((TextureRegionDrawable) ((Image) d.actor(name)).getDrawable()).getRegion();
	}

	public static Object field(Class<?> type, Object of, String name) throws Exception {
		// getDeclaredField searches only the given class, not its superclasses, so type must be
		// the class that declares the field. Pass null as of for a static field.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(of);
	}

	public static Preferences prefs(String suffix) {
		return HighScore.getPreferences(suffix);
	}

	@Test
	public void optionsChangeLiveSaveOnlyBySaveAndComeBackAfterRestart() throws Exception {
		Driver d = open(launch(), "btn3", "SettingsScreen");
		// An x of 203 marks the default choice, and 338 marks the other choice after the taps
		// below.
		assertEquals(203, d.actor("controlHook").getX(), 0);
		Slider slider = (Slider) all(d, "Slider").get(0);
		assertEquals(1f, slider.getValue(), 0);
		Vector2 from = screenAt(slider, slider.getWidth() - 2, slider.getHeight() / 2);
		Vector2 to = screenAt(slider, slider.getWidth() * 0.3f, slider.getHeight() / 2);
		// Dragging from just inside the right end, at the full value of 1, to 30 percent of the
		// width should bring the volume to about 0.3. The music's volume follows at once.
		d.drag(from.x, from.y, to.x, to.y);
		assertEquals(0.3f, Audio.volume, 0.05f);
		assertEquals(Audio.volume, ((Music) field(Audio.class, null, "music")).getVolume(), 0);
		d.tap("controlAcc").tap("VibrateOff").tap("particleOff").frames(1);
		assertEquals(1, Config.controlMode);
		assertFalse(Config.vibrateEnabled || Config.particlesEnabled);
		for (String hook : new String[] {"controlHook", "vibrateHook", "particleHook"})
			assertEquals(hook, 338, d.actor(hook).getX(), 0);
		float volume = Audio.volume;
		// Leaving by btnCancel stores all three settings and the volume in the .config
		// preferences.
		until(d.tap("btnCancel"), "MainMenuScreen", 30);
		Preferences config = prefs(".config");
		assertEquals(volume, config.getFloat("volume"), 0);
		assertEquals(1, config.getInteger("control"));
		assertFalse(config.getBoolean("vibrate", true) || config.getBoolean("Particle", true));

		// BACK leaves without saving
		open(d, "btn3", "SettingsScreen").tap("controlTouch").tap("particleOn");
		// The settings changed before BACK are not stored, so the saved control value remains 1
		// and Particle remains false.
		until(d.back(), "MainMenuScreen", 30);
		assertEquals(1, prefs(".config").getInteger("control"));
		assertFalse(prefs(".config").getBoolean("Particle", true));

		// A new launch must load the volume, the control mode and the two switches from .config,
		// along with the hook positions that show them.
		d = open(launch(), "btn3", "SettingsScreen");
		assertEquals(volume, Audio.volume, 0);
		assertEquals(volume, ((Slider) all(d, "Slider").get(0)).getValue(), 0.01f);
		assertEquals(1, Config.controlMode);
		assertFalse(Config.vibrateEnabled || Config.particlesEnabled);
		for (String hook : new String[] {"controlHook", "vibrateHook", "particleHook"})
			assertEquals(hook, 338, d.actor(hook).getX(), 0);
	}

	@Test
	public void achievementsShowCoinsAndFourPagesThenLeave() throws Exception {
		Driver d = open(launch(), "btn4", "StoreScreen");
		// numData shows the 10 coins granted on first start.
		assertEquals(10, field(NumberLabel2.class, d.actor("numData"), "value"));
		Assets assets = Assets.getInstance();
		for (int i = 0; i < 14; i++) {
			assertSame("finished" + i, assets.notOpen, region(d, "finished" + i));
			assertNotNull(d.actor("name" + i));
		}
		assertNotNull(region(d, "name13"));
		assertEquals(20, d.actor("board0").getX(), 0);
		// Boards are 480 apart per page, so board12 starts on page 3 at 20 + 1440 = 1460. Each
		// btnCancel shifts the boards one page, and after three taps board12 sits at 20.
		assertEquals(20 + 480 * 3, d.actor("board12").getX(), 0);
		for (int page = 1; page <= 3; page++) {
			d.tap("btnCancel").frames(10);
			assertEquals(20 + 480 * (3 - page), d.actor("board12").getX(), 0);
		}
		until(d.tap("btnCancel"), "MainMenuScreen", 30);

		// BACK from the first page; an unlocked id shows "finished"
		HighScore.setAchieved(2, true);
		open(d, "btn4", "StoreScreen");
		// Ids start at 1: id 2 lights finished1, while finished0 stays not open.
		assertSame(assets.finished, region(d, "finished1"));
		assertSame(assets.notOpen, region(d, "finished0"));
		until(d.back(), "MainMenuScreen", 30);
	}

	@Test
	public void thirteenOfTheFourteenUnlockTheThirteenth() throws Exception {
		Driver d = launch();
		for (int id = 1; id <= 14; id++)
			if (id != 13 && id != 14)
				HighScore.setAchieved(id, true);
		open(d, "btn4", "StoreScreen");
		// Twelve achieved ids are not enough, so opening the store leaves id 13 locked.
		assertFalse(HighScore.isAchieved(13));
		until(d.back(), "MainMenuScreen", 30);
		HighScore.setAchieved(14, true);
		open(d, "btn4", "StoreScreen");
		// With 14 achieved as well, opening the store unlocks id 13, which shows as finished12.
		assertTrue(HighScore.isAchieved(13));
		assertSame(Assets.getInstance().finished, region(d, "finished12"));
	}

	@Test
	public void helpShowsTwoPagesThenTheMenu() throws Exception {
		Driver d = open(launch(), "btn5", "TutorialScreen");
		Assets assets = Assets.getInstance();
		assertSame(assets.help1, region(d, "actor"));
		assertSame(assets.help2, region(d.tap("btnCancel"), "actor"));
		// After btnCancel moves to the second page, the screen is still the tutorial; only the
		// next btnCancel leaves.
		assertTrue(d.frames(12).screen().endsWith(".TutorialScreen"));
		until(d.tap("btnCancel"), "MainMenuScreen", 30);
		open(d, "btn5", "TutorialScreen");
		until(d.back(), "MainMenuScreen", 30);
	}

	@Test
	public void exitCancelsOrEndsTheApp() throws Exception {
		Driver d = open(launch(), "btn6", "ExitScreen");
		List<Actor> buttons = all(d, "btnCancel");
		// Of the two actors named btnCancel, index 1 is the one drawn with the cancel image and
		// returns to the menu; index 0 ends the app.
		assertSame(Assets.getInstance().buttonCancel, ((TextureRegionDrawable) ((Image) buttons.get(1)).getDrawable()).getRegion());
		tapActor(d, buttons.get(1));
		until(d, "MainMenuScreen", 30).frames(12);
		until(d.back(), "ExitScreen", 30).frames(12);
		tapActor(d, all(d, "btnCancel").get(0));
		assertTrue(d.processEnded);
		assertTrue(d.activity.isFinishing());
	}

	@Test
	public void firstStartGrantsTenCoinsOnceAndItemsStaySaved() throws Exception {
		launch();
		assertEquals(10, DisplayMode.coins);
		assertEquals(10, prefs(".props").getInteger("coinNum"));
		// The .friststart flag becomes false after the first launch, so a later launch does not
		// grant the 10 coins again.
		assertFalse(prefs(".friststart").getBoolean("friststart", true));
		DisplayMode.coins = 25;
		DisplayMode.bombNum = 3;
		DisplayMode.shieldCount = 2;
		DisplayMode.save();

		Driver d = launch();
		assertEquals(25, DisplayMode.coins);
		assertEquals(3, DisplayMode.bombNum);
		assertEquals(2, DisplayMode.shieldCount);
		open(d, "btn4", "StoreScreen");
		assertEquals(25, field(NumberLabel2.class, d.actor("numData"), "value"));
	}

	@Test
	public void startAndContinueLoadTheGameAtTheirRank() throws Exception {
		Driver d = launch();
		d.tap("btn1").frames(20);
		// With no saved rank yet, btn1 leads nowhere, and the menu is still showing after 20
		// frames.
		assertTrue(d.screen().endsWith("MainMenuScreen"));
		until(d.tap("btn2"), "LoadingScreen", 30);
		assertNotNull(d.actor("loadingBg"));
		until(d, "GameScene", 5);
		assertEquals(0, GameData.startStage);
		assertEquals(0, prefs(".rank").getInteger("rank", -1));

		GameData.startStage = 3;
		HighScore.saveRank();
		d = launch();
		// With a saved rank, btn1's red channel no longer equals 0.5, and Continue loads stage 3.
		assertNotEquals(0.5f, d.actor("btn1").getColor().r, 0.001f);
		until(d.tap("btn1"), "LoadingScreen", 30);
		until(d, "GameScene", 5);
		assertEquals(3, GameData.startStage);
	}
}
