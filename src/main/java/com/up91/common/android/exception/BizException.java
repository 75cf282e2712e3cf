package com.up91.common.android.exception;

/**
 * A business error reported by the server, such as a refused request with a message.
 */
public class BizException extends RuntimeException {

    /**
     * Unchecked: it passes up through methods that do not declare it.
     */
    private static final long serialVersionUID = 1L;

    public BizException(String message) {
        super(message);
    }

    public BizException(String message, Throwable cause) {
        super(message, cause);
    }
}
