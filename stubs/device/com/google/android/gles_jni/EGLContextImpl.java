// Stands in for Android's com.google.android.gles_jni.EGLContextImpl (EGL10.EGL_NO_CONTEXT), whose GLImpl needs natives: a context with no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		// Always null in this stub, unlike Android's EGLContextImpl, which returns its GL.
		return null;
	}
}
