/*
 * Holds one shared set of menu textures, click sounds and a UI skin, created lazily through
 * getInstance and filled only when its load methods run. loadAll calls loadMainImages and then
 * loadSecondaryImages, and loadMainImages loads the sounds first. Each atlas is read from
 * GameData.uiPath; the ones holding text are read from the Config.languageDir subfolder beneath
 * it, so that setting has to be in place before loading. Screens such as StoreScreen read the
 * public region fields directly, and each field stays null until the method that fills it has run.
 */
package com.game.hud.menu;

import com.game.shooter.Config;
import com.game.shooter.GameData;
import com.game.util.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class Assets {
    /**
     * Set once by getInstance and never cleared, so every caller reads the same loaded regions and
     * sounds.
     */
    private static Assets instance;
    /**
     * Index i holds the atlas region "name" + (i + 1), so the array is 0-based while the region
     * names start at 1; reqRegions follows the same rule with "req".
     */
    public TextureRegion[] nameRegions;
    public TextureRegion[] reqRegions;
    public Skin skin;
    public Sound clickSound;
    public Sound clickSound2;
    public TextureRegion background;
    public TextureRegion midBg;
    public TextureRegion buttomBg;
    public TextureRegion blackBg;
    public TextureRegion title;
    public TextureRegion menuContinue;
    public TextureRegion menuStart;
    public TextureRegion menuOption;
    public TextureRegion menuAchievement;
    public TextureRegion menuHelp;
    public TextureRegion menuQuit;
    public TextureRegion menuMore;
    public TextureRegion moreGame;
    public TextureRegion btnDownload;
    public TextureRegion help1;
    public TextureRegion help2;
    public TextureRegion help1Alt;
    public TextureRegion btn;
    public TextureRegion buttonOk;
    public TextureRegion buttonCancel;
    public TextureRegion btnContinue;
    public TextureRegion btnContinueHover;
    public TextureRegion labelHighscore;
    public TextureRegion button;
    public TextureRegion labelAch;
    public TextureRegion board;
    public TextureRegion finished;
    public TextureRegion barBg;
    public TextureRegion notOpen;
    public TextureRegion labelQuit;
    public TextureRegion labelLoading;
    public TextureRegion loadingBg;
    public TextureRegion hook;
    public TextureRegion box;
    public TextureRegion optionBoard;
    /**
     * Read by loadSecondaryImages to size and fill nameRegions and reqRegions, and by StoreScreen
     * to bound its unlock count and its last page of boards; 14 covers achievement ids 1 to 14.
     */
    public int achievementCount = 14;
    /**
     * The atlases stay in private fields because the public regions taken from them point into
     * their textures.
     */
    private TextureAtlas backgroundAtlas;
    private TextureAtlas mainMenuAtlas;
    private TextureAtlas buttonAtlas;
    private TextureAtlas achievementAtlas;
    private TextureAtlas achievementLabelAtlas;
    private TextureAtlas menuTipsAtlas;
    private TextureAtlas optionAtlas;
    private TextureAtlas loadingAtlas;
    private TextureAtlas helpAtlas;

    /**
     * Only creates the object; no texture or sound is loaded until a load method is called.
     */
    public static Assets getInstance() {
        if (instance == null) instance = new Assets();
        return instance;
    }

    /**
     * Main images come first and pull in the click sounds, so after this call every public field
     * has been assigned.
     */
    public final void loadAll() {
        loadMainImages();
        loadSecondaryImages();
    }

    /**
     * Both sounds go through Audio.loadSound by file name, and screens play them with
     * Audio.playSound.
     */
    public final void loadSounds() {
        clickSound = Audio.loadSound("click1.ogg");
        clickSound2 = Audio.loadSound("click2.ogg");
    }

    /**
     * Calls loadSounds itself, so calling loadSounds again afterwards would load the sounds a
     * second time.
     */
    public final void loadMainImages() {
        loadSounds();

        // The first argument is the atlas pack file and the second is the folder its page images
        // are read from; both must point at the same folder.
        backgroundAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "background.atlas"), Gdx.files.internal(GameData.uiPath));
        background = backgroundAtlas.findRegion("background");
        blackBg = backgroundAtlas.findRegion("black_bg");
        midBg = backgroundAtlas.findRegion("mid_bg");
        buttomBg = backgroundAtlas.findRegion("buttom_bg");
        moreGame = backgroundAtlas.findRegion("moreGame");
        btnDownload = backgroundAtlas.findRegion("btnDownload");

        // This atlas comes from the language subfolder, so each language needs its own
        // mainMenu.atlas with the same region names.
        mainMenuAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "mainMenu.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
        title = mainMenuAtlas.findRegion("title");
        menuContinue = mainMenuAtlas.findRegion("menuContinue");
        menuStart = mainMenuAtlas.findRegion("menuStart");
        menuOption = mainMenuAtlas.findRegion("menuOption");
        menuAchievement = mainMenuAtlas.findRegion("menuAchievement");
        menuHelp = mainMenuAtlas.findRegion("menuHelp");
        menuQuit = mainMenuAtlas.findRegion("menuQuit");
        menuMore = mainMenuAtlas.findRegion("menuMore");

        buttonAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "button.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
        buttonOk = buttonAtlas.findRegion("buttonOk");
        buttonCancel = buttonAtlas.findRegion("buttonCancel");
        btnContinue = buttonAtlas.findRegion("btnContinue");
        // The hover variant reads the region named "btnContinue2".
        btnContinueHover = buttonAtlas.findRegion("btnContinue2");

        helpAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "help.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
        help1 = helpAtlas.findRegion("help1");
        help2 = helpAtlas.findRegion("help2");
        // Reads the same region name, "help1", as help1 above.
        help1Alt = helpAtlas.findRegion("help1");
    }

    public final void loadSecondaryImages() {
        achievementAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "achievement.atlas"), Gdx.files.internal(GameData.uiPath));
        button = achievementAtlas.findRegion("button");
        board = achievementAtlas.findRegion("board");

        achievementLabelAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "achievementLabel.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
        labelHighscore = achievementLabelAtlas.findRegion("label-highscore");
        labelAch = achievementLabelAtlas.findRegion("label-ach");
        finished = achievementLabelAtlas.findRegion("finished");
        barBg = achievementLabelAtlas.findRegion("barbg");
        notOpen = achievementLabelAtlas.findRegion("notopen");

        // The arrays are sized at load time. Changing achievementCount afterwards leaves their length
        // unchanged, and StoreScreen's loops would index past the end.
        nameRegions = new TextureRegion[achievementCount];
        // StoreScreen calls getRegionWidth on these entries, so a region name missing from the
        // atlas fails there rather than here.
        for (int i = 0; i < achievementCount; i++) nameRegions[i] = achievementLabelAtlas.findRegion("name" + (i + 1));

        reqRegions = new TextureRegion[achievementCount];
        for (int i = 0; i < achievementCount; i++) reqRegions[i] = achievementLabelAtlas.findRegion("req" + (i + 1));

        menuTipsAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "menuTips.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
        labelQuit = menuTipsAtlas.findRegion("labelQuit");
        labelLoading = menuTipsAtlas.findRegion("labelLoading");

        optionAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "option.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
        // Kept apart from board, which comes from the achievement atlas, because both atlases use
        // the region name "board".
        optionBoard = optionAtlas.findRegion("board");
        box = optionAtlas.findRegion("box");
        hook = optionAtlas.findRegion("hook");
        btn = optionAtlas.findRegion("btn");

        skin = new Skin(Gdx.files.internal(GameData.uiPath + "uiskin.json"));

        loadingAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "loading.atlas"), Gdx.files.internal(GameData.uiPath));
        loadingBg = loadingAtlas.findRegion("loadingBg");
    }
}
