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
    public static int coinCount = 0;
    /** 普通炸弹数量 */
    public static int bombCount = 0;
    /** 积分炸弹数量 */
    public static int bombScoreCount = 0;
    /** 时间炸弹数量 */
    public static int bombTimeCount = 0;
    /** 护盾数量 */
    public static int shieldCount = 0;

    /**
     * 保存道具数据
     * <p>
     * 将所有道具数量保存到配置文件中，
     * 包括金币、各类炸弹和护盾数量。
     * </p>
     */
    public static void saveItems() {
        RandomUtil.log("Preferences>>>>>>>>>>>>>>>>", "save item");

        final Preferences prefs = HighScore.getPreferences(HighScore.propsSuffix);

        // Clearing the ".props" store drops any key not rewritten below. The key names, including
        // "shiledNum", must stay as they are to match existing saved data.
        prefs.clear();
        prefs.putInteger("coinNum", coinCount);
        prefs.putInteger("bombNum", bombCount);
        prefs.putInteger("bombScoreNum", bombScoreCount);
        prefs.putInteger("bombTimeNum", bombTimeCount);
        prefs.putInteger("shiledNum", shieldCount);
        prefs.flush();
    }
}
