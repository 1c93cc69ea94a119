package com.syrovia.cloud.message;

import com.syrovia.cloud.login.Login;

/**
 * Follows the cloud login for the user's messages.
 */
public abstract class MessageManager {
    /** The login ID the messages belong to; null when nobody is logged in. */
    protected static String sLoginID;

    public static void onLoginChanged(Login.LoginResult loginResult) {
        sLoginID = loginResult != null && loginResult.isSuccessLogin() ? loginResult.loginID : null;
    }
}
