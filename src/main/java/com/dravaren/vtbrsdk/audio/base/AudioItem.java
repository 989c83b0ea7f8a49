/*
 * Immutable description of one clip. The nested Builder collects the URL, play type, source type,
 * loop flag, start delay, priority and id, and build() copies them into final fields through the
 * private constructor, so an item cannot change once created. Builder defaults are voice and
 * asset, with loop false, delay, priority and id zero, and url null.
 */
package com.dravaren.vtbrsdk.audio.base;

/**
 * One clip to play. Built with {@link Builder}; an item built without a type is a voice (type 1)
 * and one built without a source type is an asset.
 */
public class AudioItem {

    /** Play types. */
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_BGM = 2;
    public static final int TYPE_EFFECT = 3;

    /** Source types: an asset of the app, a local file, an online address. */
    public static final int SRC_ASSET = 1;
    public static final int SRC_LOCAL_FILE = 2;
    public static final int SRC_ONLINE = 3;

    private final String url;
    private final int type;
    private final int srcType;
    private final boolean loop;
    private final long startTime;
    private final int priority;
    private final int id;

    /**
     * Only reachable from Builder.build(). Each build() call makes a new item, so a Builder can be
     * reused and later setter calls leave items already built unchanged.
     */
    private AudioItem(Builder b) {
        url = b.url;
        type = b.type;
        srcType = b.srcType;
        loop = b.loop;
        startTime = b.startTime;
        priority = b.priority;
        id = b.id;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getSrcType() {
        return srcType;
    }

    public boolean isLoop() {
        return loop;
    }

    /** Delay in ms, from the start of its page audio. */
    public long getStartTime() {
        return startTime;
    }

    public int getPriority() {
        return priority;
    }

    public int getId() {
        return id;
    }

    public static class Builder {
        private String url;
        /**
         * A caller that never calls setType or setSrcType gets TYPE_VOICE and SRC_ASSET from these
         * initialisers.
         */
        private int type = TYPE_VOICE;
        private int srcType = SRC_ASSET;
        private boolean loop;
        private long startTime;
        private int priority;
        private int id;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setSrcType(int srcType) {
            this.srcType = srcType;
            return this;
        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public AudioItem build() {
            return new AudioItem(this);
        }
    }
}
