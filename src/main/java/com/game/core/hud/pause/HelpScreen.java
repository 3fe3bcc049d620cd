/*
 * Shows a two-page help view over the pause menu on its own 480×800 stage, which takes input as
 * soon as it is built. The constructor creates every image once, and setState clears the stage and
 * re-adds the set for the requested page, so actors are reused across pages rather than rebuilt.
 * Both continue buttons follow one rule: on the intro page a click moves to the tips page, and on
 * the tips page it calls close(), which hands state and input back to the PauseScreen that created
 * this instance.
 */
package com.game.core.hud.pause;

import com.game.shooter.Config;
import com.game.util.Audio;
import com.game.hud.menu.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class HelpScreen {
    private Assets assets;
    private Stage stage;
    /**
     * Current page, one of the three constants below; the click listeners and setState both switch
     * on it.
     */
    private byte state;

    /**
     * Final with constant initializers, which makes these constant variables that Java accepts as
     * case labels in the switches.
     */
    private final byte stateIntro = 0;

    private final byte stateTips = 1;

    private final byte stateBoard = 2;

    private PauseScreen pauseScreen;

    private Image background;
    private Image blackBg;
    private Image bottomBg;
    private Image button;
    private Image introImage;
    private Image detailImage;
    private Image boardImage;
    private Image cancelButtonRight;
    private Image cancelButtonCenter;

    public HelpScreen(final PauseScreen pauseScreen) {
        assets = Assets.getInstance();
        this.pauseScreen = pauseScreen;

        // Fixed 480×800 virtual size, so every coordinate below is in those units, with the origin
        // at the bottom left.
        stage = new Stage(480, 800, Config.keepAspectRatio);
        // Input goes to this stage straight away; close() returns it to the pause stage, so each
        // construction must be paired with a close().
        Gdx.input.setInputProcessor(stage);

        background = new Image(assets.background);
        background.setName("tr_background");
        background.setScaling(Scaling.none);
        background.setAlign(Align.center);
        background.setX(0);
        background.setY(0);

        blackBg = new Image(assets.blackBg);
        blackBg.setName("tr_black_bg");
        blackBg.setScaling(Scaling.none);
        blackBg.setAlign(Align.center);
        blackBg.setX(0);
        blackBg.setY(0);

        bottomBg = new Image(assets.buttomBg);
        bottomBg.setName("buttom_bg");
        bottomBg.setScaling(Scaling.none);
        bottomBg.setAlign(Align.center);
        bottomBg.setX(0);
        bottomBg.setY(0);

        button = new Image(assets.btn);
        button.setName("btnButton");
        button.setScaling(Scaling.none);
        button.setAlign(Align.center);
        // The bottom-left slot at (11, 37); the tips page places its continue button in the
        // mirrored right slot.
        button.setX(11);
        button.setY(37);

        introImage = new Image(assets.help1);
        introImage.setName("actor");
        introImage.setScaling(Scaling.none);
        introImage.setAlign(Align.center);
        introImage.setX(0);
        introImage.setY(0);

        detailImage = new Image(assets.help2);
        detailImage.setName("actor");
        detailImage.setScaling(Scaling.none);
        detailImage.setAlign(Align.center);
        detailImage.setX(0);
        detailImage.setY(0);

        boardImage = new Image(assets.help1Alt);
        boardImage.setName("actor");
        boardImage.setScaling(Scaling.none);
        boardImage.setAlign(Align.center);
        boardImage.setX(0);
        boardImage.setY(0);

        cancelButtonRight = new Image(assets.btnContinue);
        cancelButtonRight.setName("btnCancel");
        cancelButtonRight.setScaling(Scaling.none);
        cancelButtonRight.setAlign(Align.center);
        cancelButtonRight.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound plays on every click, including in states where the switch below does
                // nothing.
                Audio.playSound(assets.clickSound);
                switch(state)
                {
                    case stateIntro:
                        setState(stateTips);
                        break;
                    case stateTips:
                        close();
                        break;
                }
            }
        });
        // Centered horizontally: half the stage width minus the integer half of the region width,
        // e.g. width 201 gives 240 - 100 = 140. setState repositions this button for each page, so
        // these are only starting values.
        cancelButtonRight.setX((stage.getWidth() / 2) - (assets.btnContinue.getRegionWidth() / 2));
        cancelButtonRight.setY(10);

        cancelButtonCenter = new Image(assets.btnContinueHover);
        cancelButtonCenter.setName("btnCancel");
        cancelButtonCenter.setScaling(Scaling.none);
        cancelButtonCenter.setAlign(Align.center);
        cancelButtonCenter.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Audio.playSound(assets.clickSound);
                switch(state)
                {
                    case stateIntro:
                        setState(stateTips);
                        break;
                    case stateTips:
                        close();
                        break;
                }
            }
        });
        cancelButtonCenter.setX((stage.getWidth() / 2) - (assets.btnContinueHover.getRegionWidth() / 2));
        cancelButtonCenter.setY(10);

        setState(stateIntro);
    }

    private void setState(byte state)
    {
        this.state = state;
        // Clearing first removes every actor, so re-adding the reused images never stacks a second
        // copy and leftovers from the previous page disappear.
        stage.clear();
        switch(state)
        {
            case stateIntro:

                // Centered as in the constructor, but raised from Y 10 to 30 on the intro page.
                cancelButtonCenter.setX((stage.getWidth() / 2) - (assets.btnContinueHover.getRegionWidth() / 2));
                cancelButtonCenter.setY(30);

                stage.addActor(introImage);
                stage.addActor(cancelButtonCenter);

                break;
            case stateTips:

                // Right-aligned with an 11-unit margin matching the left slot, e.g. a 150-wide
                // button lands at 480 - 150 - 11 = 319.
                cancelButtonRight.setX(480 - cancelButtonRight.getPrefWidth() - 11);
                cancelButtonRight.setY(37);

                stage.getRoot().removeActor(introImage);
                stage.getRoot().removeActor(cancelButtonRight);

                // Added back to front: backdrop layers, then the page image, then the button,
                // because actors added later draw on top and are hit by clicks first.
                stage.addActor(background);
                stage.addActor(blackBg);
                stage.addActor(bottomBg);
                stage.addActor(button);

                stage.addActor(detailImage);

                stage.addActor(cancelButtonRight);

                break;
            case stateBoard:

                cancelButtonRight.setX((stage.getWidth() / 2) - (assets.btnContinue.getRegionWidth() / 2));
                cancelButtonRight.setY(10);

                stage.getRoot().removeActor(detailImage);
                stage.getRoot().removeActor(cancelButtonRight);

                stage.addActor(background);
                stage.addActor(boardImage);

                stage.addActor(cancelButtonRight);

                break;
        }
    }

    public void render() {
        // Drawing comes before acting, so actions advanced in this frame show on the next draw.
        stage.draw();
        stage.act(Gdx.graphics.getDeltaTime());
    }

    /**
     * Returns to the pause menu, hands input back and releases the stage. This instance is no
     * longer drawn, and a new one is built on the next open.
     */
    public void close() {

        pauseScreen.state = pauseScreen.stateMenu;
        Gdx.input.setInputProcessor(pauseScreen.stage);
        stage.dispose();
    }
}
