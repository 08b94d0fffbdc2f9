/*
 * Checks that Formatter's rounding helpers return exactly the expected values, since a zero delta
 * makes any floating-point drift fail.
 */
package com.pribetix.heartrateppf.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatterTest {

	@Test
	public void roundsToDecimalsWholeNumbersAndUp() {
		assertEquals(3.14, Formatter.roundTwoDecimals(3.14159), 0.0);
		assertEquals(72.5, Formatter.roundOneDecimals(72.46), 0.0);
		assertEquals(75.0, Formatter.RoundNumDouble(74.5), 0.0);
		assertEquals(75, Formatter.RoundNumInt(74.6));
		assertEquals(3, Formatter.RoundNumUP(2.1));
		// Rounding up is expected to move toward positive infinity, so -2.9 becomes -2, not -3.
		assertEquals(-2, Formatter.RoundNumUP(-2.9));
	}
}
