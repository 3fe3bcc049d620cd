/*
 * Reads a sprite's binary description into arrays that the sprite classes index into. Frame data
 * hold source rectangles per image, frames hold parts that point into frame data plus hit boxes,
 * and animations list frame indices with per-frame durations. load reads every section strictly in
 * sequence, so a wrong count anywhere shifts every later read. The images array is only sized here
 * and must be filled by SpriteHelper.bindAtlas before anything draws.
 */
package com.game.core.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Data of a sprite, read from a ".sprite" file: images, frame data (source rectangles in the
 * images), frames (parts and hit boxes) and animations (actions).
 *
 * <p>File format, read with java.io.DataInputStream (big-endian). Every number is an int (4 bytes,
 * written with DataOutputStream.writeInt); a name is written with DataOutputStream.writeUTF. The
 * sections follow one another with nothing in between:
 * <pre>
 * int imageCount                      images[] length; the images themselves are atlas regions
 *                                     bound later by SpriteHelper.bindAtlas: image i is the region
 *                                     named after the sprite (the file's base name, e.g. "head" for
 *                                     head.sprite) with index i (".atlas" line "index: i")
 * int frameDataCount                  frameData[] length, then per frame data:
 *     int spriteIndex                     the image (0..imageCount-1)
 *     int boxCount                        then per box, a source rectangle in pixels, relative to
 *         int x1, int y1, int x2, int y2      the image's top-left corner, y down (x1,y1 top-left,
 *                                             x2,y2 bottom-right; width x2-x1, height y2-y1)
 * int frameCount                      frames[] length, then per frame:
 *     int partCount                       then per part (drawn in this order):
 *         int elementIndex                    the frame data (0..frameDataCount-1)
 *         int boxIndex                        its box used as the source rectangle
 *         int offsetX, int offsetY            bottom-left corner of the drawn part relative to the
 *                                             sprite's position, y up (stage units = pixels)
 *         int transform                       0-7, see SpriteHelper.transformPoints; 0 = as is
 *     int hitBoxCount                     then per hit box (only the first is used for collision):
 *         int x1, int y1, int x2, int y2      relative to the sprite's position, y up
 * int animationCount                  actions[] and animFrames[] length, then per animation:
 *     UTF name                            actions[i]; not used by the game
 *     int length                          number of frames, at least 1
 *     int frameId x length                indices into frames[], in play order
 *     int timingMode                      1: frame i is shown durations[i] ms longer than the
 *                                         sprite's frameDelay (50 ms); other values: frameDelay only
 *     int duration x length               always present, read even when timingMode is not 1
 * </pre>
 * A one-image sprite of W x H pixels centred on its position, with one animation of one frame:
 * 1 | 1, 0, 1, 0,0,W,H | 1, 1, 0,0,-W/2,-H/2,0, 1, -W/2,-H/2,W/2,H/2 | 1, "idle", 1, 0, 0, 0.
 * Animation indices used by the code (setAnimIndex) must exist; out-of-range ones are ignored.
 */
public final class SpriteData
{
	/**
	 * Animation names, at the same index as animFrames.
	 */
	public String[] actions;
	public AnimFrame[] animFrames;
	public Sheet[] frames;
	/**
	 * Indexed by a part's elementIndex.
	 */
	public FrameData[] frameData;
	public Sprite[] images;

	public static SpriteData load(String path)
	{
		// Gdx.files.internal resolves path among the application's bundled files, and the buffer
		// cuts down the many small 4-byte reads.
		DataInputStream in = new DataInputStream(new BufferedInputStream(Gdx.files.internal(path).read()));
		try
		{
			SpriteData data = new SpriteData();
			// Only the count is read; every entry stays null until bindAtlas.
			data.images = new Sprite[in.readInt()];

			data.frameData = new FrameData[in.readInt()];
			for (int i = 0; i < data.frameData.length; i++)
			{
				FrameData fd = new FrameData();
				fd.spriteIndex = in.readInt();
				// boxCount is kept next to boxes and always equals boxes.length.
				fd.boxCount = in.readInt();
				fd.boxes = readBoxes(in, fd.boxCount);
				data.frameData[i] = fd;
			}

			data.frames = new Sheet[in.readInt()];
			for (int i = 0; i < data.frames.length; i++)
			{
				Sheet frame = new Sheet();
				frame.parts = new PartRenderer[in.readInt()];
				for (int j = 0; j < frame.parts.length; j++)
				{
					SpritePart part = new SpritePart();
					// The file stores ints, but the casts keep only the low bits: indices and
					// offsets must fit a short (-32768..32767) and the transform code must fit a
					// byte.
					part.elementIndex = (short) in.readInt();
					part.boxIndex = (short) in.readInt();
					part.offsetX = (short) in.readInt();
					part.offsetY = (short) in.readInt();
					part.transform = (byte) in.readInt();
					frame.parts[j] = part;
				}
				// The hit box count is read inline, directly before its boxes.
				frame.hitBoxes = readBoxes(in, in.readInt());
				data.frames[i] = frame;
			}

			// One count sizes both arrays, so actions[i] and animFrames[i] always describe the
			// same animation.
			int count = in.readInt();
			data.actions = new String[count];
			data.animFrames = new AnimFrame[count];
			for (int i = 0; i < count; i++)
			{
				data.actions[i] = in.readUTF();
				AnimFrame anim = new AnimFrame();
				anim.frameIds = new int[in.readInt()];
				for (int j = 0; j < anim.frameIds.length; j++)
				{
					anim.frameIds[j] = in.readInt();
				}
				anim.timingMode = in.readInt();
				// durations is sized from frameIds, so the file supplies exactly one duration per
				// frame.
				anim.durations = new int[anim.frameIds.length];
				for (int j = 0; j < anim.durations.length; j++)
				{
					anim.durations[j] = in.readInt();
				}
				data.animFrames[i] = anim;
			}
			in.close();
			return data;
		}
		catch (IOException e)
		{
			// A file cut short ends in EOFException, which is an IOException and lands here too.
			throw new GdxRuntimeException("Error reading sprite file: " + path, e);
		}
	}

	/**
	 * Reads count boxes of four ints each, leaving the corners in file order without normalizing
	 * them.
	 */
	private static HitBox[] readBoxes(DataInputStream in, int count) throws IOException
	{
		HitBox[] boxes = new HitBox[count];
		for (int i = 0; i < count; i++)
		{
			boxes[i] = new HitBox();
			// Java evaluates arguments left to right, so the four reads land in x1, y1, x2, y2
			// order.
			boxes[i].set(in.readInt(), in.readInt(), in.readInt(), in.readInt());
		}
		return boxes;
	}
}
