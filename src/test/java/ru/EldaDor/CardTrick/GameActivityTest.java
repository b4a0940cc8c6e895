/*
 * Plays training games with real swipes while the test moves the main looper's clock by hand, so
 * each round lasts exactly the idled time. play reads the named card back from the phase text and
 * swipes either that card or a different one; result joins the latest dialog's title with one of
 * its lines.
 */
package ru.EldaDor.CardTrick;

import static org.junit.Assert.*;
import static android.view.View.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.widget.*;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	GameActivity g;

	@Before
	public void openTraining() throws Exception {
		// Tools.Preferences keeps the first test's preferences; each test starts with its own.
		java.lang.reflect.Field prefs = Tools.Preferences.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
		MainActivity main = MainActivityTest.start();
		shadowOf(main).clickMenuItem(R.id.traning);
		MainActivityTest.idle(0); // frames now wait for the clock, so round times are exact
		g = Robolectric.buildActivity(GameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Waits ms, then swipes the named card, or the next one when wrong. */
	void play(long ms, boolean right) {
		// The phase text reads value then suit, split on one space, so neither name may contain a
		// space.
		String[] named = ((TextView) g.findViewById(R.id.phase)).getText().toString().split(" ");
		Resources r = g.getResources();
		// A wrong play adds 1 to the index, which gives a different card.
		int card = Arrays.asList(r.getStringArray(R.array.card_suit)).indexOf(named[1]) * Tools.CARDCOUNT
				+ Arrays.asList(r.getStringArray(R.array.card_val)).indexOf(named[0]) + (right ? 0 : 1);
		MainActivityTest.idle(ms);
		MainActivityTest.swipe(g, card % Tools.CARDCOUNT, card / Tools.CARDCOUNT % Tools.CARDSUITCOUNT);
	}

	String result(int id) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d).getTitle() + " " + ((TextView) d.findViewById(id)).getText();
	}

	@Test
	public void wholeGameFillsSlotsAndKeepsBestRightRound() {
		// Round 2 (wrong card) and round 4 (3500 ms, over the limit) fail; the full time is
		// 1500+800+1200+3500+2000 = 9000 ms and the best right round is 1200 ms.
		long[] ms = {1500, 800, 1200, 3500, 2000};
		for (int i = 0; i < 5; i++)
			play(ms[i], i != 1);
		assertEquals(INVISIBLE, g.findViewById(R.id.imageError1).getVisibility());
		assertEquals(VISIBLE, g.findViewById(R.id.imageError2).getVisibility()); // wrong card
		assertEquals(VISIBLE, g.findViewById(R.id.imageError4).getVisibility()); // too slow
		assertNotNull(((ImageView) g.findViewById(R.id.imageView5)).getDrawable());
		assertEquals("3.50", ((TextView) g.findViewById(R.id.round4)).getText().toString());
		// Not every round was right, so no full record is stored and it prints as undefined, yet
		// the title is the record one because 1200 beat the empty best-round record.
		assertEquals("New record! Time: 9.00 s (record - s)", result(R.id.text1R));
		assertEquals("New record! Best round: 1.20 s (record 1.20 s)", result(R.id.text2R));
		assertEquals(1200, Tools.Preferences.getRecord(g));
	}

	@Test
	public void onlyFasterGamesReplaceRecords() {
		for (int i = 0; i < 5; i++)
			play(1000, true);
		assertEquals(5000, Tools.Preferences.getFullRecord(g));
		shadowOf(g).clickMenuItem(R.id.newGame);
		assertNull(((ImageView) g.findViewById(R.id.imageView1)).getDrawable());
		for (int i = 0; i < 5; i++)
			play(2000, true);
		// 10000 is not under 5000 and 2000 is not under 1000, so the title is the plain result and
		// both records stay.
		assertEquals("Result Time: 10.00 s (record 5.00 s)", result(R.id.text1R));
		assertEquals(1000, Tools.Preferences.getRecord(g));
		assertEquals(5000, Tools.Preferences.getFullRecord(g));
	}

	@Test
	public void difficultyIsStoredAndKeepsItsOwnRecords() {
		play(1000, true);
		Tools.Preferences.setRecord(g, 1000);
		shadowOf(g).clickMenuItem(R.id.difficult);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(g.getString(R.string.select_difficult), shadowOf(d).getTitle());
		shadowOf(d).clickOnItem(2);
		assertEquals(2, Tools.Preferences.getDifficult(g));
		assertNull(((ImageView) g.findViewById(R.id.imageView1)).getDrawable());
		// Each difficulty has its own record, and it is empty under the new one.
		assertEquals(Long.MAX_VALUE, Tools.Preferences.getRecord(g));
		Tools.Preferences.setRecord(g, 1500);
		Tools.Preferences.setDifficult(g, 3);
		// Back at difficulty 3, the 1000 set before the switch returns, so the test started at
		// difficulty 3 and the 1500 stays with difficulty 2.
		assertEquals(1000, Tools.Preferences.getRecord(g));
	}
}
