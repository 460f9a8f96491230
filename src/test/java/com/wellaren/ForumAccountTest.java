/*
 * Robolectric tests of the forum account screen that MainActivity opens, run against the forum
 * test server. Each test may first set stored credentials, config colours or the module's forum
 * config. It then starts MainActivity and lets pending work run through idle(). Finally it checks
 * the content's row texts, the header avatar's bitmap and the options menu items.
 */
package com.wellaren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.widget.TextView;

import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mbc.bollywood.live2.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.model.forum.ForumConfig;

import forum.server.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The image library decodes the avatars into real bitmaps, so these tests draw with the native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumAccountTest extends ForumTest {
	/** The layer of the image library's view that holds the loaded image. */
	private static final int ACTUAL_IMAGE_LAYER = 2;

	private MainActivity start() {
		// setup() takes the activity through create, start and resume; idle() follows before any
		// check, as after every step in these tests that starts work.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** The bitmap the header's icon shows, once the image library has loaded it (ten seconds at most). */
	private static Bitmap avatar(MainActivity activity) throws InterruptedException {
		SimpleDraweeView icon = activity.findViewById(R.id.card_header_ico);
		// The test window reports itself GONE, so the icon is shown as a visible window shows it.
		icon.getTopLevelDrawable().setVisible(true, false);
		// Polls up to 100 times, 100 ms apart, about ten seconds in all, because the image library
		// loads and decodes off the main thread.
		for (int tries = 0; tries < 100; tries++, Thread.sleep(100)) {
			idle();
			// The top drawable fades between layers, and the loaded image sits in layer 2.
			Drawable image = ((FadeDrawable) icon.getTopLevelDrawable().getCurrent()).getDrawable(ACTUAL_IMAGE_LAYER);
			// Wrapping drawables are unwrapped through getCurrent until the bitmap drawable is
			// reached.
			while (image instanceof ForwardingDrawable) {
				image = image.getCurrent();
			}
			if (image instanceof BitmapDrawable) {
				return ((BitmapDrawable) image).getBitmap();
			}
		}
		// Null when no bitmap appeared within the tries.
		return null;
	}

	private static boolean shows(Bitmap avatar, Bitmap expected) {
		// Compares only the pixel at (24, 24) of each bitmap.
		return avatar.getPixel(24, 24) == expected.getPixel(24, 24);
	}

	@Test
	public void guestSeesSignInSignUpPeopleAndStatistics() throws Exception {
		MainActivity activity = start();
		// As a guest, the account rows are sign-in and sign-up, the avatar is the light default
		// and the search item stays hidden.
		assertEquals(asList("Account", "Sign in", "Sign up", "Forum", "People", "Statistics"), texts(activity.findViewById(android.R.id.content)));
		assertTrue(shows(avatar(activity), BitmapFactory.decodeResource(app.getResources(), R.drawable.default_avatar_light)));
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertFalse(menu.findItem(R.id.menu_search).isVisible());
	}

	@Test
	public void storedCredentialsSignInOnLoad() throws Exception {
		// Stored credentials alone make the load sign in. The first row becomes the username, the
		// user rows follow, and the avatar is the server's image.
		app.credentialStore.setUsername(module, "alice");
		app.credentialStore.setPassword(module, "alice-pass");
		MainActivity activity = start();
		assertEquals(asList("alice", "Messages", "Conversations", "Profile", "Sign out", "Forum", "People", "Statistics"),
				texts(activity.findViewById(android.R.id.content)));
		assertTrue(shows(avatar(activity), BitmapFactory.decodeStream(ForumServer.class.getResourceAsStream("avatar.png"))));
	}

	@Test
	public void refreshReloadsButNotWhileALoadRuns() {
		MainActivity activity = start();
		// The first refresh starts a load, and the second, made before idle(), is expected to have
		// no effect, so the guest rows remain.
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		app.credentialStore.setUsername(module, "alice");
		app.credentialStore.setPassword(module, "alice-pass");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		assertTrue(texts(activity.findViewById(android.R.id.content)).contains("Sign in"));
		// A refresh after idle() picks up the stored credentials.
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		assertEquals("alice", texts(activity.findViewById(android.R.id.content)).get(0));
	}

	@Test
	public void darkThemeAndLightActionBar() throws Exception {
		// Set before start, since BaseActivity reads ActionBarBgColor in onCreate; "DARK" leads to
		// the dark avatar and the dark title colour.
		app.configManager.appConfig.PrimaryBgColor = "DARK";
		app.configManager.appConfig.ActionBarBgColor = "#FFFFFF";
		MainActivity activity = start();
		assertTrue(shows(avatar(activity), BitmapFactory.decodeResource(app.getResources(), R.drawable.default_avatar_dark)));
		assertEquals(activity.getColor(R.color.theme_dark_title), ((TextView) activity.findViewById(R.id.card_header_title)).getCurrentTextColor());
		app.credentialStore.setUsername(module, "alice");
		app.credentialStore.setPassword(module, "alice-pass");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		// refreshNavigation redraws the menu once the signed-in reload has run.
		activity.refreshNavigation();
		idle();
		Menu menu = shadowOf(activity).getOptionsMenu();
		// White has brightness (255*299 + 255*587 + 255*114) / 1000 = 255, not under 128, so
		// getContrastColor picks black for it, matching the black icons expected here.
		assertEquals(R.drawable.ic_refresh_black_24dp, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(menu.findItem(R.id.menu_search).getIcon()).getCreatedFromResId());
	}

	@Test
	public void rowsFollowTheForumConfig() {
		// The module's forum config is set by hand before each start, and the assertions rely on
		// it.
		module.forumConfig = new ForumConfig();
		module.forumConfig.signUpEnabled = "0";
		module.forumConfig.peopleEnabled = "1";
		// restricted 1 hides People from a guest even though it is enabled, and sign_up 0 drops
		// Sign up.
		module.forumConfig.restricted = "1";
		assertEquals(asList("Account", "Sign in", "Forum", "Statistics"), texts(start().findViewById(android.R.id.content)));

		module.forumConfig.restricted = "0";
		module.forumConfig.peopleEnabled = "0";
		// Without restriction, peopleEnabled 0 still hides People from a guest, while guestSearch
		// 1 shows the search item.
		module.forumConfig.guestSearch = "1";
		MainActivity guest = start();
		assertEquals(asList("Account", "Sign in", "Forum", "Statistics"), texts(guest.findViewById(android.R.id.content)));
		assertTrue(shadowOf(guest).getOptionsMenu().findItem(R.id.menu_search).isVisible());

		module.forumConfig.messages = "0";
		// Signed in, the user rows include Conversations but not Messages, and People shows though
		// peopleEnabled is 0.
		module.forumConfig.conversations = "1";
		app.credentialStore.setUsername(module, "bob");
		app.credentialStore.setPassword(module, "bob-pass");
		assertEquals(asList("bob", "Conversations", "Profile", "Sign out", "Forum", "People", "Statistics"),
				texts(start().findViewById(android.R.id.content)));
	}
}
