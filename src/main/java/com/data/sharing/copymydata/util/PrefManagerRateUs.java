/*
 * Wraps the "rateus" SharedPreferences file with two boolean flags, IsRateUs and first, and each
 * reads as true until it has been written. One editor is created in the constructor and reused by
 * both setters. Each setter writes synchronously through commit.
 */
package com.data.sharing.copymydata.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManagerRateUs{

    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;

    private static final String PREF_NAME = "rateus";
    private static final String IS_RATE_US = "IsRateUs";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    public PrefManagerRateUs(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setRateUs(boolean isRateUserd){
        editor.putBoolean(IS_RATE_US, isRateUserd);
        editor.commit();
    }

    public boolean isFirstTimeRateUs(){
        // Reads the flag that setRateUs writes; it returns true if that flag was never stored.
        return pref.getBoolean(IS_RATE_US, true);
    }

    public void setFirst(boolean firstTime){
        editor.putBoolean("first", firstTime);
        editor.commit();
    }

    public boolean isFirst(){
        // Returns true until setFirst has stored a value under the "first" key.
        return pref.getBoolean("first", true);
    }

}
