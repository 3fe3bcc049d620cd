/*
 * Runs one stage of play on a 480 by 800 stage. init reads the binary data files into the static
 * GameData templates, pools and draw groups, loads the tile map and camera, and builds the HUD and
 * overlay screens. update advances play only in the play state: it scrolls the camera, resolves
 * hits and pickups, updates and prunes actors, and handles double taps, shake, time warp and
 * achievements. render draws the map and the overlay that the current state selects. State changes
 * go through setState, and each overlay gets input by becoming Gdx's input processor. init must
 * run before update or render, and dispose frees what init loaded.
 */
package com.game.shooter;

import com.game.app.data.DataStore;
import com.game.app.effects.BombBlast;
import com.game.app.effects.EffectManager;
import com.game.app.effects.FloatingSprite;
import com.game.app.effects.SpriteActor;
import com.game.core.sprite.BatchSpriteRenderer;
import com.game.enemy.behavior.IntGrid;
import com.game.enemy.behavior.Bomber;
import com.game.enemy.behavior.DirectionalEnemy;
import com.game.enemy.behavior.DualTurretEnemy;
import com.game.enemy.behavior.EnemyBase;
import com.game.enemy.behavior.FourWayEnemy;
import com.game.enemy.behavior.GunnerEnemy;
import com.game.enemy.behavior.MachineGunEnemy;
import com.game.enemy.behavior.PatrolEnemy;
import com.game.enemy.behavior.Player;
import com.game.enemy.behavior.PooledEffect;
import com.game.enemy.behavior.PooledEnemy;
import com.game.enemy.behavior.RobotEnemy;
import com.game.enemy.behavior.SeekerBullet;
import com.game.enemy.behavior.SpawningEnemy;
import com.game.enemy.behavior.TailEffect;
import com.game.enemy.behavior.TankEnemy;
import com.game.enemy.behavior.TiltingEnemy;
import com.game.enemy.behavior.TurretEnemy;
import com.game.enemy.behavior.TurretEnemy2;
import com.game.hud.GameHud;
import com.game.hud.dialog.CoinCountdownDialog;
import com.game.hud.dialog.PauseMenu;
import com.game.hud.menu.MainMenuScreen;
import com.game.shooter.ui.menu.PlatformServices;
import com.game.core.hud.pause.PauseScreen;
import com.game.core.hud.store.StoreScreen;
import com.game.core.hud.store.TransitionScreen;
import com.game.util.Audio;
import com.game.util.GameCamera;
import com.game.util.RandomUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.tiled.TileAtlas;
import com.badlogic.gdx.graphics.g2d.tiled.TileMapRenderer;
import com.badlogic.gdx.graphics.g2d.tiled.TiledLoader;
import com.badlogic.gdx.graphics.g2d.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

public final class GameScene extends BaseScreen {
	public Player player;

	/**
	 * Frames since the last frame with a player hit. update adds one per unpaused frame and ends
	 * the combo once it passes 10.
	 */
	byte comboTimer;
	/**
	 * Lets bulletHitEnemy raise combo at most once per frame, however many bullets land in that
	 * frame.
	 */
	boolean hitThisFrame;

	private OrthographicCamera camera;

	public PauseScreen menu;

	public StoreScreen store;

	public GameHud hud;
	public CoinCountdownDialog continueDialog;

	/**
	 * Highest camera y the scroll may reach: map height minus half the 800-unit view, so the
	 * view's top edge stops at the map's top. The shake moves it together with the camera.
	 */
	private int mapLimit;
	
	public com.game.hud.PauseScreen clearScreen;
	public TransitionScreen storyScreen;
	private TiledMap map;
	private TileAtlas atlas;
	public MessageOverlay overlay;
	private BombBlast bombSkill;

	public boolean shaking;
	/**
	 * Shake cycles still to run; each cycle takes three frames in update.
	 */
	public int shakeCount;
	byte shakeDir;
	public int shakeFrames;
	public PauseMenu resultScreen;
	private EffectManager scenery;
	private TileMapRenderer renderer;
	/**
	 * Frames left at the boosted speed set by speedUp; the step-down starts when it reaches 0.
	 */
	private int speedTimer;
	/**
	 * Counts the frames between single-step speed drops after a boost.
	 */
	private int speedDecayTimer;
	/**
	 * True while the first tap of a possible double tap waits for its second tap.
	 */
	private boolean touchPending;
	public boolean timeWarping;
	
	/**
	 * Frame counter of play progress, compared with Config.levelCodes to start the story screen.
	 */
	public int scrollY;

	/**
	 * Frames left in a time warp; set to timeWarpLength and counted down by one per unpaused
	 * frame.
	 */
	private int timeWarpTimer;
	/**
	 * System time of the first tap, in milliseconds.
	 */
	private long touchTime;
	private LevelManager levelManager;

	/**
	 * Set on the frame the player takes bullet damage. While it is set, further bullets still
	 * vanish on contact but take no energy; update traces an example.
	 */
	private boolean hurt;
	private int hurtTimer;
	private TextureRegion tailRegion;
	byte shakeStep;
	/**
	 * Longest combo of the run; update records it when a combo ends.
	 */
	private int maxCombo;
	/**
	 * Frames counted by the stage-clear sequence and by the wait after the last life; restart sets
	 * it back to 0.
	 */
	private int stateTimer;
	public int score;
	public int combo;
	/**
	 * Kill count that achievement 6 needs at stage end; init sets it to 0.
	 */
	public int killMark;
	public int killCount;
	/**
	 * Holds the start time in milliseconds until endGame turns it into the stage's duration.
	 */
	public long playTime;
	/**
	 * Set by endGame when an enemy with repeatPath dies. In update it starts the stage-clear
	 * sequence and stops further hits on the player.
	 */
	public boolean gameOver;
	/**
	 * While false, the camera stays put, but scrollY and levelManager still advance.
	 */
	public boolean scrollEnabled;
	public boolean paused;
	/**
	 * True once this run has announced a new high score, so the message shows only once.
	 */
	public boolean newRecord;
	public boolean skillUsed;

	/**
	 * Current state, one of the STATE_ constants below; no constant has the value 2. update,
	 * render and back switch on the raw numbers.
	 */
	public byte state;

	public final byte STATE_PLAY;
	public final byte STATE_MENU;
	public final byte STATE_RESULT;
	public final byte STATE_CLEAR;
	public final byte STATE_STORY;
	public final byte STATE_CONTINUE;
	public final byte STATE_STORE;
	
	/**
	 * Entries into the menu, clear, result and store states, kept by setState and wrapped at the
	 * Config limits.
	 */
	int menuCount = 0;
	int clearCount = 0;
	int resultCount = 0;
	int storeCount = 0;
	
	/**
	 * Score bounds for achievements 1, 3 and 7. checkAchievements treats them as the ranges 2000
	 * to 19999, 20000 to 49999, and 50000 up.
	 */
	private final int scoreTier1;
	private final int scoreTier2;
	private final int scoreTier3;
	/**
	 * Milliseconds within which a second tap counts as a double tap.
	 */
	private final long touchWindow;
	/**
	 * Largest distance in pixels, on each axis, between the two taps of a double tap.
	 */
	private final int touchRadius;
	
	/**
	 * Time of the last coin pickup sound, so that sound plays at most once per 100 ms.
	 */
	private long lastSoundTime;
	
	/**
	 * Screen x and y of the first tap.
	 */
	private int[] touchPos;
	/**
	 * Camera units scrolled per frame; 1 is the base speed.
	 */
	public int speed;
	/**
	 * Length of a time warp in frames.
	 */
	private final int timeWarpLength;
	private final int maxBullets;

