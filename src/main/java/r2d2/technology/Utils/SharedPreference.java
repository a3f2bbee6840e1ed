/*
 * Stores and reads strings, ints and booleans under the key constants below in one named
 * preferences file. It also keeps a single string under the key "MyObject" in the app's default
 * preferences file. Callers get the object through getInstance() and pass a Context to each call,
 * because the object holds no state of its own. Each getter has an overload that takes the
 * fallback for an absent key.
 */
package r2d2.technology.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Thin wrapper over the private preferences file PREFS_NAME.
 * Every call reopens the file. Writes use commit(), which blocks the calling thread until the disk
 * write ends and discards its success flag.
 */
public class SharedPreference {
    /**
     * Name of the file that every method opens except the four "MyObject" methods;
     * clearSharedPreference empties only this file.
     */
    public final static  String PREFS_NAME = "FAST_SKOOL_PREFS";

    /**
     * Key names for the save and get methods below; the type stored under a key is set by
     * whichever save method the caller uses, and reading it back with a getter of another type
     * throws ClassCastException.
     */
    public final static String CHAT_TO_USERID                     = "CHAT_TO_USERID";
    public final static String AUTHCODE                           = "auth_code";
    public final static String USER_Name                          = "USER_Name";
    public final static String PHONE_NUMBER_WithPlus               = "PHONE_NUMBER_WithPlus";
    public final static String USER_LOGEDIN                       = "user_logedin";
    public final static String PHONE_NUMBER                       = "phone_number";
    public final static String PHONE_AUTH                         = "phone_verify";
    public final static String USER_PASSWORD                      = "user_password";
    public final static String LOGED_IN_STATUS                    = "LOGED_IN_STATUS";
    public final static String CALL_FIRST                         = "CALL_FIRST";
    public final static String USER_ID                            = "USER_ID";
    public final static String FCM_TOKEN                          = "FCM_TOKEN";
    public final static String GALLERY_ACTION                     = "gallery_action";
    public final static String TRACK_BACK_ACTION                  = "TRACK_BACK_ACTION";
    public final static String USER_GEUST_OR_NOT                  = "USER_GEUST_OR_NOT";


  
    private static SharedPreference sharedPreference;

    /**
     * Creates the instance on first call; since the class has no instance fields, every instance
     * behaves the same.
     */
    public static SharedPreference getInstance() {
        if (sharedPreference == null) {
            sharedPreference = new SharedPreference();
        }
        return sharedPreference;
    }

    /**
     * Per the Android API, putString with a null value removes the key, so a later getString
     * returns the default.
     */
    public void saveString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * With the "" default, a missing key and a stored empty string look the same; pass a defValue
     * to the other overload to tell them apart.
     */
    public String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    public String getString(Context context, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public void saveInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 both for a stored 0 and for an absent key; the overload with defValue lets a
     * caller pick a sentinel instead.
     */
    public int getInt(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    public int getInt(Context context, String key, int defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Absent keys read as false, the same as a stored false.
     */
    public boolean getBoolean(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    /**
     * Removes every key in PREFS_NAME in one commit; the "MyObject" entry in the default
     * preferences file is left in place.
     */
    public void clearSharedPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * storeObjectData and storeObjectUserData both write "MyObject" in the default preferences
     * file, so the last call wins and both getters return that value, or "" if neither has run.
     */
    public void storeObjectData(Context context, String data) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Gson gson = new Gson();
        prefsEditor.putString("MyObject", data);
        prefsEditor.commit();
    }

    public String getStoreObjectData(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        return json;
    }

    public void storeObjectUserData(Context context, String data) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Gson gson = new Gson();
        prefsEditor.putString("MyObject", data);
        prefsEditor.commit();
    }

    public String getStoreObjectUserData(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        return json;
    }
}
