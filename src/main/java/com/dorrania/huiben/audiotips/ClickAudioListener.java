/*
 * Plays the click sound when the asset exists, then always calls the subclass's click.
 */
package com.dorrania.huiben.audiotips;

import android.view.View;

import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.utils.AssetsUtils;
import com.dorrania.huiben.constant.SysAudioConstant;

/** A click listener that plays the click sound, then runs click(v). */
public abstract class ClickAudioListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // A missing asset skips only the sound.
        if (AssetsUtils.isFileExist(SysAudioConstant.SYS_CLICK_EF)) {
            VTAudioCtrl.getInstance().playSysAudio(new AudioItem.Builder()
                    .setUrl(SysAudioConstant.SYS_CLICK_EF).setType(AudioItem.TYPE_EFFECT).build());
        }
        // click runs whether or not the sound was played.
        click(v);
    }

    public abstract void click(View v);
}
