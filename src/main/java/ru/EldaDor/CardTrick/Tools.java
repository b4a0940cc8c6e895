/*
 * Keeps game constants, the card image lookup and per-difficulty settings in default shared
 * preferences. Init must load the image array before getCardImage is used, and getCardFromPoz
 * turns a swipe into a card.
 */
package ru.EldaDor.CardTrick;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;

import java.util.Random;

import org.acra.ACRA;

public class Tools {

	 
	public static final int CARDSUITCOUNT = 4;
	public static final int CARDCOUNT = 9;
	public static final int GAME_COUNT = 5;
	/**
	 * The regular deck has 4 suits × 9 = 36 cards, and the extra cards use indices from 36 upward.
	 */
	public static final int CARDALLCOUNT = CARDSUITCOUNT*CARDCOUNT;
	static Random random= new Random();
	public static final String REAL_HELP = "help";
	public static final String WOMAN_CARD = "woman";

	

	public static class Preferences{
		/**
		 * Each getter fills this cache on first use; setRecord and setFullRecord reach it only
		 * after their getter call has filled it.
		 */
		private static SharedPreferences prefs;
		public static int getDifficult(Context c){
			if(prefs==null)
				prefs = PreferenceManager.getDefaultSharedPreferences(c);
			return prefs.getInt("Difficult", 3);
		}
		
		public static void setDifficult(Context c,int d){
			if(prefs==null)
				prefs = PreferenceManager.getDefaultSharedPreferences(c);
			Editor e = prefs.edit();
			e.putInt("Difficult", d);
			e.commit();
		}
		
		public static long getRecord(Context c){
			if(prefs==null)
				prefs = PreferenceManager.getDefaultSharedPreferences(c);
			// Records are kept per difficulty, for example Record_3 at the default level.
			// Long.MAX_VALUE means no record yet, so any first time is stored.
			return prefs.getLong("Record_"+Tools.Preferences.getDifficult(c), Long.MAX_VALUE);
		}
		
		public static void setRecord(Context c,long r){
			// Only a lower value replaces the record.
			if(r<Preferences.getRecord(c)){
				Editor e = prefs.edit();
				e.putLong("Record_"+Tools.Preferences.getDifficult(c), r);
				e.commit();
			}
		}
		
		public static long getFullRecord(Context c){
			if(prefs==null)
				prefs = PreferenceManager.getDefaultSharedPreferences(c);
			return prefs.getLong("FullRecord_"+Tools.Preferences.getDifficult(c), Long.MAX_VALUE);
		}
		
		public static void setFullRecord(Context c,long r){
			if(r<Preferences.getFullRecord(c)){
				Editor e = prefs.edit();
				e.putLong("FullRecord_"+Tools.Preferences.getDifficult(c), r);
				e.commit();
			}
		}
		
	}
	
	private static TypedArray imgs;
	
	public static void Init(Context c){
		imgs = c.getResources().obtainTypedArray(R.array.card_item);
	}

	public static int getCardImage(Card c){
		return getCardImage(c.getInd());
	}
	
	public static int getCardImage(int c){
		return imgs.getResourceId(c, -1);
	}
	
	// Picks the card from the 3x3 cell where the swipe started and the suit from the swipe direction
	public static Card getCardFromPoz(float sX,float sY,float dX,float dY, int bWidth,int bHeight){
		// The index is the column plus the row times three, with integer cell sizes. On a 300x300
		// button, a start at (150, 250) gives 1 + 2*3 = 7.
		int ind = (int)(sX/(bWidth/3))+((int)(sY/(bHeight/3)))*3;
		// Equal deltas, a plain tap included, give no card. Otherwise the larger axis picks the
		// suit: left 0, right 1, up 2, down 3.
		return Math.abs(dX)==Math.abs(dY)?
				null:
				Math.abs(dX)>Math.abs(dY)?
					dX>0?
							new Card(0,ind):
							new Card(1,ind):
						dY>0?
							new Card(2,ind):
								new Card(3,ind);
	}
	
	public static void logException(Exception ex){
		ACRA.getErrorReporter().handleSilentException(ex);
	}
}
