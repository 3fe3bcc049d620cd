// Stand-in for libGDX's old com.badlogic.gdx.graphics.g2d.tiled.TileAtlas (removed before 0.9.9).
package com.badlogic.gdx.graphics.g2d.tiled;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntMap;

/**
 * The tiles of a map's tilesets: each tileset image is loaded from the map's folder as a texture
 * and cut into one region per tile id.
 */
public class TileAtlas implements Disposable {
	private final IntMap<TextureRegion> regions = new IntMap<TextureRegion>();
	private final Array<Texture> textures = new Array<Texture>();

	public TileAtlas(TiledMap map, FileHandle inputDir) {
		for (TiledMap.TileSet tileSet : map.tileSets) {
			Texture texture = new Texture(inputDir.child(tileSet.imageName));
			textures.add(texture);
			int stepX = tileSet.tileWidth + tileSet.spacing;
			int stepY = tileSet.tileHeight + tileSet.spacing;
			int columns = (texture.getWidth() - 2 * tileSet.margin + tileSet.spacing) / stepX;
			int rows = (texture.getHeight() - 2 * tileSet.margin + tileSet.spacing) / stepY;
			int id = tileSet.firstgid;
			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					regions.put(id++, new TextureRegion(texture, tileSet.margin + column * stepX,
							tileSet.margin + row * stepY, tileSet.tileWidth, tileSet.tileHeight));
				}
			}
		}
	}

	/** The region of a tile id, or null for an id no tileset has. */
	public TextureRegion getRegion(int id) {
		return regions.get(id);
	}

	@Override
	public void dispose() {
		for (Texture texture : textures)
			texture.dispose();
		textures.clear();
		regions.clear();
	}
}
