package com.game.shooter;

/**
 * 游戏生命周期接口
 */
public interface GameLifecycle {

    /** 更新 */
    void update();

    /** 绘制 */
    void draw();

    /** 释放资源 */
    void dispose();
}
