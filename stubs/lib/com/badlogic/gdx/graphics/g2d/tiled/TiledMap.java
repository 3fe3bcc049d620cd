// Stand-in for libGDX's old com.badlogic.gdx.graphics.g2d.tiled.TiledMap (removed before 0.9.9).
package com.badlogic.gdx.graphics.g2d.tiled;

import com.badlogic.gdx.utils.Array;

/**
 * A tile map as read from a TMX file by {@link TiledLoader}: its size in tiles, the size of a
 * tile, its tilesets and its layers.
 */
public class TiledMap {
	/** Size in tiles. */
	public int width, height;
	/** Size of one tile in units (pixels). */
	public int tileWidth, tileHeight;
	public final Array<TileSet> tileSets = new Array<TileSet>();
	/** In drawing order, the first drawn first. */
	public final Array<Layer> layers = new Array<Layer>();

	/** A tileset: one image cut into tiles, numbered from firstgid left to right, top to bottom. */
	public static class TileSet {
		public int firstgid;
		public int tileWidth, tileHeight;
		public int margin, spacing;
		/** The image file, relative to the TMX file's folder. */
		public String imageName;
	}

	/** A layer of tile ids: tiles[row][column], row 0 the top row; id 0 is an empty cell. */
	public static class Layer {
		public String name;
		public int width, height;
		public int[][] tiles;
	}
}
