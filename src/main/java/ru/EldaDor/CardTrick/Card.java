/*
 * Holds one card index; the suit-and-value constructor folds both into it, so suit 2, value 7
 * becomes 2 * CARDCOUNT + 7.
 */
package ru.EldaDor.CardTrick;

import java.io.Serializable;

/**
 * A card by its index: suit * Tools.CARDCOUNT + value for the regular deck, 36 to 40 for the
 * extra cards.
 */
public class Card implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int ind;

	public Card(int ind){
		this.ind = ind;
	}

	public Card(int suit, int val){
		this(suit*Tools.CARDCOUNT+val);
	}

	public int getInd(){
		return ind;
	}
}
