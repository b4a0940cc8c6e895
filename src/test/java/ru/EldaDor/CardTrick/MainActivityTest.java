/*
 * Drives MainActivity with synthetic input on a main looper whose clock moves only when the test
 * idles it. Touches are placed relative to the card button in window coordinates, swipes combine a
 * 3 by 3 cell with a 30 px move per suit, and gestures are built from unit-square polylines;
 * drawable resource ids and mainLayout's child count show what the screen and the background
 * animation did.
 */
package ru.EldaDor.CardTrick;

import static org.junit.Assert.*;
import static android.view.View.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.gesture.*;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.*;
import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idle(long ms) {
		// Frames then wait for the clock; else each one advances it and the background never lets idleFor end.
		ShadowChoreographer.setPaused(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(Activity a, int action, float x, float y) {
		int[] l = new int[2];
		a.findViewById(R.id.button).getLocationInWindow(l);
		// Offsetting by the button's window location turns button coordinates into the window
		// coordinates that dispatchTouchEvent expects.
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, l[0] + x, l[1] + y, 0));
	}

	/** Swipes on the card area from the middle of a cell towards a suit's direction. */
	static void swipe(Activity a, int cell, int suit) {
		View b = a.findViewById(R.id.button);
		// Cells run row by row in a 3 by 3 grid: cell 4 on a 300 px button starts at 150, 150.
		float x = (cell % 3 + .5f) * b.getWidth() / 3, y = (cell / 3 + .5f) * b.getHeight() / 3;
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		// Suits 0 to 3 move left, right, up and down.
		touch(a, MotionEvent.ACTION_UP, x + new int[] {-30, 30, 0, 0}[suit], y + new int[] {0, 0, -30, 30}[suit]);
	}

	static int shown(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
	}

	static int background(Activity a) {
		// Three DELAY periods give the loop time to add images if it is running.
		idle(BackgroundAnimation.DELAY * 3);
		return ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildCount();
	}

	static Gesture draw(double... xy) {
		ArrayList<GesturePoint> points = new ArrayList<>();
		for (int i = 0; i + 3 < xy.length; i += 2)
			for (int k = 0; k < 8; k++)
				points.add(new GesturePoint((float) (xy[i] + (xy[i + 2] - xy[i]) * k / 8) * 150, (float) (xy[i + 1] + (xy[i + 3] - xy[i + 1]) * k / 8) * 150, points.size() * 10));
		Gesture g = new Gesture();
		g.addStroke(new GestureStroke(points));
		return g;
	}

	@Test
	public void startsOnJokerWithBackground() {
		MainActivity a = start();
		assertEquals(R.drawable.joker, shown(a));
		assertEquals(INVISIBLE, a.findViewById(R.id.button2).getVisibility());
		Typeface font = ((Button) a.findViewById(R.id.button2)).getTypeface();
		assertEquals("Ewert-Regular.ttf", ((ShadowTypeface) Shadow.extract(font)).getFontDescription().getFamilyName());
		int before = ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildCount();
		assertTrue(background(a) > before);
	}

	@Test
	public void swipeShowsCardAndNextTouchHidesIt() {
		MainActivity a = start();
		touch(a, MotionEvent.ACTION_DOWN, 90, 120);
		// A release at the press point has zero deltas, so no card shows.
		touch(a, MotionEvent.ACTION_UP, 90, 120);
		assertEquals(R.drawable.joker, shown(a));
		swipe(a, 4, 2);
		assertEquals(R.drawable.c2_10, shown(a));
		assertEquals(INVISIBLE, a.findViewById(R.id.buttonBgr).getVisibility());
		assertEquals(VISIBLE, a.findViewById(R.id.button2).getVisibility());
		int views = ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildCount();
		// While a card shows, the background adds nothing.
		assertEquals(views, background(a));

		// A bare release above the button, with no press before it, returns to the joker and
		// restarts the background.
		touch(a, MotionEvent.ACTION_UP, 0, -50);
		assertEquals(R.drawable.joker, shown(a));
		assertEquals(VISIBLE, a.findViewById(R.id.buttonBgr).getVisibility());
		assertEquals(INVISIBLE, a.findViewById(R.id.button2).getVisibility());
		assertTrue(background(a) > views);
	}

	@Test
	public void cardSurvivesRecreation() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		swipe(c.get(), 8, 3);
		// The shown card and the visible button2 must come back after the activity is rebuilt.
		c.recreate();
		assertEquals(R.drawable.c3_a, shown(c.get()));
		assertEquals(VISIBLE, c.get().findViewById(R.id.button2).getVisibility());
	}

	@Test
	public void womanGestureShowsExtraCardButSwipeDoesNot() {
		MainActivity a = start();
		// Straight strokes match nothing: the joker stays and no activity starts.
		a.onGesturePerformed(null, draw(0, 0, 1, 0));
		a.onGesturePerformed(null, draw(0, 0, 0, 1));
		assertEquals(R.drawable.joker, shown(a));
		assertNull(shadowOf(a).getNextStartedActivity());
		a.onGesturePerformed(null, draw(.5, 1, 0, .45, .1, .1, .3, 0, .5, .3, .7, 0, .9, .1, 1, .4, .5, 1));
		int w = shown(a);
		// The check assumes w1 to w5 have consecutive resource ids.
		assertTrue(w >= R.drawable.w1 && w <= R.drawable.w5);
	}

	@Implements(Typeface.class)
	public static class NoFont extends ShadowLegacyTypeface {
		@Implementation
		protected static Typeface createFromAsset(AssetManager assets, String path) {
			throw new RuntimeException("no font " + path);
		}
	}

	@Test
	@Config(shadows = NoFont.class)
	public void missingFontGoesToAcra() throws Exception {
		CountDownLatch reported = new CountDownLatch(1);
		ACRA.getErrorReporter().setReportSender(data -> {
			// Counts down only for a report carrying this shadow's font message.
			if (data.toString().contains("no font Ewert-Regular.ttf"))
				reported.countDown();
		});
		MainActivity a = start();
		assertTrue(reported.await(20, TimeUnit.SECONDS));
		// The font failure is reported but does not finish the activity.
		assertFalse(a.isFinishing());
	}
}
