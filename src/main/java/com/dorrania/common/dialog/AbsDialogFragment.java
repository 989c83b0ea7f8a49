/*
 * Builds the dialog in a fixed order: the style picks the Dialog theme, the layout is inflated and
 * set as content, the cancel flag is applied, and setWindowAttributes runs last on the resulting
 * window.
 */
package com.dorrania.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: the subclass names its layout, style, whether it can be cancelled
 * and its window attributes; its views exist from onCreateDialog on.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    /**
     * The host activity; kept after dismiss, since callbacks that end after it still start screens.
     */
    protected Context mContext;
    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        // The layout is inflated with a null parent, so the root's layout_ attributes are dropped;
        // size and position have to come from setWindowAttributes or the style.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        dialog.setContentView(mRootView);
        // The same flag governs both the back key and outside touches, so a dialog cannot allow
        // one without the other.
        setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    /**
     * This works only once onCreateDialog has set mRootView; called earlier, it throws a
     * NullPointerException.
     */
    protected <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
