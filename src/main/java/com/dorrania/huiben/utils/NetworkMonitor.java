/*
 * Reports connectivity in two ways: one-off queries on the active network, and a registered
 * listener fed by the system's default-network callback. Every system event is posted to the main
 * thread and passed through dispatch. dispatch drops events meant for a replaced listener and
 * drops repeated states, so the listener sees only alternating available and disconnect calls.
 * registerNetMonitor first clears any earlier registration, so one instance holds at most one
 * listener.
 */
package com.dorrania.huiben.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

/**
 * Network state. getCurrentNetType gives 0 unknown/none, 1 Wi-Fi (or wired), 2/3/4 mobile 2G/3G/4G
 * (newer mobile networks count as 4). A registered callback hears the current state right after
 * registering, then each change, on the main thread.
 */
public class NetworkMonitor {

    /**
     * Both methods run on the main thread, and dispatch never calls the same one twice in a row.
     */
    public interface INetworkStateCallback {
        void onAvailable();

        void onDisconnect();
    }

    public static final int NET_UNKNOWN = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;

    /**
     * The application context is kept so that the monitor does not hold an activity alive.
     */
    private final Context mContext;
    private final ConnectivityManager mConnectivityManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * The last state reported to the listener; null means nothing has been reported yet, so the
     * first dispatch always gets through.
     */
    private Boolean mLastAvailable;
    private INetworkStateCallback mCallback;

    public NetworkMonitor(Context context) {
        mContext = context.getApplicationContext();
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * A missing ConnectivityManager or no active network counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean checkNetworkAvailable() {
        return isNetworkConnected(mContext);
    }

    /**
     * Wi-Fi and Ethernet both map to NET_WIFI, a mobile network is graded by its subtype, and any
     * other type gives NET_UNKNOWN.
     */
    public int getCurrentNetType() {
        if (mConnectivityManager == null) {
            return NET_UNKNOWN;
        }
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return NET_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileType(info.getSubtype());
            default:
                return NET_UNKNOWN;
        }
    }

    /**
     * Example: HSPAP gives NET_3G, and LTE falls to the default and gives NET_4G. Only
     * NETWORK_TYPE_UNKNOWN gives NET_UNKNOWN, so any subtype not listed counts as 4G.
     */
    private static int mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NET_UNKNOWN;
            default:
                // LTE, IWLAN, NR and anything newer
                return NET_4G;
        }
    }

    /** Reports the current state at once (posted), then every change, until unregistered. */
    public void registerNetMonitor(INetworkStateCallback callback) {
        // Dropping the old registration first keeps one system callback per instance, and it also
        // removes posted events still pending for the old listener.
        unregisterNetMonitor();
        // Reset so the new listener hears its first state even if that state matches the one the
        // old listener last saw.
        mLastAvailable = null;
        mCallback = callback;
        // The initial state is posted rather than called directly, so the listener hears it after
        // this method returns, even when this method runs on the main thread.
        mMainHandler.post(() -> dispatch(callback, checkNetworkAvailable()));
        // Without a ConnectivityManager the listener still gets the initial state, but no changes
        // after it.
        if (mConnectivityManager == null) {
            return;
        }
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // The default network becoming available is taken as connected without querying.
                mMainHandler.post(() -> dispatch(callback, true));
            }

            @Override
            public void onLost(Network network) {
                // After a loss the active network is queried again, because another network may
                // already have taken over. In that case dispatch filters out the repeated
                // available state.
                mMainHandler.post(() -> dispatch(callback, checkNetworkAvailable()));
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
                // Capability changes can arrive often; they reach the listener only when the
                // queried state differs from the last one reported.
                mMainHandler.post(() -> dispatch(callback, checkNetworkAvailable()));
            }
        };
        try {
            // If registering throws, the monitor keeps working with the initial state alone.
            mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
        } catch (RuntimeException e) {
            mNetworkCallback = null;
        }
    }

    public void unregisterNetMonitor() {
        // Clearing the listener first makes any event still running or posted fail the identity
        // check in dispatch.
        mCallback = null;
        // Passing null removes every pending post on this handler, including an initial state not
        // yet delivered.
        mMainHandler.removeCallbacksAndMessages(null);
        if (mNetworkCallback != null && mConnectivityManager != null) {
            try {
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (RuntimeException ignored) {
                // already unregistered
            }
        }
        mNetworkCallback = null;
    }

    private void dispatch(INetworkStateCallback callback, boolean available) {
        // Events captured for an earlier listener are dropped by comparing identity with the
        // current one.
        if (callback != mCallback) {
            return;
        }
        // Repeated states are swallowed. For example, available, available, then a loss with
        // another network still active gives a single onAvailable.
        if (mLastAvailable != null && mLastAvailable == available) {
            return;
        }
        mLastAvailable = available;
        if (available) {
            callback.onAvailable();
        } else {
            callback.onDisconnect();
        }
    }
}
