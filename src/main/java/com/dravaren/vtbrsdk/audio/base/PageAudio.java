/*
 * Plain holder of one page's audio: callers set the public fields directly, and the three arrays
 * group clips by play type, with no checks or defaults beyond Java's zero and null.
 */
package com.dravaren.vtbrsdk.audio.base;

/**
 * The audio of one page or finger-reading frame: background music and effects start at their
 * start times, the voice clips play one after another.
 */
public class PageAudio {
    /** 2 page reading, 3 finger reading, 4 finger reading with evaluation texts. */
    public int type;
    public int priority;
    public AudioItem[] bgmItems;
    public AudioItem[] effectItems;
    public AudioItem[] voiceItems;
}
