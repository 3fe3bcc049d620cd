package com.game.shooter;

/**
 * 游戏配置类
 * 存储游戏全局配置和运行时状态
 */
public final class Config {

    // ==================== 调试模式 ====================
    /** 调试模式开关 */
    public static boolean debugEnabled = false;

    // ==================== 游戏核心状态 ====================
    /** 当前难度等级 */
    public static int difficulty = 1;

    /** 当前得分 */
    public static int score = 0;

    /** 平台类型，决定启动时显示的屏幕 */
    public static int platformType = 1;

    /** 关卡密码数组 */
    public static int[] levelCodes = {2, 220};

    /** 暂停状态标志 */
    public static boolean paused = false;

    /** 广告启用状态 */
    public static boolean adsEnabled = false;

    /** 评分状态标志 */
    public static boolean rated = false;

    /** 是否启用振动反馈 */
    public static boolean vibrateEnabled = true;

    /** 是否启用粒子特效 */
    public static boolean particlesEnabled = true;

    /** 触摸控制开关 */
    public static boolean touchControl = true;

    /** 游戏激活状态 */
    public static boolean activated = false;

    /** 首次启动标志 */
    public static boolean firstStart = true;

    /** 教程已显示标志 */
    public static boolean tutorialShown = false;

    // ==================== 音频设置状态 ====================
    /** 音乐开关 */
    public static String musicState = "on";

    /** 音效开关 */
    public static String sfxState = "on";

    /** 振动开关 */
    public static String vibrateState = "on";

    // ==================== 难度配置 ====================
    /** 难度等级 */
    public static int difficultyLevel = 2;

    /** 游戏速度等级 */
    public static int speedLevel = 1;

    /** 子弹强度等级 */
    public static int bulletLevel = 1;

    /** 飞机类型 */
    public static int shipLevel = 2;

    /** 武器类型 */
    public static int weaponLevel = 2;

    // ==================== 资源与显示配置 ====================
    /** 纹理过滤模式: "Nearest" 或 "Linear" */
    public static String textureFilter = "Nearest";

    /** 商店链接 */
    public static String marketUrl = "market://details?id=com.example.shooter";

    /** 另一商店链接 */
    public static String marketUrlAlt = "market://details?id=com.example.shooter";

    /** 语言目录路径 */
    public static String languageDir = "en/";

    // ==================== 图形设置等级 ====================
    /** 质量等级，决定初始生命数和满能量 */
    public static byte qualityLevel = 3;

    /** 屏幕密度等级 */
    public static byte densityLevel = 2;

    /** 控制模式 */
    public static byte controlMode = 0;

    // ==================== 渠道与版本配置 ====================
    /** 舞台是否保持宽高比（Stage 的第三个参数） */
    public static boolean keepAspectRatio = false;

    /** 版本模式：2、3 可用金币续关；1、3 在关卡中提示激活 */
    public static int mode = 3;

    /** 渠道：2、3 在游戏界面显示商店按钮 */
    public static int channel = 2;

    /** 在线参数 openOfferWall："on" 时商店显示免费金币按钮 */
    public static String offerWall = "off";

    /** 在线参数 openBannerAd */
    public static String bannerAd = "off";

    /** 在线参数 openSNS */
    public static String sns = "off";

    /** 商店布局：0、2 显示获取金币按钮，1 显示免费金币按钮 */
    public static int layout = 0;

    /** 关卡开始时的卷轴位置 */
    public static int baseY = 0;

    /** 各状态进入次数的循环上限（菜单、结算、过关、商店） */
    public static int menuCountLimit = 1;
    public static int resultCountLimit = 3;
    public static int clearCountLimit = 4;
    public static int storeCountLimit = 7;

    /** 选项界面打开次数的循环上限 */
    public static int optionsOpenLimit = 3;

    /** 商店每次购买的道具数量 */
    public static byte itemCount = 10;

    /** 待刷新标志，每次进入关卡时清除 */
    public static boolean pendingRefresh = false;

    /** 开始新游戏时是否从第 0 关（教学关）开始 */
    public static boolean resetRank = true;

    /** resetRank 为 false 时新游戏的起始关卡 */
    public static int startRank = 1;
}
