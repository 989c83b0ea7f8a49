package com.dorrania.huiben.constant;

/** System sounds (assets) of the reading screen, played with VTAudioCtrl.playSysAudio. */
public class SysAudioConstant {
    /** The network did not answer in time. */
    public static final String SYS_NETWORK_TIMEOUT = "sys_network_timeout.mp3";
    /** An app update starts downloading. */
    public static final String SYS_STARTUP_UPDATE_START = "sys_startup_update_start.mp3";
    /** Reminder while the update downloads. */
    public static final String SYS_STARTUP_UPDATE_DOWNLOADING = "sys_startup_update_downloading.mp3";
    /** The update download failed. */
    public static final String SYS_STARTUP_UPDATE_DOWNLOADFAILED = "sys_startup_update_downloadfailed.mp3";
    /** Button click. */
    public static final String SYS_CLICK_EF = "sys_click_ef.mp3";
}
