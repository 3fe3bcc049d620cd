/*
 * Keeps two 480 by 800 stages over the game scene, one for floating image or number messages and
 * one for banners that slide in from the right. The show methods add actors and record the time;
 * update, called once per frame, advances each actor, removes hidden ones, then draws and acts
 * both stages. A message shown with paused set marks the scene as paused, and update clears that
 * mark 2000 ms after the last message was shown, holding floating messages still meanwhile.
 */
package com.game.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.game.util.Audio;

/**
 * 消息覆盖层类，用于管理游戏中的各种提示消息显示
 *
 */
public final class MessageOverlay {
    /** 游戏场景实例引用 */
    private GameScene game;
    /** 上次显示消息的时间戳 */
    private long lastShownTime;
    /** 消息舞台，用于管理消息演员的显示 */
    private Stage messageStage;
    /** 横幅舞台，用于管理横幅消息的显示 */
    private Stage bannerStage;
    /** 消息图集，包含各种提示消息的图片资源 */
    private TextureAtlas messageAtlas;
    /** 数字图集，所有数字消息共用 */
    private TextureAtlas numberAtlas;

    /**
     * 构造函数，初始化消息覆盖层
     * @param width 宽度（未使用）
     * @param height 高度（未使用）
     * @param keepAspectRatio 是否保持宽高比
     * @param game 游戏场景实例
     */
    public MessageOverlay(final int width, final int height, final boolean keepAspectRatio, final GameScene game) {
        this.game = game;
        // Fixed virtual size, so every position used below is in 480 by 800 units whatever the
        // screen size.
        this.messageStage = new Stage(480.0f, 800.0f, keepAspectRatio);
        this.bannerStage = new Stage(480.0f, 800.0f, keepAspectRatio);
        // Message images come from a per-language folder, so Config.languageDir must be set before
        // construction.
        this.messageAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "message.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
        this.numberAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "num02.atlas"), Gdx.files.internal(GameData.numberPath));
    }

    /**
     * 显示图片消息
     * @param regionName 图片区域名称
     * @param paused 是否暂停游戏
     * @param flag 是否使用短时浮动效果
     */
    public final void showMessage(final String regionName, final boolean paused, final boolean flag) {
        // True freezes floating messages in update until 2000 ms after lastShownTime.
        this.game.paused = paused;
        final FloatingMessage floatingMessage = new FloatingMessage(this.messageAtlas.findRegion(regionName), "msg" + this.messageStage.getActors().size, flag);
        // Centered horizontally and 50 units above the stage's vertical center.
        floatingMessage.setX(this.messageStage.getWidth() / 2.0f);
        floatingMessage.setY(this.messageStage.getHeight() / 2.0f + 50.0f);
        this.messageStage.addActor(floatingMessage);
        this.lastShownTime = System.currentTimeMillis();
    }

    /**
     * 在指定位置显示图片消息
     * @param regionName 图片区域名称
     * @param x X坐标
     * @param y Y坐标
     * @param flag1 未使用
     * @param flag2 未使用
     */
    public final void show(final String regionName, final float x, final float y, final boolean flag1, final boolean flag2) {
        // Positioned messages clear the pause flag and use the timed fade, which starts at frame
        // 30.
        this.game.paused = false;
        final FloatingMessage floatingMessage = new FloatingMessage(this.messageAtlas.findRegion(regionName), "msg" + this.messageStage.getActors().size, true);
        floatingMessage.setX(x);
        floatingMessage.setY(y);
        this.messageStage.addActor(floatingMessage);
        this.lastShownTime = System.currentTimeMillis();
    }

    /**
     * 显示数字消息
     * @param regionName 图片区域名称
     * @param value 数字值
     * @param x X坐标
     * @param y Y坐标
     * @param flag1 未使用
     * @param flag2 未使用
     */
    public final void show(final String regionName, final int value, final float x, final float y, final boolean flag1, final boolean flag2) {
        this.game.paused = false;
        // The copy keeps the per-digit cropping done by NumberLabel2 from changing the atlas
        // region that later number messages get.
        final FloatingMessage floatingMessage = new FloatingMessage("msgNumber", value, new TextureRegion(this.numberAtlas.findRegion(regionName)), true);
        floatingMessage.setX(x);
        floatingMessage.setY(y);
        this.messageStage.addActor(floatingMessage);
        this.lastShownTime = System.currentTimeMillis();
    }

    /**
     * 显示横幅消息
     * @param regionName 图片区域名称
     */
    public final void show(final String regionName) {
        final SlideBanner slideBanner = new SlideBanner(this.messageAtlas.findRegion(regionName));
        // Each banner already shown moves up 100 units, so the new one enters at y 500 below the
        // others.
        for (int i = 0; i < this.bannerStage.getActors().size; ++i) {
            this.bannerStage.getActors().get(i).setY(this.bannerStage.getActors().get(i).getY() + 100.0f);
        }
        this.bannerStage.addActor(slideBanner);
        // The sound must already be in GameData.soundCache under message.mp3.
        Audio.playSound(GameData.soundCache.get("message.mp3"));
        this.lastShownTime = System.currentTimeMillis();
    }

    /**
     * 游戏循环更新方法
     * 处理消息的显示逻辑和动画效果
     */
    public final void update() {
        // While paused, floating messages neither advance nor get removed, but the stage still
        // draws them below.
        if (this.game.paused) {
            if (System.currentTimeMillis() - this.lastShownTime > 2000L) {
                this.game.paused = false;
            }
        }
        else {
            for (int i = 0; i < this.messageStage.getActors().size; ++i) {
                final FloatingMessage floatingMessage = (FloatingMessage)this.messageStage.getActors().get(i);
                floatingMessage.updateFade();
                // Hidden means the fade action has run to its end, since that action is what calls
                // setVisible(false).
                if (!floatingMessage.isVisible()) {
                    this.messageStage.getRoot().removeActor(floatingMessage);
                }
            }
        }
        // Banners keep sliding and fading whether or not the scene is paused.
        for (int j = 0; j < this.bannerStage.getActors().size; ++j) {
            final SlideBanner slideBanner = (SlideBanner)this.bannerStage.getActors().get(j);
            slideBanner.updateSlide();
            if (!slideBanner.isVisible()) {
                this.bannerStage.getRoot().removeActor(slideBanner);
            }
        }
        // Each stage draws before it acts, so changes made by act show on the next frame.
        this.messageStage.draw();
        this.messageStage.act(Gdx.graphics.getDeltaTime());
        this.bannerStage.draw();
        this.bannerStage.act(Gdx.graphics.getDeltaTime());
    }

    /**
     * 释放资源方法
     * 清理图集等资源
     */
    public final void dispose() {
        // The atlases hold the textures the message actors draw, so nothing here may be drawn
        // after this.
        this.messageAtlas.dispose();
        this.numberAtlas.dispose();
        this.messageStage.dispose();
        this.bannerStage.dispose();
    }
}
