/*
 * A plain data holder for a music entry with an id, a name, an artist and an integer progress,
 * each with an unchecked getter and setter.
 */
package com.dorrania.common.db;

public class LiveMusicBean {

    private String id;
    private String name;
    private String artist;
    /**
     * No range is enforced on progress here, and it starts at 0.
     */
    private int progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
