package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

/** Stand-in for the card library's card header: its layout, its title, and setupInnerViewElements(view) to fill the inflated layout. */
public class CardHeader {
	public String mTitle;
	public final int layoutId;

	public CardHeader(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	public void setupInnerViewElements(View view) {
	}
}
