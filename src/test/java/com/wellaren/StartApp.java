/*
 * Starts the forum server on the port of the first forum module's configured URL, then opens the
 * main screen. It waits until the account card is shown, prints the screen title and every shown
 * text one per indented line, and stops the server.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.mbc.bollywood.live2.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;

import forum.server.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command: the forum stand-in on the shipped config's port, then the app's launcher screen, printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
		ForumServer server = new ForumServer(Uri.parse(app.configManager.appConfig.forumModules.get(0).url).getPort());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Unlike ForumTest, this test leaves the default background executor in place, so results
		// arrive from other threads. The loop therefore sleeps 50 ms between looper idles, and it
		// never ends if the card never shows.
		while (!activity.findViewById(R.id.card_account).isShown()) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle, so that work posted while the card appeared is drawn before printing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(activity.getTitle() + "\n  " + String.join("\n  ", ForumTest.texts(activity.findViewById(android.R.id.content))));
		server.stop();
	}
}
