package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

/**
 * Stand-in for the card library's card with a list: init() builds its header (initCardHeader()),
 * its settings (initCard()) and its rows (initChildren()); each row is shown in the layout
 * getChildLayoutId(), filled by setupChildView(row, view).
 */
public abstract class CardWithList extends Card {
	public CardHeader header;
	public List<ListObject> rows;
	public boolean useEmptyView = true;

	public CardWithList(Context context) {
		super(context);
	}

	protected abstract CardHeader initCardHeader();

	protected abstract void initCard();

	protected abstract List<ListObject> initChildren();

	public abstract View setupChildView(ListObject row, View view);

	public abstract int getChildLayoutId();

	public final void init() {
		header = initCardHeader();
		initCard();
		rows = initChildren();
	}

	/** Whether an empty card shows an empty view; no card here asks for one. */
	protected final void setUseEmptyView(boolean useEmptyView) {
		this.useEmptyView = useEmptyView;
	}

	/** A row of the card; a tap on it calls its listener. */
	public static class ListObject {
		public OnItemClickListener listener;
	}

	public static class DefaultListObject extends ListObject {
		public DefaultListObject(Card card) {
		}

		public final void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(ListObject row);
	}
}
