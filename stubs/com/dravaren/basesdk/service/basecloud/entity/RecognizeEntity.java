/*
 * Stand-in for the vendor cloud/licence SDK, which no registry serves. It holds only the members
 * this app calls, written from its callers.
 */
package com.dravaren.basesdk.service.basecloud.entity;

import com.dravaren.basesdk.service.base.book.VTAudioBean;

import java.util.List;

/** Result of a book-page recognition. */
public class RecognizeEntity {

    public static class BrsBean {

        public static class DataBean {
            private BookBean book;
            private PageBean page;

            public BookBean getBook() {
                return book;
            }

            public PageBean getPage() {
                return page;
            }

            public static class BookBean {
                private String securityId;

                public String getSecurityId() {
                    return securityId;
                }
            }

            public static class PageBean {
                private int pageId;
                /** 1 = cover. */
                private int type;
                private int bookId;
                private AudiosBean audios;

                public int getPageId() {
                    return pageId;
                }

                public int getType() {
                    return type;
                }

                public int getBookId() {
                    return bookId;
                }

                public AudiosBean getAudios() {
                    return audios;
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

            public static class SimilarBooksBean {
                private int bookId;

                public int getBookId() {
                    return bookId;
                }

                @Override
                public String toString() {
                    return "SimilarBooksBean{bookId=" + bookId + "}";
                }
            }
        }
    }
}
