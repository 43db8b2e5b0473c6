/*
 * Unchecked exception holding only a message, so payment callers need not declare it.
 */
package com.brimemex.onesdk.onesdkcore.util.exception;

/**
 * Thrown when payment is started with missing or wrong arguments.
 */
public class PayParamException extends RuntimeException {

  public PayParamException(String message) {
    super(message);
  }
}
