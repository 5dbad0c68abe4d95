/*
 * Formats a over b as a percentage with three decimals, e.g. 1 and 3 give 33.333%.
 */
package jallalor.dmp.util;

import java.text.DecimalFormat;
import java.text.Format;

public class NumberKit {

  private static final String ZERO_PERCENT = "0.000%";

  public static String percent(long a, long b) {
    // Zero in either argument yields 0.000% without dividing.
    if (a == 0 || b == 0) {
      return ZERO_PERCENT;
    }
    double rate = (double) a / b;
    Format format = new DecimalFormat("0.000%");
    return format.format(rate);
  }
}
