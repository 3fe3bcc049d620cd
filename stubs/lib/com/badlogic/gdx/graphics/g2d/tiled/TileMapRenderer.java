// Stand-in for libGDX's old com.badlogic.gdx.graphics.g2d.tiled.TileMapRenderer (removed before 0.9.9).
package com.badlogic.gdx.graphics.g2d.tiled;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws a tile map with a SpriteBatch, the map's top row at the top: the map spans x from 0 to
 * its width in units and y from 0 to its height in units. Only the tiles the camera sees are
 * drawn. The block size is taken as given; this renderer draws tile by tile and caches nothing.
 */
public class TileMapRenderer implements Disposable {
	private final TiledMap map;
	private final TileAtlas atlas;
	private final SpriteBatch batch = new SpriteBatch();

	public TileMapRenderer(TiledMap map, TileAtlas atlas, int tilesPerBlockX, int tilesPerBlockY) {
		this.map = map;
		this.atlas = atlas;
	}

	public int getMapWidthUnits() {
		return map.width * map.tileWidth;
	}

	public int getMapHeightUnits() {
		return map.height * map.tileHeight;
	}

	public void render(OrthographicCamera camera) {
		float halfWidth = camera.viewportWidth * camera.zoom / 2;
		float halfHeight = camera.viewportHeight * camera.zoom / 2;
		int tileWidth = map.tileWidth;
		int tileHeight = map.tileHeight;
		int firstColumn = Math.max(0, (int) Math.floor((camera.position.x - halfWidth) / tileWidth));
		int lastColumn = Math.min(map.width - 1, (int) Math.floor((camera.position.x + halfWidth) / tileWidth));
		// Rows count from the top of the map, y from its bottom.
		int firstRow = Math.max(0, map.height - 1 - (int) Math.floor((camera.position.y + halfHeight) / tileHeight));
		int lastRow = Math.min(map.height - 1, map.height - 1 - (int) Math.floor((camera.position.y - halfHeight) / tileHeight));

		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for (TiledMap.Layer layer : map.layers) {
			for (int row = firstRow; row <= lastRow && row < layer.height; row++) {
				for (int column = firstColumn; column <= lastColumn && column < layer.width; column++) {
					int id = layer.tiles[row][column];
					if (id == 0)
						continue;
					TextureRegion region = atlas.getRegion(id);
					if (region != null)
						batch.draw(region, column * tileWidth, (map.height - 1 - row) * tileHeight);
				}
			}
		}
		batch.end();
	}

	@Override
	public void dispose() {
		batch.dispose();
	}
}
