package com.up91.android.domain.exception;

/**
 * The quiz has not been answered, so there is nothing to judge or submit.
 */
public class IllegalAnswerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers of judge and genActualAnswer need not declare it.
     */
    public IllegalAnswerException(String message) {
        super(message);
    }
}
