/*
 * Gives every screen the plumbing Game relies on, and keeps the screen switching in static state:
 * current is the screen last entered, and frame compares it with Game.screen each frame to notice
 * a change. A switch takes two steps: the stage action only records nextScreen, and the following
 * frame performs the actual setScreen. The loading and loaded flags decide what load does and
 * whether Game calls it, and requestReload can force another load.
 */
package com.game.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.util.GameCamera;

/**
 * Base of every screen: a 480x800 stage, the switch to another screen behind an action, and the
 * BACK key. Subclasses override the hooks of one of several dialects; the base calls them all.
 *
 * <p>Lifecycle:</p>
 * <ol>
 *     <li>Game.create / Game.setScreen: isLoaded(), load() when not loaded (by default init() for a
 *     screen that called setLoading(true)), then show() (by default buildStage()).</li>
 *     <li>Game.render calls {@link #frame(Game)} before update. When Game's screen has changed
 *     there, the screen left gets its exit hook (onExit(), onLeave(), hide()) and its stage freed,
 *     and the new one is entered: its stage takes the input and its enter hook (onEnter(),
 *     enter()) runs, after show() has built it even where show() is overridden.</li>
 *     <li>Then, every frame, a press of BACK (polled, so it works whatever stage holds the input)
 *     calls goBack() and back(); Game then calls update(delta) and render(delta), which by default
 *     clears the screen, acts and draws the stage.</li>
 *     <li>switchScreen/changeScreen runs the action on the stage root; the frame after it ends,
 *     frame() calls Game.setScreen(next) (pause(), dispose() of this screen) outside any act or
 *     draw of the stages being freed, and enters the next screen at once.</li>
 *     <li>pause()/resume() of the application reach onPause() and onResume()/resumeScreen().</li>
 * </ol>
 */
public abstract class BaseScreen implements LoadingTask {

	/** The screen entered last by {@link #frame(Game)}. */
	private static BaseScreen current;
	/** Whether BACK was down at the previous frame, so a press is acted on once. */
	private static boolean backWasDown;

	/**
	 * Public so subclasses can swap it. enterScreen frees it after the screen is left, except for
	 * GameScene.
	 */
	public Stage stage;
	private final Game game;
	/** The screen's view of the 480x800 stage. */
	private final GameCamera camera;
	private boolean enabled = true;
	private boolean loading;
	/**
	 * Starts false, so the first setScreen always calls load.
	 */
	private boolean loaded;
	/** Set when a switch action has ended; the next frame makes it Game's screen. */
	private LoadingTask nextScreen;

	public BaseScreen(Stage stage, Game game, GameCamera camera) {
		this.stage = stage;
		this.game = game;
		this.camera = camera;
	}

	public Game getGame() {
		return game;
	}

	/**
	 * Fades (or otherwise runs the action on) the stage root, then sets the next screen on the
	 * game.
	 */
	public void switchScreen(final LoadingTask next, Action action) {
		// The Runnable runs inside stage.act, so it only records next. frame later does the
		// switch, once this stage is no longer acting.
		stage.addAction(Actions.sequence(action, Actions.run(new Runnable() {
			@Override
			public void run() {
				nextScreen = next;
			}
		})));
	}

	/**
	 * Same as switchScreen.
	 */
	public void changeScreen(LoadingTask next, Action action) {
		switchScreen(next, action);
	}

	/** Runs an action on the stage root, e.g. the fade-in of the enter hook. */
	public void runAction(Action action) {
		stage.addAction(action);
	}

	/** A disabled screen does not take the input when it is entered. Screens start enabled. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** With true, BACK stays with the game (and reaches the back hook) instead of closing the app. */
	public void setCatchBackKey(boolean catchBack) {
		Gdx.input.setCatchBackKey(catchBack);
	}

	/** A loading screen does its loading in init() when Game loads it. */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** With true, the screen counts as not loaded, so Game loads it again before showing it. */
	public void requestReload(boolean reload) {
		// requestReload(false) marks the screen loaded without calling load.
		loaded = !reload;
	}

	@Override
	public void load() {
		// Only a screen that called setLoading(true) runs init, but every screen ends up loaded.
		if (loading) {
			init();
		}
		loaded = true;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void show() {
		buildStage();
	}

	@Override
	public void update(float delta) {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		// Only the color buffer is cleared.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void pause() {
		onPause();
	}

	@Override
	public void resume() {
		// onResume runs before resumeScreen.
		onResume();
		resumeScreen();
	}

	/** The stage is not freed here: the base frees it once the screen has been left. */
	@Override
	public void dispose() {
	}

	protected void init() {
	}

	protected void buildStage() {
	}

	protected void onEnter() {
	}

	protected void enter() {
	}

	protected void onExit() {
	}

	protected void onLeave() {
	}

	protected void hide() {
	}

	protected void onPause() {
	}

	protected void onResume() {
	}

	protected void resumeScreen() {
	}

	protected void goBack() {
	}

	protected void back() {
	}

	/**
	 * Called by Game.render before the screen's update: enters a screen Game has been given, ends a
	 * finished switch, and turns a press of BACK into the back hook.
	 */
	static void frame(Game game) {
		// On the first frame current is null, so the first screen is always entered here. This
		// also catches a Game.setScreen made anywhere else.
		if (game.screen != current) {
			enterScreen(game);
		}
		if (current.nextScreen != null) {
			LoadingTask next = current.nextScreen;
			// Cleared before switching because this screen object may be shown again later, and a
			// leftover value would switch it away at once.
			current.nextScreen = null;
			game.setScreen(next);
			// Called after setScreen so the new screen's show() has already built its stage before
			// the enter hooks run.
			enterScreen(game);
		}
		boolean backDown = Gdx.input.isKeyPressed(Keys.BACK);
		// Acts on the press edge only: holding BACK for 30 frames still gives one goBack/back
		// pair.
		if (backDown && !backWasDown) {
			current.goBack();
			current.back();
		}
		// Static, so the state survives screen changes: a BACK press that starts a switch is not
		// seen again on the next screen.
		backWasDown = backDown;
	}

	private static void enterScreen(Game game) {
		// Kept before current is overwritten so the left screen can still get its exit hooks.
		BaseScreen left = current;
		current = (BaseScreen) game.screen;
		// A screen of an earlier run of the application (its GL context gone) is only forgotten.
		if (left != null && left.game == game) {
			// The exit hooks run in this order and before the stage is freed, so they can still
			// use it.
			left.onExit();
			left.onLeave();
			left.hide();
			// Every screen but GameScene overrides dispose() without freeing its stage; GameScene's
			// dispose() frees it itself.
			if (!(left instanceof GameScene)) {
				left.stage.dispose();
			}
		}
		// A disabled screen leaves the input processor as it was.
		if (current.enabled) {
			Gdx.input.setInputProcessor(current.stage);
		}
		// onEnter runs before enter.
		current.onEnter();
		current.enter();
	}
}
