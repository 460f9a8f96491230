/*
 * Robolectric tests that the account screen's rows and search view start the right list screens,
 * and that those screens show the forum's items. signedIn() stores credentials and starts
 * MainActivity. Each tap or submitted query starts an activity, which opened() then builds from
 * its intent and reads back as the title followed by the rows.
 */
package com.wellaren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mbc.bollywood.live2.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumListActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ForumListScreensTest extends ForumTest {
	/**
	 * A stored username and password make MainActivity's load sign in, so the signed-in rows are
	 * present.
	 */
	private MainActivity signedIn() {
		app.credentialStore.setUsername(module, "alice");
		app.credentialStore.setPassword(module, "alice-pass");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Opens the screen that the last started intent names, and returns its title and rows. */
	private List<String> opened(Class<? extends ForumListActivity> screen) {
		// Reads the intent that the latest tap or query started, and checks that it names the
		// expected screen.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the started intent, so the screen gets the same module id and extras the
		// account screen passed.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		List<String> shown = new ArrayList<String>(asList(activity.getTitle().toString()));
		// ForumListActivity makes its ListView the only child of the content view.
		ListAdapter rows = ((ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
		// A failed load sets no adapter, so rows is null and only the title comes back.
		for (int index = 0; rows != null && index < rows.getCount(); index++) {
			shown.add((String) rows.getItem(index));
		}
		return shown;
	}

	@Test
	public void rowsOpenTheSignedInUsersLists() {
		MainActivity main = signedIn();
		tap(main.findViewById(android.R.id.content), "Messages");
		assertEquals(asList("Messages", "Meeting on Friday", "Your post was featured"), opened(ForumMessageActivity.class));
		tap(main.findViewById(android.R.id.content), "Conversations");
		assertEquals(asList("Conversations", "Alice and Bob on passwords", "Forum rules draft"), opened(ForumConversationActivity.class));
		tap(main.findViewById(android.R.id.content), "Profile");
		// The profile screen's title is the user name, and the profile items follow it.
		assertEquals(asList("alice", "alice", "Posts: 1", "Joined: 2024-01-10"), opened(ForumProfileActivity.class));
		tap(main.findViewById(android.R.id.content), "People");
		assertEquals(asList("People", "alice", "bob", "carol"), opened(ForumPeopleActivity.class));
	}

	@Test
	public void searchViewListsMatchingTopics() {
		MainActivity main = signedIn();
		MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.menu_search);
		main.findViewById(R.id.menu_search).performClick();
		((SearchView) search.getActionView()).setQuery("password", true);
		// Submitting the query starts ForumSearchActivity, with the query as its title.
		assertEquals(asList("password", "Password safety tips", "Phishing report"), opened(ForumSearchActivity.class));
		main.findViewById(R.id.menu_search).performClick();
		((SearchView) search.getActionView()).setQuery("zebra", true);
		// A query with no matches gives a title and no rows.
		assertEquals(asList("zebra"), opened(ForumSearchActivity.class));
	}

	@Test
	public void forumDownShowsNoRows() {
		tap(signedIn().findViewById(android.R.id.content), "People");
		// The server is stopped after the tap but before the screen is built, so the screen's load
		// fails.
		server.stop();
		assertEquals(asList("People"), opened(ForumPeopleActivity.class));
		// The failed load's message is shown as a toast.
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
