/*
 * Stand-in for AndroidAutoSize's me.jessyan.autosize.internal.CustomAdapt (the library is not
 * served by any registry). It holds only the members this app calls, written from its callers:
 * an activity implementing it gives its own design size.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** true: adapt on the screen width; false: on the height. */
    boolean isBaseOnWidth();

    /** The design size in dp of the side chosen by isBaseOnWidth. */
    float getSizeInDp();
}
