/*
 * Asks whether to leave the game, on its own 480×800 stage that takes input at construction. It
 * loads its own language-specific tips and button atlases, stacks the same backdrop layers as the
 * other pause views, and shows a centered label with OK at the bottom left and Cancel at the
 * bottom right. OK calls game.quitGame(); Cancel sets game.menu back to its menu state and returns
 * input to game.menu.stage. Cancel does not free anything, so the owner has to call dispose() to
 * release the stage and both atlases.
 */
package com.game.core.hud.pause;

import com.game.shooter.Config;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.hud.menu.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class QuitConfirmScreen {
    private GameScene game;

    private Assets assets;

    private Stage stage;

    private TextureAtlas menuTipsAtlas;
    private TextureAtlas buttonAtlas;

    private TextureRegion returnLabel;

    private TextureRegion okRegion;
    private TextureRegion cancelRegion;

    private Image background;
    private Image blackBg;
    private Image bottomBg;

    private Image label;

    public QuitConfirmScreen(final GameScene game) {
        assets = Assets.getInstance();

        this.game = game;
        stage = new Stage(480, 800, Config.keepAspectRatio);
        Gdx.input.setInputProcessor(stage);

        // Both atlases are read from the language subfolder, so the label and the buttons follow
        // Config.languageDir.
        menuTipsAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "menuTips.atlas"),
                Gdx.files.internal(GameData.uiPath + Config.languageDir));

        buttonAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "button.atlas"),
                Gdx.files.internal(GameData.uiPath + Config.languageDir));

        returnLabel = menuTipsAtlas.findRegion("labelReturn");
        okRegion = buttonAtlas.findRegion("buttonOk");
        cancelRegion = buttonAtlas.findRegion("buttonCancel");

        background = new Image(assets.background);
        background.setName("tr_background");
        background.setScaling(Scaling.none);
        background.setAlign(Align.center);
        background.setX(0);
        background.setY(0);
        stage.addActor(background);

        blackBg = new Image(assets.blackBg);
        blackBg.setName("tr_black_bg");
        blackBg.setScaling(Scaling.none);
        blackBg.setAlign(Align.center);
        blackBg.setX(0);
        blackBg.setY(0);
        stage.addActor(blackBg);

        bottomBg = new Image(assets.buttomBg);
        bottomBg.setName("buttom_bg");
        bottomBg.setScaling(Scaling.none);
        bottomBg.setAlign(Align.center);
        bottomBg.setX(0);
        bottomBg.setY(0);
        stage.addActor(bottomBg);

        label = new Image(returnLabel);
        label.setName("actor");
        label.setScaling(Scaling.none);
        label.setAlign(Align.center);
        // Centered horizontally; Y = 400 + 30 = 430, just above the middle of the 800-high stage.
        label.setX((stage.getWidth() / 2) - (returnLabel.getRegionWidth() / 2));
        label.setY((stage.getHeight() / 2) + 30);

        stage.addActor(label);

        Image actor = new Image(okRegion);
        actor.setName("btnCancel");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Quits straight away with no further prompt.
                QuitConfirmScreen.this.game.quitGame();
            }
        });
        // Bottom-left slot at (11, 37), the same spot as the decorative button in the help and
        // options views.
        actor.setX(11);
        actor.setY(37);
        stage.addActor(actor);

        actor = new Image(cancelRegion);
        actor.setName("btnCancel");
        actor.setScaling(Scaling.none);
        actor.setAlign(Align.center);

        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Only state and input are switched back; this stage stays allocated until
                // dispose() is called.
                QuitConfirmScreen.this.game.menu.state = QuitConfirmScreen.this.game.menu.stateMenu;
                Gdx.input.setInputProcessor(QuitConfirmScreen.this.game.menu.stage);
            }
        });

        // Right-aligned with an 11-unit margin, e.g. a 150-wide region gives X = 480 - 150 - 11 =
        // 319.
        actor.setX(480 - actor.getPrefWidth() - 11);
        actor.setY(37);
        stage.addActor(actor);
    }

    public void render() {
        // Drawing before acting, as in the other pause views.
        stage.draw();
        stage.act(Gdx.graphics.getDeltaTime());
    }
    /**
     * Quits immediately rather than cancelling, so a back action through back() while this view
     * is open exits the game.
     */
    public void close() {
        game.quitGame();

    }

    /**
     * Frees the stage and both atlases; regions taken from those atlases must not be drawn
     * afterwards.
     */
    public void dispose() {
        stage.dispose();
        menuTipsAtlas.dispose();
        buttonAtlas.dispose();
    }
}
