package com.nd.up91.common;

/**
 * How the user signs in: own account, QQ / Sina Weibo, or as a guest.
 */
public enum LoginAccountType {
    /**
     * RegisterTask binds the stored third-party identity only for THIRD_PARTY_LOGIN.
     */
    ND_UP, THIRD_PARTY_LOGIN, GUEST
}
