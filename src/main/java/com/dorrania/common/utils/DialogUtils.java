/*
 * Builds the app's plain dialogs from fixed layouts. The loading dialog is returned for the caller
 * to show and dismiss. The confirm/cancel dialog and the birthday picker are shown at once.
 * Results go back through the callback interfaces declared here, and each button handler closes
 * over its own Dialog.
 */
package com.dorrania.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorrania.common.R;

import java.util.Calendar;

public class DialogUtils {

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * A SimpleCallback that dismisses the dialog itself.
     */
    public interface SimpleCallback2 extends SimpleCallback {
    }

    /**
     * Receives the picked day as a Calendar. DatePicker months are 0-based like Calendar's, so
     * they pass straight through.
     */
    public interface DataPickerCallback {
        void onConfirmClick(Calendar calendar);
    }

    /**
     * The dialog is returned unshown, and since back and outside touches cannot close it, the
     * caller must dismiss it.
     */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.dialog2);
        dialog.setContentView(R.layout.common_dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv = dialog.findViewById(R.id.text);
        tv.setText(text);
        // A null or empty text hides the label.
        tv.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return dialog;
    }

    /**
     * A confirm/cancel dialog. Confirm hands the dialog and its content to the callback; the
     * dialog is dismissed after it unless the callback is a SimpleCallback2.
     */
    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        Dialog dialog = new Dialog(context, R.style.dialog1);
        dialog.setContentView(R.layout.dialog_simple);
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirmClick(dialog, content);
            }
            // A null callback is not a SimpleCallback2, so in that case confirm only dismisses the
            // dialog.
            if (!(callback instanceof SimpleCallback2)) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showDatePickerDialog(Context context, DataPickerCallback callback) {
        Dialog dialog = new Dialog(context, R.style.dialog1);
        dialog.setContentView(R.layout.dialog_select_birthday);
        DatePicker datePicker = dialog.findViewById(R.id.datePicker);
        // Days after the current moment cannot be picked, so the birthday never lies in the
        // future.
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // Only the date is set; the hour, minutes and seconds stay those of the moment of the
            // tap.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            // Here the dialog closes before the callback runs, which is the reverse of the order
            // in showSimpleDialog.
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirmClick(calendar);
            }
        });
        dialog.show();
    }
}
