/*
 * Checks Tools.getCardFromPoz on a 300 by 300 area: the start point's 3 by 3 cell gives the value,
 * the larger delta's axis and sign give the suit, and equal magnitudes give null.
 */
package ru.EldaDor.CardTrick;

import static org.junit.Assert.*;

import org.junit.Test;

public class ToolsTest {
	static Card card(float sX, float sY, float dX, float dY) {
		return Tools.getCardFromPoz(sX, sY, dX, dY, 300, 300);
	}

	@Test
	public void startCellGivesValueAndLargerDeltaGivesSuit() {
		assertEquals(0, card(10, 10, 20, 10).getInd());
		assertEquals(Tools.CARDCOUNT + 2, card(290, 10, -20, 10).getInd());
		assertEquals(2 * Tools.CARDCOUNT + 7, card(150, 250, 10, 20).getInd());
		assertEquals(3 * Tools.CARDCOUNT + 8, card(299, 299, 10, -20).getInd());
	}

	@Test
	public void equalDeltasGiveNoCard() {
		assertNull(card(150, 150, 0, 0));
		assertNull(card(150, 150, 20, -20));
	}
}
