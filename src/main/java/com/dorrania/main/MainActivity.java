/*
 * Hosts the app's main screen, a two-tab bottom bar that switches between a home fragment and a
 * mine fragment, each created once and afterwards only hidden or shown. Every resume asks the
 * server for version config and may open an update dialog, and that dialog receives the download's
 * progress, success and errors. A logout message from the event bus closes the screen, and a new
 * intent posts a home-refresh message. Activity results go to every attached fragment, and back
 * must be pressed twice within two seconds to leave.
 */
package com.dorrania.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.BarUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.CommonAppContext;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.bean.VersionConfigBean;
import com.dorrania.common.dialog.VersionUpdateDialog;
import com.dorrania.common.event.LoginOutEvent;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DownloadUtil;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common.utils.VersionUtil;
import com.dorrania.main.bandu.MainHomeFragment;
import com.dorrania.main.bandu.MainMineFragment;

import java.io.File;

import message.MessageUpdateHome;

/**
 * 主页
 */
public class MainActivity extends AbsActivity{

    /**
     * The fragment now shown. It is null only before the first showSelectPage call, so that first
     * call is not skipped even though currentIndex already starts at 0.
     */
    private Fragment currentFragment;
    private LinearLayout mAppIncludeBottomMainLlHome;
    private LinearLayout mAppIncludeBottomMainLlMine;
    private int currentIndex = 0;
    /**
     * Cache indexed by tab, 0 for home and 1 for mine. It is filled lazily so each fragment is
     * added to the container only once.
     */
    private Fragment[] fragments = new Fragment[2];
    /**
     * Time of the last back press that only showed the exit hint. It starts at 0, so the first
     * press always shows the hint.
     */
    private long mLastClickBackTime;
    /**
     * Kept once created and never cleared here, so later resumes do not build a second dialog for
     * this activity instance.
     */
    private VersionUpdateDialog versionUpdateDialog;


    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtil.setLightMode(this);
        mAppIncludeBottomMainLlHome = findViewById(R.id.main_include_bottom_main_ll_home);
        mAppIncludeBottomMainLlMine = findViewById(R.id.main_include_bottom_main_ll_mine);
        applyClickListener(mAppIncludeBottomMainLlHome, mAppIncludeBottomMainLlMine);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening this screen while an instance already exists arrives here instead of creating
        // a new one, and the message asks listeners to refresh the home content.
        sendMessage(com.dorrania.common_res.R.id.public_home_update, new MessageUpdateHome());
    }

    @Override
    public void doBusiness() {
        // currentFragment is still null here, so the early return in showSelectPage does not fire
        // and the home fragment is added and shown.
        showSelectPage(0);
        tabSelected(mAppIncludeBottomMainLlHome);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, returning from another screen checks the version
        // again.
        getVersion();
    }

    /**
     * 获取版本号
     */
    private void getVersion() {
        CommonHttpUtil.getVersionCode(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 200) {
                    // Responses with any code other than 200 are ignored.
                    VersionConfigBean versionConfigBean = JsonUtil.getJsonToBean(data, VersionConfigBean.class);
                    //强制更新
                    if (versionConfigBean.isMandatoryUpgrade()) {
                        // A mandatory upgrade always reaches showDialog, whatever version the user
                        // chose to hide.
                        showDialog(versionConfigBean);
                    } else {
                        if (TextUtils.isEmpty(CommonAppConfig.getInstance().getmHidVersionName())) {//如果没有屏蔽用户更新信息，就弹框
                            showDialog(versionConfigBean);
                        } else if (!CommonAppConfig.getInstance().getmHidVersionName().equals(versionConfigBean.getVersion())) {//还没有最新的消息被用户屏蔽，则弹框
                            // Example: with hidden name 1.2.0 and server version 1.2.0 no dialog
                            // opens, while server version 1.3.0 opens it.
                            showDialog(versionConfigBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示更新dialog
     */
    private void showDialog(VersionConfigBean versionConfigBean) {
        // Nothing is shown when VersionUtil.isLatest accepts the server version, even for a
        // mandatory upgrade.
        if (!VersionUtil.isLatest(versionConfigBean.getVersion())) {
            if (versionUpdateDialog==null) {
                versionUpdateDialog= new VersionUpdateDialog();
                // The download callback forwards success, progress and errors to the same dialog
                // instance that is passed in.
                VersionUtil.showDialog(mContext,versionConfigBean,versionUpdateDialog,new DownloadUtil.Callback() {
                    @Override
                    public void onSuccess(File file) {
                        versionUpdateDialog.onSuccess(file);
                    }

                    @Override
                    public void onProgress(int progress) {
                        versionUpdateDialog.onProgress(progress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        versionUpdateDialog.onError(e);
                    }
                });
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.main_include_bottom_main_ll_home) {
            // The home tab uses light-mode status bar icons and the mine tab dark-mode ones, and
            // the color is reset to transparent on both paths.
            StatusBarUtil.setLightMode(this);
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
            tabSelected(mAppIncludeBottomMainLlHome);
            showSelectPage(0);

        } else if (i == R.id.main_include_bottom_main_ll_mine) {
            StatusBarUtil.setDarkMode(this);
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
            tabSelected(mAppIncludeBottomMainLlMine);
            showSelectPage(1);
        }

    }


    /**
     * 选中某个底部导航按钮
     *
     * @param tab
     */
    private void tabSelected(LinearLayout tab) {
        // Both tabs are cleared before one is selected, so exactly one tab stays selected.
        mAppIncludeBottomMainLlHome.setSelected(false);
        mAppIncludeBottomMainLlMine.setSelected(false);
        tab.setSelected(true);
    }


    private void showSelectPage(int index) {
        // Tapping the tab that is already shown does nothing.
        if (currentIndex == index && currentFragment != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments[index];
        // On the first visit to a tab its fragment is created, cached and added under the tag
        // home_tab_ plus the index. Later visits reuse the same instance.
        if (fragment == null) {
            if (index == 0) {
                fragment = MainHomeFragment.newInstance();
            } else if (index == 1) {
                fragment = MainMineFragment.newInstance();
            }
            fragments[index] = fragment;
            transaction.add(R.id.frame_main_container, fragment, "home_tab_" + index);
        }
        if (fragment != null) {
            // The previous tab is hidden rather than removed, so switching back only shows it
            // again.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            currentFragment = fragment;
            transaction.show(fragment);
            transaction.commit();
            currentIndex = index;
        }
    }

    @Override
    public void onMessageEvent(Message msg) {
        super.onMessageEvent(msg);
        // Only a LoginOutEvent payload on the finish-login message closes the screen. Other
        // messages are left to the base handler called above.
        if (msg.what == com.dorrania.common_res.R.id.public_message_finsh_login) {
            if (msg.obj instanceof LoginOutEvent) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each attached fragment receives the result and checks the request code itself.
        if (getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        canClick();
        long clickTime = System.currentTimeMillis();
        // Example: a press at 10,000 ms after one at 9,000 ms falls within 2000 ms and exits. A
        // press at 12,500 ms instead resets the timer and shows the hint again.
        if ((clickTime - mLastClickBackTime) > 2000L) {
            mLastClickBackTime = clickTime;
            ToastUtil.show(com.dorrania.common_res.R.string.public_main_click_next_exit);
        } else {
            // The analytics agent is told the process is ending before the activity closes.
            MobclickAgent.onKillProcess(CommonAppContext.sInstance);
            super.onBackPressed();
        }
    }
}
