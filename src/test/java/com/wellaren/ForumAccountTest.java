package com.wellaren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbc.bollywood.live2.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.model.forum.ForumConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForumAccountTest extends ForumTest {
	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	private static int avatar(MainActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.card_header_ico)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void guestSeesSignInSignUpPeopleAndStatistics() {
		MainActivity activity = start();
		assertEquals(asList("Account", "Sign in", "Sign up", "Forum", "People", "Statistics"), texts(activity.findViewById(android.R.id.content)));
		assertEquals(R.drawable.default_avatar_light, avatar(activity));
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertFalse(menu.findItem(R.id.menu_search).isVisible());
	}

	@Test
	public void storedCredentialsSignInOnLoad() {
		app.credentialStore.setUsername(module, "alice");
		app.credentialStore.setPassword(module, "alice-pass");
		MainActivity activity = start();
		assertEquals(asList("alice", "Messages", "Conversations", "Profile", "Sign out", "Forum", "People", "Statistics"),
				texts(activity.findViewById(android.R.id.content)));
		assertTrue(((ImageView) activity.findViewById(R.id.card_header_ico)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void refreshReloadsButNotWhileALoadRuns() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		app.credentialStore.setUsername(module, "alice");
		app.credentialStore.setPassword(module, "alice-pass");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		assertTrue(texts(activity.findViewById(android.R.id.content)).contains("Sign in"));
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		assertEquals("alice", texts(activity.findViewById(android.R.id.content)).get(0));
	}

	@Test
	public void darkThemeAndLightActionBar() {
		app.configManager.appConfig.PrimaryBgColor = "DARK";
		app.configManager.appConfig.ActionBarBgColor = "#FFFFFF";
		MainActivity activity = start();
		assertEquals(R.drawable.default_avatar_dark, avatar(activity));
		assertEquals(activity.getColor(R.color.theme_dark_title), ((TextView) activity.findViewById(R.id.card_header_title)).getCurrentTextColor());
		app.credentialStore.setUsername(module, "alice");
		app.credentialStore.setPassword(module, "alice-pass");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		activity.refreshNavigation();
		idle();
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals(R.drawable.ic_refresh_black_24dp, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(menu.findItem(R.id.menu_search).getIcon()).getCreatedFromResId());
	}

	@Test
	public void rowsFollowTheForumConfig() {
		module.forumConfig = new ForumConfig();
		module.forumConfig.signUpEnabled = "0";
		module.forumConfig.peopleEnabled = "1";
		module.forumConfig.restricted = "1";
		assertEquals(asList("Account", "Sign in", "Forum", "Statistics"), texts(start().findViewById(android.R.id.content)));

		module.forumConfig.restricted = "0";
		module.forumConfig.peopleEnabled = "0";
		module.forumConfig.guestSearch = "1";
		MainActivity guest = start();
		assertEquals(asList("Account", "Sign in", "Forum", "Statistics"), texts(guest.findViewById(android.R.id.content)));
		assertTrue(shadowOf(guest).getOptionsMenu().findItem(R.id.menu_search).isVisible());

		module.forumConfig.messages = "0";
		module.forumConfig.conversations = "1";
		app.credentialStore.setUsername(module, "bob");
		app.credentialStore.setPassword(module, "bob-pass");
		assertEquals(asList("bob", "Conversations", "Profile", "Sign out", "Forum", "People", "Statistics"),
				texts(start().findViewById(android.R.id.content)));
	}
}
