package com.nd.up91.view.helper;

/**
 * Checks what the user typed before it is sent.
 */
public class Validator {

    /**
     * @return true when the password is not blank
     */
    public boolean validatePassword(String password) {
        // Null and whitespace-only input fail; " a " passes, since spaces are kept.
        return password != null && password.trim().length() > 0;
    }
}
