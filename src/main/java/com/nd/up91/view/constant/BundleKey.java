package com.nd.up91.view.constant;

/**
 * Names of the extras that screens hand each other.
 */
public final class BundleKey {

    /** The account name whose login failed; the login screen shows it. */
    public static final String LOGIN_FAIL_ACCOUNT_NAME = "login_fail_account_name";

    /**
     * Constants only; the private constructor keeps it from being instantiated.
     */
    private BundleKey() {
    }
}
