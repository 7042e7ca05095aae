/*
 * Holds one app's icon, name and state string. They are set only by the constructor, and there are
 * no setters.
 */
package com.jalberex.handlers;

import android.graphics.drawable.Drawable;

public class AppList {
    private Drawable icon;
    private String name;
    private String state;

    public AppList(Drawable icon, String name, String state) {
        this.icon = icon;
        this.name = name;
        this.state = state;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
