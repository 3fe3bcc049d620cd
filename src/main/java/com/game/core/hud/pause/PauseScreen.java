/*
 * Runs the pause menu and routes to its sub-screens: a state byte decides whether render() draws
 * the menu stage itself or delegates to the options, help or quit confirmation screen. Buttons
 * that open a sub-screen set the state and build a fresh instance, whose constructor takes input;
 * the sub-screen later resets state to stateMenu and hands input back through the public stage
 * field. back() follows the same state switch for a back action. The two atlases, the stage and
 * the click sound belong to this class and are freed in dispose().
 */
package com.game.core.hud.pause;

import com.game.shooter.Config;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.shooter.HighScore;
import com.game.util.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.game.hud.menu.LoadingScreen;

public final class PauseScreen {

    /**
     * Starts at 0 (stateMenu), the default for a byte field. The state constants are final with
     * constant values so render() and back() can use them as case labels.
     */
    public byte state;
    public final byte stateMenu = 0;
    public final byte stateOptions = 1;
    public final byte stateHelp = 2;

    /**
     * Quit game
     */
    public final byte stateQuit = 3;
    /**
     * Each open builds a new instance and replaces the one held here; render() only ever uses the
     * latest.
     */
    private HelpScreen helpScreen;
    private OptionsScreen optionsScreen;
    private QuitConfirmScreen quitScreen;

    public GameScene game;

    /**
     * The background comes from the shared UI path, while the button atlas is read from the
     * language subfolder, so button labels follow Config.languageDir.
     */
    TextureAtlas bgAtlas;
    private TextureRegion bgRegion;

    TextureAtlas buttonAtlas;

    private TextureRegion resumeRegion;
    private TextureRegion optionRegion;
    private TextureRegion helpRegion;
    private TextureRegion quitRegion;
    private TextureRegion retryRegion;

    public Stage stage;

    private Sound clickSound;

