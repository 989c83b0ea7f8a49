/*
 * Fragment counterpart of AbsActivity. EventBus registration follows the view, from onCreateView
 * to onDestroyView, so a fragment whose view is rebuilt from the back stack registers again.
 * mActivity holds the host only between onAttach and onDetach.
 */
package com.dorrania.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the tab and list fragments, with the same template as AbsActivity: the layout, then
 * initData with the arguments, initView and doBusiness.
 */
public abstract class BaseFragment extends Fragment {

    protected View mContentView;
    protected Activity mActivity;
    /**
     * Simple name of the concrete subclass, computed once for each instance.
     */
    protected String mTag = getClass().getSimpleName();

    public abstract int bindLayoutId();

    public abstract void initView();

    public abstract void initData(Bundle bundle);

    public abstract void doBusiness();

    public abstract void onViewClick(View v);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is always attached to an Activity context.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(bindLayoutId(), container, false);
        // Without this check, a second register of the same instance would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The hooks run before the view is returned, so getView() is still null here and they must
        // search mContentView.
        initData(getArguments());
        initView();
        doBusiness();
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the view rather than the fragment, matching the registration in
        // onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null after detach, so async callbacks that arrive late must check it.
        mActivity = null;
    }

    /**
     * Unlike AbsActivity, there is no variant without scaling: every view gets PRESS_SCALE.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void applyClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this::onViewClick);
                view.setOnTouchListener(AbsActivity.PRESS_SCALE);
            }
        }
    }

    /**
     * An empty default that gives EventBus a subscriber method to register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message msg) {
    }
}
