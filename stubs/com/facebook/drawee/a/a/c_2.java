package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

/** Stand-in for the image library's controller builder; the controller it builds is the request to show. */
public final class c_2 {
	public b_2 request;

	public c_2 a(b_2 request) {
		this.request = request;
		return this;
	}

	/** Animated images autoplay or not; this stand-in shows still images only. */
	public c_2 a(boolean autoPlayAnimations) {
		return this;
	}

	/** The view's former controller, replaced by this one. */
	public c_2 a(c_2 oldController) {
		return this;
	}

	public c_2 c() {
		return this;
	}
}
