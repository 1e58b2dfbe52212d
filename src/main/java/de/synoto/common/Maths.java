package de.synoto.common;

import java.text.DecimalFormat;

/**
 * Small numeric helpers.
 */
public class Maths {
  /**
   * Convert a double value to a string without exponential format and without decimal place.
   * 
   * @param number
   *          the double value to be converted
   * @return the converted string
   */
  public static String toFullNumber(double number) {
    // Pattern "#" prints no fraction and no exponent, so 1.5E10 becomes "15000000000".
    DecimalFormat decimalformat = new DecimalFormat("#");
    return decimalformat.format(number);
  } // toFullNumber

}
