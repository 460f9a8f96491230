package com.wellaren;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JVM cannot load the image library's Android native libraries, and SoLoader.init fails on the
 * missing native library folder; the app loads images without native code (BUFFER_MEMORY).
 */
@Implements(className = "com.facebook.soloader.SoLoader")
public class ShadowSoLoader {
	@Implementation
	protected static void init(Context context, int flags) {
	}
}
