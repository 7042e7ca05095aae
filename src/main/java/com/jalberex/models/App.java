/*
 * Exposes an app's name and a boolean state through getters.
 */
package com.jalberex.models;

public class App {
    private String name;
    private boolean state;

    public String getName() {
        return name;
    }

    public boolean isState() {
        return state;
    }
}
