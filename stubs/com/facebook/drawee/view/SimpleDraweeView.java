package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.a.a.c_2;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the image library's view: shows its controller's image, a resource directly or a
 * url fetched off the main thread and decoded.
 */
public class SimpleDraweeView extends ImageView {
	private c_2 controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final c_2 getController() {
		return controller;
	}

	public final void setController(final c_2 controller) {
		this.controller = controller;
		if (controller.request.uri == null) {
			setImageResource(controller.request.resourceId);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			protected Bitmap doInBackground(Void... params) {
				try (InputStream in = new URL(controller.request.uri.toString()).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					return null;
				}
			}

			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && SimpleDraweeView.this.controller == controller) {
					setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
