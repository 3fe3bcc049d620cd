/*
 * Shows the achievements as boards on four horizontal pages, together with the current coin count,
 * and scrolls between the pages. buildStage creates every actor and names each one after its
 * achievement index, and shiftBoards later looks up those names to move them. The fields step and
 * animFrame link the click listener to update: a click raises step and resets animFrame, and
 * update then shifts the boards once per call until animFrame reaches 10 again. Once the fourth
 * page is showing, the next click, like the back key, fades out to MainMenuScreen.
 */
package com.game.hud.menu;

import com.game.shooter.Config;
import com.game.shooter.DisplayMode;
import com.game.shooter.Game;
import com.game.shooter.GameData;
import com.game.shooter.HighScore;
import com.game.shooter.NumberLabel2;
import com.game.shooter.BaseScreen;
import com.game.util.Audio;
import com.game.util.GameCamera;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class StoreScreen extends BaseScreen {
    /**
     * The Assets singleton must already have loaded its secondary images, because buildStage reads
     * board, the label regions and the name and req arrays.
     */
    private Assets assets = Assets.getInstance();
    /**
     * Both atlases are created in buildStage and released in dispose.
     */
    TextureAtlas atlas;
    TextureAtlas numAtlas;
    /**
     * A value of 10 means no scroll is running, and values 0 to 9 mean a scroll is in progress.
     * Starting at 10 keeps update idle until the first click.
     */
    int animFrame = 10;
    /**
     * Counts the pages scrolled so far. The listener only raises it while it is below 3, so it
     * ranges from 0 to 3.
     */
    int step;

    public StoreScreen(Game game) {
        // Uses a virtual 480 by 800 stage; catching the back key routes it to goBack.
        super(new Stage(480, 800, Config.keepAspectRatio), game, new GameCamera());
        setCatchBackKey(true);
    }

    @Override public final void buildStage() {
        int count = 0;

        // Unlock achievement 13 once all but one of the others are done.
        for (int i = 0; i < assets.achievementCount; i++)
            if (HighScore.isAchieved(i + 1)) count++;
        // With achievementCount 14, this checks ids 1 to 14, so any 13 achieved ones set id 13.
        if (count >= assets.achievementCount - 1) HighScore.setAchieved(13, true);

        // The three background layers all sit at the origin, and each one added later draws above
        // the one before.
        Image backgroundImg = new Image(assets.background);
        backgroundImg.setName("tr_background");
        backgroundImg.setScaling(Scaling.none);
        backgroundImg.setAlign(Align.center);
        backgroundImg.setX(0);
        backgroundImg.setY(0);
        stage.addActor(backgroundImg);

        Image blackBgImg = new Image(assets.blackBg);
        blackBgImg.setName("tr_black_bg");
        blackBgImg.setScaling(Scaling.none);
        blackBgImg.setAlign(Align.center);
        blackBgImg.setX(0);
        blackBgImg.setY(0);
        stage.addActor(blackBgImg);

        Image buttomBgImg = new Image(assets.buttomBg);
        buttomBgImg.setName("buttom_bg");
        buttomBgImg.setScaling(Scaling.none);
        buttomBgImg.setAlign(Align.center);
        buttomBgImg.setX(0);
        buttomBgImg.setY(0);
        stage.addActor(buttomBgImg);

        // No listener is attached, so this image only draws.
        Image btnButton = new Image(assets.btn);
        btnButton.setName("btnButton");
        btnButton.setScaling(Scaling.none);
        btnButton.setAlign(Align.center);
        btnButton.setX(11);
        btnButton.setY(37);
        stage.addActor(btnButton);

        // Uses the continue region and carries the only listener that drives paging.
        Image btnCancel = new Image(assets.btnContinue);
        btnCancel.setName("btnCancel");
        btnCancel.setScaling(Scaling.none);
        btnCancel.setAlign(Align.center);
        btnCancel.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // Scroll to the next page once the previous scroll is done; leave after the last page.
                if (step < 3) {
                    // A click that arrives while a scroll is still running does not change step,
                    // so a page can never be skipped.
                    if (animFrame >= 10) {
                        step++;
                        animFrame = 0;
                    }
                } else {
                    // At step 3 the click leaves at once, even if the last scroll has not
                    // finished.
                    switchScreen(new MainMenuScreen(getGame()), Actions.fadeOut(0.3f));
                }

                // The sound plays on every click, including clicks that are ignored during a
                // scroll.
                Audio.playSound(assets.clickSound);
            }
        });
        // Places the right edge 11 pixels from x 480, mirroring btnButton at x 11.
        btnCancel.setX(480 - btnCancel.getPrefWidth() - 11);
        btnCancel.setY(37);
        stage.addActor(btnCancel);

        // A new atlas is loaded each time the stage is built; only dispose releases it.
        atlas = new TextureAtlas(
            Gdx.files.internal(GameData.uiPath + "store.atlas"),
            Gdx.files.internal(GameData.uiPath));

        AtlasRegion coinBgRegion = atlas.findRegion("coinBg");
        Image imgCoinBg = new Image(coinBgRegion);
        imgCoinBg.setName("imgCoinBg");
        imgCoinBg.setScaling(Scaling.none);
        imgCoinBg.setAlign(Align.center);
        // Centred on the stage width; the coin label below is centred the same way and placed 11
        // pixels higher.
        imgCoinBg.setX((stage.getWidth() / 2) - (imgCoinBg.getWidth() / 2));
        imgCoinBg.setY(599);
        stage.addActor(imgCoinBg);

        numAtlas = new TextureAtlas(
            Gdx.files.internal(GameData.numberPath + "num07.atlas"),
            Gdx.files.internal(GameData.numberPath));
        AtlasRegion numData = numAtlas.findRegion("num07");

        NumberLabel2 numberLabel = new NumberLabel2(numData, 1, "numData");
        numberLabel.setName("numData");
        numberLabel.setX((stage.getWidth() / 2) - (numberLabel.getWidth() / 2));
        numberLabel.setY(610);
        // setNumber is called only here, so the label shows the coin count as it was when
        // buildStage ran.
        numberLabel.setNumber(DisplayMode.coins);
        stage.addActor(numberLabel);

        Image labelImg = new Image(assets.labelAch);
        labelImg.setName("bg");
        labelImg.setScaling(Scaling.none);
        labelImg.setAlign(Align.center);
        // 240 is the centre of the 480-wide layout.
        labelImg.setX(240 - (assets.labelAch.getRegionWidth() / 2));

        if (Config.languageDir.equals("en/")) labelImg.setY(665);
        else labelImg.setY(665);

        stage.addActor(labelImg);

        // Boards are laid out in pages of four, each page one screen width (480) further right.
        int y = 0;
        int boardWidth = assets.board.getRegionWidth();
        // Together with the y step of boardHeight - 5, rows end up region height + 14 apart. For
        // example, a height of 90 gives rows at y 484, 380, 276 and 172.
        int boardHeight = assets.board.getRegionHeight() + 19;
        int regionIndex = 0;

        for (int i = 0; i < 4; i++) {
            Image backgroundimg = new Image(assets.board);
            backgroundimg.setName("board" + i);
            backgroundimg.setScaling(Scaling.none);
            backgroundimg.setAlign(Align.center);
            // Integer division means an odd board width places the board half a pixel left of
            // centre.
            backgroundimg.setX(240 - (boardWidth / 2));
            backgroundimg.setY(484 + y);
            stage.addActor(backgroundimg);

            // regionIndex equals i on this page, so board i shows name and req entry i.
            Image nameImg = new Image(assets.nameRegions[regionIndex]);
            nameImg.setName("name" + i);
            nameImg.setScaling(Scaling.none);
            nameImg.setAlign(Align.center);
            nameImg.setX(240 - (assets.nameRegions[regionIndex].getRegionWidth() / 2));
            // The name sits 58 pixels above the board's bottom edge and the requirement text 19
            // pixels above it.
            nameImg.setY(542 + y);
            stage.addActor(nameImg);

            Image reqImg = new Image(assets.reqRegions[regionIndex]);
            reqImg.setName("req" + i);
            reqImg.setScaling(Scaling.none);
            reqImg.setAlign(Align.center);
            // With a stage width of 480 this is (480 - 122) / 2 + 113 = 292, so the requirement is
            // centred at x 292, to the right of the status marker at x 18.
            reqImg.setX((stage.getWidth() - 122) / 2 - (assets.reqRegions[regionIndex].getRegionWidth() / 2) + 113);
            reqImg.setY(503 + y);
            stage.addActor(reqImg);

            // HighScore ids start at 1, so board i reports achievement i + 1.
            if (HighScore.isAchieved(i + 1)) {
                Image finishedImg = new Image(assets.finished);
                finishedImg.setName("finished" + i);
                finishedImg.setScaling(Scaling.none);
                finishedImg.setAlign(Align.center);
                finishedImg.setX(18);

                // The finished marker sits at 492 and the not-open marker at 494, two pixels
                // apart.
                if (Config.languageDir.equals("en/")) finishedImg.setY(492 + y);
                else finishedImg.setY(492 + y);

                stage.addActor(finishedImg);
            } else {
                Image finishedImg = new Image(assets.notOpen);
                finishedImg.setName("finished" + i);
                finishedImg.setScaling(Scaling.none);
                finishedImg.setAlign(Align.center);
                finishedImg.setX(18);

                if (Config.languageDir.equals("en/")) finishedImg.setY(494 + y);
                else finishedImg.setY(494 + y);

                stage.addActor(finishedImg);
            }

            // Moves down one row for the next board.
            y -= boardHeight - 5;
            regionIndex++;
        }

        y = 0;
        // Restarting at 4 makes this page read entries 4 to 7.
        regionIndex = 4;

        for (int i = 4; i < 8; i++) {
            Image backgroundimg = new Image(assets.board);
            backgroundimg.setName("board" + i);
            backgroundimg.setScaling(Scaling.none);
            backgroundimg.setAlign(Align.center);
            // Adding 480 places the page one screen to the right; after the first scroll it sits
            // where page one started.
            backgroundimg.setX(240 - (boardWidth / 2) + 480);
            backgroundimg.setY(484 + y);
            stage.addActor(backgroundimg);

            Image nameImg = new Image(assets.nameRegions[regionIndex]);
            nameImg.setName("name" + i);
            nameImg.setScaling(Scaling.none);
            nameImg.setAlign(Align.center);
            nameImg.setX(240 - (assets.nameRegions[regionIndex].getRegionWidth() / 2) + 480);
            nameImg.setY(542 + y);
            stage.addActor(nameImg);

            Image reqImg = new Image(assets.reqRegions[regionIndex]);
            reqImg.setName("req" + i);
            reqImg.setScaling(Scaling.none);
            reqImg.setAlign(Align.center);
            reqImg.setX((stage.getWidth() - 122) / 2 - (assets.reqRegions[regionIndex].getRegionWidth() / 2) + 113 + 480);
            reqImg.setY(503 + y);
            stage.addActor(reqImg);

            if (HighScore.isAchieved(i + 1)) {
                Image finishedImg = new Image(assets.finished);
                finishedImg.setName("finished" + i);
                finishedImg.setScaling(Scaling.none);
                finishedImg.setAlign(Align.center);
                finishedImg.setX(18 + 480);

                if (Config.languageDir.equals("en/")) finishedImg.setY(492 + y);
                else finishedImg.setY(492 + y);

                stage.addActor(finishedImg);
            } else {
                Image finishedImg = new Image(assets.notOpen);
                finishedImg.setName("finished" + i);
                finishedImg.setScaling(Scaling.none);
                finishedImg.setAlign(Align.center);
                finishedImg.setX(18 + 480);

                if (Config.languageDir.equals("en/")) finishedImg.setY(494 + y);
                else finishedImg.setY(494 + y);

                stage.addActor(finishedImg);
            }

            y -= boardHeight - 5;
            regionIndex++;
        }

        y = 0;

        // This page indexes the arrays with i directly, covering entries 8 to 11.
        for (int i = 8; i < 12; i++) {
            Image backgroundimg = new Image(assets.board);
            backgroundimg.setName("board" + i);
            backgroundimg.setScaling(Scaling.none);
            backgroundimg.setAlign(Align.center);
            backgroundimg.setX(240 - (boardWidth / 2) + 480 * 2);
            backgroundimg.setY(484 + y);
            stage.addActor(backgroundimg);

            Image nameImg = new Image(assets.nameRegions[i]);
            nameImg.setName("name" + i);
            nameImg.setScaling(Scaling.none);
            nameImg.setAlign(Align.center);
            nameImg.setX(240 - (assets.nameRegions[i].getRegionWidth() / 2) + 480 * 2);
            nameImg.setY(542 + y);
            stage.addActor(nameImg);

            Image reqImg = new Image(assets.reqRegions[i]);
            reqImg.setName("req" + i);
            reqImg.setScaling(Scaling.none);
            reqImg.setAlign(Align.center);
            reqImg.setX((stage.getWidth() - 122) / 2 - (assets.reqRegions[i].getRegionWidth() / 2) + 113 + 480 * 2);
            reqImg.setY(503 + y);
            stage.addActor(reqImg);

            if (HighScore.isAchieved(i + 1)) {
                Image finishedImg = new Image(assets.finished);
                finishedImg.setName("finished" + i);
                finishedImg.setScaling(Scaling.none);
                finishedImg.setAlign(Align.center);
                finishedImg.setX(18 + 480 * 2);

                if (Config.languageDir.equals("en/")) finishedImg.setY(492 + y);
                else finishedImg.setY(492 + y);

                stage.addActor(finishedImg);
            } else {
                Image finishedImg = new Image(assets.notOpen);
                finishedImg.setName("finished" + i);
                finishedImg.setScaling(Scaling.none);
                finishedImg.setAlign(Align.center);
                finishedImg.setX(18 + 480 * 2);

                if (Config.languageDir.equals("en/")) finishedImg.setY(494 + y);
                else finishedImg.setY(494 + y);

                stage.addActor(finishedImg);
            }

            y -= boardHeight - 5;
        }

        y = 0;

        // The last page takes indices 12 to achievementCount - 1, which is two boards with
        // achievementCount 14. Any index past 15 would continue downward past the four-row layout.
        for (int i = 12; i < assets.achievementCount; i++) {
            Image backgroundimg;

            if (i == 13) {
                backgroundimg = new Image(assets.board);
                backgroundimg.setName("board" + i);
                backgroundimg.setScaling(Scaling.none);
                backgroundimg.setAlign(Align.center);
                backgroundimg.addListener(new ClickListener() {
                    @Override public void clicked(InputEvent event, float x, float y) {}
                });
            } else {
                backgroundimg = new Image(assets.board);
                backgroundimg.setName("board" + i);
                backgroundimg.setScaling(Scaling.none);
                backgroundimg.setAlign(Align.center);
            }

            // An offset of 480 * 3 puts this page on screen only after step reaches 3, when the
            // boards have moved 1440 pixels in all.
            backgroundimg.setX(240 - (boardWidth / 2) + 480 * 3);
            backgroundimg.setY(484 + y);
            stage.addActor(backgroundimg);

            Image nameImg = new Image(assets.nameRegions[i]);
            nameImg.setName("name" + i);
            nameImg.setScaling(Scaling.none);
            nameImg.setAlign(Align.center);
            nameImg.setX(240 - (assets.nameRegions[i].getRegionWidth() / 2) + 480 * 3);
            nameImg.setY(542 + y);
            stage.addActor(nameImg);

            Image reqImg = new Image(assets.reqRegions[i]);
            reqImg.setName("req" + i);
            reqImg.setScaling(Scaling.none);
            reqImg.setAlign(Align.center);
            reqImg.setX((stage.getWidth() - 122) / 2 - (assets.reqRegions[i].getRegionWidth() / 2) + 113 + 480 * 3);
            reqImg.setY(503 + y);
            stage.addActor(reqImg);

            if (HighScore.isAchieved(i + 1)) {
                Image finishedImg = new Image(assets.finished);
                finishedImg.setName("finished" + i);
                finishedImg.setScaling(Scaling.none);
                finishedImg.setAlign(Align.center);
                finishedImg.setX(18 + 480 * 3);

                if (Config.languageDir.equals("en/")) finishedImg.setY(492 + y);
                else finishedImg.setY(492 + y);

                stage.addActor(finishedImg);
            } else {
                Image finishedImg = new Image(assets.notOpen);
                finishedImg.setName("finished" + i);
                finishedImg.setScaling(Scaling.none);
                finishedImg.setAlign(Align.center);
                finishedImg.setX(18 + 480 * 3);

                if (Config.languageDir.equals("en/")) finishedImg.setY(494 + y);
                else finishedImg.setY(494 + y);

                stage.addActor(finishedImg);
            }

            y -= boardHeight - 5;
        }
    }

    /**
     * All four cases run the same code, moving 48 pixels per call whatever delta is. A scroll
     * therefore takes ten calls, and its speed follows the frame rate.
     */
    @Override public final void update(float delta) {
        switch (step) {
            case 1:
                if (animFrame < 10) {
                    animFrame += 1;
                    shiftBoards();
                }
                break;
            case 2:
                if (animFrame < 10) {
                    animFrame += 1;
                    shiftBoards();
                }
                break;
            case 3:
                if (animFrame < 10) {
                    animFrame += 1;
                    shiftBoards();
                }
                break;
            case 4:
                if (animFrame < 10) {
                    animFrame += 1;
                    shiftBoards();
                }
                break;
        }
    }

    // Ten steps of 48 pixels scroll the boards by one page.
    private void shiftBoards() {
        // A board, name and req actor must exist for every index below achievementCount. findActor
        // returns null for an unknown name, and the setX call would then throw.
        for (int i = 0; i < assets.achievementCount; i++) {
            // Only the actors for each achievement move; the backgrounds, buttons, coin display
            // and title stay in place.
            Image boardImg = (Image) stage.getRoot().findActor("board" + i);
            boardImg.setX(boardImg.getX() - 48);

            Image nameImg = (Image) stage.getRoot().findActor("name" + i);
            nameImg.setX(nameImg.getX() - 48);

            Image reqImg = (Image) stage.getRoot().findActor("req" + i);
            reqImg.setX(reqImg.getX() - 48);

            Image finishedImg = (Image) stage.getRoot().findActor("finished" + i);
            // Each index gets either a finished or a not-open image under this name, so the lookup
            // finds one of them.
            if (finishedImg != null) finishedImg.setX(finishedImg.getX() - 48);
        }
    }

    /**
     * Sets the root to fully transparent before the 0.3 second fade-in, so the first frame does
     * not flash at full opacity.
     */
    @Override public final void onEnter() {
        stage.getRoot().getColor().a = 0;
        runAction(Actions.fadeIn(0.3f));
    }

    @Override public final void onLeave() {}

    /**
     * Releases only the atlases this screen created, since the Assets regions belong to the
     * singleton and other screens use them.
     */
    @Override public final void dispose() {
        atlas.dispose();
        numAtlas.dispose();
    }
    /**
     * Reached through the back key caught in the constructor, and leaves the same way as the final
     * click.
     */
    @Override public final void goBack() { switchScreen(new MainMenuScreen(getGame()), Actions.fadeOut(0.3f)); }
}
