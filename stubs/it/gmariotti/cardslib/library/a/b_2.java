package it.gmariotti.cardslib.library.a;

import android.content.Context;

/** Stand-in for the card library's card: a card made in a context. */
public abstract class b_2 {
	protected final Context v;

	public b_2(Context context) {
		this.v = context;
	}
}
