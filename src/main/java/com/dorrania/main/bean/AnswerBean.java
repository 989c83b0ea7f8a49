/*
 * Holds one question: its title text, audio and image, a type, tip texts and audio for repeated
 * errors, a status flag and a list of options. OptionsDTO describes one option. It implements
 * MultiItemEntity so a multi-type list adapter can choose each option's layout from its
 * optionType. It also carries a local image resource id and a selection flag alongside the
 * option's label, value and tip audio.
 */
package com.dorrania.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AnswerBean {
    private boolean continuousPlay;
    private String multipleErrorTips;
    private String multipleErrorTipsAudio;
    private String id;
    /**
     * Boxed Boolean, so it stays null when no value was set. isOkStatus hands back that null, and
     * unboxing it in a condition would throw.
     */
    private Boolean okStatus;
    private String oneSentenceIntroduction;
    /**
     * optionsType and type are boxed Integers as well, so both can be null; answerType below is a
     * plain int and reads 0 until set.
     */
    private Integer optionsType;
    private String title;
    private String titleAudio;
    private String titleImage;
    private Integer type;
    private List<OptionsDTO> options;
    private int answerType;

    public boolean isContinuousPlay() {
        return continuousPlay;
    }

    public void setContinuousPlay(boolean continuousPlay) {
        this.continuousPlay = continuousPlay;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public String getMultipleErrorTips() {
        return multipleErrorTips;
    }

    public void setMultipleErrorTips(String multipleErrorTips) {
        this.multipleErrorTips = multipleErrorTips;
    }

    public String getMultipleErrorTipsAudio() {
        return multipleErrorTipsAudio;
    }

    public void setMultipleErrorTipsAudio(String multipleErrorTipsAudio) {
        this.multipleErrorTipsAudio = multipleErrorTipsAudio;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean isOkStatus() {
        return okStatus;
    }

    public void setOkStatus(Boolean okStatus) {
        this.okStatus = okStatus;
    }

    public String getOneSentenceIntroduction() {
        return oneSentenceIntroduction;
    }

    public void setOneSentenceIntroduction(String oneSentenceIntroduction) {
        this.oneSentenceIntroduction = oneSentenceIntroduction;
    }

    public Integer getOptionsType() {
        return optionsType;
    }

    public void setOptionsType(Integer optionsType) {
        this.optionsType = optionsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleAudio() {
        return titleAudio;
    }

    public void setTitleAudio(String titleAudio) {
        this.titleAudio = titleAudio;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<OptionsDTO> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsDTO> options) {
        this.options = options;
    }

    /**
     * One selectable option. The isSelect flag and mImgRes are plain fields that default to false
     * and 0 until their setters are called.
     */
    public static class OptionsDTO implements MultiItemEntity {
        public int getmImgRes() {
            return mImgRes;
        }

        public void setmImgRes(int mImgRes) {
            this.mImgRes = mImgRes;
        }

        /**
         * Image resource id for the option; it stays 0 unless setmImgRes is called.
         */
        private int mImgRes;
        private boolean isSelect;
        private String optionErrorTipsAudio;
        private String optionLabel;
        private String optionTipsAudio;
        private Integer optionType;
        private String optionValue;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getOptionErrorTipsAudio() {
            return optionErrorTipsAudio;
        }

        public void setOptionErrorTipsAudio(String optionErrorTipsAudio) {
            this.optionErrorTipsAudio = optionErrorTipsAudio;
        }

        public String getOptionLabel() {
            return optionLabel;
        }

        public void setOptionLabel(String optionLabel) {
            this.optionLabel = optionLabel;
        }

        public String getOptionTipsAudio() {
            return optionTipsAudio;
        }

        public void setOptionTipsAudio(String optionTipsAudio) {
            this.optionTipsAudio = optionTipsAudio;
        }

        public Integer getOptionType() {
            return optionType;
        }

        public void setOptionType(Integer optionType) {
            this.optionType = optionType;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public void setOptionValue(String optionValue) {
            this.optionValue = optionValue;
        }

        /**
         * Hands optionType to the adapter as the view type. The Integer is unboxed here, so
         * optionType must be set before the option is shown in a list.
         */
        @Override
        public int getItemType() {
            return optionType;
        }
    }
}
