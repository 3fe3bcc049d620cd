/*
 * Builds the options view once on its own 480×800 stage and takes input at construction. Each
 * choice row is two clickable boxes that only write a Config field, plus a hook image with no
 * listener. render() reads Config every frame and slides each hook over the matching box, so the
 * marks follow Config even when something else changes it. Hooks are looked up by name, so those
 * names must stay unique on this stage. close() returns state and input to the PauseScreen that
 * created it.
 */
package com.game.core.hud.pause;

import com.game.shooter.Config;
import com.game.shooter.HighScore;
import com.game.util.Audio;
import com.game.hud.menu.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

/**
 * Options view with a volume slider and three two-choice rows: control mode, vibration and
 * particles. Clicks write Config or Audio immediately, and close() persists them through
 * HighScore.saveConfig().
 */
public final class OptionsScreen {
    private Assets assets;
    private PauseScreen pauseScreen;
    private Stage stage;

    /**
     * Layout grid: row n sits at topY - rowSpacing * n - 10, so rows 1 to 3 land at Y 430, 315 and
     * 200.
     */
    int topY = 555;
    /**
     * The left box X is leftX + 80 - 10 = 203 and the right box X is leftX + 80 + 125 = 338;
     * render() uses the same two sums for the hooks.
     */
    int leftX = 133;
    int rowSpacing = 115;
    int openCount = 0;

