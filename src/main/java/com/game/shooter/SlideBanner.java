/*
 * Actor for a banner that starts at x 480 and y 500, moves left 20 units per updateSlide call
 * until it reaches its stop point, then after 40 more calls fades out over one second and hides
 * itself, which MessageOverlay uses as the signal to remove it.
 */
package com.game.shooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 滑动横幅类，用于在游戏中显示滑动效果的横幅
 *
 */
public final class SlideBanner extends Actor {
    /** 横幅图标图片区域 */
    private TextureRegion icon;
    /** 滑动停止后的帧计数器 */
    private float restFrames;

    /**
     * 构造函数，初始化滑动横幅
     * @param icon 横幅图标图片区域
     */
    public SlideBanner(final TextureRegion icon) {
        this.icon = icon;
        this.setX(480.0f);
        this.setY(500.0f);
    }

    /**
     * 更新横幅的滑动动画效果
     * 根据语言设置和滑动距离控制横幅的位置和淡出效果
     */
    public final void updateSlide() {
        // Layouts other than en/ stop 40 units further right, so that much of the banner reaches
        // past x 480.
        final int n = Config.languageDir.equals("en/") ? 0 : 40;
        // Stops at the first step at or left of 480 minus the width: a 90-wide icon has its limit
        // at 390 and stops at 380.
        if (this.getX() > n + 480 - this.icon.getRegionWidth()) {
            this.setX(this.getX() - 20.0f);
        }
        else {
            // restFrames counts calls since stopping from 0, so the fade starts on the 41st; the
            // counter then moves past 40 and the fade is not added again.
            if (this.restFrames == 40.0f) {
                this.addAction(Actions.sequence(Actions.fadeOut(1.0f), Actions.run(new Runnable() {
                    @Override
                    public final void run() {
                        SlideBanner.this.setVisible(false);
                    }
                })));
                ++this.restFrames;
                return;
            }
            ++this.restFrames;
        }
    }

    /**
     * 绘制横幅到屏幕
     * @param batch 精灵批量绘制器
     * @param parentAlpha 父容器的透明度
     */
    @Override
    public final void draw(final SpriteBatch batch, final float parentAlpha) {
        batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
        // x is the left edge and y the vertical center of the icon.
        batch.draw(this.icon, this.getX(), this.getY() - this.icon.getRegionHeight() / 2);
    }
}
