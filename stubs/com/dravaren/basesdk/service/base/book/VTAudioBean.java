/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.base.book;

/** One audio clip of a page or frame. Sorted by start time. */
public class VTAudioBean implements Comparable<VTAudioBean> {
    private String fileName;
    /** 1 = loop. */
    private int loop;
    /** Start offset in ms. */
    private long startAt;

    public String getFileName() {
        return fileName;
    }

    public int getLoop() {
        return loop;
    }

    public long getStartAt() {
        return startAt;
    }

    @Override
    public int compareTo(VTAudioBean o) {
        return Long.compare(startAt, o.startAt);
    }
}
