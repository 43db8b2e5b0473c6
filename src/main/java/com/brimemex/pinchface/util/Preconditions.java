package com.brimemex.pinchface.util;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments.
 */
public class Preconditions {

  /**
   * Ensures that an object reference passed as a parameter to the calling method is not null.
   *
   * @param reference an object reference
   * @param errorMessage the exception message to use if the check fails
   * @return the non-null reference that was validated
   * @throws NullPointerException if {@code reference} is null
   */
  public static <T> T checkNotNull(final T reference, final String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
    // Returning the reference lets the check be used inline in an assignment.
    return reference;
  }

  /**
   * Ensures that a string passed as a parameter to the calling method is not null nor empty.
   *
   * @param string a string reference to check
   * @param errorMessage the exception message to use if the check fails
   * @return the non-null non-empty string reference that was validated
   * @throws IllegalArgumentException if {@code string} is null or empty
   */
  public static String checkNotEmpty(final String string, final String errorMessage) {
    // Only null and zero length are rejected; a whitespace-only string passes. Unlike
    // checkNotNull, this throws IllegalArgumentException even for null.
    if (string == null || string.isEmpty()) {
      throw new IllegalArgumentException(errorMessage);
    }
    return string;
  }

}
