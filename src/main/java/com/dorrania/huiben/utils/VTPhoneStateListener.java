/*
 * Adapts PhoneStateListener to a one-method listener that gets only the call state and drops the
 * phone number. It hears nothing until it is registered for call-state events with a
 * TelephonyManager. The Context argument is not used.
 */
package com.dorrania.huiben.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;

/** Forwards call-state changes (TelephonyManager.CALL_STATE_*) to a listener. */
public class VTPhoneStateListener extends PhoneStateListener {

    public interface IPhoneStatsChangeListener {
        void onCallStateChanged(int state);
    }

    private final IPhoneStatsChangeListener mListener;

    public VTPhoneStateListener(Context context, IPhoneStatsChangeListener listener) {
        super();
        mListener = listener;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // With a null listener every event is a no-op.
        super.onCallStateChanged(state, phoneNumber);
        if (mListener != null) {
            mListener.onCallStateChanged(state);
        }
    }
}
