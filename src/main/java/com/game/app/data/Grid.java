/*
 * Plain holder for a width, a height and a cell array, kept by reference.
 */
package com.game.app.data;

public final class Grid
{
    public int width;
    public int height;
    public int[] cells;

    public Grid(int w, int h, int[] c)
    {
        this.width = w;
        this.height = h;
        this.cells = c;
    }
}
