/*
 * Actor for a message that is either an image centered on its position or a number, faded out
 * after a frame count advanced by updateFade. The owner calls updateFade once per frame; when the
 * fade action ends the actor hides itself, and the owner takes that as the signal to remove it.
 */
package com.game.shooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.util.RandomUtil;

/**
 * 浮动消息标签类，用于在游戏中显示飘浮的数字或图片
 *
 */
public final class FloatingMessage extends Actor {
    /** 浮动数字标签，用于显示数字形式的消息 */
    private NumberLabel2 numberLabel;
    /** 图片区域，用于显示图片形式的消息 */
    private TextureRegion region;
    /** 计时帧数，用于控制消息的生命周期 */
    private float elapsedFrames;
    /** 为 true 时 30 帧后淡出并随机上浮，否则 70 帧后淡出 */
    private boolean timed;

    /**
     * 构造函数，初始化浮动图片消息
     * @param region 图片区域
     * @param name 消息名称
     * @param timed 是否使用短时浮动效果
     */
    public FloatingMessage(final TextureRegion region, final String name, final boolean timed) {
        this.region = region;
        this.timed = timed;
    }

    /**
     * 构造函数，初始化浮动数字消息
     * @param name 消息名称
     * @param value 数字值
     * @param region 数字图片区域
     * @param flag 未使用
     */
    public FloatingMessage(final String name, final int value, final TextureRegion region, final boolean flag) {
        // Alignment 1 centers the digits on the message position; number messages take the timed
        // path.
        this.numberLabel = new NumberLabel2(region, 1, "num");
        this.numberLabel.setNumber(value);
        this.timed = true;
    }

    /**
     * 更新浮动消息的淡出效果
     * 根据是否为定时消息执行不同的动画逻辑
     */
    public final void updateFade() {
        // Timed messages start fading at frame 30 and move up one unit on frames where
        // RandomUtil.chance(2) holds; the others wait until frame 70 and stay in place.
        if (this.timed) {
            // Exact float comparison works because elapsedFrames rises from 0 in whole steps, so
            // the fade action is added once.
            if (this.elapsedFrames == 30.0f) {
                this.addAction(Actions.sequence(Actions.fadeOut(0.8f), Actions.run(new Runnable() {
                    @Override
                    public final void run() {
                        FloatingMessage.this.setVisible(false);
                    }
                })));
            }
            if (RandomUtil.chance(2)) {
                this.setY(this.getY() + 1.0f);
            }
        }
        else {
            if (this.elapsedFrames == 70.0f) {
                this.addAction(Actions.sequence(Actions.fadeOut(1.0f), Actions.run(new Runnable() {
                    @Override
                    public final void run() {
                        FloatingMessage.this.setVisible(false);
                    }
                })));
            }
        }
        // Counting comes after the checks, so the first call sees frame 0.
        ++this.elapsedFrames;
    }

    /**
     * 绘制浮动消息到屏幕
     * @param batch 精灵批量绘制器
     * @param parentAlpha 父容器的透明度
     */
    @Override
    public final void draw(final SpriteBatch batch, final float parentAlpha) {
        // The label is moved each draw so the digits follow this actor, including its upward
        // drift.
        if (this.numberLabel != null) {
            this.numberLabel.setX(this.getX());
            this.numberLabel.setY(this.getY());
            // Passing this actor's alpha lets the fadeOut action fade the digits too.
            this.numberLabel.draw(batch, this.getColor().a * parentAlpha);
        }
        else {
            batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
            // Subtracting half the region size centers the image on the actor's position; the
            // halves use integer division, so a width of 51 gives an offset of 25.
            batch.draw(this.region, this.getX() - this.region.getRegionWidth() / 2, this.getY() - this.region.getRegionHeight() / 2);
        }
    }
}
