// Stand-in for libGDX's old com.badlogic.gdx.graphics.g2d.tiled.TiledLoader (removed before 0.9.9).
package com.badlogic.gdx.graphics.g2d.tiled;

import java.io.IOException;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * Reads a TMX map: the map's width, height, tilewidth and tileheight, its tilesets (each with an
 * image) and its tile layers, whose data is CSV or plain XML tiles.
 */
public class TiledLoader {
	public static TiledMap createMap(FileHandle tmxFile) {
		Element root;
		try {
			root = new XmlReader().parse(tmxFile);
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading map: " + tmxFile, e);
		}
		TiledMap map = new TiledMap();
		map.width = root.getIntAttribute("width");
		map.height = root.getIntAttribute("height");
		map.tileWidth = root.getIntAttribute("tilewidth");
		map.tileHeight = root.getIntAttribute("tileheight");

		for (Element element : root.getChildrenByName("tileset")) {
			TiledMap.TileSet tileSet = new TiledMap.TileSet();
			tileSet.firstgid = element.getIntAttribute("firstgid", 1);
			tileSet.tileWidth = element.getIntAttribute("tilewidth", map.tileWidth);
			tileSet.tileHeight = element.getIntAttribute("tileheight", map.tileHeight);
			tileSet.margin = element.getIntAttribute("margin", 0);
			tileSet.spacing = element.getIntAttribute("spacing", 0);
			Element image = element.getChildByName("image");
			if (image == null)
				throw new GdxRuntimeException("Tileset without an image in " + tmxFile);
			tileSet.imageName = image.getAttribute("source");
			map.tileSets.add(tileSet);
		}

		for (Element element : root.getChildrenByName("layer")) {
			TiledMap.Layer layer = new TiledMap.Layer();
			layer.name = element.getAttribute("name", "");
			layer.width = element.getIntAttribute("width", map.width);
			layer.height = element.getIntAttribute("height", map.height);
			layer.tiles = new int[layer.height][layer.width];
			Element data = element.getChildByName("data");
			String encoding = data.getAttribute("encoding", null);
			int i = 0;
			if (encoding == null) {
				Array<Element> tiles = data.getChildrenByName("tile");
				for (Element tile : tiles) {
					layer.tiles[i / layer.width][i % layer.width] = tile.getIntAttribute("gid", 0);
					i++;
				}
			} else if (encoding.equals("csv")) {
				for (String value : data.getText().split(",")) {
					value = value.trim();
					if (value.length() == 0)
						continue;
					layer.tiles[i / layer.width][i % layer.width] = (int) Long.parseLong(value);
					i++;
				}
			} else {
				// The old TiledLoader decoded base64 layer data, gzip- or zlib-compressed or
				// plain, but here any such layer stops the load.
				throw new GdxRuntimeException("Unsupported layer encoding " + encoding + " in " + tmxFile);
			}
			map.layers.add(layer);
		}
		return map;
	}
}
