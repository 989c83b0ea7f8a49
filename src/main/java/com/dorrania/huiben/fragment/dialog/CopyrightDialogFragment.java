package com.dorrania.huiben.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorrania.huiben.R;

/** The copyright notice. */
public class CopyrightDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_copyright, container, false);
        // The only action is closing; nothing else is stored or changed.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
