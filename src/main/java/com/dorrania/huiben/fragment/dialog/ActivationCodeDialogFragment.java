/*
 * Shows whether a licence is stored in the preferences, and closes on confirm.
 */
package com.dorrania.huiben.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorrania.huiben.R;
import com.dorrania.huiben.utils.SharedPrefsUtil;

/** Shows whether this device holds a licence from its activation code. */
public class ActivationCodeDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activation_code_dialog, container, false);
        TextView tvCode = view.findViewById(R.id.tv_code);
        // A null or empty stored licence counts as not activated; any other value shows the
        // activated text.
        boolean activated = !TextUtils.isEmpty(SharedPrefsUtil.getLicense(requireContext()));
        tvCode.setText(activated ? "已激活" : "未激活");
        // Confirm only dismisses; nothing is changed.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
