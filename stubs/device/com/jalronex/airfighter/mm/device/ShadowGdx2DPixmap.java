// Stands in for the natives of libGDX 0.9.9's Gdx2DPixmap (gdx2d): image decoding with ImageIO, pixmap memory, the copy between pixmaps.
package com.jalronex.airfighter.mm.device;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Gdx2DPixmap.class)
public class ShadowGdx2DPixmap {

	/** A pixmap's memory as gdx2d keeps it: the pixels (rows from the top, packed) with size and format. */
	private static final class Memory {
		final ByteBuffer pixels;
		final int width, height, format;

		Memory(int width, int height, int format) {
			this.width = width;
			this.height = height;
			this.format = format;
			this.pixels = ByteBuffer.allocateDirect(width * height * bytesPerPixel(format)).order(ByteOrder.nativeOrder());
		}
	}

	private static final Map<Long, Memory> memories = new HashMap<>();
	private static long nextAddress = 1;
	private static int blend = Gdx2DPixmap.GDX2D_BLEND_SRC_OVER;
	private static String failureReason = "";

	/** Decodes the image; keeps its own format (RGBA8888 when it has alpha, RGB888 otherwise) unless one is requested. */
	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		BufferedImage image = null;
		failureReason = "unknown image type";
		try {
			// ImageIO reads PNG, JPEG, GIF and BMP but not TGA, which the gdx2d decoder also
			// takes, so a TGA asset fails to load here and loads on the device.
			image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		} catch (Exception e) {
			failureReason = String.valueOf(e.getMessage());
		}
		if (image == null)
			return null;
		// With no format requested, a grayscale image becomes RGB888, or RGBA8888 when it has
		// alpha; gdx2d instead keeps a one- or two-channel image as ALPHA or LUMINANCE_ALPHA.
		int format = requestedFormat != 0 ? requestedFormat
				: image.getColorModel().hasAlpha() ? Gdx2DPixmap.GDX2D_FORMAT_RGBA8888 : Gdx2DPixmap.GDX2D_FORMAT_RGB888;
		Memory memory = allocate(nativeData, image.getWidth(), image.getHeight(), format);
		for (int y = 0; y < memory.height; y++)
			for (int x = 0; x < memory.width; x++) {
				int argb = image.getRGB(x, y);
				put(memory, x, y, (argb << 8) | (argb >>> 24));
			}
		return memory.pixels;
	}

	/** A new pixmap, all zeros. */
	@Implementation
	protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		return allocate(nativeData, width, height, format).pixels;
	}

	@Implementation
	protected static void free(long basePtr) {
		memories.remove(basePtr);
	}

	@Implementation
	protected static void setBlend(int blendMode) {
		blend = blendMode;
	}

	/** Copies (nearest pixel when scaled) the source rectangle into the destination one, converting the format, blending source over when blending is on. */
	@Implementation
	protected static void drawPixmap(long src, long dst, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight) {
		Memory from = memories.get(src), to = memories.get(dst);
		for (int j = 0; j < dstHeight; j++)
			for (int i = 0; i < dstWidth; i++) {
				int sx = srcX + i * srcWidth / dstWidth, sy = srcY + j * srcHeight / dstHeight;
				int dx = dstX + i, dy = dstY + j;
				if (sx < 0 || sy < 0 || sx >= from.width || sy >= from.height || dx < 0 || dy < 0 || dx >= to.width || dy >= to.height)
					continue;
				int color = get(from, sx, sy);
				if (blend != Gdx2DPixmap.GDX2D_BLEND_NONE)
					color = over(color, get(to, dx, dy));
				put(to, dx, dy, color);
			}
	}

	@Implementation
	protected static String getFailureReason() {
		return failureReason;
	}

	private static Memory allocate(long[] nativeData, int width, int height, int format) {
		Memory memory = new Memory(width, height, format);
		long address = nextAddress++;
		memories.put(address, memory);
		nativeData[0] = address;
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = format;
		return memory;
	}

	private static int bytesPerPixel(int format) {
		switch (format) {
		case Gdx2DPixmap.GDX2D_FORMAT_ALPHA:
			return 1;
		case Gdx2DPixmap.GDX2D_FORMAT_RGB888:
			return 3;
		case Gdx2DPixmap.GDX2D_FORMAT_RGBA8888:
			return 4;
		default: // LUMINANCE_ALPHA, RGB565, RGBA4444
			return 2;
		}
	}

	/** Writes an RGBA8888 color (0xRRGGBBAA) in the pixmap's format. */
	private static void put(Memory m, int x, int y, int rgba) {
		int r = rgba >>> 24, g = (rgba >>> 16) & 0xff, b = (rgba >>> 8) & 0xff, a = rgba & 0xff;
		int at = (y * m.width + x) * bytesPerPixel(m.format);
		switch (m.format) {
		case Gdx2DPixmap.GDX2D_FORMAT_ALPHA:
			m.pixels.put(at, (byte) a);
			break;
		case Gdx2DPixmap.GDX2D_FORMAT_LUMINANCE_ALPHA:
			m.pixels.put(at, (byte) ((r * 2126 + g * 7152 + b * 722) / 10000));
			m.pixels.put(at + 1, (byte) a);
			break;
		case Gdx2DPixmap.GDX2D_FORMAT_RGB888:
			m.pixels.put(at, (byte) r).put(at + 1, (byte) g).put(at + 2, (byte) b);
			break;
		case Gdx2DPixmap.GDX2D_FORMAT_RGBA8888:
			m.pixels.put(at, (byte) r).put(at + 1, (byte) g).put(at + 2, (byte) b).put(at + 3, (byte) a);
			break;
		case Gdx2DPixmap.GDX2D_FORMAT_RGB565:
			m.pixels.putShort(at, (short) (((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3)));
			break;
		default: // RGBA4444
			m.pixels.putShort(at, (short) (((r >> 4) << 12) | ((g >> 4) << 8) | ((b >> 4) << 4) | (a >> 4)));
		}
	}

	/** Reads a pixel as an RGBA8888 color (0xRRGGBBAA). */
	private static int get(Memory m, int x, int y) {
		int at = (y * m.width + x) * bytesPerPixel(m.format);
		ByteBuffer p = m.pixels;
		switch (m.format) {
		case Gdx2DPixmap.GDX2D_FORMAT_ALPHA:
			return 0xffffff00 | (p.get(at) & 0xff);
		case Gdx2DPixmap.GDX2D_FORMAT_LUMINANCE_ALPHA: {
			int l = p.get(at) & 0xff;
			return (l << 24) | (l << 16) | (l << 8) | (p.get(at + 1) & 0xff);
		}
		case Gdx2DPixmap.GDX2D_FORMAT_RGB888:
			return ((p.get(at) & 0xff) << 24) | ((p.get(at + 1) & 0xff) << 16) | ((p.get(at + 2) & 0xff) << 8) | 0xff;
		case Gdx2DPixmap.GDX2D_FORMAT_RGBA8888:
			return ((p.get(at) & 0xff) << 24) | ((p.get(at + 1) & 0xff) << 16) | ((p.get(at + 2) & 0xff) << 8) | (p.get(at + 3) & 0xff);
		case Gdx2DPixmap.GDX2D_FORMAT_RGB565: {
			int v = p.getShort(at) & 0xffff;
			return (((v >> 11) * 255 / 31) << 24) | ((((v >> 5) & 63) * 255 / 63) << 16) | (((v & 31) * 255 / 31) << 8) | 0xff;
		}
		default: { // RGBA4444
			int v = p.getShort(at) & 0xffff;
			return ((v >> 12) * 17 << 24) | (((v >> 8) & 15) * 17 << 16) | (((v >> 4) & 15) * 17 << 8) | ((v & 15) * 17);
		}
		}
	}

	/** src over dst, both 0xRRGGBBAA. */
	private static int over(int src, int dst) {
		int sa = src & 0xff, da = dst & 0xff;
		int a = sa + da * (255 - sa) / 255;
		if (a == 0)
			return 0;
		int color = a;
		for (int shift = 8; shift <= 24; shift += 8) {
			int s = (src >>> shift) & 0xff, d = (dst >>> shift) & 0xff;
			color |= ((s * sa + d * da * (255 - sa) / 255) / a) << shift;
		}
		return color;
	}
}
