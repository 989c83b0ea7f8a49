/*
 * Hosts the main screen: a view pager that starts locked and holds a PreviewFragment, two
 * indicator icons that switch pages, a settings button that posts a drawer-open request, a hidden
 * five-tap log upload, and a signal display fed by round-trip times. onCreate builds the preview
 * page before onCreateView inflates the layout, creates viewHandler, binds the views and then
 * registers the signal sources. Round-trip times arrive from the SDK listener and from the
 * DATA_BUS_SIGNAL bus, and both paths end in SignalState on the UI thread.
 */
package com.dorrania.huiben.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.dravaren.basesdk.service.log.callback.UploadLogCallback;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.utils.FileUtils;
import com.dorrania.huiben.R;
import com.dorrania.huiben.activity.BRBaseActivity;
import com.dorrania.huiben.activity.BRMainU3dActivity;
import com.dorrania.huiben.adapter.VPFragmentAdapter;
import com.dorrania.huiben.audiotips.ClickAudioListener;
import com.dorrania.huiben.feature.MobEventRecord;
import com.dorrania.huiben.fragment.dialog.LoadingFragment;
import com.dorrania.huiben.utils.LiveDataBus;
import com.dorrania.huiben.utils.LogUtils;
import com.dorrania.huiben.utils.ProtectEyeModuleUtils;
import com.dorrania.huiben.utils.SharedPrefsUtil;
import com.dorrania.huiben.utils.ZipUtil;
import com.dorrania.huiben.view.AutoViewPager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainFragment extends BaseFragment {
    private AutoViewPager vp;
    private PreviewFragment mPreviewFragment;
    public static final String TAG = "MainFragment";
    /**
     * Used only by saveLogFile, to name each zip by the moment it is built.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
    private List<Fragment> fragmentList;
    private LinearLayout llSelectPoint;
    private ImageView ivSetting, ivSignalType, ivHomepage, ivPreview;
    private TextView tvTransmissionTime, tvSaveLog;
    private View viewBg;
    public static final String HOST = "HOST";
    private TextView tvHost;
    /**
     * The only message code ViewHandler reacts to; it unlocks the pager and shows the hidden
     * controls.
     */
    private static final int HANDLER_SHOW_VIEW = 2;
    private ViewHandler viewHandler;
    public static final long DEFAULT_NET_INIT_TIME = 0;
    private LoadingFragment mLoadingFragment;
    /**
     * Cap for reported round-trip times, in the same units the SDK reports; larger values are
     * shown as this value.
     */
    public static final long DEFAULT_NET_TIMEOUT = 8000;
    private SignalState mSignalState;
    /**
     * Last round-trip time from the SDK listener, already capped; it stays 0 until the first
     * report.
     */
    private long rtt = DEFAULT_NET_INIT_TIME;
    /**
     * State for the five-tap gesture in saveLogFile: the start time of the current burst, the time
     * since that start, and the number of taps counted.
     */
    private long onClickStartTime = DEFAULT_NET_INIT_TIME, onClickElapsedTime = DEFAULT_NET_INIT_TIME;
    private int onClickCount = 0;

    public MainFragment() {
    }


    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so initView can add it to the pager list; the fragment list holds only this
        // page.
        mPreviewFragment = new PreviewFragment();
    }

    /**
     * 测试代码
     */
    private void test(View view) {
        view.findViewById(R.id.rl_switch).setVisibility(View.GONE);
        view.findViewById(R.id.btn_login).setOnClickListener(v -> {
            if (mActivity instanceof BRBaseActivity) {
                ((BRBaseActivity) mActivity).initializeLicense("");
            }
        });
        view.findViewById(R.id.btn_switch_url).setOnClickListener(v -> {
        });
        // tvHost is only bound in this method, so setHostText leaves the screen untouched unless
        // this method has run.
        tvHost = view.findViewById(R.id.tv_host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        // The handler must exist before initView, which calls shouldShowView below API 23; it is
        // created on the main thread, so its messages run there.
        viewHandler = new ViewHandler(getActivity());
        initView(rootView);
        initLiveDataBus();
        showSignalState();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewHandler != null) {
            // Drops any pending HANDLER_SHOW_VIEW so showView cannot run on a destroyed view.
            viewHandler.removeCallbacksAndMessages(null);
        }
        // The SDK keeps its listener: this page stops hearing round-trip times.
        VTBaseSDKManager.getInstance().setHttpRttListener(null);
    }

    private void initView(View inflate) {
        vp = inflate.findViewById(R.id.vp);
        //设置禁止滚动
        vp.setCanMove(false);
        llSelectPoint = inflate.findViewById(R.id.ll_select_point);
        ivSetting = inflate.findViewById(R.id.iv_setting);
        tvTransmissionTime = inflate.findViewById(R.id.tv_signal_transmission_time);
        ivSignalType = inflate.findViewById(R.id.preview_ic_signal_type);
        viewBg = inflate.findViewById(R.id.translate);
        ProtectEyeModuleUtils.getInstance().setViewBg(viewBg);
        ivHomepage = inflate.findViewById(R.id.iv_homepage);
        ivPreview = inflate.findViewById(R.id.iv_preview);
        ivSetting.setOnClickListener(new ClickAudioListener() {
            @Override
            public void click(View view) {
                ProtectEyeModuleUtils.getInstance().touchWindow(mActivity, viewBg);
                // Posts openLeft on the DATA_BUS_DRAWLAYOUT_OPEN_LEFT key defined by
                // BRMainU3dActivity, after touchWindow runs with the eye-protection view.
                LiveDataBus.get().with(BRMainU3dActivity.DATA_BUS_DRAWLAYOUT_OPEN_LEFT, String.class).postValue("openLeft");
            }
        });
        ivHomepage.setOnClickListener(v -> {
            // OPEN_UNITY_PAGE is position 1 and OPEN_PREVIEW_PAGE is position 0; the adapter list
            // holds only the preview page.
            vp.setCurrentItem(OPEN_UNITY_PAGE);
        });
        ivPreview.setOnClickListener(v -> {
            vp.setCurrentItem(OPEN_PREVIEW_PAGE);
        });
        fragmentList = new ArrayList<>();
        fragmentList.add(mPreviewFragment);
        vp.setAdapter(new VPFragmentAdapter(getChildFragmentManager(), fragmentList));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is passed as the event id, which MobEventRecord maps for positions
                // 0 and 1.
                MobEventRecord.recordEvent(mActivity, position, MobEventRecord.MobEventState.OPEN);
                refreshBottomPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the saved start page; refreshBottomPoint is called directly because selecting
        // the page that is already current fires no onPageSelected.
        int openView = SharedPrefsUtil.getOpenView(getContext());
        vp.setCurrentItem(openView);
        refreshBottomPoint(openView);
        // Applies the saved eye-protection setting to the overlay view at startup.
        ProtectEyeModuleUtils.getInstance().openWindowLight(getActivity(), viewBg, SharedPrefsUtil.getOpenEyeMode(getContext()));

        tvSaveLog = inflate.findViewById(R.id.tv_savelog);
        tvSaveLog.setOnClickListener(v -> {
            saveLogFile();
        });
        // Below API 23 the controls are unlocked at once through the handler; otherwise nothing in
        // this method unlocks them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shouldShowView();
        }
        // Built last, after its views are bound; showSignalState(long) skips drawing while this is
        // null.
        mSignalState = new SignalState(mActivity, ivSignalType, tvTransmissionTime);
    }

    private void saveLogFile() {
        //三秒钟快速点击5次，保存log文件
        //第一次点击的时候，是起始时间
        if (onClickCount == 0) {
            onClickStartTime = System.currentTimeMillis();
        }
        onClickElapsedTime = System.currentTimeMillis() - onClickStartTime;
        // A tap more than 3000 ms after the burst started is not counted: the count resets to 0
        // and the next tap starts a new burst, so five further quick taps are needed.
        if (onClickElapsedTime > 3000) { //超过3秒，消耗时间超过三秒，直接重新开始计时
            onClickCount = 0;
            onClickStartTime = System.currentTimeMillis();
        } else {
            onClickCount++;
            if (onClickCount == 5) {
                onClickCount = 0;
                showLoading();
                String path = LogUtils.getLogPath();
                // The zip goes into the zip folder under the log path, is named by the current
                // time, and packs the log directory under that path.
                String fileName = String.format("%s.zip", dateFormat.format(new Date(System.currentTimeMillis())));
                String filePath = path + "/zip/";
                String zipFilePath = filePath + fileName;
                FileUtils.createDir(path + "/zip");
                try {
                    ZipUtil.zipFile(zipFilePath, new File(path + "/log"));
                    File file = new File(path + "/zip", fileName);
                    // Only an existing file is uploaded; otherwise the loading dialog is closed at
                    // once, as it is on any exception.
                    if (file.isFile()) {
                        uploadLog(file);
                    } else {
                        dismissLoading();
                    }
                } catch (Exception e) {
                    dismissLoading();
                    e.printStackTrace();
                }
            }
        }
    }

    private void showLoading() {
        // 已有实例时按标签重新查找，找不到再新建
        if (mLoadingFragment != null) {
            mLoadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
        }
        if (mLoadingFragment == null) {
            mLoadingFragment = new LoadingFragment();
        }
        // isAdded stops a second show while the dialog is still attached.
        if (!mLoadingFragment.isAdded()) {
            mLoadingFragment.show(getFragmentManager(), "LoadingFragment");
        }
    }

    private void dismissLoading() {
        // Does nothing unless the dialog exists and is showing, so repeated calls have no further
        // effect.
        if (mLoadingFragment != null && mLoadingFragment.getDialog() != null) {
            if (mLoadingFragment.getDialog().isShowing()) {
                mLoadingFragment.dismiss();
            }
        }
    }

    private void uploadLog(File file) {
        VTBaseSDKManagerExt.getInstance().uploadLog(file, new UploadLogCallback() {
            @Override
            public void onSuccess(BaseEntityT<Object> baseEntityT, long oldRtt) {
                // On success the zip is deleted, and then every file listed in the log directory
                // is deleted too, so the next upload starts from new logs.
                file.delete();
                dismissLoading();
                Toast.makeText(mActivity, "反馈成功，请通知客服人员", Toast.LENGTH_SHORT).show();
                List<File> files = FileUtils.sortByTimeDescend(LogUtils.getLogPath() + "/log");
                if (files == null) return;
                for (int i = 0, size = files.size(); i < size; i++) {
                    files.get(i).delete();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d(TAG, "code:" + code + ",msg:" + msg);
                // On failure only the zip is deleted; the log files are kept.
                file.delete();
                dismissLoading();
                Toast.makeText(mActivity, "反馈失败，请联系客服人员", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 根据跳转页面刷新原点
     */
    private void refreshBottomPoint(int position) {
        if (llSelectPoint == null || ivPreview == null || ivHomepage == null)
            return;
        // Below API 23 the indicator stays hidden and no icon is changed; positions other than 0
        // and 1 change nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            llSelectPoint.setVisibility(View.GONE);
            return;
        }
        switch (position) {
            case OPEN_UNITY_PAGE:
                homepageItem();
                break;
            case OPEN_PREVIEW_PAGE:
                readItem();
                break;
        }
    }

    private void homepageItem() {
        ivHomepage.setImageResource(R.mipmap.select_icon);
        ivPreview.setImageResource(R.mipmap.not_select_icon);
    }

    private void readItem() {
        ivHomepage.setImageResource(R.mipmap.not_select_icon);
        ivPreview.setImageResource(R.mipmap.select_icon);
    }

    public void shouldShowView() {
        if (viewHandler != null) {
            // Posted rather than called, so showView runs on the handler's thread after the
            // current message.
            viewHandler.sendEmptyMessage(HANDLER_SHOW_VIEW);
        }
    }

    private void showView() {
        //设置可移动
        vp.setCanMove(true);
        if (ivSetting != null) {
            ivSetting.setVisibility(View.VISIBLE);
        }
        if (llSelectPoint != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            llSelectPoint.setVisibility(View.VISIBLE);
        }
    }

    private void initLiveDataBus() {
        // Observes with this fragment as lifecycle owner, so posted Long values reach
        // showSignalState(long) only while it is started or resumed; each value is unboxed.
        LiveDataBus.get().with("DATA_BUS_SIGNAL", Long.class).observe(this, this::showSignalState);
    }

    private void setHostText(String url) {
        LogUtils.d("Host", url);
        if (tvHost == null)
            return;
        tvHost.setText(url);
    }

    public class ViewHandler extends Handler {
        private WeakReference<Activity> weakReference;

        private ViewHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the activity be collected; if it is gone, the message is
            // dropped.
            Activity activity = weakReference.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case HANDLER_SHOW_VIEW:
                    showView();
                    break;
            }
        }
    }

    public void showSignalState(){
        // Values above DEFAULT_NET_TIMEOUT are capped. The result is stored
        // in the field and drawn on the UI thread, because mSignalState updates views.
        VTBaseSDKManager.getInstance().setHttpRttListener(httpRtt -> {
            rtt = httpRtt;
            // Example: a report of 12000 is stored as 8000, while 300 stays 300.
            if (rtt > DEFAULT_NET_TIMEOUT) {
                rtt = DEFAULT_NET_TIMEOUT;
            }
            // a report may come after this page has left its screen
            Activity activity = mActivity;
            if (activity != null) {
                activity.runOnUiThread(() -> showSignalState(rtt));
            }
        });
    }

    private void showSignalState(long rtt) {
        if (mSignalState != null) {
            // The first value is the one passed in and the second is the last SDK report; on the
            // SDK path both are equal, while a bus post may differ from the stored field.
            mSignalState.showSignalState(rtt, this.rtt);
        }
    }
}
