// Stands in for the device's OpenGL ES 1.x (GL10): every call does nothing and returns a plain default; glGetString names a GL ES 1.1, glGen* hands out distinct names.
package com.jalronex.airfighter.mm.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class StandInGL {

	private StandInGL() {
	}

	public static GL10 gl10() {
		int[] lastName = { 0 };
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("glGetString")) {
				switch ((Integer) args[0]) {
				case GL10.GL_VERSION:
					return "OpenGL ES-CM 1.1 (stand-in)";
				case GL10.GL_EXTENSIONS:
					return "";
				default:
					return "stand-in";
				}
			}
			if (name.startsWith("glGen")) { // glGenTextures(n, IntBuffer) or (n, int[], offset)
				int n = (Integer) args[0];
				for (int i = 0; i < n; i++) {
					if (args[1] instanceof IntBuffer) {
						IntBuffer names = (IntBuffer) args[1];
						names.put(names.position() + i, ++lastName[0]);
					} else
						((int[]) args[1])[(Integer) args[2] + i] = ++lastName[0];
				}
				return null;
			}
			if (name.equals("toString"))
				return "StandInGL";
			if (name.equals("hashCode"))
				return System.identityHashCode(proxy);
			if (name.equals("equals"))
				return proxy == args[0];
			// A real GL10 fills the buffer given to a query, but here glGetIntegerv leaves it as
			// it was, and glGetError always answers 0, so no GL error ever shows.
			return plainDefault(method.getReturnType());
		});
	}

	/** What a stand-in call answers by default: false, 0 or null. */
	public static Object plainDefault(Class<?> type) {
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		return null;
	}
}
