/*
 * Turns the network state and a transmission time into a signal icon, a text colour and a
 * formatted time label on a given ImageView and TextView. A NetworkMonitor created with the
 * context supplies availability and the current network type. showSignalState picks the drawable,
 * colour and text from those, and showSignalStateView applies them. Nothing but the views, context
 * and monitor is kept between calls, so each call redraws from its arguments alone.
 */
package com.dorrania.huiben.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrania.huiben.R;
import com.dorrania.huiben.utils.LogUtils;
import com.dorrania.huiben.utils.NetworkMonitor;

public class SignalState {
    private static final String TAG = SignalState.class.getSimpleName();

    private ImageView mImageView;
    private TextView mTextView;
    private Context mContext;

    /**
     * Created once per instance and asked for availability and type on every showSignalState call.
     */
    private NetworkMonitor mNetworkMonitor;

    public SignalState(Context context, ImageView imageView, TextView textView) {
        mContext = context;
        mImageView = imageView;
        mTextView = textView;
        mNetworkMonitor = new NetworkMonitor(mContext);
    }

    private void showSignalStateView(int drawableId, int colorId, String time) {
        // If either view is missing the call does nothing, so a SignalState built without views
        // only logs.
        if (mImageView == null || mTextView == null) return;
        mImageView.setImageResource(drawableId);
        // getColor takes a colour resource id, so colorId must name a colour resource.
        mTextView.setTextColor(mContext.getResources().getColor(colorId));
        mTextView.setText(time);
    }

    /**
     * The colour bands are inclusive: up to 300 is green, up to 1000 is yellow, and anything above
     * is red.
     */
    public void showSignalState(long transmissionTime, long avgTransmissionTime) {
        // fall back to the average when no current transmission time is known
        transmissionTime = 0 == transmissionTime ? avgTransmissionTime : transmissionTime;

        // Example: a current time of 0 with an average of 450 on Wi-Fi becomes 450. That passes
        // 300 but not 1000, so the yellow Wi-Fi icon and colour are used and the label is
        // formatted from 450. If the average is also 0, the value lands in the green band.
        int signalDrawableId = 0;
        int colorId = 0;
        // This initial text is kept when the network is unavailable or its type is unknown,
        // because only the Wi-Fi, mobile and default branches replace it.
        String time = "无信号";
        // Availability is checked first, and the network type is read only once the network is
        // available.
        if (!mNetworkMonitor.checkNetworkAvailable()) {
            signalDrawableId = R.mipmap.previewfrag_ic_unlink;
            colorId = R.color.tv_signal_value_nolink;
            LogUtils.d(TAG, "network not available");
        } else {
            int networkType = mNetworkMonitor.getCurrentNetType();
            // Mobile types are logged as "2G" to "4G". Wi-Fi and mobile use the same thresholds but
            // different icons.
            switch (networkType) {
                case NetworkMonitor.NET_UNKNOWN:
                    signalDrawableId = R.mipmap.previewfrag_ic_unlink;
                    colorId = R.color.tv_signal_value_nolink;
                    LogUtils.d(TAG, "network type : unknow");
                    break;
                case NetworkMonitor.NET_WIFI:
                    if (transmissionTime <= 300) {
                        signalDrawableId = R.mipmap.previewfrag_ic_wifi_signal_green;
                        colorId = R.color.tv_signal_value_green;
                    } else if (transmissionTime <= 1000) {
                        signalDrawableId = R.mipmap.previewfrag_ic_wifi_signal_yellow;
                        colorId = R.color.tv_signal_value_yellow;
                    } else {
                        signalDrawableId = R.mipmap.previewfrag_ic_wifi_signal_red;
                        colorId = R.color.tv_signal_value_red;
                    }
                    // The label is built from the string resource's format pattern with the long
                    // value, after the band has been chosen.
                    time = String.format(mContext.getResources().getString(R.string.network_signal_time_ms), transmissionTime);
                    LogUtils.d(TAG, "network type : wifi , transmissionTime:" + time);
                    break;
                case NetworkMonitor.NET_2G:
                case NetworkMonitor.NET_3G:
                case NetworkMonitor.NET_4G:
                    if (transmissionTime <= 300) {
                        signalDrawableId = R.mipmap.previewfrag_ic_signal_green;
                        colorId = R.color.tv_signal_value_green;
                    } else if (transmissionTime <= 1000) {
                        signalDrawableId = R.mipmap.previewfrag_ic_signal_yellow;
                        colorId = R.color.tv_signal_value_yellow;
                    } else {
                        signalDrawableId = R.mipmap.previewfrag_ic_signal_red;
                        colorId = R.color.tv_signal_value_red;
                    }
                    time = String.format(mContext.getResources().getString(R.string.network_signal_time_ms), transmissionTime);
                    LogUtils.d(TAG, "network type : " + networkType + "G , transmissionTime:" + time);
                    break;
                // Any other type shows an empty label.
                default:
                    time = "";
                    break;
            }
        }
        showSignalStateView(signalDrawableId, colorId, time);
    }


}
