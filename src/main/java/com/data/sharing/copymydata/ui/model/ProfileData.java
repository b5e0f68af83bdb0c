package com.data.sharing.copymydata.ui.model;

import android.graphics.drawable.Drawable;

/**
 * Avatar tile. type: 0 = camera, 1 = gallery, 2 = built-in avatar number num.
 */
public class ProfileData {

    int type;
    Drawable icon;
    int num;

    public ProfileData(int type, Drawable icon, int num) {
        this.type = type;
        this.icon = icon;
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }
}
