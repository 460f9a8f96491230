package com.wellaren.activity.forum;

import com.wellaren.activity.BaseActivity;

/** Registered for the account screen's "SETTINGS" action, which no row has. */
public final class ForumSettingsActivity extends BaseActivity {
}
