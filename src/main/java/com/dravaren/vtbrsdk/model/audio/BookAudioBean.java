/*
 * Data holder filled by fastjson from audio.json. LocalBookDataHelper parses it with
 * SupportNonPublicField, which lets the private fields be set without setters. Each page lists its
 * background music, effects and voice clips as VTAudioBean lists, and any list absent from the
 * JSON stays null.
 */
package com.dravaren.vtbrsdk.model.audio;

import com.dravaren.basesdk.service.base.book.VTAudioBean;

import java.util.List;

/** The reading audio of a book, per page, as stored with its downloaded resources. */
public class BookAudioBean {
    private List<PagesBean> pages;

    public List<PagesBean> getPages() {
        return pages;
    }

    public static class PagesBean {
        private int pageId;
        private List<VTAudioBean> bgMusic;
        private List<VTAudioBean> effectSound;
        private List<VTAudioBean> voice;

        public int getPageId() {
            return pageId;
        }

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