    public PauseScreen(final GameScene game) {
        this.game = game;

        // The second argument is the folder where the atlas page images are looked up.
        bgAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "pauseBg.atlas"),
                Gdx.files.internal(GameData.uiPath));
        bgRegion = bgAtlas.findRegion("pauseBg");

        buttonAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "button.atlas"),
                Gdx.files.internal(GameData.uiPath + Config.languageDir));


        resumeRegion = buttonAtlas.findRegion("buttonResume");
        optionRegion = buttonAtlas.findRegion("buttonOption");
        helpRegion = buttonAtlas.findRegion("buttonHelp");
        quitRegion = buttonAtlas.findRegion("buttonQuit");
        retryRegion = buttonAtlas.findRegion("buttonRetry");

        // Same 480×800 virtual size as the sub-screens, so their coordinates line up with this
        // menu.
        stage = new Stage(480, 800, Config.keepAspectRatio);

        Image background = new Image(bgRegion);
        background.setName("bg");
        background.setScaling(Scaling.none);
        background.setAlign(Align.center);
        background.setX(0);
        background.setY(0);
        // Alpha 0.7 leaves the backdrop partly transparent over whatever was drawn before this
        // stage.
        background.getColor().a = 0.7f;
        stage.addActor(background);

        Image actor = new Image(resumeRegion);
        actor.setName("btnResume");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PauseScreen.this.game.setState(PauseScreen.this.game.STATE_PLAY);
                PauseScreen.this.game.setPaused(true);
                Audio.stopMusic();
            }
        });
        // Centered at 240 minus the integer half of the region width; the buttons step down at Y
        // 550, 430, 340, 250 and 160.
        actor.setX((stage.getWidth() / 2) - (resumeRegion.getRegionWidth() / 2));
        actor.setY(550);
        stage.addActor(actor);

        actor = new Image(optionRegion);
        actor.setName("btnOption");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Audio.playSound(clickSound);
                // The state is set before the sub-screen is built, and the sub-screen constructor
                // then takes input from this stage.
                state = stateOptions;
                optionsScreen = new OptionsScreen(PauseScreen.this);

            }
        });
        actor.setX((stage.getWidth() / 2) - (optionRegion.getRegionWidth() / 2));
        actor.setY(430);
        stage.addActor(actor);

        actor = new Image(helpRegion);
        actor.setName("btnHelp");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Audio.playSound(clickSound);

                state = stateHelp;

                helpScreen = new HelpScreen(PauseScreen.this);

            }
        });
        actor.setX((stage.getWidth() / 2) - (helpRegion.getRegionWidth() / 2));
        actor.setY(340);
        stage.addActor(actor);

        actor = new Image(retryRegion);
        actor.setName("btnQuit");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Retry keeps a better score first: the stored high score is replaced only when
                // strictly greater, e.g. 1200 over 1000 is saved, 1000 over 1000 is not.
                if(PauseScreen.this.game.score > HighScore.getHighScore())
                {
                    HighScore.setHighScore(PauseScreen.this.game.score);
                }

                Audio.stopAll();
                // Progress is reset before a new GameScene is built behind a LoadingScreen, and
                // the current scene fades out over 0.3 seconds.
                GameData.progress = 0;

                PauseScreen.this.game.switchScreen(new LoadingScreen(PauseScreen.this.game.getGame(), new GameScene(PauseScreen.this.game.getGame())), Actions.fadeOut(0.3f));
            }
        });
        actor.setX((stage.getWidth() / 2) - (retryRegion.getRegionWidth() / 2));
        actor.setY(250);
        stage.addActor(actor);

        actor = new Image(quitRegion);
        actor.setName("btnQuit");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                showQuitScreen();

            }
        });
        actor.setX((stage.getWidth() / 2) - (quitRegion.getRegionWidth() / 2));
        actor.setY(160);
        stage.addActor(actor);

        // Input is taken only after every button exists; each sub-screen later takes it over and
        // gives it back.
        Gdx.input.setInputProcessor(stage);
        // The listeners read this only when clicked, which happens after the constructor has
        // returned and the sound is loaded.
        clickSound = Audio.loadSound("click1.ogg");
    }

    public void render() {
        switch (state) {
            case stateMenu:

                // Drawing before acting means actions show one frame later.
                stage.draw();
                stage.act(Gdx.graphics.getDeltaTime());

                break;
            case stateOptions:
                // Each sub-screen field is assigned in the same click handler that sets its state,
                // so the field matching the current state is non-null here.
                optionsScreen.render();
                break;
            case stateHelp:
                helpScreen.render();
                break;
            case stateQuit:
                quitScreen.render();
                break;
        }
    }

    /**
     * Shared by the quit button and by back() in the menu state.
     */
    private void showQuitScreen()
    {
        Audio.playSound(clickSound);
        state = stateQuit;
        // Disposing the previous instance frees its stage and atlases before the new one loads
        // them again.
        if (quitScreen != null) quitScreen.dispose();
        quitScreen = new QuitConfirmScreen(game);
    }

    // Closes the open sub-screen, or opens the quit confirmation from the menu
    public void back() {
        switch (state) {
            case stateMenu:
                showQuitScreen();
                break;
            case stateOptions:
                optionsScreen.close();
                break;
            case stateHelp:
                helpScreen.close();
                break;
            case stateQuit:
                quitScreen.close();
                break;
        }
    }

    /**
     * Frees the atlas textures, the stage, the click sound and the last quit confirmation.
     * Regions taken from the atlases must not be drawn afterwards.
     */
    public void dispose() {
        // After the atlases are freed, the regions point into released textures, so the listed
        // ones are nulled to keep them from being drawn.
        bgAtlas.dispose();
        buttonAtlas.dispose();
        bgRegion = null;
        resumeRegion = null;
        optionRegion = null;
        helpRegion = null;
        quitRegion = null;
        stage.dispose();
        clickSound.dispose();
        // The null check covers a menu that never opened the quit confirmation.
        if (quitScreen != null) quitScreen.dispose();
    }
}
