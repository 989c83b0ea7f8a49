/*
 * Takes a success flag through its arguments and shows the thanks text or the failure text.
 */
package com.dorrania.huiben.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorrania.huiben.R;

/** Whether the scanned book was reported (thanks) or the report failed. */
public class ScanResultDialogFragment extends DialogFragment {

    private static final String KEY_SUCCESS = "success";

    public void show(FragmentManager manager, String tag, boolean success) {
        Bundle args = new Bundle();
        // Stored in the arguments before show, so the result survives recreation of the dialog.
        args.putBoolean(KEY_SUCCESS, success);
        setArguments(args);
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_book_save_resourece_result, container, false);
        // Missing arguments read as false and show the failure text.
        boolean success = getArguments() != null && getArguments().getBoolean(KEY_SUCCESS);
        TextView tvResult = view.findViewById(R.id.tv_result);
        // The text is chosen once, when the view is created.
        tvResult.setText(success ? R.string.thanks_feedback : R.string.feedback_failure);
        return view;
    }
}
