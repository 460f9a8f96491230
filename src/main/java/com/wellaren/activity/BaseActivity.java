package com.wellaren.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.util.ErrorLogger;

/** A screen of the app: its action bar is painted the config's ActionBarBgColor. */
public abstract class BaseActivity extends AppCompatActivity {
	protected ApplicationContext appContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getApplicationContext();
		try {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(appContext.configManager.appConfig.ActionBarBgColor)));
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/** Shows the screen's fragment, with its arguments, as the whole content. */
	protected final void show(Fragment fragment, Bundle arguments) {
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}
}
