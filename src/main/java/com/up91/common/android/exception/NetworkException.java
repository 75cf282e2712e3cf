package com.up91.common.android.exception;

/**
 * The server could not be reached or answered badly. The message is readable by the user.
 */
public class NetworkException extends RuntimeException {

    /**
     * Unchecked, so in a SimpleLoader.loadData it is caught, logged and turned into a null result.
     */
    private static final long serialVersionUID = 1L;

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
