/*
 * Subclasses supply the layout and the hooks. This class owns the EventBus registration that lasts
 * from onCreate to onDestroy, the shared click routing with PRESS_SCALE feedback, and posting
 * Messages through sendMessage. getExtras returns null when the intent carried none, so every
 * initData must accept a null Bundle.
 */
package com.dorrania.common.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrania.common.utils.ClickUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: setContentView(bindLayoutId()), then initData with the intent's
 * extras, initView and doBusiness. Screens talk to each other with EventBus Messages.
 */
public abstract class AbsActivity extends AppCompatActivity {

    /**
     * Always the same object as this; set before any hook runs.
     */
    protected Context mContext;

    public abstract int bindLayoutId();

    public abstract void initView();

    public abstract void initData(Bundle bundle);

    public abstract void doBusiness();

    public abstract void onViewClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The isRegistered check avoids EventBus's exception when the same subscriber registers a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The layout is set before the hooks, so all three of them can look up views.
        setContentView(bindLayoutId());
        initData(getIntent().getExtras());
        initView();
        doBusiness();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clicks go to onViewClick; the view shrinks a little while pressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void applyClickListener(View... views) {
        // PRESS_SCALE returns false, so the touch still reaches the view's own click handling and
        // onViewClick fires.
        applyClickListenerNoScale(views);
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(PRESS_SCALE);
            }
        }
    }

    protected void applyClickListenerNoScale(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this::onViewClick);
            }
        }
    }

    /**
     * Throttling is opt-in: click listeners set here do not call it, so subclasses check it inside
     * onViewClick.
     */
    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    protected void sendMessage(int what, Object obj) {
        // Every registered screen receives the posted Message, so the what values must be distinct
        // across the app.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        EventBus.getDefault().post(msg);
    }

    /**
     * Empty by default. It gives every subclass a subscriber method, which EventBus requires for
     * register() to succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message msg) {
    }

    /**
     * Scales the view to 0.95 on down and back to 1 on up or cancel, and ignores moves. For
     * example, a press followed by a drag off the view ends with a cancel, which restores full
     * size. It stays package-level so BaseFragment can reuse it.
     */
    static final View.OnTouchListener PRESS_SCALE = (v, event) -> {
        int action = event.getActionMasked();
        float scale = action == MotionEvent.ACTION_DOWN ? 0.95f : 1f;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.setScaleX(scale);
            v.setScaleY(scale);
        }
        return false;
    };
}
