package com.data.sharing.copymydata.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device settings kept in the "settings" preferences file.
 */
public class Settings {

    public enum Key {
        DEVICE_NAME,
        DEVICE_UUID,
        // avatar number "1".."7", or the image path when DEVICE_IMAGE_CUSTOM is true
        DEVICE_IMAGE,
        DEVICE_IMAGE_CUSTOM,
        BEHAVIOR_RECEIVE,
        UI_DARK
    }

    private final SharedPreferences mPreferences;

    public Settings(Context context) {
        mPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The device name defaults to the model name and the image to avatar "1"; the uuid is created
     * and saved on first use.
     */
    public String getString(Key key) {
        String value = mPreferences.getString(key.name(), null);
        if (value != null) {
            return value;
        }
        switch (key) {
            case DEVICE_NAME:
                return TextUtils.isEmpty(Build.MODEL) || Build.MODEL.trim().isEmpty() ? "Android" : Build.MODEL;
            case DEVICE_UUID:
                value = UUID.randomUUID().toString();
                putString(key, value);
                return value;
            case DEVICE_IMAGE:
                return "1";
            default:
                return null;
        }
    }

    public boolean getBoolean(Key key) {
        return mPreferences.getBoolean(key.name(), key == Key.BEHAVIOR_RECEIVE);
    }

    public void putString(Key key, String value) {
        mPreferences.edit().putString(key.name(), value).apply();
    }

    public void putBoolean(Key key, boolean value) {
        mPreferences.edit().putBoolean(key.name(), value).apply();
    }

    public int getTheme(int lightTheme, int darkTheme) {
        return getBoolean(Key.UI_DARK) ? darkTheme : lightTheme;
    }
}