    public OptionsScreen(PauseScreen pauseScreen) {
        assets = Assets.getInstance();

        this.pauseScreen = pauseScreen;
        stage = new Stage(480, 800, Config.keepAspectRatio);
        Gdx.input.setInputProcessor(stage);

        openCount++;
        if (openCount == Config.optionsOpenLimit) {
            openCount = 0;
        }

        Image background = new Image(assets.background);
        background.setName("tr_background");
        background.setScaling(Scaling.none);
        background.setAlign(Align.center);
        background.setX(0);
        background.setY(0);
        stage.addActor(background);

        Image blackBg = new Image(assets.blackBg);
        blackBg.setName("tr_black_bg");
        blackBg.setScaling(Scaling.none);
        blackBg.setAlign(Align.center);
        blackBg.setX(0);
        blackBg.setY(0);
        stage.addActor(blackBg);

        Image bottomBg = new Image(assets.buttomBg);
        bottomBg.setName("buttom_bg");
        bottomBg.setScaling(Scaling.none);
        bottomBg.setAlign(Align.center);
        bottomBg.setX(0);
        bottomBg.setY(0);
        stage.addActor(bottomBg);

        Image button = new Image(assets.btn);
        button.setName("btnButton");
        button.setScaling(Scaling.none);
        button.setAlign(Align.center);
        button.setX(11);
        button.setY(37);
        stage.addActor(button);

        Image actor = new Image(assets.buttonCancel);
        actor.setName("btnCancel");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cancel runs the same close() that back() uses, so both paths save the settings.
                OptionsScreen.this.close();
            }
        });
        // Right-aligned with an 11-unit margin, mirroring the decorative button at X 11.
        actor.setX(480 - actor.getPrefWidth() - 11);
        actor.setY(37);
        stage.addActor(actor);

        Image board = new Image(assets.optionBoard);
        board.setName("board");
        board.setScaling(Scaling.none);
        board.setAlign(Align.center);
        // Centered on both axes by subtracting half the region size from half the stage size, then
        // raised 30, e.g. a 300-high region gives Y = 400 - 150 + 30 = 280.
        board.setX((stage.getWidth() / 2) - (assets.optionBoard.getRegionWidth() / 2));
        board.setY((stage.getHeight() / 2) - (assets.optionBoard.getRegionHeight() / 2) + 30);
        stage.addActor(board);

        // Range 0 to 1 in steps of 0.01, the same scale as the volume it is seeded from.
        final Slider slider = new Slider(0f, 1f, 0.01f, false, assets.skin);
        // Seeded before the listener is attached, so setting the starting value does not call
        // Audio.setVolume.
        slider.setValue(Audio.volume);
        slider.setWidth(400f);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Fires on each value change, including while dragging, so the volume changes live
                // rather than only on close().
                Audio.setVolume(slider.getValue());
            }

        });

        // The table spans the stage width and 800 - 227 = 573 units of height, and aligns its
        // content to the top center, so the slider sits centered at the top of that area.
        Table tableSlider = new Table();
        tableSlider.setWidth(stage.getWidth());
        tableSlider.setHeight(stage.getHeight() - 227);
        tableSlider.align(Align.center | Align.top);
        tableSlider.add(slider);

        stage.addActor(tableSlider);

        // Control Touch

        actor = new Image(assets.box);
        actor.setName("controlTouch");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only writes the mode; the hook moves on the next render() call.
                Config.controlMode = 0;
            }
        });
        // Row 1, left column: X 203, Y 430.
        actor.setX(leftX + 80 - 10);
        actor.setY(topY - (rowSpacing * 1) - 10);
        stage.addActor(actor);

        actor = new Image(assets.box);
        actor.setName("controlAcc");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Config.controlMode = 1;
            }
        });
        // Row 1, right column: X 338, Y 430.
        actor.setX(leftX + 80 + 125);
        actor.setY(topY - (rowSpacing * 1) - 10);
        stage.addActor(actor);

        actor = new Image(assets.hook);
        actor.setName("controlHook");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        // Starts on the left box; render() repositions it every frame from Config.controlMode.
        actor.setX(leftX + 80 - 10);
        actor.setY(topY - (rowSpacing * 1) - 10);
        stage.addActor(actor);

        // Vibrate

        actor = new Image(assets.box);
        actor.setName("VibrateOn");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Config.vibrateEnabled = true;
            }
        });
        // Row 2 uses rowSpacing * 2, giving Y 315.
        actor.setX(leftX + 80 - 10);
        actor.setY(topY - (rowSpacing * 2) - 10);
        stage.addActor(actor);

        actor = new Image(assets.box);
        actor.setName("VibrateOff");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Config.vibrateEnabled = false;
            }
        });
        actor.setX(leftX + 80 + 125);
        actor.setY(topY - (rowSpacing * 2) - 10);
        stage.addActor(actor);

        actor = new Image(assets.hook);
        actor.setName("vibrateHook");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.setX(leftX + 80 - 10);
        actor.setY(topY - (rowSpacing * 2) - 10);
        stage.addActor(actor);

        // Particle

        actor = new Image(assets.box);
        actor.setName("particleOn");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Config.particlesEnabled = true;
            }
        });
        // Row 3 uses rowSpacing * 3, giving Y 200.
        actor.setX(leftX + 80 - 10);
        actor.setY(topY - (rowSpacing * 3) - 10);
        stage.addActor(actor);

        actor = new Image(assets.box);
        actor.setName("particleOff");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Config.particlesEnabled = false;
            }
        });
        actor.setX(leftX + 80 + 125);
        actor.setY(topY - (rowSpacing * 3) - 10);
        stage.addActor(actor);

        actor = new Image(assets.hook);
        actor.setName("particleHook");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.setX(leftX + 80 - 10);
        actor.setY(topY - (rowSpacing * 3) - 10);
        stage.addActor(actor);


    }

    public void render() {
        // findActor searches the stage by name; the cast and the calls below rely on the
        // constructor having added an actor with this name.
        Image hook = (Image) stage.getRoot().findActor("controlHook");

        // Only modes 0 and 1 move the hook; any other value leaves it where it was last placed.
        switch (Config.controlMode) {
            case 0:
                hook.setX(leftX + 80 - 10);
                break;
            case 1:
                hook.setX(leftX + 80 + 125);
                break;
        }

        hook = (Image) stage.getRoot().findActor("vibrateHook");

        // Checked every frame, so a click on either box shows on the next draw.
        if (Config.vibrateEnabled) {
            hook.setX(leftX + 80 - 10);

        } else {
            hook.setX(leftX + 80 + 125);
        }

        hook = (Image) stage.getRoot().findActor("particleHook");
        if (Config.particlesEnabled) {

            hook.setX(leftX + 80 - 10);
        } else {
            hook.setX(leftX + 80 + 125);
        }


        // Hooks are placed before drawing, so this frame already shows the current Config values.
        stage.draw();
        stage.act(Gdx.graphics.getDeltaTime());
    }

    public void close() {
        Audio.playSound(assets.clickSound);

        // Persists the values that the clicks and the slider have already applied; nothing is
        // written to Config here.
        HighScore.saveConfig();

        // Leaving the options state stops PauseScreen.render() from calling this screen's
        // render(), and the pause stage gets input back.
        pauseScreen.state = pauseScreen.stateMenu;
        Gdx.input.setInputProcessor(pauseScreen.stage);
    }
}
