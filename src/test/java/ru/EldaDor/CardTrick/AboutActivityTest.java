/*
 * Robolectric tests that open the About screens as a user does, through MainActivity's menu or a
 * drawn gesture, then build the started intent into a live activity to check its text and buttons.
 */
package ru.EldaDor.CardTrick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	static Activity openAbout() {
		MainActivity main = MainActivityTest.start();
		shadowOf(main).clickMenuItem(R.id.about);
		// The menu click only records the intent; building the activity from it is what runs
		// AboutActivity's onCreate.
		return Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsTexts() {
		Activity a = openAbout();
		assertEquals(a.getString(R.string.about_text), text(a, R.id.text_main));
		assertEquals(a.getString(R.string.about_c), text(a, R.id.text_c));
	}

	@Test
	public void helpGestureOpensSecretAbout() {
		MainActivity main = MainActivityTest.start();
		// A closed loop around the unit square, starting and ending at the top middle.
		main.onGesturePerformed(null, MainActivityTest.draw(.5, 0, .1, .2, 0, .5, .1, .8, .5, 1, .9, .8, 1, .5, .9, .2, .5, 0));
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(SecretAboutActivity.class.getName(), i.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(SecretAboutActivity.class, i).setup().get();
		assertEquals(a.getString(R.string.secret_about_text), text(a, R.id.text_main));
	}

	@Test
	public void rateOpensStoreOrSaysThereIsNone() {
		Activity a = openAbout();
		a.findViewById(R.id.okButton).performClick();
		assertEquals("market://details?id=ru.EldaDor.CardTrick", shadowOf(a).getNextStartedActivity().getDataString());
		// From here startActivity fails for intents that nothing resolves, so the second click
		// takes the toast branch.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		a.findViewById(R.id.okButton).performClick();
		assertEquals(a.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
		// A missing store only shows the toast; the screen stays open.
		assertFalse(a.isFinishing());
	}

	@Test
	public void backClosesAbout() {
		Activity a = openAbout();
		a.findViewById(R.id.cancelButton).performClick();
		assertTrue(a.isFinishing());
	}
}
