/*
 * Rounds doubles for display. The one- and two-decimal versions format with DecimalFormat and
 * parse the text back, returning 0 if either step throws.
 */
package com.pribetix.heartrateppf.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Formatter {

	/**
	 * For example, 3.14159 formats as "3.14" and returns 3.14, and trailing zeros drop, so 2.50
	 * comes back as 2.5.
	 */
	public static double roundTwoDecimals(double d) {
		double d2 = 0;
		try {
			// Fixed '.' separator so the formatted text parses back with Double.valueOf
			DecimalFormat newFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
			String str = newFormat.format(d);
			d2 = Double.valueOf(str);
		} catch (Exception e) {
			d2 = 0;
		}
		return d2;
	}
	
	public static double roundOneDecimals(double d) {
		double d2 = 0;
		try {
			DecimalFormat newFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
			String str = newFormat.format(d);
			d2 = Double.valueOf(str);
		} catch (Exception e) {
			d2 = 0;
		}
		return d2;
	}
	
	public static double RoundNumDouble(double value) {
		return Math.round(value);
	}

	public static int RoundNumInt(double value) {
		return (int) Math.round(value);
	}

	/**
	 * Rounds toward positive infinity, so 2.1 gives 3 and -2.1 gives -2.
	 */
	public static int RoundNumUP(double value) {
		return (int) Math.ceil(value);
	}

}
