/*
 * Tests the forum statistics screen. The main screen's Statistics row must open it, it must list
 * the figures the forum server counts from its data, and tapping a row toasts that row's value.
 * After a sign-in, a refresh must raise the online count. Values over 20 characters are cut. When
 * the forum cannot be reached, the screen falls back to its empty view.
 */
package com.wellaren.forum.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mbc.bollywood.live2.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.ForumTest;
import com.wellaren.model.StatisticItem;
import com.wellaren.model.forum.ForumConfig;

import it.gmariotti.cardslib.library.view.CardViewNative;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ForumStatisticsTest extends ForumTest {
	/**
	 * Opens the statistics screen directly with the module id extra, without going through the
	 * main screen.
	 */
	private ForumStatisticsActivity start() {
		Intent intent = new Intent(app, ForumStatisticsActivity.class).putExtra("ARG_MODULE_ID", module.moduleId);
		ForumStatisticsActivity activity = Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	@Test
	public void statisticsRowShowsTheForumsFigures() {
		tap(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content), "Statistics");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ForumStatisticsActivity.class.getName(), intent.getComponent().getClassName());
		ForumStatisticsActivity activity = Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();
		idle();
		View content = activity.findViewById(android.R.id.content);
		// The heading comes first, then label and value pairs, so the Online value sits at index
		// 10.
		assertEquals(asList("Statistics", "Threads", "3", "Posts", "5", "Members", "3", "Active members", "3", "Online", "0"), texts(content));
		tap(content, "Posts");
		assertEquals("5", ShadowToast.getTextOfLatestToast());

		// Signing in opens one server session, and the server counts distinct signed-in users as
		// online, so after the refresh the value reads 1.
		app.forumManager.signIn("alice", "alice-pass");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		assertEquals("1", texts(content).get(10));
	}

	@Test
	public void longValuesAreCutTo19CharactersAndThreeDots() {
		ForumStatisticsActivity activity = start();
		ForumStatisticsFragment fragment = (ForumStatisticsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Builds a card by hand with a 20-character value and a 21-character value, so the cut can
		// be tested without asking the forum.
		ForumStatisticsFragment.StatisticsCard card = fragment.new StatisticsCard(activity);
		card.statistics = new ArrayList<StatisticItem>();
		for (String value : asList("12345678901234567890", "123456789012345678901")) {
			StatisticItem item = new StatisticItem();
			item.label = "figure";
			item.value = value;
			card.statistics.add(item);
		}
		card.init();
		((CardViewNative) activity.findViewById(R.id.card_statistics_stats)).replaceCard(card);
		List<String> texts = texts(activity.findViewById(android.R.id.content));
		// The 20-character value is kept whole; the 21-character one keeps its first 19 characters
		// and gains three dots.
		assertEquals(asList("12345678901234567890", "1234567890123456789..."), asList(texts.get(2), texts.get(4)));
	}

	@Test
	public void forumDownShowsTheEmptyView() {
		// With the server stopped before the screen opens, loading fails and only the empty text
		// is shown.
		server.stop();
		ForumStatisticsActivity activity = start();
		assertEquals(asList("No statistics"), texts(activity.findViewById(android.R.id.content)));

		// With a blank ForumConfig on the module, a refresh must still end on the empty view and
		// show a toast.
		module.forumConfig = new ForumConfig();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		assertTrue(activity.findViewById(R.id.empty).isShown());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
