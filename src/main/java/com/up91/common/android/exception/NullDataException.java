package com.up91.common.android.exception;

/**
 * Data that is needed is empty or missing.
 */
public class NullDataException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NullDataException(String message) {
        super(message);
    }

    /**
     * With only a cause, the message is the cause's toString.
     */
    public NullDataException(Throwable cause) {
        super(cause);
    }
}
