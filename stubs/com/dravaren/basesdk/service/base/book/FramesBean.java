/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.base.book;

import java.util.List;

/** A finger-reading frame (hot zone) of a page. */
public class FramesBean {
    /** -1 = no frame. */
    private int frameId = -1;
    private AudiosBean audios;
    private List<String> evalTexts;

    public int getFrameId() {
        return frameId;
    }

    public AudiosBean getAudios() {
        return audios;
    }

    public List<String> getEvalTexts() {
        return evalTexts;
    }

    public static class AudiosBean {
        private List<VTAudioBean> bgMusic;
        private List<VTAudioBean> effectSound;
        private List<VTAudioBean> voice;

        public List<VTAudioBean> getBgMusic() {
            return bgMusic;
        }

        public List<VTAudioBean> getEffectSound() {
            return effectSound;
        }

        public List<VTAudioBean> getVoice() {
            return voice;
        }
    }
}
