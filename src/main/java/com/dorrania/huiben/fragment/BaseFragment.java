/*
 * Base fragment that holds its host activity between attach and detach, keeps its hidden or shown
 * state across recreation, and keeps the bottom navigation bar hidden. The hidden flag is written
 * in onSaveInstanceState and re-applied in onCreate; onStart and the system UI listener set in
 * onActivityCreated both call ViewUtil.hideBottomUIMenu.
 */
package com.dorrania.huiben.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrania.huiben.utils.ViewUtil;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * Page codes for subclasses: 0 and 1 are pager positions in MainFragment, and -1 lies outside
     * any pager position.
     */
    public static final int OPEN_SETTING_VIEW = -1;
    public static final int OPEN_PREVIEW_PAGE = 0;
    public static final int OPEN_UNITY_PAGE = 1;
    protected Activity mActivity;
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored fragment receives a bundle; the saved flag decides whether it is hidden
        // or shown again, in its own committed transaction.
        if (savedInstanceState != null) {
            //恢复fragment页面
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the context is an Activity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onStart() {
        Window window = getActivity().getWindow();
        // The window is made non-focusable while the navigation bar is hidden and is made
        // focusable again afterwards.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();
        if (window != null) {
            ViewUtil.hideBottomUIMenu(window);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = mActivity.getWindow();
        if (window != null) {
            mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                //按条件隐藏底部虚拟导航键
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    ViewUtil.hideBottomUIMenu(window);
                }
            });
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }
}
