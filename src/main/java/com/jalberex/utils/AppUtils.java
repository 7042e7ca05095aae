package com.jalberex.utils;

public class AppUtils {
    //SessionManager keys of the three allowed mobile numbers
    public static final String StoreMobileno1 = "StoreMobileno1";
    public static final String StoreMobileno2 = "StoreMobileno2";
    public static final String StoreMobileno3 = "StoreMobileno3";
}
