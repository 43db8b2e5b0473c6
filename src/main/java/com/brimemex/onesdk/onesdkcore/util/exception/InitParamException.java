/*
 * Unchecked exception holding only a message, so init callers need not declare it.
 */
package com.brimemex.onesdk.onesdkcore.util.exception;

/**
 * Thrown when init is called with missing or wrong arguments.
 */
public class InitParamException extends RuntimeException {

  public InitParamException(String message) {
    super(message);
  }
}
