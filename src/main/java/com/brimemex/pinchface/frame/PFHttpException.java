/*
 * Checked exception carrying only a message, for HTTP, transport and server-code failures.
 */
package com.brimemex.pinchface.frame;

public class PFHttpException extends Exception {

    public PFHttpException(String message) {
        super(message);
    }
}
