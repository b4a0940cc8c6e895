/*
 * Runs the card trick screen: a swipe on the background button picks a card through
 * Tools.getCardFromPoz, and a drawn gesture can open the secret about screen or show one of the
 * extra cards. setCard shows the chosen image, pauses the background animation and swaps buttonBgr
 * for button2. The next finger release anywhere, caught in dispatchTouchEvent, puts the joker back
 * and resumes the animation. The field card holds the shown card between these paths, decides in
 * onResume whether the animation restarts, and is kept across recreation through the saved state
 * bundle.
 */
package ru.EldaDor.CardTrick;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

public class MainActivity extends Activity implements OnGesturePerformedListener{
	 private GestureLibrary mGestureLib;
	 BackgroundAnimation bg;

	 Card card=null;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.main);
	  bg = new BackgroundAnimation(findViewById(R.id.mainLayout),this);
	  findViewById(R.id.buttonBgr).setOnTouchListener(new OnTouchListener(){
		  // Start point of the current press, kept from ACTION_DOWN until ACTION_UP.
		  private float sX = 0, sY = 0;
				@Override
				public boolean onTouch(View v, MotionEvent me) {
					switch (me.getAction()){
						case MotionEvent.ACTION_DOWN:
							sX = me.getX();
							sY = me.getY();
							break;
						case MotionEvent.ACTION_UP:
							// Deltas are start minus end, so a swipe to the left or upward gives a
							// positive value; the size of R.id.button, not of buttonBgr, sets the
							// 3x3 grid.
							float dX = sX-me.getX(),dY = sY-me.getY();
							card = Tools.getCardFromPoz(sX,sY,dX,dY,findViewById(R.id.button).getWidth(),findViewById(R.id.button).getHeight());
							if(card!=null){
								setCard(card);
							}
							break;
					}
					// Returning false leaves the view's own touch handling running.
					return false;
				}
	  });
	  
	  // Restores the card shown before recreation, so the face stays up after a configuration
	  // change.
	  if (savedInstanceState != null) {
		  if(savedInstanceState.containsKey("CurrentCard"))
		  {
			  card = (Card)savedInstanceState.getSerializable("CurrentCard");
			  setCard(card);
		  }
	  }

	  try{
		  Button txt = findViewById(R.id.button2);
			Typeface font = Typeface.createFromAsset(this.getAssets(), "Ewert-Regular.ttf");
			txt.setTypeface(font);
		}catch(Exception e){
			Tools.logException(e);
		}
	  
	  mGestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures);
	  // Without the gesture library the screen closes at once.
	  if (!mGestureLib.load()) {
	   finish();
	  }
	  GestureOverlayView gestures = findViewById(R.id.gestures);
	  gestures.addOnGesturePerformedListener(this);
	 }
	 
	 
	 @Override
	 protected void onPause() {
		 	super.onPause();
		 	bg.stop();
	 }
	 
	 @Override
	 protected void onResume() {
	 	 super.onResume();
	 	// While a card is shown the animation stays paused.
	 	if(card == null)
	 		bg.start();
	 }
	 
	 protected void setCard(Card c){
		 View v = findViewById(R.id.mainCard); 
		 if(c!=null)
			 ((ImageView)v.findViewById(R.id.imageView1)).setImageResource(Tools.getCardImage(c));
		 // Only the reset in dispatchTouchEvent undoes this pause, by calling bg.resume().
		 bg.pause();
		 findViewById(R.id.buttonBgr).setVisibility(View.INVISIBLE);
		 findViewById(R.id.button2).setVisibility(View.VISIBLE);
	 }
	 
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.main, menu);
	        return super.onCreateOptionsMenu(menu);
	    }
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	     boolean result = true;
	     
	     switch (item.getItemId()) {
	         case R.id.about:
	         {
                 startActivity(new Intent(this,AboutActivity.class));
	             break;
	         }
	         case R.id.traning:
	         {
                 startActivity(new Intent(this,GameActivity.class));
	             break;
	         }
	         default:
	             result = super.onOptionsItemSelected(item);
	     }
	     
	     return result;
	 }
	 
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent event) {
	 // The visibility check runs before super dispatches the event, so the release that reveals a
	 // card through the swipe listener does not also hide it; only a later release does.
	 if (findViewById(R.id.button2).getVisibility() == View.VISIBLE)
	 	if (event.getAction() == MotionEvent.ACTION_UP) {
	 		card = null;
	 		bg.resume();
			((ImageView)findViewById(R.id.imageView1)).setImageResource(R.drawable.joker);
			findViewById(R.id.buttonBgr).setVisibility(View.VISIBLE);
			findViewById(R.id.button2).setVisibility(View.INVISIBLE);
	 	}
	 return super.dispatchTouchEvent(event);
	 }
	 
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
		 // Nothing is saved while the joker is shown, so a restore then leaves card null.
		 if(card!=null)
			 outState.putSerializable("CurrentCard", card);
		 super.onSaveInstanceState(outState);
	 }
	 
	 @Override
	 public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
	  ArrayList<Prediction> predictions = mGestureLib.recognize(gesture);

	  // We want at least one prediction
	  if (predictions.size() > 0) {
	   Prediction prediction = predictions.get(0);
	   // We want at least some confidence in the result
	   if (prediction.score > 1.0) {
	    if(prediction.name.equals(Tools.REAL_HELP)){
                 startActivity(new Intent(this,SecretAboutActivity.class));
	    }else if(prediction.name.equals(Tools.WOMAN_CARD)){
          // one of the five extra cards stored after the regular deck
          card = new Card(Tools.random.nextInt(5)+Tools.CARDALLCOUNT);
          setCard(card);
	    }
	   }
	  }
	 }
	}
