/*
 * Holds the process-wide play source in a static volatile field, read through getPlayMode and
 * starting as MODE_LOCAL.
 */
package com.dravaren.vtbrsdk.recognize;

/**
 * Where reading audio comes from: 1 the book's downloaded resources (the default), 2 online.
 */
public class PlayMode {

    public static final int MODE_LOCAL = 1;
    public static final int MODE_ONLINE = 2;

    private static volatile int sPlayMode = MODE_LOCAL;

    public static int getPlayMode() {
        return sPlayMode;
    }
}
