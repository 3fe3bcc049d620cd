/*
 * Actor that draws an int from a digit strip split across its width into 11 equal cells, cells 0
 * to 9 holding digits 0 to 9, with an X before or a $ after the number cut from fixed pixel
 * rectangles of the same texture. draw turns the absolute value into decimal digits and lays them
 * out ending at, starting at or centered on the actor's x, chosen by the alignment code.
 */
package com.game.shooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 数字标签类，用于在游戏中显示数字形式的标签
 *
 */
public final class NumberLabel extends Actor {
    /** 数字值，存储当前显示的数字 */
    private int value;
    /** 数字位数数组，用于存储每个数字位的值 */
    private byte[] digits;
    /** 原始图片区域，用于存储数字和符号的图片资源 */
    private TextureRegion sourceRegion;
    /** 绘制图片区域，用于实际绘制的数字图片 */
    private TextureRegion drawRegion;
    /** 符号字符串，"X" 绘制在数字前，"$" 绘制在数字后 */
    private String symbol;
    /** 数字宽度，每个数字的宽度 */
    private int digitWidth;
    /** 数字高度，每个数字的高度 */
    private int digitHeight;
    /** 对齐方式，定义数字的对齐方式 */
    private int alignment;

    /**
     * 构造函数，初始化数字标签
     * @param region 图片区域，用于显示数字的图片资源
     * @param align 对齐方式，定义数字的对齐方式
     * @param name 未使用
     */
    public NumberLabel(final TextureRegion region, final int align, final String name) {
        this.sourceRegion = region;
        this.drawRegion = region;
        // Dividing by 11 gives the cell width: a 220-wide strip gives 20-pixel cells.
        this.digitWidth = this.sourceRegion.getRegionWidth() / 11;
        this.digitHeight = this.sourceRegion.getRegionHeight();
        this.alignment = align;
    }

    /**
     * 设置数字值和符号
     * @param value 数字值
     * @param symbol 符号字符串，用于显示数字前后的符号
     */
    public final void setValue(final int value, final String symbol) {
        // Stored as given; draw later replaces a negative value with its absolute value.
        this.value = value;
        this.symbol = symbol;
    }

    /**
     * 绘制数字标签到屏幕
     * @param batch 精灵批量绘制器
     * @param parentAlpha 父容器的透明度
     */
    @Override
    public final void draw(final SpriteBatch batch, final float parentAlpha) {
        // symbol must be set through setValue before the first draw. "X" is drawn 18
        // units left of x; "$" is drawn 43 units right of x.
        if (this.symbol.equals("X")) {
            // sourceRegion and drawRegion are the same object, so this re-crop carries over; each
            // digit case below sets its own rectangle before drawing.
            this.sourceRegion.setRegion(150, 0, 15, 22);
            batch.draw(this.sourceRegion, this.getX() - 18.0f, this.getY());
        }
        else if (this.symbol.equals("$")) {
            this.sourceRegion.setRegion(190, 0, 19, 29);
            batch.draw(this.sourceRegion, this.getX() + 38.0f + 5.0f, this.getY());
        }
        // Negatives are drawn without a sign, and the field keeps the absolute value afterwards.
        if (this.value < 0) {
            this.value = Math.abs(this.value);
        }
        // Counts decimal digits: 0 to 9 give 1, 4071 gives 4.
        int length = this.value;
        byte digitCount = 1;
        while (length > 9) {
            length /= 10;
            ++digitCount;
        }
        int remaining = this.value;
        // Ten bytes cover any non-negative int, which has at most 10 digits; the buffer is made
        // once and reused.
        if (this.digits == null) {
            this.digits = new byte[10];
        }
        if (digitCount > this.digits.length) {
            this.digits = new byte[this.digits.length * 2];
        }
        // Fills from the last slot backwards, so digits[0] is the most significant: 4071 becomes
        // 4, 0, 7, 1.
        byte pos = (byte)(digitCount - 1);
        int count = 0;
        while (count < digitCount) {
            final byte digit = (byte)(remaining % 10);
            remaining /= 10;
            this.digits[pos] = digit;
            ++count;
            --pos;
        }
        // Tints the digits with the actor's color and parent alpha; the symbol above was drawn
        // before this.
        batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
        for (int j = 0; j < digitCount; ++j) {
            final int digit = this.digits[j];
            if (digit < 0 || digit > 9) {
                continue;
            }
            switch (this.alignment) {
                // Alignment 16 ends the number at x: three 20-pixel digits start at x minus 60 and
                // the last ends at x.
                case 16: {
                    this.drawRegion.setRegion(digit * this.digitWidth, 0, this.digitWidth, this.digitHeight);
                    // With no scale or rotation the plain draw is used; otherwise the transform
                    // variant applies them around the actor's origin.
                    if (this.getScaleX() == 1.0f && this.getScaleY() == 1.0f && this.getRotation() == 0.0f) {
                        batch.draw(this.drawRegion, this.getX() - (digitCount - j) * this.digitWidth, this.getY());
                        break;
                    }
                    batch.draw(this.drawRegion, this.getX() - (digitCount - j) * this.digitWidth, this.getY(), this.getOriginX(), this.getOriginY(), this.digitWidth, this.digitHeight, this.getScaleX(), this.getScaleY(), this.getRotation());
                    break;
                }
                // Alignment 8 starts the number at x and grows to the right.
                case 8: {
                    this.drawRegion.setRegion(digit * this.digitWidth, 0, this.digitWidth, this.digitHeight);
                    if (this.getScaleX() == 1.0f && this.getScaleY() == 1.0f && this.getRotation() == 0.0f) {
                        batch.draw(this.drawRegion, this.getX() + j * this.digitWidth, this.getY());
                        break;
                    }
                    batch.draw(this.drawRegion, this.getX() + j * this.digitWidth, this.getY(), this.getOriginX(), this.getOriginY(), this.digitWidth, this.digitHeight, this.getScaleX(), this.getScaleY(), this.getRotation());
                    break;
                }
                // Alignment 1 centers on x: three 20-pixel digits start at x minus 30; three
                // 15-pixel digits start at x minus 22, as 45 / 2 rounds down. Any other alignment
                // code draws no digits.
                case 1: {
                    this.drawRegion.setRegion(digit * this.digitWidth, 0, this.digitWidth, this.digitHeight);
                    if (this.getScaleX() == 1.0f && this.getScaleY() == 1.0f && this.getRotation() == 0.0f) {
                        batch.draw(this.drawRegion, this.getX() - this.digitWidth * digitCount / 2 + this.digitWidth * j, this.getY());
                        break;
                    }
                    batch.draw(this.drawRegion, this.getX() - this.digitWidth * digitCount / 2 + this.digitWidth * j, this.getY(), this.getOriginX(), this.getOriginY(), this.digitWidth, this.digitHeight, this.getScaleX(), this.getScaleY(), this.getRotation());
                    break;
                }
            }
        }
    }
}
