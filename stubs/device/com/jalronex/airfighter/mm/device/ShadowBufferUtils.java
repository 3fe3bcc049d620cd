// Stands in for the natives of libGDX 0.9.9's BufferUtils (direct buffers and the float copy), in pure Java.
package com.jalronex.airfighter.mm.device;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import com.badlogic.gdx.utils.BufferUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BufferUtils.class)
public class ShadowBufferUtils {

	/** newUnsafeByteBuffer's memory: a direct buffer in native order (freeMemory stays a no-op, the GC frees it). */
	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}

	/** memcpy of numFloats floats from src[offset] to the start of dst's memory, whatever dst's position. */
	@Implementation
	protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
		if (dst instanceof ByteBuffer) {
			ByteBuffer bytes = ((ByteBuffer) dst).duplicate().order(ByteOrder.nativeOrder());
			bytes.clear();
			bytes.asFloatBuffer().put(src, offset, numFloats);
		} else {
			FloatBuffer floats = ((FloatBuffer) dst).duplicate();
			floats.clear();
			floats.put(src, offset, numFloats);
		}
	}
}
