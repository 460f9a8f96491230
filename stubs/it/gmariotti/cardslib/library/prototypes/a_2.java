package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

/**
 * Stand-in for the card library's card with a list: w() builds its header (a()), its settings
 * (b()) and its rows (c()); each row is shown in the layout d(), filled by a(row, view).
 */
public abstract class a_2 extends b_2 {
	public i header;
	public List<c_2> rows;
	public boolean useEmptyView = true;

	public a_2(Context context) {
		super(context);
	}

	protected abstract i a();

	protected abstract void b();

	protected abstract List<c_2> c();

	public abstract View a(c_2 row, View view);

	public abstract int d();

	public final void w() {
		header = a();
		b();
		rows = c();
	}

	/** Whether an empty card shows an empty view; no card here asks for one. */
	protected final void a(boolean useEmptyView) {
		this.useEmptyView = useEmptyView;
	}

	/** A row of the card; a tap on it calls its listener. */
	public static class c_2 {
		public d_2 listener;
	}

	public static class a_3 extends c_2 {
		public a_3(b_2 card) {
		}

		public final void a(d_2 listener) {
			this.listener = listener;
		}
	}

	public interface d_2 {
		void a(c_2 row);
	}
}
