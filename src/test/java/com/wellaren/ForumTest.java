package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumModuleInfo;

import forum.server.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app against the forum stand-in on a free port. Background tasks run in order as they
 * are started; their results reach the screens when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumTest {
	protected ForumServer server;
	protected ApplicationContext app;
	protected ForumModuleInfo module;

	@Before
	public void startForum() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = new ForumServer(0);
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		module = app.configManager.appConfig.forumModules.get(0);
		module.url = "http://localhost:" + server.port() + "/forum/";
	}

	@After
	public void stopForum() {
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown text views under view, in screen order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int index = 0; view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount(); index++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(index)));
		}
		return texts;
	}

	/** Taps the row that shows text. */
	protected static boolean tap(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			while (!view.hasOnClickListeners()) {
				view = (View) view.getParent();
			}
			view.performClick();
			idle();
			return true;
		}
		for (int index = 0; view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount(); index++) {
			if (tap(((ViewGroup) view).getChildAt(index), text)) {
				return true;
			}
		}
		return false;
	}
}
