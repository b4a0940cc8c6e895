/*
 * Each round, nextRound draws a random card, names it in its suit colour and stamps the start
 * time. A swipe decoded by Tools.getCardFromPoz goes to endRound, which fills that round's slot
 * and either starts the next round or, after GAME_COUNT rounds, calls showResult to store records
 * through Tools.Preferences and show them. newGame resets the shared round, time and allRight
 * state, and the options menu restarts the game or changes the difficulty.
 */
package ru.EldaDor.CardTrick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Training: names Tools.GAME_COUNT random cards one by one and times the swipes that should give them.
 */
public class GameActivity extends Activity {
	/**
	 * Indexed by round up to GAME_COUNT, so GAME_COUNT must not exceed these five slots.
	 */
	private static final int[] IMAGES = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};
	private static final int[] ERRORS = {R.id.imageError1, R.id.imageError2, R.id.imageError3, R.id.imageError4, R.id.imageError5};
	private static final int[] TIMES = {R.id.round1, R.id.round2, R.id.round3, R.id.round4, R.id.round5};

	private int round;
	private Card named;
	// Times in milliseconds; bestTime is the best right round, Long.MAX_VALUE while there is none.
	private long roundStart, fullTime, bestTime;
	private boolean allRight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		findViewById(R.id.button).setOnTouchListener(new OnTouchListener(){
			private float sX = 0, sY = 0;
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				if(me.getAction()==MotionEvent.ACTION_DOWN){
					sX = me.getX();
					sY = me.getY();
				}else if(me.getAction()==MotionEvent.ACTION_UP && round<Tools.GAME_COUNT){
					// Deltas are start minus end; a null card, as from a tap or equal-sized
					// deltas, leaves the round running.
					Card c = Tools.getCardFromPoz(sX,sY,sX-me.getX(),sY-me.getY(),v.getWidth(),v.getHeight());
					if(c!=null)
						endRound(c);
				}
				return true;
			}
		});
		newGame();
	}

	private void newGame(){
		round = 0;
		fullTime = 0;
		bestTime = Long.MAX_VALUE;
		allRight = true;
		for(int i=0;i<Tools.GAME_COUNT;i++){
			((ImageView)findViewById(IMAGES[i])).setImageDrawable(null);
			findViewById(ERRORS[i]).setVisibility(View.INVISIBLE);
			((TextView)findViewById(TIMES[i])).setText(R.string.undefined);
		}
		nextRound();
	}

	private void nextRound(){
		named = new Card(Tools.random.nextInt(Tools.CARDALLCOUNT));
		int suit = named.getInd()/Tools.CARDCOUNT;
		Resources res = getResources();
		TextView phase = findViewById(R.id.phase);
		// index / CARDCOUNT is the suit and index % CARDCOUNT the value: 2 * CARDCOUNT + 7 names
		// value 7 of suit 2.
		phase.setText(res.getStringArray(R.array.card_val)[named.getInd()%Tools.CARDCOUNT]+" "+res.getStringArray(R.array.card_suit)[suit]);
		phase.setTextColor(res.getIntArray(R.array.card_suit_color)[suit]);
		roundStart = SystemClock.uptimeMillis();
	}

	private void endRound(Card c){
		long time = SystemClock.uptimeMillis()-roundStart;
		// A round is right only with the named card and a time within the difficulty in seconds:
		// at difficulty 3, 3000 ms passes and 3001 ms fails.
		boolean right = c.getInd()==named.getInd() && time<=Tools.Preferences.getDifficult(this)*1000L;
		((ImageView)findViewById(IMAGES[round])).setImageResource(Tools.getCardImage(c));
		findViewById(ERRORS[round]).setVisibility(right?View.INVISIBLE:View.VISIBLE);
		((TextView)findViewById(TIMES[round])).setText(seconds(time));
		fullTime += time;
		// Only right rounds count, so bestTime stays Long.MAX_VALUE when none was right.
		if(right)
			bestTime = Math.min(bestTime, time);
		allRight &= right;
		// Above, round still indexes the finished round's slot; it advances only here.
		if(++round<Tools.GAME_COUNT)
			nextRound();
		else
			showResult();
	}

	private void showResult(){
		// Read before saving, so beaten compares with the old records, not the ones just stored.
		long record = Tools.Preferences.getRecord(this), fullRecord = Tools.Preferences.getFullRecord(this);
		// setRecord keeps only a lower time, so the best right round stands for all of them.
		Tools.Preferences.setRecord(this, bestTime);
		if(allRight)
			Tools.Preferences.setFullRecord(this, fullTime);
		View v = getLayoutInflater().inflate(R.layout.record, null);
		((TextView)v.findViewById(R.id.text1R)).setText(getString(R.string.full_time, seconds(fullTime), seconds(Tools.Preferences.getFullRecord(this))));
		((TextView)v.findViewById(R.id.text2R)).setText(getString(R.string.best_time, seconds(bestTime), seconds(Tools.Preferences.getRecord(this))));
		// A bestTime of Long.MAX_VALUE never beats anything, so a game with no right round always
		// gets the plain result title.
		boolean beaten = bestTime<record || (allRight && fullTime<fullRecord);
		new AlertDialog.Builder(this).setTitle(beaten?R.string.game_record:R.string.game_result).setView(v).show();
	}

	private String seconds(long ms){
		// Long.MAX_VALUE marks no time and prints the undefined text; otherwise it prints seconds
		// with two decimals, so 1500 gives 1.50.
		return ms==Long.MAX_VALUE?getString(R.string.undefined):String.format("%.2f", ms/1000.0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.newGame:
				newGame();
				return true;
			case R.id.difficult:
				new AlertDialog.Builder(this).setTitle(R.string.select_difficult).setItems(R.array.difficult, (d, which) -> {
					// The row position indexes difficult_value, so the two arrays must stay in the
					// same order; the restart keeps each game to one time limit.
					Tools.Preferences.setDifficult(this, getResources().getIntArray(R.array.difficult_value)[which]);
					newGame();
				}).show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