	public GameScene(Game context) {
		// The stage has a fixed 480 by 800 virtual size, the same size as the camera made in init,
		// so the bounds used in this class are in those units.
		super(new Stage(480, 800, Config.keepAspectRatio), context, new GameCamera());

		scoreTier1 = 2000;
		scoreTier2 = 20000;
		scoreTier3 = 50000;
		touchWindow = 400;
		touchRadius = 80;

		// State ids as read by update, render and back.
		this.STATE_PLAY = 0;
		this.STATE_MENU = 1;

		this.STATE_RESULT = 3;
		this.STATE_CLEAR = 4;
		this.STATE_STORY = 5;

		this.STATE_CONTINUE = 6;
		
		
		this.STATE_STORE = 7;

		scrollEnabled = true;

		touchPos = new int[2];
		speed = 1;

		timeWarpLength = 150;
		maxBullets = 5;

		setLoading(true);
	}

	/**
	 * 加载资源和配置项
	 */
	@Override
	public final void init() {
		Config.pendingRefresh = false;
		HighScore.resetSession();
		// firstRun is cleared when play starts past stage 0. While it is set, update ignores
		// double taps and checkAchievements grants nothing.
		if ((GameData.firstRun ) && (GameData.startStage > 0)) {
			GameData.firstRun = false;
		}
		HighScore.loadSession();
		scrollY = Config.baseY;
		combo = 0;
		maxCombo = 0;
		stateTimer = 0;
		killMark = 0;
		killCount = 0;
		// The stage starts now; endGame turns this into the milliseconds played.
		playTime = System.currentTimeMillis();
		// Sets play directly, without touching the counters; setState(STATE_PLAY) at the end of
		// init sets it again.
		state = 0;
		newRecord = false;
		skillUsed = false;
		paused = false;
		// A stage clear switched the effects off; the new stage plays them again.
		Audio.setEnabled(true);

		RandomUtil.log("Preferences>>>>>>>>>>>>>>>>", "read item");
		// Stored item counts are read into DisplayMode. The skills spend these only after the
		// run's own counts are used up, and save them back.
		Preferences p = HighScore.getPreferences(HighScore.propsSuffix);
		DisplayMode.selected = 0;
		DisplayMode.bombNum = p.getInteger("bombNum");
		DisplayMode.bombScoreNum = p.getInteger("bombScoreNum");
		DisplayMode.bombTimeNum = p.getInteger("bombTimeNum");
		DisplayMode.shieldCount = p.getInteger("shiledNum");
		
		// New groups are made on each init, so no actor from an earlier run stays. The order of
		// addActor below is the draw order: enemiesA is drawn first and frontLayer last, on top.
		GameData.enemiesA = (new Group());
		GameData.enemiesB = (new Group());
		GameData.enemiesC = (new Group());
		GameData.backLayer = (new Group());
		GameData.enemiesE = (new Group());
		GameData.playerBullets = (new Group());
		GameData.enemyBullets = (new Group());
		GameData.tails = (new Group());
		GameData.playerGroup = (new Group());
		GameData.effects = (new Group());
		GameData.items = (new Group());
		GameData.frontLayer = (new Group());

		stage.addActor(GameData.enemiesA);
		stage.addActor(GameData.enemiesB);
		stage.addActor(GameData.enemiesC);
		stage.addActor(GameData.backLayer);
		stage.addActor(GameData.enemiesE);
		stage.addActor(GameData.playerBullets);
		stage.addActor(GameData.enemyBullets);
		stage.addActor(GameData.tails);
		stage.addActor(GameData.playerGroup);
		stage.addActor(GameData.effects);
		stage.addActor(GameData.items);
		stage.addActor(GameData.frontLayer);

		// Empty pool arrays of fixed size; dispose frees the atlases of any entries that get
		// filled.
		GameData.bulletPool = new SeekerBullet[128];
		GameData.pool = new PooledEnemy[8];
		GameData.effectPool = new PooledEffect[16];
		GameData.enemyEffects = new TailEffect[8];
		GameData.spritePool = new FloatingSprite[8];
		GameData.actorPool = new SpriteActor[8];

		// Sounds load only while the cache is empty, so they persist across init calls until
		// dispose empties the cache. An IOException prints its trace and keeps whatever was loaded
		// so far.
		if (GameData.soundCache.size() <= 0) {
			InputStream input = Gdx.files.internal(GameData.dataDir + "audio.bin").read();
			DataInputStream dataInput = new DataInputStream(input);
			try {
				int numSounds = dataInput.readInt();

				for (int i = 0; i < numSounds; i++) {
					// audio.bin holds a count followed by that many UTF names. Each name is a file
					// under sfxPath and also the key used to look the sound up.
					String soundName = dataInput.readUTF();
					GameData.soundCache.put(soundName, Gdx.audio.newSound(Gdx.files.internal(GameData.sfxPath + soundName)));
				}

				dataInput.close();
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Stage numbers of 0 or less load map 1; for example, startStage 3 loads map3.tmx from
		// mapDir. LevelManager still gets startStage unclamped.
		byte level = (byte) ((GameData.startStage <= 0) ? 1 : GameData.startStage);

		FileHandle mapFile = Gdx.files.internal(GameData.mapDir + "map" + level + ".tmx");
		FileHandle baseDir = Gdx.files.internal(GameData.mapDir);
		this.map = TiledLoader.createMap(mapFile);
		this.atlas = new TileAtlas(this.map, baseDir);
		// The map is drawn in blocks of 10 by 10 tiles.
		this.renderer = new TileMapRenderer(this.map, this.atlas, 10, 10);
		this.camera = new OrthographicCamera(480.0F, 800.0F);
		// The camera is centred across the map width, with the view's bottom edge at Config.baseY,
		// since the view is 800 units high.
		this.camera.position.set(this.renderer.getMapWidthUnits() / 2, Config.baseY + 400, 0.0F);

		this.mapLimit = (this.renderer.getMapHeightUnits() - 400);

		levelManager = new LevelManager();
		LevelManager.setLevel(GameData.startStage);

		// The player is built once per scene object and, on later init calls, is moved into the
		// new player group.
		if (player == null) {
			player = new Player(GameData.playerPath, RandomUtil.loadAtlas(GameData.playerPath, "player.atlas"), "player");
		}

		GameData.playerGroup.addActor(player);

		// loadEffects also creates bombSkill, which useBombSkill needs.
		loadRoles();
		loadBullets();
		loadBarrages();
		loadEffects();
		loadItems();

		levelManager.reset();

		this.menu = new PauseScreen(this);

		// The scenery exists only on screens at least 480 pixels wide; every use checks for
		// null.
		if (Gdx.graphics.getWidth() >= 480) {
			scenery = new EffectManager(this);
		}

		hud = new GameHud(this);

		store = new StoreScreen(this);
		resultScreen = new PauseMenu(this);

		continueDialog = new CoinCountdownDialog(this);

		clearScreen = new com.game.hud.PauseScreen(this);

		overlay = new MessageOverlay(480, 800, Config.keepAspectRatio, this);

		// Only modes 1 and 3 without activation get a story screen. Otherwise storyScreen stays
		// null, and update never switches to the story state.
		switch (Config.mode) {
		case 1:
			if (!Config.activated) {
				storyScreen = new TransitionScreen(this);
			}
			break;
		case 3:
			if (!Config.activated) {
				storyScreen = new TransitionScreen(this);
			}
			break;
		}

		// Shared batch renderer that draws into the stage's sprite batch.
		GameData.batch = new BatchSpriteRenderer();
		GameData.batch.setBatch(this.stage.getSpriteBatch());

		System.gc();

		setState(STATE_PLAY);
	}

	/**
	 * 加载角色
	 */
	private static void loadRoles() {
		// Reads role.bin: a count, then for each record a name, an id, a type string, kind, hit
		// points, a score value, a repeat flag, a length-prefixed int array and a rows-by-cols int
		// grid. Every field is read even when the name is not in DataStore.names, which keeps the
		// stream aligned for the next record. Only listed names become templates in
		// GameData.enemyTemplates, keyed by name.
		try {
			InputStream input = Gdx.files.internal(GameData.dataDir + "role.bin").read();
			DataInputStream dataInput = new DataInputStream(input);
			int numEnemies = dataInput.readInt();

			for (int i = 0; i < numEnemies; i++) {
				String name = dataInput.readUTF();
				int id = dataInput.readInt();
				String type = dataInput.readUTF();
				int kind = dataInput.readInt();
				int hitPoints = dataInput.readInt();
				int points = dataInput.readInt();
				boolean repeatPath = dataInput.readBoolean();
				int[] spawnMode = new int[dataInput.readInt()];

				for (int j = 0; j < spawnMode.length; j++) {
					spawnMode[j] = dataInput.readInt();
				}

				int rows = dataInput.readInt();
				int cols = dataInput.readInt();
				// rows and cols come from the file; a zero gives an empty grid.
				int[][] offsets = new int[rows][cols];

				for (int j = 0; j < offsets.length; j++) {
					for (int k = 0; k < offsets[j].length; k++) {
						offsets[j][k] = dataInput.readInt();
					}
				}

				// A name listed twice in DataStore.names builds its template twice, and the later
				// put replaces the earlier one.
				for (int j = 0; j < DataStore.names.size(); j++) {
					if (DataStore.names.elementAt(j).equals(name)) {
						EnemyBase enemy;
						// The id picks the enemy class; any id not listed here, including 8 and 9,
						// gets a TiltingEnemy.
						switch (id) {
						case 10:
							enemy = new TurretEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 11:
							enemy = new PatrolEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 12:
							enemy = new DirectionalEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 14:
							enemy = new SpawningEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 13:
							enemy = new FourWayEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 1:
							enemy = new TurretEnemy2(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 7:
							enemy = new Bomber(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 5:
							enemy = new RobotEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 4:
							enemy = new GunnerEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 6:
							enemy = new DualTurretEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 3:
							enemy = new TankEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						case 2:
							enemy = new MachineGunEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
							break;
						default:
							enemy = new TiltingEnemy(GameData.enemyDir, RandomUtil.loadAtlas(GameData.enemyDir, name + ".atlas"), name);
						}

						// The name field takes the type string, while the map key stays the file
						// name. A template with repeatPath set ends the stage when it is killed,
						// through damageEnemy or bulletHitEnemy.
						enemy.name = type;
						enemy.kind = (byte) kind;
						enemy.hitPoints = hitPoints;
						enemy.scoreValue = points;
						enemy.repeatPath = repeatPath;
						enemy.config = spawnMode;
						enemy.offsets = offsets;

						GameData.enemyTemplates.put(name, enemy);
					}
				}
			}

			dataInput.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载子弹
	 */
	private void loadBullets() {
		// Reads bullet.bin: a count, then a name, a sound name and a damage value for each bullet,
		// kept in file order in GameData.bulletTemplates. All templates share the one bullet
		// atlas, whose "tail" region spawnTail draws. Unlike the barrages, this runs on every
		// init.
		try {
			TextureAtlas atlas = RandomUtil.loadAtlas(GameData.bulletDir, "bullet.atlas");
			tailRegion = atlas.findRegion("tail");

			InputStream input = Gdx.files.internal(GameData.dataDir + "bullet.bin").read();
			DataInputStream dataInput = new DataInputStream(input);
			int numBullets = dataInput.readInt();
			GameData.bulletTemplates = new SeekerBullet[numBullets];

			for (int i = 0; i < numBullets; i++) {
				String name = dataInput.readUTF();
				String soundName = dataInput.readUTF();
				int power = dataInput.readInt();
				GameData.bulletTemplates[i] = new SeekerBullet(GameData.bulletDir, atlas, name);
				GameData.bulletTemplates[i].soundName = soundName;
				GameData.bulletTemplates[i].damage = power;
			}

			dataInput.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载弹幕
	 */
	private static void loadBarrages() {
		// The patterns are read only once and then kept, as dispose leaves GameData.barrages set.
		// Each record is a rows-by-cols grid of ints.
		if (GameData.barrages == null) {
			try {
				InputStream input = Gdx.files.internal(GameData.dataDir + "barrage.bin").read();
				DataInputStream dataInput = new DataInputStream(input);
				int numBarrages = dataInput.readInt();
				GameData.barrages = new IntGrid[numBarrages];

				for (int i = 0; i < numBarrages; i++) {
					int rows = dataInput.readInt();
					int cols = dataInput.readInt();
					int[][] pattern = new int[rows][cols];

					for (int j = 0; j < pattern.length; j++) {
						for (int k = 0; k < pattern[j].length; k++) {
							pattern[j][k] = dataInput.readInt();
						}
					}

					GameData.barrages[i] = new IntGrid();
					GameData.barrages[i].cells = pattern;
				}

				dataInput.close();
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载特效
	 */
	private void loadEffects() {
		// Reads effect.bin: a count, then a name and a sound name for each effect. effectId is the
		// position in the file, and spawnEffect looks up sounds by that position. So the effect
		// numbers used in this class (3, 5 to 8, and an enemy's kind) are indices into this order.
		try {
			TextureAtlas atlas = RandomUtil.loadAtlas(GameData.effectDir, "effect.atlas");
			InputStream input = Gdx.files.internal(GameData.dataDir + "effect.bin").read();
			DataInputStream dataInput = new DataInputStream(input);
			int numEffects = dataInput.readInt();
			GameData.effectTemplates = new PooledEffect[numEffects];

			for (int i = 0; i < numEffects; i++) {
				String name = dataInput.readUTF();
				String soundName = dataInput.readUTF();
				GameData.effectTemplates[i] = new PooledEffect(GameData.effectDir, atlas, name);
				GameData.effectTemplates[i].soundName = soundName;
				GameData.effectTemplates[i].effectId = (byte) i;
			}

			dataInput.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.bombSkill = new BombBlast();
	}

	/**
	 * 加载道具
	 */
	private static void loadItems() {
		// Reads item.bin: a count, then a name, a sound name and an item code for each item. The
		// code goes into state, which both the pickup switch in update and the search in spawnItem
		// match on.
		try {
			TextureAtlas atlas = RandomUtil.loadAtlas(GameData.itemPath, "item.atlas");
			InputStream input = Gdx.files.internal(GameData.dataDir + "item.bin").read();
			DataInputStream dataInput = new DataInputStream(input);
			int count = dataInput.readInt();
			GameData.templates = new PooledEnemy[count];

			for (int i = 0; i < count; i++) {
				String name = dataInput.readUTF();
				String soundName = dataInput.readUTF();
				int itemId = dataInput.readInt();
				GameData.templates[i] = new PooledEnemy(GameData.itemPath, atlas, name);
				GameData.templates[i].soundName = soundName;
				GameData.templates[i].state = itemId;
			}

			dataInput.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts entries into the clear, result, menu and store states. Each counter wraps to 0 when it
	 * reaches its Config limit.
	 */
	public final void setState(byte newState) {
		// Entering play changes only state; each of the other four states bumps its counter.
		// Example with a limit of 3: the first two entries give 1 and 2, and the third gives 0.
		if (newState != STATE_PLAY) {
			if (newState == STATE_CLEAR) {
				++clearCount;
				if (clearCount == Config.clearCountLimit) {
					clearCount = 0;
				}
			}
			if (newState == STATE_RESULT) {
				++resultCount;
				if (resultCount == Config.resultCountLimit) {
					resultCount = 0;
				}
			}
			if (newState == STATE_MENU) {
				++menuCount;
				if (menuCount == Config.menuCountLimit) {
					menuCount = 0;
				}
			}
			if (newState == STATE_STORE) {
				++storeCount;
				if (storeCount == Config.storeCountLimit) {
					storeCount = 0;
				}
			}
		}
		this.state = newState;
	}

	@Override
	public final void update(float delta) {
		// Only play and the clear state do work here; the other overlays are driven from render.
		switch (this.state) {
		default:
			break;
		case 0:
			// endGame sets gameOver once a repeatPath enemy dies, so this branch is the
			// stage-clear path.
			if (gameOver) {
				player.controllable = false;
				// Stage-clear sequence. Controls lock at once. At frame 121 the clear sound plays
				// once, audio is switched off and enemy sounds are stopped. The player then rises 30
				// units per frame, and once it is more than 50 above the stage top, the
				// level-clear screen takes input.
				++stateTimer;
				if (stateTimer > 120) {
					player.firing = false;
					if (stateTimer == 121) {
						Audio.play("rankClear.ogg");
						Audio.setEnabled(false);
						stopEnemySounds();
					}

					if (player.animIndex != 0) {
						player.setAnimIndex(0);
					}

					player.setY((player.getY() + 30.0F));
					if (player.getY() > (stage.getHeight() + 50.0F)) {
						clearScreen.build();

						setState(STATE_CLEAR);
						Gdx.input.setInputProcessor(clearScreen.stage);
					}
				}
			} else if (player.energy <= 0.0F) {
				// Running out of energy costs a life: the player starts again, full, with one power
				// level less, until no life is left.
				player.livesLeft -= 1.0F;

				if (player.livesLeft > 0.0F) {
					player.reset(false);
					// Example: powerLevel 2 drops to 1, and 0 stays 0.
					GameData.powerLevel = (GameData.powerLevel > 0) ? GameData.powerLevel - 1 : 0;
				} else {
					// Energy stays 0, so this branch runs on every frame from here on. livesLeft
					// is held at 0 while stateTimer counts the 100-frame wait, which restart sets
					// back.
					player.livesLeft = 0.0F;
					++stateTimer;

					// 100 frames after the last life is lost, modes 2 and 3 open the coin countdown
					// dialog and other modes open the result screen.
					if (stateTimer > 100) {
						switch (Config.mode) {
						case 3:
							continueDialog.reset();

							setState(STATE_CONTINUE);
							Gdx.input.setInputProcessor(continueDialog.countdownStage);
							break;
						case 2:
							continueDialog.reset();

							setState(STATE_CONTINUE);
							Gdx.input.setInputProcessor(continueDialog.countdownStage);
							break;
						default:
							resultScreen.onGameOver();

							setState(STATE_RESULT);
							Gdx.input.setInputProcessor(resultScreen.stage);
							break;
						}
					}
				}
			}

			// Starts the story overlay when the stage equals levelCodes[0] and scrollY equals
			// levelCodes[1], and gives input to its cancel stage.
			if ((storyScreen != null) && (GameData.startStage == Config.levelCodes[0]) && (this.scrollY == Config.levelCodes[1])) {
				setState((byte) 5);
				Gdx.input.setInputProcessor(storyScreen.cancelStage);
			}

			// While paused, scrolling, collisions, pickups and actor updates all wait; only the
			// checks above still run.
			if (!paused) {
				// During a time warp this block runs on one frame in five; see timeWarpActive.
				if (!timeWarpActive(5)) {
					levelManager.update(this);

					if (scrollEnabled) {
						if (speedTimer > 0) {
							--speedTimer;
						} else if (this.speed > 1) {
							// Once the boost runs out, speed drops by one every 13 frames until it
							// is back to 1. Example: speedUp(60, 3) scrolls at 3 for 72 frames, at
							// 2 for the next 13, then at 1.
							if (speedDecayTimer < 12) {
								++speedDecayTimer;
							} else {
								speedDecayTimer = 0;
								--this.speed;
							}
						}

						// The camera climbs by speed per frame until it reaches mapLimit. With a
						// speed above 1 it can pass the limit by less than speed units.
						if (this.camera.position.y < this.mapLimit) {
							this.camera.position.y += this.speed;
						}
					}

					this.camera.update();
					// scrollY starts at baseY and advances one per unwarped frame, even while
					// scrolling is off. The story trigger needs an exact match.
					++this.scrollY;
				}
				++comboTimer;
				hitThisFrame = false;
				int i;
				int j;
				// Each player bullet is tested against enemiesE, enemiesC and enemiesA, in that
				// order; enemiesB is tested neither here nor by the bomb.
				for (i = 0; i < GameData.playerBullets.getChildren().size; i++) {
					SeekerBullet bullet = (SeekerBullet) GameData.playerBullets.getChildren().get(i);
					for (j = 0; j < GameData.enemiesE.getChildren().size; j++) {
						bulletHitEnemy(bullet, ((EnemyBase) GameData.enemiesE.getChildren().get(j)));
					}
					for (j = 0; j < GameData.enemiesC.getChildren().size; j++) {
						bulletHitEnemy(bullet, ((EnemyBase) GameData.enemiesC.getChildren().get(j)));
					}
					for (j = 0; j < GameData.enemiesA.getChildren().size; j++) {
						bulletHitEnemy(bullet, ((EnemyBase) GameData.enemiesA.getChildren().get(j)));
					}
				}

				// Enemy bullets that touch the visible player always vanish. A shielded player
				// takes nothing. Otherwise damage applies only while hurt is clear, and energy is
				// floored at 0. A hit that leaves energy above 0 plays the hurt sound. A hit that
				// empties it spawns effect 3, hides the player and shakes the camera, and the
				// energy check on the next frame takes a life.
				for (i = 0; i < GameData.enemyBullets.getChildren().size; i++) {
					SeekerBullet bullet = (SeekerBullet) GameData.enemyBullets.getChildren().get(i);
					if (!gameOver && player.visible && bullet.collidesWith(player)) {
						if (!player.shielded) {
							if (!hurt) {
								player.energy -= bullet.damage;
								if (player.energy < 0.0F) {
									player.energy = 0.0F;
								}
								hurt = true;
							}
							if (player.energy > 0.0F) {
								Audio.play(GameData.soundCache.get("player_hurt.ogg"));
								RandomUtil.vibrate(50);
							} else {
								spawnEffect(3, player.getX(), player.getY(), 3);
								player.visible = false;

								startShake(6, 10);
								RandomUtil.vibrate(1000);
							}
						}
						bullet.visible = false;
					}
				}

				// Touching an enemiesE member whose moveMode is 3 kills the player outright:
				// energy goes to 0 whatever hurt says.
				if (!gameOver && !player.shielded && player.visible) {
					EnemyBase enemy;
					for (i = 0; i < GameData.enemiesE.getChildren().size; i++) {
						enemy = (EnemyBase) GameData.enemiesE.getChildren().get(i);
						if (enemy.moveMode == 3 && player.collidesWith(enemy)) {
							startShake(6, 10);

							spawnEffect(3, player.getX(), player.getY(), enemy.moveMode);
							player.visible = false;
							player.energy = 0.0F;
							RandomUtil.vibrate(300);
						}
					}
				}

				NumberLabel2 label;
				if (player.visible) {
					// Each item touched is hidden, plays its sound and applies its code. Code 0
					// raises the power level when the weapon already matches the item's
					// wanderPhase and switches weapon otherwise. Codes 1, 2, 3 and 6 add a bomb,
					// an absorb, a time warp or a shield charge. Codes 4, 7 and 8 add 10, 200 or
					// 100 points.
					for (i = 0; i < GameData.items.getChildren().size; i++) {
						PooledEnemy item = (PooledEnemy) GameData.items.getChildren().get(i);
						if (player.collidesWith(item)) {
							item.visible = false;

							// Coin sounds (code 4) are limited to one per 100 ms, so absorbing
							// many bullets at once gives one sound.
							if (item.state == 4) {
								if (System.currentTimeMillis() - lastSoundTime > 100L) {
									Audio.play(GameData.soundCache.get(item.soundName));
									lastSoundTime = System.currentTimeMillis();
								}
							} else {
								Audio.play(GameData.soundCache.get(item.soundName));
							}

							switch (item.state) {
							case 0:
								if (player.weaponType == item.wanderPhase) {
									GameData.powerLevel++;
									this.overlay.show("msg-powerup", player.getX(), player.getY(), false, true);
								} else {
									player.weaponType = item.wanderPhase;
								}
								break;
							case 1:
								label = (NumberLabel2) hud.stage.getRoot().findActor("numBombNum");
								// The pulse starts only when the label is at scale 1, so pickups
								// during a pulse don't stack actions; the count still rises.
								if ((label != null) && (label.getScaleX() == 1.0F) && (label.getScaleY() == 1.0F)) {
									label.addAction(Actions.sequence(Actions.scaleTo(1.8F, 1.8F, 0.4F), Actions.scaleTo(1.0F, 1.0F, 0.4F)));
								}
								player.bombs++;
								break;
							case 2:
								label = (NumberLabel2) hud.stage.getRoot().findActor("numScoreBombNum");
								if ((label != null) && (label.getScaleX() == 1.0F) && (label.getScaleY() == 1.0F)) {
									label.addAction(Actions.sequence(Actions.scaleTo(1.8F, 1.8F, 0.4F), Actions.scaleTo(1.0F, 1.0F, 0.4F)));
								}
								player.absorbs++;
								break;
							case 3:
								label = (NumberLabel2) hud.stage.getRoot().findActor("numTimeBombNum");
								if ((label != null) && (label.getScaleX() == 1.0F) && (label.getScaleY() == 1.0F)) {
									label.addAction(Actions.sequence(Actions.scaleTo(1.8F, 1.8F, 0.4F), Actions.scaleTo(1.0F, 1.0F, 0.4F)));
								}
								player.timeWarps++;
								break;
							case 4:
								score += 10;
								break;
							case 5:
								player.sideGuns = true;
								break;
							case 6:
								label = (NumberLabel2) hud.stage.getRoot().findActor("numShieldNum");
								if ((label != null) && (label.getScaleX() == 1.0F) && (label.getScaleY() == 1.0F)) {
									label.addAction(Actions.sequence(Actions.scaleTo(1.8F, 1.8F, 0.4F), Actions.scaleTo(1.0F, 1.0F, 0.4F)));
								}
								player.shieldCharges++;
								break;
							case 7:
								score += 200;
								this.overlay.show("num02", 200, player.getX(), player.getY(), false, true);
								break;
							case 8:
								score += 100;
								this.overlay.show("num02", 100, player.getX(), player.getY(), false, true);
							}
						}
					}
				}

				// A combo ends once more than 10 frames pass without a hit frame; the longest one
				// is kept in maxCombo.
				if (comboTimer > 10) {
					if (combo > maxCombo) {
						maxCombo = combo;
						RandomUtil.log(new StringBuilder("new maxCombo=").append(maxCombo).toString());
					}
					combo = 0;
				}

				// During a time warp the player ticks on every other frame.
				if (!timeWarpActive(2)) {
					player.tick();
				}

				// Example: a hit on frame F sets hurt, and hurtTimer becomes 1 on that frame. It
				// reaches 10 on frame F+9, hurt clears on F+10, and so the next damage can land on
				// F+11.
				if (hurt) {
					if (hurtTimer < 10)
						++hurtTimer;
					else {
						hurt = false;
						hurtTimer = 0;
					}
				}

				// Apart from the tails, each removeDead method also updates its actors before
				// pruning them, so this order is also the order in which the actors move.
				removeDeadEnemies();
				removeDeadBullets();
				removeDeadTails();
				removeDeadItems();
				removeDeadEffects();

				if (!timeWarpActive(5)) {
					if (scenery != null) {
						scenery.update();
					}
				}

				// a second tap close to the first one within the time window fires a bomb
				if (!GameData.firstRun) {
					boolean doubleTapped = false;

					if (touchPending) {
						// The second tap must come within touchWindow ms of the first and lie
						// within touchRadius pixels of it on both x and y.
						if (System.currentTimeMillis() - touchTime < touchWindow) {
							if ((Gdx.input.justTouched())
									&& (Math.abs(Gdx.input.getX() - touchPos[0]) < touchRadius)
									&& (Math.abs(Gdx.input.getY() - touchPos[1]) < touchRadius)) {
								touchPending = false;
								doubleTapped = true;
							}

						} else {
							// The window has expired. A tap on this frame only clears the pending
							// tap and does not start a new attempt.
							touchPending = false;
						}

					} else {
						// Starts a double tap. Input y counts down from the top of the screen. For
						// y up to the stage height, this accepts only touches more than
						// hudBoardHeight from the top.
						if ((Gdx.input.justTouched())
								&& (Math.abs(Gdx.input.getY() - stage.getHeight()) < (stage.getHeight() - GameData.hudBoardHeight))) {
							touchPos[0] = Gdx.input.getX();
							touchPos[1] = Gdx.input.getY();
							touchTime = System.currentTimeMillis();
							touchPending = true;
						}
					}

					if (doubleTapped) {
						useBombSkill();
					}
				}

				// One shake cycle takes three frames. The first two move the camera by offsetY and
				// flip its sign, so +10 then -10 puts it back in place, and the third counts the
				// cycle. mapLimit moves with the camera. The 6 cycles set by startShake last 18
				// frames.
				if (shaking) {
					if (shakeStep < 2) {
						this.camera.position.y += GameData.offsetY;
						this.mapLimit += GameData.offsetY;
						GameData.offsetY = -GameData.offsetY;
						shakeStep++;
						shakeDir = 0;
					} else {
						shakeStep = 0;
						if (shakeCount > 1) {
							shakeCount -= 1;
						} else {
							GameData.offsetY = 0;
							shaking = false;
						}
					}
				}

				// The time warp ends once timeWarpTimer has counted down to 0; at 0,
				// timeWarpActive already skips nothing.
				if (timeWarping) {
					if (timeWarpTimer > 0)
						timeWarpTimer -= 1;
					else {
						timeWarping = false;
					}
				}

				// Score, combo and record achievements are checked on every play frame; the
				// stage-end ones come from endGame.
				checkAchievements(false);
			}
			break;
		case 4:
			// The clear screen advances here and is drawn in render.
			clearScreen.advance();
		}
	}

	private void checkAchievements(boolean end) {
		// Nothing is granted on a first run. With end set, the stage-end achievements are checked;
		// otherwise the score tiers, the 1000 combo and the high score are. isAchieved guards each
		// achievement, so each is granted and shown once.
		if (!GameData.firstRun) {
			if (end) {
				if (!HighScore.isAchieved(2)) {
					HighScore.setAchieved(2, true);
					this.overlay.show("msg-ach2");
				}
				if ((!HighScore.isAchieved(4))
						&& (player.livesLeft >= GameData.startLives)
						&& (player.energy >= GameData.maxEnergy)) {
					HighScore.setAchieved(4, true);
					this.overlay.show("msg-ach4");
				}
				if (!HighScore.isAchieved(5)) {
					if (!skillUsed) {
						HighScore.setAchieved(5, true);
						this.overlay.show("msg-ach5");
					}
				}
				if (!HighScore.isAchieved(6)) {
					if (killCount == killMark) {
						HighScore.setAchieved(6, true);
						this.overlay.show("msg-ach6");
					}
				}
				if (!HighScore.isAchieved(9)) {
					// playTime holds milliseconds here, since endGame converts it before calling.
					// The division truncates, so 45 900 ms counts as 45 and qualifies.
					if (playTime / 1000L <= 45L) {
						HighScore.setAchieved(9, true);
						this.overlay.show("msg-ach9");
					}
				}
				if (!HighScore.isAchieved(10)) {
					// startStage + 1 above maxStage means this was the last stage.
					if (GameData.startStage + 1 > GameData.maxStage) {
						HighScore.setAchieved(10, true);
						this.overlay.show("msg-ach10");
					}
				}
				if (!HighScore.isAchieved(11)) {
					if ((GameData.startStage + 1 > GameData.maxStage)
							&& (player.livesLeft >= GameData.startLives)) {
						HighScore.setAchieved(11, true);
						this.overlay.show("msg-ach11");
					}
				}
				if (!HighScore.isAchieved(12)) {
					if (player.livesLeft >= GameData.startLives) {
						HighScore.setAchieved(12, true);
						this.overlay.show("msg-ach12");
					}
				}
			} else {
				// Example: a score of 2500 grants achievement 1, 25000 grants 3, and 60000 grants
				// 7.
				if ((score >= scoreTier1) && (score < scoreTier2)) {
					if (!HighScore.isAchieved(1)) {
						HighScore.setAchieved(1, true);
						this.overlay.show("msg-ach1");
					}
				} else if ((score >= scoreTier2) && (score < scoreTier3)) {
					if (!HighScore.isAchieved(3)) {
						HighScore.setAchieved(3, true);
						this.overlay.show("msg-ach3");
					}
				} else if ((score >= scoreTier3) && (!HighScore.isAchieved(7))) {
					this.overlay.show("msg-ach7");
					HighScore.setAchieved(7, true);
				}
				if ((combo >= 1000) && (!HighScore.isAchieved(8))) {
					this.overlay.show("msg-ach8");
					HighScore.setAchieved(8, true);
				}
				// A record is announced only if an earlier high score exists. On a run with a
				// stored high score of 0, no message shows, and endGame or quitGame saves the
				// score instead.
				if ((!newRecord)
						&& (HighScore.getHighScore() != 0)
						&& (score > HighScore.getHighScore())) {
					newRecord = true;
					this.overlay.show("msg-newScore");
					HighScore.setHighScore(score);
				}
			}
		}
	}

	private void removeDeadEnemies() {
		int i;
		
		// Each group is updated and pruned in place. After a removal, i steps back so the child
		// that shifted into slot i is not skipped. During a time warp, enemies are updated on one
		// frame in five but pruned on every frame. onRemoved runs before the actor leaves its
		// group.
		for (i = 0; i < GameData.enemiesA.getChildren().size; i++) {
			EnemyBase enemy = (EnemyBase) GameData.enemiesA.getChildren().get(i);
			if (!timeWarpActive(5)) {
				enemy.update(this);
			}
			if (!enemy.visible) {
				enemy.onRemoved();
				GameData.enemiesA.removeActor(enemy);
				i--;
			}
		}

		for (i = 0; i < GameData.enemiesB.getChildren().size; i++) {
			EnemyBase enemy = (EnemyBase) GameData.enemiesB.getChildren().get(i);
			if (!timeWarpActive(5)) {
				enemy.update(this);
			}
			if (!enemy.visible) {
				enemy.onRemoved();
				GameData.enemiesB.removeActor(enemy);
				i--;
			}
		}

		for (i = 0; i < GameData.enemiesC.getChildren().size; i++) {
			EnemyBase enemy = (EnemyBase) GameData.enemiesC.getChildren().get(i);
			if (!timeWarpActive(5)) {
				enemy.update(this);
			}
			if (!enemy.visible) {
				enemy.onRemoved();
				GameData.enemiesC.removeActor(enemy);
				i--;
			}
		}

		for (i = 0; i < GameData.enemiesE.getChildren().size; i++) {
			EnemyBase enemy = (EnemyBase) GameData.enemiesE.getChildren().get(i);
			if (!timeWarpActive(5)) {
				enemy.update(this);
			}
			if (!enemy.visible) {
				enemy.onRemoved();
				GameData.enemiesE.removeActor(enemy);
				i--;
			}
		}
	}

	private void removeDeadBullets() {
		boolean chainBroken = false;
		int chainIndex = 0;
		// Both loops run from the last child down, so a removal never shifts a child that has not
		// been visited yet. During a time warp, player bullets move every other frame and enemy
		// bullets one frame in five.
		for (int i = GameData.playerBullets.getChildren().size - 1; i >= 0; i--) {
			SeekerBullet bullet = (SeekerBullet) GameData.playerBullets.getChildren().get(i);
			if (!timeWarpActive(2)) {
				// chained bullets: once one link is gone, every following link goes too
				if (bullet.state == -3) {
					if (chainBroken) {
						bullet.visible = false;
					} else if (!bullet.visible) {
						chainBroken = true;
					}
					// slot numbers the chained bullets from the newest child down. Example: with
					// chained bullets at indices 0 to 3 and index 2 gone, 3 stays, 2 breaks the
					// chain, and 1 and 0 are hidden and removed.
					bullet.slot = chainIndex;
					chainIndex++;
				}
				bullet.advance(this);
			}
			if (!bullet.visible) {
				GameData.playerBullets.removeActor(bullet);
			}
		}

		for (int i = GameData.enemyBullets.getChildren().size - 1; i >= 0; i--) {
			SeekerBullet bullet = (SeekerBullet) GameData.enemyBullets.getChildren().get(i);
			if (!timeWarpActive(5)) {
				bullet.advance(this);
			}
			if (!bullet.visible) {
				GameData.enemyBullets.removeActor(bullet);
			}
		}
	}

	private static void removeDeadTails() {
		// Tails are not updated here; each one is only removed once isActive returns false.
		for (int i = 0; i < GameData.tails.getChildren().size; i++) {
			TailEffect tail = (TailEffect) GameData.tails.getChildren().get(i);
			if (!tail.isActive()) {
				GameData.tails.removeActor(tail);
				i--;
			}
		}
	}

	private void removeDeadItems() {
		// Items move on one frame in five during a time warp, and they leave the group once
		// hidden, for example after a pickup.
		for (int i = 0; i < GameData.items.getChildren().size; i++) {
			PooledEnemy item = (PooledEnemy) GameData.items.getChildren().get(i);
			if (!timeWarpActive(5)) {
				item.update(this);
			}
			if (!item.visible) {
				GameData.items.removeActor(item);
				i--;
			}
		}
	}

	private void removeDeadEffects() {
		// Effects run on one frame in five during a time warp and are removed once hidden.
		for (int i = 0; i < GameData.effects.getChildren().size; i++) {
			PooledEffect effect = (PooledEffect) GameData.effects.getChildren().get(i);
			if (!timeWarpActive(5)) {
				effect.update();
			}
			if (!effect.visible) {
				GameData.effects.removeActor(effect);
				i--;
			}
		}
	}

	@Override
	public final void render(float delta) {
		// In every state the map is drawn and the HUD and the overlay are refreshed; then the
		// state picks which overlay to draw. Play draws nothing more here.
		this.renderer.render(this.camera);
		hud.refreshHud();
		this.overlay.update();
		switch (this.state) {
		default:
			break;
		case 1:
			menu.render();
			break;


		case 3:
			resultScreen.update();
			break;
		case 4:
			this.clearScreen.stage.draw();
			this.clearScreen.stage.act(Gdx.graphics.getDeltaTime());
			break;
		case 7:
			store.render();
			break;
		case 5:
			TransitionScreen storyScreen = this.storyScreen;
			// Story substates 0 and 3 draw the cancel stage, and 3 also draws the spare stage; 1
			// draws the confirm stage and 2 the overlay stage.
			switch (storyScreen.state) {
			default:
				break;
			case 1:
				storyScreen.confirmStage.draw();
				storyScreen.confirmStage.act(Gdx.graphics.getDeltaTime());
				break;
			case 3:
				storyScreen.cancelStage.draw();
				storyScreen.cancelStage.act(Gdx.graphics.getDeltaTime());
				storyScreen.spareStage.draw();
				storyScreen.spareStage.act(Gdx.graphics.getDeltaTime());
				break;
			case 2:
				storyScreen.overlayStage.draw();
				storyScreen.overlayStage.act(Gdx.graphics.getDeltaTime());
				break;
			case 0:
				storyScreen.cancelStage.draw();
				storyScreen.cancelStage.act(Gdx.graphics.getDeltaTime());
			}
			break;
		case 6:
			// The continue dialog counts down and draws itself here.
			this.continueDialog.update();
		}
	}

	private static void spawnEffect(int effectId, float x, float y, int moveMode) {
		// moveMode 0 to 3 adds a pooled effect at x, y. Any other value adds none, but the sound
		// of effectTemplates[effectId] still plays, so effectId must index that array.
		switch (moveMode) {
		case 0:
		case 1:
		case 2:
			GameData.effects.addActor(PooledEffect.spawn(effectId, x, y));
			break;
		case 3:
			GameData.effects.addActor(PooledEffect.spawn(effectId, x, y));
		}

		Audio.play(GameData.soundCache.get(GameData.effectTemplates[effectId].soundName));
	}

	private static void spawnItem(int state, float x, float y) {
		// Adds one item for each template whose code equals state. A code with no template drops
		// nothing, and duplicate codes drop several items.
		for (int i = 0; i < GameData.templates.length; i++)
			if (GameData.templates[i].state == state)
				GameData.items.addActor(PooledEnemy.obtain(i, x, y));
	}

	public final void spawnTail(float x, float y) {
		// Tails are spawned only while particles are enabled.
		if (Config.particlesEnabled)
			GameData.tails.addActor(TailEffect.obtain(tailRegion, x, y));
	}

	public final void useBombSkill() {
		// Needs a bomb, from the run or from storage, and a player who is visible, controllable
		// and firing. The run's own bombs go first; stored ones are spent only when those reach 0,
		// and they are saved at once.
		if (((player.bombs + DisplayMode.bombNum) > 0)
				&& (player.visible)
				&& (player.controllable) && (player.firing)) {
			skillUsed = true;
			Audio.play(GameData.soundCache.get("useskill_bomb.ogg"));

			if (player.bombs > 0) {
				player.bombs -= 1;
			} else if (DisplayMode.bombNum > 0) {
				DisplayMode.bombNum -= 1;
				DisplayMode.save();
			}

			bombSkill.setX(player.getX());
			bombSkill.setY(player.getY());
			bombSkill.reset();

			GameData.playerGroup.addActor(bombSkill);

			startShake(6, 10);

			// Every enemy in enemiesE, enemiesC and enemiesA takes bomb damage; enemiesB is
			// untouched.
			for (int i = 0; i < GameData.enemiesE.getChildren().size; i++) {
				damageEnemy((EnemyBase) GameData.enemiesE.getChildren().get(i));
			}

			for (int i = 0; i < GameData.enemiesC.getChildren().size; i++) {
				damageEnemy((EnemyBase) GameData.enemiesC.getChildren().get(i));
			}

			for (int i = 0; i < GameData.enemiesA.getChildren().size; i++) {
				damageEnemy((EnemyBase) GameData.enemiesA.getChildren().get(i));
			}

			// Both bullet groups are emptied outright rather than hidden.
			GameData.playerBullets.clear();
			GameData.enemyBullets.clear();
		}
	}

	public final void useAbsorbSkill() {
		// Follows the same spending order as the bomb, drawing stored charges from bombScoreNum.
		if (((player.absorbs + DisplayMode.bombScoreNum) > 0)
				&& (player.visible)
				&& (player.controllable) && (player.firing)) {
			skillUsed = true;

			if (player.absorbs > 0) {
				player.absorbs -= 1;
			} else if (DisplayMode.bombScoreNum > 0) {
				DisplayMode.bombScoreNum -= 1;
				DisplayMode.save();
			}

			spawnEffect(8, player.getX() - 1.0F, player.getY() + 40.0F, 3);
			Audio.play(GameData.soundCache.get("useskill_absorb_bullets.ogg"));

			// Each enemy bullet is hidden and replaced by a code-4 coin item at its spot, worth 10
			// points when picked up.
			for (int i = 0; i < GameData.enemyBullets.getChildren().size; i++) {
				SeekerBullet bullet = (SeekerBullet) GameData.enemyBullets.getChildren().get(i);

				bullet.visible = false;
				spawnItem(4, bullet.getX(), bullet.getY());
			}
		}
	}

	public final void useTimeWarpSkill() {
			// A warp cannot start while one is running. Stored charges from bombTimeNum are used
			// after the run's own.
			if (((player.timeWarps + DisplayMode.bombTimeNum) > 0)
					&& (player.visible)
					&& (player.controllable) && (player.firing)
					&& (!timeWarping)) {
				skillUsed = true;
				Audio.play(GameData.soundCache.get("useskill_timewarp.ogg"));

				if (player.timeWarps > 0) {
					player.timeWarps -= 1;
				} else if (DisplayMode.bombTimeNum > 0) {
					DisplayMode.bombTimeNum -= 1;
					DisplayMode.save();
				}
				timeWarpTimer = this.timeWarpLength;
				timeWarping = true;
			}
	}

	public final void useShield() {
		if (player.visible) {
			// A shield sets skillUsed, and so do the bomb, absorb and time warp skills. Achievement 5
			// is therefore granted only to a run that used none of these.
			skillUsed = true;
			player.useShieldCharge();
		}
	}

	private void damageEnemy(EnemyBase enemy) {
		// Invisible, stopped or already dead enemies are skipped. bombDamage is subtracted and the
		// result cast to int. A kill spawns the enemy's effect by kind and its drop, adds its
		// score, and ends the stage if repeatPath is set.
		if ((enemy.visible) && (!enemy.stopped) && (enemy.hitPoints > 0)) {
			enemy.hitPoints = (int) (enemy.hitPoints - GameData.bombDamage);

			if (enemy.hitPoints <= 0) {
				spawnEffect(enemy.kind, enemy.getX(), enemy.getY(), enemy.moveMode);
				spawnItem(enemy.dropItem, enemy.getX(), enemy.getY());
				enemy.onDeath();
				killCount++;
				score += enemy.scoreValue;
				if (enemy.repeatPath) {
					endGame();
				}
			}
		}
	}

	private void bulletHitEnemy(SeekerBullet bullet, EnemyBase enemy) {
		// Only visible, unstopped enemies with y between 0 and 710 can be hit. hitPoints is
		// lowered by the bullet's damage.
		if ((enemy.getY() > 0.0F) && (enemy.getY() < 710.0F) && (enemy.visible) && (!enemy.stopped) && (bullet.collidesWith(enemy))) {
			enemy.hitPoints -= bullet.damage;
			if (enemy.hitPoints <= 0) {
				spawnEffect(enemy.kind, enemy.getX(), enemy.getY(), enemy.moveMode);
				enemy.onDeath();
				killCount++;
				score += enemy.scoreValue;

				spawnItem(enemy.dropItem, enemy.getX(), enemy.getY());

				if (enemy.repeatPath) {
					endGame();
				}
			} else {
				// A surviving enemy shows a spark at the bullet: effect 5 for a mode-0 bullet in
				// state -2, otherwise 5, 6 or 7 for weaponType 0, 1 or 2. Other weapon types show
				// no spark.
				if ((bullet.mode == 0) && (bullet.state == -2)) {
					spawnEffect(5, bullet.getX(), bullet.getY(), enemy.moveMode);
				} else
					switch (player.weaponType) {
					default:
						break;
					case 0:
						spawnEffect(5, bullet.getX(), bullet.getY(), enemy.moveMode);
						break;
					case 1:
						spawnEffect(6, bullet.getX(), bullet.getY(), enemy.moveMode);
						break;
					case 2:
						spawnEffect(7, bullet.getX(), bullet.getY(), enemy.moveMode);
					}
			}

			// The bullet vanishes on any hit; combo rises once per frame, and comboTimer starts
			// again.
			bullet.visible = false;
			if (!hitThisFrame) {
				hitThisFrame = true;
				combo++;
				comboTimer = 0;
			}
		}
	}

	private void endGame() {
		// playTime becomes the elapsed milliseconds, which checkAchievements(true) reads.
		playTime = (System.currentTimeMillis() - playTime);
		RandomUtil.vibrate(1000);
		startShake(6, 10);

		gameOver = true;
		Audio.stopAll();

		checkAchievements(true);

		// Saves the score even when no earlier high score exists, unlike the record check during
		// play.
		if (score > HighScore.getHighScore())
			HighScore.setHighScore(score);
	}

	private void startShake(int cycles, int offset) {
		// Ignored while a shake runs; otherwise it starts 6 cycles with a 10-unit offset, which
		// update plays out.
		if (!this.shaking) {
			shakeCount = 6;
			shakeFrames = 10;
			GameData.offsetY = 10;
			shaking = true;
		}
	}

	public final void setScenery(int n) {
		// Does nothing on screens narrower than 480 pixels, where scenery is null.
		if (scenery != null) {
			scenery.setType(n);
		}
	}

	public final void speedUp(int duration, int newSpeed) {
		// The new speed takes effect at once and is held for duration frames; the boost sound
		// plays only while the player is visible.
		speed = newSpeed;
		this.speedTimer = duration;
		if (player.visible)
			Audio.play(GameData.soundCache.get("player_speedup.ogg"));
	}

	private boolean timeWarpActive(int n) {
		// True on the frames to skip. Example with n = 5 and timeWarpTimer at 150: frame 150 runs,
		// 149 to 146 skip, and 145 runs. Outside a warp nothing is skipped, and a timer of 0 never
		// skips.
		return (timeWarping) && (timeWarpTimer % n != 0);
	}

	public final void quitGame() {
		// Saves a higher score, silences the audio, plays the game-over sound and switches to a
		// new main menu screen.
		if (score > HighScore.getHighScore()) {
			HighScore.setHighScore(score);
		}
		Audio.stopAll();
		Audio.play(GameData.gameOverSound);
		stopEnemySounds();
		getGame().setScreen(new MainMenuScreen(getGame()));
	}

	public static void stopEnemySounds() {
		// Static and null-checked, so it can run before init has made the groups. Only the sounds
		// of enemiesE members are stopped.
		if (GameData.enemiesE != null)
			for (int i = 0; i < GameData.enemiesE.getChildren().size; i++)
				((EnemyBase) GameData.enemiesE.getChildren().get(i)).stopSound();
	}

	public final void restart() {
		// Returns to play with livesLeft back at startLives and the 100-frame countdown reset.
		setState(STATE_PLAY);

		player.livesLeft = GameData.startLives;
		player.reset(true);
		stateTimer = 0;
		// Input goes back to the play stage from whichever overlay held it.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public final void pause() {
		// Only play is swapped for the menu, but stopEnemySounds runs in any state.
		if (state == STATE_PLAY) {
			setState(STATE_MENU);
			Gdx.input.setInputProcessor(menu.stage);
		}
		stopEnemySounds();
	}

	public final void showPauseMenu() {
		// back uses this in play; unlike pause, it also plays the music.
		setState(STATE_MENU);
		Gdx.input.setInputProcessor(menu.stage);
		Audio.playMusic();
	}

	/**
	 * Ends an overlay (pause menu, store, activation prompt) after its caller has set the play
	 * state: the scene's stage takes the input back. paused holds the play logic until
	 * MessageOverlay.update releases it, once no message has shown for 2 s.
	 */
	public final void setPaused(boolean paused) {
		this.paused = paused;
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public final void back() {
		// Back does nothing in states 4 and 6.
		switch (this.state) {
		default:
			break;
		case 0:
			showPauseMenu();
			break;
		case 1:
			menu.back();
			break;
		case 5:
			storyScreen.back();
			break;
		case 7:
			store.close();
			break;
		case 3:
			resultScreen.onBack();
		}
	}

	@Override
	public final void hide() {
	}

	@Override
	public final void resumeScreen() {
		requestReload(true);
	}

	@Override
	public final void dispose() {
		// The groups are emptied first; then the map and all pooled and template atlases are
		// freed, and their slots are nulled.
		GameData.enemiesA.clear();

		GameData.enemiesB.clear();

		GameData.enemiesC.clear();

		GameData.backLayer.clear();

		GameData.enemiesE.clear();

		GameData.playerBullets.clear();

		GameData.enemyBullets.clear();

		GameData.tails.clear();

		GameData.playerGroup.clear();

		GameData.effects.clear();

		GameData.items.clear();

		GameData.frontLayer.clear();

		renderer.dispose();
		atlas.dispose();

		for (int i = 0; i < GameData.bulletPool.length; i++) {
			if (GameData.bulletPool[i] != null) {
				GameData.bulletPool[i].atlas.dispose();
				GameData.bulletPool[i] = null;
			}
		}

		for (int j = 0; j < GameData.bulletTemplates.length; j++) {
			if (GameData.bulletTemplates[j] != null) {
				GameData.bulletTemplates[j].atlas.dispose();
				GameData.bulletTemplates[j] = null;
			}
		}

		for (int k = 0; k < GameData.pool.length; k++) {
			if (GameData.pool[k] != null) {
				GameData.pool[k].atlas.dispose();
				GameData.pool[k] = null;
			}
		}

		for (int l = 0; l < GameData.templates.length; l++) {
			if (GameData.templates[l] != null) {
				GameData.templates[l].atlas.dispose();
				GameData.templates[l] = null;
			}
		}

		for (int m = 0; m < GameData.effectPool.length; m++) {
			if (GameData.effectPool[m] != null) {
				GameData.effectPool[m].atlas.dispose();
				GameData.effectPool[m] = null;
			}
		}

		for (int n = 0; n < GameData.effectTemplates.length; n++) {
			if (GameData.effectTemplates[n] != null) {
				GameData.effectTemplates[n].atlas.dispose();
				GameData.effectTemplates[n] = null;
			}
		}

		player.atlas.dispose();

		levelManager.dispose();

		// Each enemy template frees its atlas, or its texture when it has no atlas, plus any debug
		// atlas; the map is then cleared.
		Iterator it = GameData.enemyTemplates.entrySet().iterator();
		while (it.hasNext()) {
			final Map.Entry entry = (Map.Entry) it.next();
			EnemyBase template = GameData.enemyTemplates.get(entry.getKey());

			if (template.atlas != null) {
				template.atlas.dispose();
			} else {
				if (template.texture != null) {
					template.texture.dispose();
				}
			}
			if (template.debugAtlas != null) {
				template.debugAtlas.dispose();
			}
		}
		GameData.enemyTemplates.clear();
		// Sounds are stopped and freed, then the cache is cleared, so the next init reads
		// audio.bin again.
		for (Object obj : GameData.soundCache.entrySet()) {
			final Map.Entry entry = (Map.Entry) obj;
			Sound sound = GameData.soundCache.get(entry.getKey());
			sound.stop();
			sound.dispose();
		}

		PlatformServices.getInstance().release();
		GameData.soundCache.clear();

		this.stage.clear();
		this.stage.dispose();

		// GameData.barrages is left as it is, so the next init skips barrage.bin.
		DataStore.clear();

		overlay.dispose();

		menu.dispose();
		if (scenery != null)
			scenery.dispose();

		hud.dispose();

		if (store != null) {
			store.dispose();
		}
		resultScreen.dispose();

		continueDialog.dispose();

		clearScreen.dispose();
		if (storyScreen != null) {
			storyScreen.dispose();
		}
		bombSkill.dispose();
		System.gc();

		RandomUtil.log("dispose gameScene>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}
}
