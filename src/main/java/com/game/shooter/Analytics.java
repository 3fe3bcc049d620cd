/*
 * Game subclass that keeps the given listener in a static field and loads game data before the
 * base class chooses the first screen.
 */
package com.game.shooter;

/**
 * 游戏主类，持有游戏监听器
 *
 */
public final class Analytics extends Game {
    /** 游戏监听器，用于监听游戏事件 */
    public static GameListener purchaseHandler;

    /** 初始化游戏监听器 */
    static {
        Analytics.purchaseHandler = null;
    }

    /**
     * 构造函数
     * @param gameListener 游戏监听器
     */
    public Analytics(final GameListener gameListener) {
        // Each new instance replaces the shared listener, so the last one constructed is the one
        // used.
        Analytics.purchaseHandler = gameListener;
    }

    /**
     * 创建游戏实例，初始化游戏数据并调用父类方法
     */
    @Override
    public final void create() {
        //初始化游戏数据
        GameData.initGame();
        //调用父类的创建方法
        super.create();
    }
}
