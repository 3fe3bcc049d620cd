package com.game.shooter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.app.effects.FloatingSprite;
import com.game.app.effects.SpriteActor;
import com.game.core.sprite.BatchSpriteRenderer;
import com.game.enemy.behavior.EnemyBase;
import com.game.enemy.behavior.IntGrid;
import com.game.enemy.behavior.PooledEffect;
import com.game.enemy.behavior.PooledEnemy;
import com.game.enemy.behavior.SeekerBullet;
import com.game.enemy.behavior.TailEffect;
import com.game.hud.menu.Assets;
import com.game.util.Audio;

import java.util.HashMap;

/**
 * Global state shared across the game. The static block fixes asset paths; initGame sets per-run
 * values.
 */
public final class GameData {
    public static int hudBoardHeight;
    public static float bombDamage;
    public static BatchSpriteRenderer batch;
    public static IntGrid[] barrages;
    public static String resolutionDir;
    public static byte maxStage = 6;
    public static String effectDir;
    public static PooledEffect[] effectTemplates;
    public static boolean firstRun;
    public static String logoPath;
    public static String enemyDir;
    public static HashMap<String, EnemyBase> enemyTemplates;
    public static String dataDir;
    public static TailEffect[] enemyEffects;
    public static Group bossLayer;
    public static Group enemyLayer;
    public static Group playerGroup;
    public static Group playerBullets;
    public static Group enemyBullets;
    public static Group effects;
    public static Group hudLayer;
    public static Group menuLayer;
    public static int powerLevel;
    public static int offsetY;
    public static Group pauseLayer;
    public static Group items;
    public static Group backLayer;
    public static String titleMusicFile = "title.ogg";
    public static String uiPath;
    public static String mapDir;
    public static String numberPath;
    public static String itemPath;
    public static HashMap<String, Sound> soundCache;
    public static PooledEnemy[] templates;
    public static int playerLives;
    public static PooledEnemy[] pool;
    public static String musicPath;
    public static SpriteActor[] actorPool;
    public static String bulletDir;
    public static byte startStage;
    public static PooledEffect[] effectPool;
    public static String sfxPath;
    public static String imagesPath;
    public static Group frontLayer;
    public static FloatingSprite[] spritePool;
    public static float maxEnergy;
    public static float startLives;
    public static SeekerBullet[] bulletPool;
    public static SeekerBullet[] bulletTemplates;
    public static String playerPath;
    // The play layers GameScene stacks on its stage (bottom to top: enemiesA, enemiesB, enemiesC,
    // backLayer, enemiesE, ...); seeking bullets aim at enemiesE first, then enemiesC, then enemiesA.
    public static Group enemiesA;
    public static Group enemiesB;
    public static Group enemiesC;
    public static Group enemiesE;
    public static Group tails;
    /** Progress within the stage being played; a new run, a continue and a retry set it to 0. */
    public static int progress;
    /** Key in soundCache of the sound played when a game is quit to the main menu. */
    public static String gameOverSound = "gameover.ogg";
    /** Dropped items wander about (and expire after their wandering time) only while this is above 0. */
    public static int enemyCount = 1;
    static {
        GameData.logoPath = "data/logo/";
        GameData.dataDir = "data/data/";
        GameData.imagesPath = "data/images/";
        GameData.mapDir = "data/map/";
        GameData.numberPath = "data/fonts/";
        GameData.musicPath = "data/audio/music/";
        GameData.sfxPath = "data/audio/sfx/";
        // Derived folders depend on imagesPath being assigned above; uiPath becomes
        // "data/images/ui/".
        GameData.uiPath = GameData.imagesPath + "ui/";
        GameData.effectDir = GameData.imagesPath + "effect/";
        GameData.playerPath = GameData.imagesPath + "player/";
        GameData.enemyDir = GameData.imagesPath + "enemy/";
        GameData.bulletDir = GameData.imagesPath + "bullet/";
        GameData.itemPath = GameData.imagesPath + "item/";
        GameData.titleMusicFile = "title.ogg";
        GameData.startStage = 1;
        GameData.maxStage = 6;
        GameData.bombDamage = 600f;
        GameData.enemyTemplates = new HashMap<String, EnemyBase>();
        GameData.soundCache = new HashMap<String, Sound>();
    }
    
    
    /**
     * Reads Gdx.graphics and Gdx.app, so it can only run once the application exists, as it does
     * in Analytics.create.
     */
    public static void initGame() {
    
        GameData.resolutionDir = "480x800/";
        Audio.playMusic(GameData.titleMusicFile);
        // Quality 2 and 3 give 5 starting lives and a full energy of 100. Quality 4 gives 4 lives.
        // Any other value, such as 0 or 1, gives 6 lives and 120. playerLives only feeds
        // Player.lifeCount, which nothing reads.
        switch (Config.qualityLevel) {
            default: {
                GameData.playerLives = 6;
                GameData.startLives = 6.0f;
                GameData.maxEnergy = 120.0f;
                break;
            }
            case 2:
            case 3: {
                GameData.playerLives = 3;
                GameData.startLives = 5.0f;
                GameData.maxEnergy = 100.0f;
                break;
            }
            case 4: {
                GameData.playerLives = 3;
                GameData.startLives = 4.0f;
                GameData.maxEnergy = 100.0f;
                break;
            }
        }
        // Screens up to 480 pixels wide use Nearest filtering; wider screens use Linear.
        if (Gdx.graphics.getWidth() <= 480) {
            Config.textureFilter = "Nearest";
        } else {
            Config.textureFilter = "Linear";
        }
        // Restores saved volume, control type, vibration and particle settings before any assets
        // load.
        HighScore.loadConfig();
        HighScore.loadActivation();
        // Assets are loaded here only for platform type 0 or on desktop.
        if (Config.platformType == 0 || Gdx.app.getType() == Application.ApplicationType.Desktop) {
        	
        	// 加载所有资源
            Assets.getInstance().loadAll();
        }
        HighScore.loadFirstStart();
        // The coins and items saved by earlier runs come back before anything is added or saved.
        DisplayMode.loadItems();
        // With no stored flag, Config.firstStart keeps its default of true, so 10 coins are
        // granted and saved at once.
        if (Config.firstStart) {
            GameData.firstRun = true;
            DisplayMode.coins += 10;
            DisplayMode.save();
            // Recorded, so the 10 coins are granted on the first start only.
            Config.firstStart = false;
            HighScore.saveFirstStart();
        }
    
    }
    
}
