/*
 * Actor that draws a fill image cropped on the right to a width proportional to a ratio passed
 * through setRatio.
 */
package com.game.shooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 生命值条类，用于在游戏中显示角色的生命值
 *
 */
public final class HpBar extends Actor {
    /** 背景图片区域，用于显示生命值条的背景 */
    private TextureRegion background;
    /** 最小值，生命值的最小值 */
    private int minValue = 0;
    /** 最大值，生命值的最大值 */
    private int maxValue = 100;
    /** 当前宽度，表示当前生命值对应的宽度 */
    private int currentWidth = 0;
    /** 填充图片区域，用于显示生命值的填充部分 */
    private TextureRegion fillRegion;
    /** 总宽度，生命值条的总宽度 */
    private float fullWidth;
    /** 条高度，生命值条的高度 */
    private float barHeight;

    /**
     * 构造函数，初始化生命值条
     * @param name 生命值条名称
     * @param background 背景图片区域（未使用）
     * @param fillRegion 填充图片区域
     */
    public HpBar(final String name, final TextureRegion background, final TextureRegion fillRegion) {
        // A region without a texture leaves fillRegion null, and draw then skips the fill.
        if (fillRegion != null && fillRegion.getTexture() != null) {
            this.fillRegion = fillRegion;
            // The full width is read once here, before draw starts cropping the region, so it
            // stays the width of the whole image.
            this.fullWidth = fillRegion.getRegionWidth();
            this.barHeight = this.getHeight();
        }
    }

    /**
     * 设置生命值进度
     * @param progress 生命值进度，范围在0到1之间
     */
    public final void setRatio(final float progress) {
        // Expected in 0 to 1, as nothing clamps it; with a 200-wide fill, 0.5 gives 100 and 0.333
        // truncates to 66.
        this.currentWidth = (int)(this.fullWidth * progress);
    }

    /**
     * 绘制生命值条到屏幕
     * @param batch 精灵批量绘制器
     * @param parentAlpha 父容器的透明度
     */
    @Override
    public final void draw(final SpriteBatch batch, final float parentAlpha) {
        if (this.background != null && this.background.getTexture() != null) {
            batch.draw(this.background, this.getX(), this.getY(), this.background.getRegionWidth(), this.background.getRegionHeight());
        }
        if (this.fillRegion != null && this.fillRegion.getTexture() != null) {
            // The region's width is set from currentWidth on every draw, so only the left part of
            // the image up to that width shows.
            this.fillRegion.setRegionWidth(this.currentWidth);
            batch.draw(this.fillRegion, this.getX(), this.getY());
        }
    }
}
