package com.pelroria.camera;

import android.app.Activity;

import data.PrefsHelper;

/**
 * Sign-in screen. The app itself signs no one in; a sign-in is the account name stored under
 * "sign_in_user".
 */
public class SignInActivity extends Activity {

    /** True when an account name is stored. */
    public static boolean isSignedIn() {
        return PrefsHelper.getString(CaptureApplication.instance, "sign_in_user", null) != null;
    }
}
