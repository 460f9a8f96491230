package com.wellaren.activity.forum;

import com.mbc.bollywood.live2.R;
import com.wellaren.remote.service.ServiceResult;

import org.json.JSONObject;

/** Registers on the forum, then signs in as the sign-in screen does. */
public final class ForumSignUpActivity extends ForumSignInActivity {
	protected final int layout() {
		return R.layout.forum_sign_up;
	}

	protected final ServiceResult<JSONObject> register(String username, String password) {
		return appContext.forumManager.register(moduleId, username, password, text(R.id.email));
	}
}
