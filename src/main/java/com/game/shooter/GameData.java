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
    public static int bombCount;
    public static float fallSpeed;
    public static BatchSpriteRenderer currentStage;
    public static IntGrid[] enemyTypes;
    public static String resolutionDir;
    public static byte maxStage = 6;
    public static String effectPath;
    public static PooledEffect[] bossTypes;
    public static boolean gameStarted;
    public static String logoPath;
    public static String enemyPath;
    public static HashMap<String, EnemyBase> textureCache;
    public static String dataPath;
    public static TailEffect[] backgrounds;
    public static Group bossLayer;
    public static Group enemyLayer;
    public static Group playerLayer;
    public static Group bulletLayer;
    public static Group enemyBulletLayer;
    public static Group effectLayer;
    public static Group hudLayer;
    public static Group menuLayer;
    public static int stageIndex;
    public static int shieldTime;
    public static Group pauseLayer;
    public static Group itemLayer;
    public static Group bgLayer;
    public static String titleMusicFile = "title.ogg";
    public static String uiPath;
    public static String mapPath;
    public static String fontsPath;
    public static String itemPath;
    public static HashMap<String, Sound> soundCache;
    public static PooledEnemy[] itemTypes;
    public static int playerLives;
    public static PooledEnemy[] enemies;
    public static String musicPath;
    public static SpriteActor[] effects;
    public static String bulletPath;
    public static byte startStage;
    public static PooledEffect[] bossSpriteSets;
    public static String sfxPath;
    public static String imagesPath;
    public static Group overlayLayer;
    public static FloatingSprite[] powerupTypes;
    public static float speedScale;
    public static float spawnInterval;
    public static SeekerBullet[] bulletPool;
    public static SeekerBullet[] bulletTypes;
    public static String playerPath;
    static {
        GameData.logoPath = "data/logo/";
        GameData.dataPath = "data/data/";
        GameData.imagesPath = "data/images/";
        GameData.mapPath = "data/map/";
        GameData.fontsPath = "data/fonts/";
        GameData.musicPath = "data/audio/music/";
        GameData.sfxPath = "data/audio/sfx/";
        // Derived folders depend on imagesPath being assigned above; uiPath becomes
        // "data/images/ui/".
        GameData.uiPath = String.valueOf(GameData.imagesPath) + "ui/";
        GameData.effectPath = String.valueOf(GameData.imagesPath) + "effect/";
        GameData.playerPath = String.valueOf(GameData.imagesPath) + "player/";
        GameData.enemyPath = String.valueOf(GameData.imagesPath) + "enemy/";
        GameData.bulletPath = String.valueOf(GameData.imagesPath) + "bullet/";
        GameData.itemPath = String.valueOf(GameData.imagesPath) + "item/";
        GameData.titleMusicFile = "title.ogg";
        GameData.startStage = 1;
        GameData.maxStage = 6;
        GameData.fallSpeed = 600f;
        GameData.textureCache = new HashMap<String, EnemyBase>();
        GameData.soundCache = new HashMap<String, Sound>();
    }
    
    
    /**
     * Reads Gdx.graphics and Gdx.app, so it can only run once the application exists, as it does
     * in Analytics.create.
     */
    public static void initGame() {
    
        GameData.resolutionDir = "480x800/";
        Audio.playMusic(GameData.titleMusicFile);
        // Quality 2 and 3 give 3 lives, a 5.0 spawn interval and speed 100. Quality 4 shortens the
        // interval to 4.0. Any other value, such as 0 or 1, gives 6 lives, 6.0 and 120.
        switch (Config.qualityLevel) {
            default: {
                GameData.playerLives = 6;
                GameData.spawnInterval = 6.0f;
                GameData.speedScale = 120.0f;
                break;
            }
            case 2:
            case 3: {
                GameData.playerLives = 3;
                GameData.spawnInterval = 5.0f;
                GameData.speedScale = 100.0f;
                break;
            }
            case 4: {
                GameData.playerLives = 3;
                GameData.spawnInterval = 4.0f;
                GameData.speedScale = 100.0f;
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
        // Assets are loaded here only for platform type 0 or on desktop.
        if (Config.platformType == 0 || Gdx.app.getType() == Application.ApplicationType.Desktop) {
        	
        	// 加载所有资源
            Assets.getInstance().loadAll();
        }
        HighScore.loadFirstStart();
        // With no stored flag, Config.firstStart keeps its default of true, so 10 coins are
        // granted and saved at once.
        if (Config.firstStart) {
            GameData.gameStarted = true;
            DisplayMode.coinCount += 10;
            DisplayMode.saveItems();
        }
    
    }
    
}
