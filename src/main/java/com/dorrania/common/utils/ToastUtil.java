/*
 * Shows short or long toasts with centered text from any thread. Every public entry point goes
 * through toastMessage, which posts its work via BackgroundTasks.runOnUiThread and keeps the last
 * Toast in a static field. A new message cancels any toast still showing, so rapid calls replace
 * each other rather than queue.
 */
package com.dorrania.common.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrania.common.CommonAppContext;

public class ToastUtil {

    private static Toast toast;

    /**
     * Only this overload ignores null or empty text. The other entry points pass their message on
     * unchanged.
     */
    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        toastMessage(msg, false);
    }

    public static void show(int strId) {
        toastMessage(WordUtil.getString(strId),false);
    }

    public static void toastLongMessage(final String message) {
        toastMessage(message, true);
    }

    public static void toastShortMessage(final String message) {
        toastMessage(message, false);
    }

    private static void toastMessage(final String message, boolean isLongDuration) {
        //一定要加，不加不能toast所有问题不能解决
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(CommonAppContext.sInstance.getApplicationContext(), message,
                        isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                // getView can return null for text toasts on newer Android versions. In that case
                // the toast still shows, but in the default layout without centering.
                View view = toast.getView();
                TextView textView = null;
                if (view != null) {
                    textView = view.findViewById(android.R.id.message);
                }
                if (textView != null) {
                    textView.setGravity(Gravity.CENTER);
                }
                toast.show();
            }
        });
    }
}
