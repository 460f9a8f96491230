package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.prototypes.CardWithList;

/** Stand-in for the card library's card view: shows a card's header, then one view per row. */
public class CardViewNative extends LinearLayout {
	private CardWithList card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public final CardWithList getCard() {
		return card;
	}

	public final void setCard(CardWithList card) {
		this.card = card;
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View header = inflater.inflate(card.header.layoutId, this, false);
		card.header.setupInnerViewElements(header);
		addView(header);
		// An empty list shows no empty view here, whatever useEmptyView says, unlike the card
		// library, which then shows one.
		for (final CardWithList.ListObject row : card.rows) {
			View view = card.setupChildView(row, inflater.inflate(card.getChildLayoutId(), this, false));
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View clicked) {
					row.listener.onItemClick(row);
				}
			});
			addView(view);
		}
	}

	/** Replaces the card shown. */
	public final void replaceCard(CardWithList card) {
		setCard(card);
	}
}
