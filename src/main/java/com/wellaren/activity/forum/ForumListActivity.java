/*
 * Base for the forum list screens. onCreate reads the module id and makes a bare ListView the
 * whole content. It then starts a task whose background step calls the subclass's load(). Back on
 * the main thread, a successful result fills the list with one simple text row per item. A failure
 * leaves the list without an adapter and toasts the reply's message.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.wellaren.activity.BaseActivity;
import com.wellaren.remote.service.ServiceResult;
import com.wellaren.task.BaseTask;

import java.util.List;

/** A screen listing the forum's items for ARG_MODULE_ID, one row a line; a failure is toasted. */
public abstract class ForumListActivity extends BaseActivity {
	protected long moduleId;
	private ListView list;

	/** Runs in the background: the one forum call of the screen. */
	protected abstract ServiceResult<List<String>> load();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0.
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		list = new ListView(this);
		setContentView(list);
		// BaseTask runs on the serial executor, so this load waits behind any task started
		// earlier, such as the account screen's.
		new BaseTask() {
			@Override
			protected final Object doInBackground() {
				return load();
			}

			@Override
			protected final void onPostExecute(Object loadResult) {
				ServiceResult<List<String>> result = (ServiceResult<List<String>>) loadResult;
				if (result.success) {
					// Each string of result.data becomes one row, in the order the forum sent
					// them.
					list.setAdapter(new ArrayAdapter<String>(ForumListActivity.this, android.R.layout.simple_list_item_1, result.data));
				} else {
					Toast.makeText(ForumListActivity.this, result.message, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			protected final void onPreExecute() {}
			@Override
			protected final void onCancelled() {}
		}.execute();
	}
}
