package it.gmariotti.cardslib.library.internal;

import android.content.Context;

/** Stand-in for the card library's card: a card made in a context. */
public abstract class Card {
	protected final Context mContext;

	public Card(Context context) {
		this.mContext = context;
	}
}
