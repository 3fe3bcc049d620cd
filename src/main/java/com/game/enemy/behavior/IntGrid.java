/*
 * Public holder for a two-dimensional int array, with no behavior.
 */
package com.game.enemy.behavior;

/**整数矩阵*/
public final class IntGrid 
{
	public int[][] cells;
}
