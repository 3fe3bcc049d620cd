/*
 * Holds the coin, bomb and shield counts in static fields shared across the game and keeps them in
 * one preference file, read back on startup and rewritten in full on each save.
 */
package com.game.shooter;

import com.badlogic.gdx.Preferences;
import com.game.util.RandomUtil;

/**
 * 道具数量管理
 * <p>
 * 管理游戏中的特殊道具数量，包括炸弹、金币等资源，
 * 并提供道具数据的保存功能。
 * </p>
 */
public final class DisplayMode {

    /** 金币数量 */
    public static int coins = 0;
    /** 普通炸弹数量 */
    public static int bombNum = 0;
    /** 积分炸弹数量 */
    public static int bombScoreNum = 0;
    /** 时间炸弹数量 */
    public static int bombTimeNum = 0;
    /** 护盾数量 */
    public static int shieldCount = 0;
    /** 当前选中的道具 */
    public static int selected = 0;

    /**
     * 读取道具数据
     * <p>
     * 从 save 写入的同一配置文件和键中读回金币、各类炸弹和护盾数量，
     * 没有保存过的键读作 0。
     * </p>
     */
    public static void loadItems() {
        final Preferences prefs = HighScore.getPreferences(HighScore.propsSuffix);
        // The libGDX getInteger without a default returns 0, so a fresh install starts with
        // nothing.
        coins = prefs.getInteger("coinNum");
        bombNum = prefs.getInteger("bombNum");
        bombScoreNum = prefs.getInteger("bombScoreNum");
        bombTimeNum = prefs.getInteger("bombTimeNum");
        shieldCount = prefs.getInteger("shiledNum");
    }

    /**
     * 保存道具数据
     * <p>
     * 将所有道具数量保存到配置文件中，
     * 包括金币、各类炸弹和护盾数量。
     * </p>
     */
    public static void save() {
        RandomUtil.log("Preferences>>>>>>>>>>>>>>>>", "save item");

        final Preferences prefs = HighScore.getPreferences(HighScore.propsSuffix);

        // Clearing first drops keys not written below, so after flush the file holds just these
        // five counts.
        prefs.clear();
        prefs.putInteger("coinNum", coins);
        prefs.putInteger("bombNum", bombNum);
        prefs.putInteger("bombScoreNum", bombScoreNum);
        prefs.putInteger("bombTimeNum", bombTimeNum);
        prefs.putInteger("shiledNum", shieldCount);
        // Without flush the values stay in memory only and are not written to storage.
        prefs.flush();
    }
}
