// Stands in for libGDX 0.9.9's native library loading (no libgdx.so for this machine): loading does nothing.
package com.jalronex.airfighter.mm.device;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GdxNativesLoader.class)
public class ShadowGdxNativesLoader {

	@Implementation
	public static void load() {
	}
}
