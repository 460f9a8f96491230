/*
 * Tests signing in, signing up and signing out through the app's account screen against the forum
 * server that ForumTest starts. The submit helper opens the main screen and taps an account row.
 * It checks that the row started a form for a result, then fills in and submits that form. When
 * the form finishes, the helper hands its result code back to the main screen so the account card
 * reloads. Each form is tested with a good submission and a refused one, and the refused one must
 * show the forum's failure message as a toast. The sign-out test confirms the dialog and then
 * proves the server ended the session.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.mbc.bollywood.live2.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ForumSignInOutTest extends ForumTest {
	/**
	 * Set by submit and by the sign-out test, so that assertions can read the main screen after
	 * submit returns.
	 */
	private MainActivity main;

	/** Taps row on the account screen and submits the form it opens with username and password. */
	private Activity submit(String row, int requestCode, Class<? extends Activity> screen, String username, String password) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		tap(main.findViewById(android.R.id.content), row);
		// The tap must have started the form with startActivityForResult, or reading its request
		// code on the next line fails.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		// The form is built from the same intent the main screen sent, so the form gets every
		// extra in it.
		Activity form = Robolectric.buildActivity(screen, started.intent).setup().get();
		((TextView) form.findViewById(R.id.username)).setText(username);
		((TextView) form.findViewById(R.id.password)).setText(password);
		if (form.findViewById(R.id.email) != null) {
			((TextView) form.findViewById(R.id.email)).setText(username + "@example.com");
		}
		form.findViewById(R.id.submit).performClick();
		idle();
		// The form finishes only when the submission is accepted. Robolectric passes nothing back
		// to the main screen by itself here, so receiveResult delivers the form's result code with
		// no data, and idle lets the account card reload.
		if (form.isFinishing()) {
			shadowOf(main).receiveResult(started.intent, shadowOf(form).getResultCode(), null);
			idle();
		}
		return form;
	}

	@Test
	public void signInThroughTheForm() {
		// Request code 3 must belong to the Sign in row. Afterwards the first shown text is the
		// signed-in name, search is offered, and the password is stored.
		assertTrue(submit("Sign in", 3, ForumSignInActivity.class, "bob", "bob-pass").isFinishing());
		assertEquals("bob", texts(main.findViewById(android.R.id.content)).get(0));
		assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_search).isVisible());
		assertEquals("bob-pass", app.credentialStore.getPassword(module));
	}

	@Test
	public void wrongPasswordIsToastedAndTheFormStays() {
		// The forum refuses bob with a wrong password, so the form stays open and no user name is
		// stored.
		assertFalse(submit("Sign in", 3, ForumSignInActivity.class, "bob", "wrong").isFinishing());
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		assertNull(app.credentialStore.getUsername(module));
	}

	@Test
	public void signUpRegistersAndSignsIn() {
		assertEquals(Activity.RESULT_OK, shadowOf(submit("Sign up", 7, ForumSignUpActivity.class, "dave", "dave-pass")).getResultCode());
		assertEquals("dave", texts(main.findViewById(android.R.id.content)).get(0));
	}

	@Test
	public void signUpWithATakenNameIsRefused() {
		// The name bob can already sign in, as the first test shows, so registering it again is
		// refused and the form stays open.
		assertFalse(submit("Sign up", 7, ForumSignUpActivity.class, "bob", "other-pass").isFinishing());
		assertEquals("User name bob is taken", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOutEndsTheForumSession() throws Exception {
		// Stored credentials let the main screen sign alice in on start, with no form involved.
		app.credentialStore.setUsername(module, "alice");
		app.credentialStore.setPassword(module, "alice-pass");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Keeps the live session's cookie string so it can be replayed after sign-out.
		String cookies = app.forumManager.cookies;
		tap(main.findViewById(android.R.id.content), "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Once signed out, the Sign in row shows again as the second text.
		assertEquals("Sign in", texts(main.findViewById(android.R.id.content)).get(1));
		assertNull(app.credentialStore.getUsername(module));
		// Replaying the old cookie proves the server dropped the session itself, not only the
		// app's copy: the forum answers Not signed in, so no user loads.
		app.forumManager.cookies = cookies;
		app.forumManager.loadUser(module.moduleId);
		assertNull(module.user);
	}
}
