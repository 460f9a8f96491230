package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

/** Stand-in for the card library's card header: its layout, its title A, and a(view) to fill the inflated layout. */
public class i {
	public String A;
	public final int layoutId;

	public i(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	public void a(View view) {
	}
}
