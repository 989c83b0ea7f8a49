/*
 * Builds the settings panel: it inflates the layout, wires each row to a page, a dialog or the
 * eye-protection listener, and shows the version text. Dialogs are shown through the child
 * fragment manager under fixed tags, and the book-report and activation-code methods reuse an
 * existing instance and skip the show while it is already added. The eye-protection switch starts
 * from the saved preference and forwards each toggle to the LeftMenuListener given to setListener,
 * so that listener must be set before a tap has any effect. Every activity it launches goes
 * through the overridden startActivity, so none of them animate in.
 */
package com.dorrania.huiben.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dravaren.basesdk.VTBaseSDKManager;
import com.dorrania.huiben.R;
import com.dorrania.huiben.activity.FeedBackActivity;
import com.dorrania.huiben.activity.HelpCenterActivity;
import com.dorrania.huiben.activity.ScanActivity;
import com.dorrania.huiben.feature.MobEventRecord;
import com.dorrania.huiben.fragment.dialog.ActivationCodeDialogFragment;
import com.dorrania.huiben.fragment.dialog.CopyrightDialogFragment;
import com.dorrania.huiben.fragment.dialog.ReadRecordDialogFragment;
import com.dorrania.huiben.listener.LeftMenuListener;
import com.dorrania.huiben.utils.PackageUtils;
import com.dorrania.huiben.utils.ScreenUtil;
import com.dorrania.huiben.utils.SharedPrefsUtil;
import com.dorrania.huiben.view.SwitchButtonView;

import me.jessyan.autosize.AutoSizeConfig;

public class SettingFragment extends BaseFragment {

    public static final String TAG = SettingFragment.class.getSimpleName();

    private View rootView;
    private LinearLayout llCopyright;
    private SwitchButtonView switchEye;
    private TextView tvVersionName;
    private LinearLayout llActivationCode;
    private LinearLayout llBookReport;
    private LinearLayout llCanNotRead;
    private LinearLayout llHelp;
    private View lineActivationCode;
    private ImageView ivBookReportNew;
    private LeftMenuListener listener;
    /**
     * Loaded from SharedPrefsUtil at the end of initView and used only to set the switch's
     * starting state.
     */
    private boolean isOpenProtectEyeMode;

    private CopyrightDialogFragment mCopyrightDialogFragment;
    private FragmentManager manager;
    private ReadRecordDialogFragment mReadRecordDialog;
    private ActivationCodeDialogFragment mActivationCodeDialogFragment;

    /**
     * These three fields belong to the version-text handler: the start of the current window, the
     * time since it began, and the taps counted in it. They persist across taps for as long as the
     * fragment instance lives.
     */
    private long onClickStartTime = 0;
    private long onClickElapsedTime = 0;
    private int onClickCount = 0;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //autosize
        if(ScreenUtil.isLand(mActivity)){
            AutoSizeConfig.getInstance().setDesignHeightInDp(360);
            AutoSizeConfig.getInstance().setDesignWidthInDp(640);
        }else{
            AutoSizeConfig.getInstance().setDesignHeightInDp(640);
            AutoSizeConfig.getInstance().setDesignWidthInDp(360);
        }
        mCopyrightDialogFragment = new CopyrightDialogFragment();
        manager = getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    public void setListener(LeftMenuListener listener) {
        this.listener = listener;
    }

    public LeftMenuListener getListener() {
        return listener;
    }

