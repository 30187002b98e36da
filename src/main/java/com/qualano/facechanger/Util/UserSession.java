/*
 * Stores one login as a flag and four strings in a private preferences file named by PREF_NAME, so
 * they outlive the process. createLoginSession writes them, and isLoggedIn and getUserDetails read
 * them back.
 */
package com.qualano.facechanger.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user, kept in shared preferences across launches.
 */
public class UserSession {

    private static final String PREF_NAME = "UserSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ID = "id";
    public static final String KEY_PASSWORD = "password";

    private SharedPreferences pref;

    public UserSession(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String name, String email, String id, String password) {
        // commit writes synchronously, so a read made right after, even through a new UserSession,
        // sees these values; each call overwrites the previous login.
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_ID, id)
                .putString(KEY_PASSWORD, password)
                .commit();
    }

    public boolean isLoggedIn() {
        // False until createLoginSession has run at least once.
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Always returns all four keys; a key never written maps to null rather than being absent.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        return user;
    }
}
