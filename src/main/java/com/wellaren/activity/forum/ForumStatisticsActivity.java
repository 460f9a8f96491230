/*
 * Shows the forum statistics fragment, with the starting intent's extras as its arguments. On
 * recreation the restored fragment is kept and no second one is added.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;

import com.wellaren.activity.BaseActivity;
import com.wellaren.forum.account.ForumStatisticsFragment;

public final class ForumStatisticsActivity extends BaseActivity {
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			show(new ForumStatisticsFragment(), getIntent().getExtras());
		}
	}
}
