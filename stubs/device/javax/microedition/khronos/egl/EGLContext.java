// Stands in for Android's javax.microedition.khronos.egl.EGLContext, whose EGL (gles_jni.EGLImpl) needs natives: getEGL gives an EGL10 that answers plain defaults.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

import com.jalronex.airfighter.mm.device.StandInGL;

public abstract class EGLContext {

	/**
	 * Here eglGetDisplay gives null and eglInitialize gives false, where Android's EGL gives a
	 * working display.
	 */
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> StandInGL.plainDefault(method.getReturnType()));

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
