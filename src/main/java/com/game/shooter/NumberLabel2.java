/*
 * Actor that draws the absolute value of an int from a digit strip split into 10 equal cells for
 * digits 0 to 9, using the same digit splitting and the same three alignment codes as NumberLabel
 * but with no symbol. The region passed in is cropped in place for each digit, and getTextWidth
 * gives the width the current value's decimal text takes.
 */
package com.game.shooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 数字标签类2，用于在游戏中显示数字形式的标签
 *
 */
public final class NumberLabel2 extends Actor {
    /** 数字值，存储当前显示的数字 */
    private int value;
    /** 数字位数数组，用于存储每个数字位的值 */
    private byte[] digits;
    /** 图片区域，用于存储数字的图片资源 */
    private TextureRegion region;
    /** 数字宽度，每个数字的宽度 */
    private int digitWidth;
    /** 数字高度，每个数字的高度 */
    private int digitHeight;
    /** 对齐方式，定义数字的对齐方式 */
    private int alignment;

    /**
     * 构造函数，初始化数字标签2
     * @param region 图片区域，用于显示数字的图片资源
     * @param align 对齐方式，定义数字的对齐方式
     * @param name 未使用
     */
    public NumberLabel2(final TextureRegion region, final int align, final String name) {
        this.region = region;
        // A 200-wide strip gives 20-pixel cells, and cell n holds digit n.
        this.digitWidth = this.region.getRegionWidth() / 10;
        this.digitHeight = this.region.getRegionHeight();
        this.alignment = align;
    }

    /**
     * 设置数字值
     * @param value 数字值
     */
    public final void setNumber(final int value) {
        this.value = value;
    }

    /**
     * 获取文本宽度
     * @return 文本的总宽度
     */
    public final float getTextWidth() {
        // Width from the decimal string length: 4071 with 20-pixel cells gives 80.
        return String.valueOf(this.value).length() * this.digitWidth;
    }

    /**
     * 绘制数字标签到屏幕
     * @param batch 精灵批量绘制器
     * @param parentAlpha 父容器的透明度
     */
    @Override
    public final void draw(final SpriteBatch batch, final float parentAlpha) {
        // Negatives draw without a sign, and the field keeps the absolute value from then on.
        if (this.value < 0) {
            this.value = Math.abs(this.value);
        }
        // Counts decimal digits: 0 to 9 give 1, 305 gives 3.
        int length = this.value;
        byte digitCount = 1;
        while (length > 9) {
            length /= 10;
            ++digitCount;
        }
        int remaining = this.value;
        // Ten bytes hold any non-negative int's digits; the buffer is created once and reused
        // across draws.
        if (this.digits == null) {
            this.digits = new byte[10];
        }
        if (digitCount > this.digits.length) {
            this.digits = new byte[this.digits.length * 2];
        }
        // Fills from the last slot backwards, so digits[0] is the most significant: 305 becomes 3,
        // 0, 5.
        byte pos = (byte)(digitCount - 1);
        int count = 0;
        while (count < digitCount) {
            final byte digit = (byte)(remaining % 10);
            remaining /= 10;
            this.digits[pos] = digit;
            ++count;
            --pos;
        }
        batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
        for (int j = 0; j < digitCount; ++j) {
            final int digit = this.digits[j];
            if (digit < 0 || digit > 9) {
                continue;
            }
            switch (this.alignment) {
                // Alignment 16 ends the number at x: three 20-pixel digits start at x minus 60.
                case 16: {
                    // The constructor's region is re-cropped here, so after a draw its bounds are
                    // those of the last digit drawn.
                    this.region.setRegion(digit * this.digitWidth, 0, this.digitWidth, this.digitHeight);
                    if (this.getScaleX() == 1.0f && this.getScaleY() == 1.0f && this.getRotation() == 0.0f) {
                        batch.draw(this.region, this.getX() - (digitCount - j) * this.digitWidth, this.getY());
                        break;
                    }
                    batch.draw(this.region, this.getX() - (digitCount - j) * this.digitWidth, this.getY(), this.getOriginX(), this.getOriginY(), this.digitWidth, this.digitHeight, this.getScaleX(), this.getScaleY(), this.getRotation());
                    break;
                }
                // Alignment 8 starts the number at x and grows rightward.
                case 8: {
                    this.region.setRegion(digit * this.digitWidth, 0, this.digitWidth, this.digitHeight);
                    if (this.getScaleX() == 1.0f && this.getScaleY() == 1.0f && this.getRotation() == 0.0f) {
                        batch.draw(this.region, this.getX() + j * this.digitWidth, this.getY());
                        break;
                    }
                    batch.draw(this.region, this.getX() + j * this.digitWidth, this.getY(), this.getOriginX(), this.getOriginY(), this.digitWidth, this.digitHeight, this.getScaleX(), this.getScaleY(), this.getRotation());
                    break;
                }
                // Alignment 1 centers on x: three 15-pixel digits start at x minus 22, as 45 / 2
                // rounds down. Other codes draw no digits.
                case 1: {
                    this.region.setRegion(digit * this.digitWidth, 0, this.digitWidth, this.digitHeight);
                    if (this.getScaleX() == 1.0f && this.getScaleY() == 1.0f && this.getRotation() == 0.0f) {
                        batch.draw(this.region, this.getX() - this.digitWidth * digitCount / 2 + this.digitWidth * j, this.getY());
                        break;
                    }
                    batch.draw(this.region, this.getX() - this.digitWidth * digitCount / 2 + this.digitWidth * j, this.getY(), this.getOriginX(), this.getOriginY(), this.digitWidth, this.digitHeight, this.getScaleX(), this.getScaleY(), this.getRotation());
                    break;
                }
            }
        }
    }
}