    private void initView(View v) {
        llCopyright = v.findViewById(R.id.ll_copyright);
        switchEye = v.findViewById(R.id.switch_eye);
        tvVersionName = v.findViewById(R.id.tv_version_name);
        llActivationCode = v.findViewById(R.id.ll_activation_code);
        lineActivationCode = v.findViewById(R.id.line_activation_code);
        llBookReport = v.findViewById(R.id.ll_book_report);
        ivBookReportNew = v.findViewById(R.id.iv_book_report_new);
        llCanNotRead = v.findViewById(R.id.ll_can_not_read);
        llCanNotRead.setOnClickListener(v1 -> {
            Intent intent = new Intent(getContext(), ScanActivity.class);
            startActivity(intent);
        });

        llHelp = v.findViewById(R.id.ll_help);
        llHelp.setOnClickListener(v1 -> {
            Intent intent = new Intent(getContext(), HelpCenterActivity.class);
            startActivity(intent);
        });

        // The badge on the book-report row shows only while the saved flag is true. The first tap
        // clears the flag and hides the badge, so the badge stays hidden the next time the view is
        // created.
        if (SharedPrefsUtil.getBookReportState(getContext())) {
            ivBookReportNew.setVisibility(View.VISIBLE);
        }
        llBookReport.setOnClickListener(v1 -> {
            // The row is disabled before the dialog call, and showBookReportDialogFragment
            // re-enables it on both of its return paths.
            llBookReport.setEnabled(false);
            SharedPrefsUtil.setBookReportState(getContext(), false);
            ivBookReportNew.setVisibility(View.GONE);
            showBookReportDialogFragment();
        });
        llActivationCode.setVisibility(View.VISIBLE);
        lineActivationCode.setVisibility(View.VISIBLE);

        llActivationCode.setOnClickListener(v12 -> showActivationCode());
        // Fills the version string resource with the app's display name and the package version
        // name.
        tvVersionName.setText(getString(R.string.version, "葱葱阅读", PackageUtils.getVersionName(mActivity)));
        // five taps within five seconds open the feedback page
        tvVersionName.setOnClickListener(v1 -> {
            // The first tap starts a 5000 ms window. A tap later than that resets the count and
            // restarts the window without counting itself.
            if (onClickCount == 0) {
                onClickStartTime = System.currentTimeMillis();
            }
            // Example: taps at 0, 1200, 2500, 3900 and 4800 ms give counts 1 to 5 and open the
            // page on the last one. If the fifth tap came at 5200 ms instead, the elapsed 5200
            // exceeds 5000, so the count drops to 0 and the next tap starts a fresh window.
            onClickElapsedTime = System.currentTimeMillis() - onClickStartTime;
            if (onClickElapsedTime > 5000) {
                onClickCount = 0;
                onClickStartTime = System.currentTimeMillis();
            } else {
                onClickCount++;
                if (onClickCount == 5) {
                    // The count is cleared before launching, so the next tap sees a count of 0 and
                    // restarts the window.
                    onClickCount = 0;
                    Intent intent = new Intent(getContext(), FeedBackActivity.class);
                    startActivity(intent);
                }
            }
        });


        switchEye.setOnClickListener(v1 -> {
            // Without a listener, the tap neither changes the eye mode nor records an event.
            if (listener == null) return;
            /**
             * switch button current opened state
             * opened:previous state is close, button will do open operation
             * close:previous state is open, button will do close operation
             */
            boolean isOpenEye = switchEye.isOpened();
            if (isOpenEye) {
                listener.openProtectEyeMode();
            } else {
                listener.closeProtectEyeMode();
            }

            // The analytics event is keyed by the switch's view id and records the state the
            // switch now shows.
            if (isOpenEye) {
                MobEventRecord.recordEvent(mActivity, switchEye.getId(), MobEventRecord.MobEventState.OPEN);
            } else {
                MobEventRecord.recordEvent(mActivity, switchEye.getId(), MobEventRecord.MobEventState.CLOSE);
            }
        });
        llCopyright.setOnClickListener(v1 -> {
            // This row uses the same disable-then-re-enable pattern as the book-report row, and
            // showCopyrightDialog does the re-enabling.
            llCopyright.setEnabled(false);
            showCopyrightDialog();
        });

        // The switch shows the saved eye-protection state each time the view is created.
        isOpenProtectEyeMode = SharedPrefsUtil.getOpenEyeMode(getContext());
        switchEye.setOpened(isOpenProtectEyeMode);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Passing 0,0 turns off the transition animation for each activity started from this
        // fragment, including the three launched by the row and version-text handlers.
        mActivity.overridePendingTransition(0,0);
    }


    private void showBookReportDialogFragment() {
        // When a dialog is cached, it is replaced by whatever the child manager holds under the
        // tag, and a new one is made if the tag finds nothing. When no dialog is cached, a new one
        // is made without a lookup.
        if (mReadRecordDialog == null
                || (mReadRecordDialog = (ReadRecordDialogFragment) getChildFragmentManager().findFragmentByTag("ReadRecordDialogFragment")) == null) {
            mReadRecordDialog = new ReadRecordDialogFragment();
        }
        // An already added dialog is not shown again, because adding the same fragment twice makes
        // the transaction fail. The row is still re-enabled.
        if (mReadRecordDialog.isAdded()) {
            llBookReport.setEnabled(true);
            return;
        }
        // The read-record QR URL is fetched from the SDK manager on each show and handed to the
        // dialog along with the tag.
        mReadRecordDialog.show(getChildFragmentManager(), "ReadRecordDialogFragment", VTBaseSDKManager.getInstance().getReadRecordQRUrl());
        llBookReport.setEnabled(true);
    }

    private void showActivationCode() {
        // Unlike the book-report dialog, this one does the tag lookup only while nothing is
        // cached. A dialog restored by the child manager after recreation is therefore reused on
        // the first tap.
        if (mActivationCodeDialogFragment == null) {
            mActivationCodeDialogFragment = (ActivationCodeDialogFragment) getChildFragmentManager().findFragmentByTag("ActivationCodeDialogFragment");
            if (mActivationCodeDialogFragment == null)
                mActivationCodeDialogFragment = new ActivationCodeDialogFragment();
        }
        // If the dialog is already showing, the method returns without a second show.
        if (mActivationCodeDialogFragment.isAdded()) {
            return;
        }
        mActivationCodeDialogFragment.show(getChildFragmentManager(), "ActivationCodeDialogFragment");
    }


    private void showCopyrightDialog() {
        // mCopyrightDialogFragment is set in onCreate, so this branch only re-enables the row when
        // it is null.
        if(mCopyrightDialogFragment==null){
            llCopyright.setEnabled(true);
            return;
        }
        // Shows the dialog through the child manager cached in onCreate.
        mCopyrightDialogFragment.show(manager, "CopyrightDialogFragment");
        llCopyright.setEnabled(true);
    }

}
