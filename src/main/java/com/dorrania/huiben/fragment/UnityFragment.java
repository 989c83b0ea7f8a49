/*
 * Places the host activity's UnityPlayer view in this fragment's frame and forwards fragment
 * lifecycle and visibility changes to that player. getUnityPlayer reaches the player through the
 * activity on each call and yields null when detached, and every hook except initView checks for
 * that first. onResume resumes the player only while the fragment is marked visible, and
 * setUserVisibleHint pauses or resumes it as visibility flips. quit runs only when the host is
 * finishing.
 */
package com.dorrania.huiben.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;
import com.dorrania.huiben.R;
import com.dorrania.huiben.activity.UnityPlayerActivity;

/**
 * Holds the UnityPlayer view owned by the host, which must be a UnityPlayerActivity.
 */
public class UnityFragment extends BaseFragment {

    public static final String TAG = UnityFragment.class.getSimpleName();

    private FrameLayout flUnit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unity_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * The host is cast to UnityPlayerActivity, so any other activity type throws
     * ClassCastException here.
     */
    private UnityPlayer getUnityPlayer() {
        if (getActivity() == null) return null;
        return ((UnityPlayerActivity) getActivity()).getUnityPlayer();
    }

    private void initView(View view) {
        // The fragment is attached while it creates its view.
        View unityPlayerView = getUnityPlayer().getView();
        flUnit = view.findViewById(R.id.fl_unit);
        // A view can have only one parent, so the player view is detached from any previous
        // container first. removeAllViews also clears anything else in that container.
        if (unityPlayerView.getParent() != null) {
            ((ViewGroup) unityPlayerView.getParent()).removeAllViews();
        }
        // The player view fills the frame in both directions.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flUnit.addView(unityPlayerView, lp);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUnityPlayer() != null) {
            getUnityPlayer().pause();
        }
    }

    /**
     * pauseUnit and resumeUnit are the null-checked forwarders that setUserVisibleHint uses.
     */
    public void pauseUnit() {
        if (getUnityPlayer() != null) {
            getUnityPlayer().pause();
        }
    }

    public void resumeUnit() {
        if (getUnityPlayer() != null) {
            getUnityPlayer().resume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && getUnityPlayer() != null) {
            // resume only while this fragment is visible to the user
            getUnityPlayer().resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player belongs to the host activity: it is quit only when the host itself finishes.
        if (getUnityPlayer() != null && getActivity().isFinishing()) {
            getUnityPlayer().quit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (getUnityPlayer() != null) {
            getUnityPlayer().lowMemory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, when there is no player yet. The
        // super call still stores the flag, and onResume reads it later.
        if (getUnityPlayer() != null) {
            if (isVisibleToUser) {
                resumeUnit();
            } else {
                //切到后台 暂停unity
                pauseUnit();
            }
        }
    }
}
