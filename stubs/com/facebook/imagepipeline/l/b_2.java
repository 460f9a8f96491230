package com.facebook.imagepipeline.l;

import android.net.Uri;

/** Stand-in for the image library's request builder: an image from a resource id or a url. */
public final class b_2 {
	public final int resourceId;
	public final Uri uri;

	private b_2(int resourceId, Uri uri) {
		this.resourceId = resourceId;
		this.uri = uri;
	}

	public static b_2 a(int resourceId) {
		return new b_2(resourceId, null);
	}

	public static b_2 a(Uri uri) {
		return new b_2(0, uri);
	}

	/** Builds the request, which is this builder's image. */
	public b_2 a() {
		return this;
	}
}
