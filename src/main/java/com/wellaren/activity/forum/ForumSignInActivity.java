/*
 * Signs a user in to one forum module, and through the overridable register step can sign them up
 * first. onCreate looks the module up, which also makes it the module that ForumManager.signIn
 * posts to. It then wires the submit button to start a SignInTask with the entered username and
 * password. The task registers, signs in and loads the user off the main thread. onPostExecute
 * then stores the credentials and finishes, or toasts the error.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mbc.bollywood.live2.R;
import com.wellaren.activity.BaseActivity;
import com.wellaren.model.forum.ForumModuleInfo;
import com.wellaren.remote.service.ServiceResult;
import com.wellaren.task.BaseTask;

import org.json.JSONObject;

/**
 * Signs in to the forum of ARG_MODULE_ID; on success the credentials are stored, so that later
 * loads sign in by themselves, and the screen finishes with RESULT_OK.
 */
public class ForumSignInActivity extends BaseActivity {
	protected long moduleId;
	protected ForumModuleInfo account;

	protected int layout() {
		return R.layout.forum_sign_in;
	}

	/** What comes before signing in: nothing here; the sign-up screen registers. */
	protected ServiceResult<JSONObject> register(String username, String password) {
		// Null tells SignInTask to go straight to signing in.
		return null;
	}

	protected final String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		// Must come before any sign-in, because getForumModule sets the module that signIn posts
		// to.
		account = appContext.forumManager.getForumModule(moduleId);
		Button submit = (Button) findViewById(R.id.submit);
		// The button's label is the screen's title, so the same layout code serves sign-in and
		// sign-up.
		submit.setText(getTitle());
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The fields are read at tap time, and these values are the ones stored on
				// success.
				new SignInTask(text(R.id.username), text(R.id.password)).execute();
			}
		});
	}

	private final class SignInTask extends BaseTask {
		private final String username;
		private final String password;

		private SignInTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected final Object doInBackground() {
			// A failed registration is returned as it is, so no sign-in is tried and its message
			// is toasted.
			ServiceResult<JSONObject> result = register(username, password);
			if (result == null || result.success) {
				result = appContext.forumManager.signIn(username, password);
				if (result.success) {
					try {
						appContext.forumManager.loadUser(moduleId);
					} catch (Exception e) {
						result.success = false;
						result.message = e.getMessage();
					}
				}
			}
			return result;
		}

		@Override
		protected final void onPostExecute(Object signInResult) {
			ServiceResult<JSONObject> result = (ServiceResult<JSONObject>) signInResult;
			if (result.success) {
				// Stored only after a full success, on the main thread, keyed by the module looked
				// up in onCreate.
				appContext.credentialStore.setUsername(account, username);
				appContext.credentialStore.setPassword(account, password);
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(ForumSignInActivity.this, result.message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected final void onPreExecute() {}
		@Override
		protected final void onCancelled() {}
	}
}
