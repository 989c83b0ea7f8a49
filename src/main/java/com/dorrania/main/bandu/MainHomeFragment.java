/*
 * Runs the home screen that shows the child's clock-in count and today's clock-in state, plus the
 * most recent picture books being read. doBusiness first installs the list helper on the refresh
 * view and then calls getUserBaby. That call stores the child id and sign-day count in
 * CommonAppConfig, starts the list load and queries today's clock-in status. The list loader keeps
 * at most three records in mDatas, which the adapter shares, and the first record fills the header
 * card. Click handlers re-fetch the user record and choose between a dialog, an activity or
 * JumpMiniDialog based on its vip fields. The everyday button passes a runtime permission check,
 * then runs a QR-code licence flow that plays asset sounds through one static MediaPlayer and, on
 * success, saves the licence and opens VTBRU3dActivity.
 */
package com.dorrania.main.bandu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravaren.basesdk.VTBaseSDKManagerExt;
import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtloginsdk.login.callback.QRCodeAuthCallback;
import com.dravaren.vtloginsdk.utils.UdidType;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.CommonAppContext;
import com.dorrania.common.CommonCallback;
import com.dorrania.common.activity.BaseFragment;
import com.dorrania.common.bean.UserInfo;
import com.dorrania.common.custom.CommonQuickRefreshView;
import com.dorrania.common.custom.RefreshQuickAdapter;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common_res.widget.PublicAppToolbar;
import com.dorrania.huiben.activity.VTBRU3dActivity;
import com.dorrania.huiben.utils.LogUtils;
import com.dorrania.huiben.utils.NetworkMonitor;
import com.dorrania.huiben.utils.SharedPrefsUtil;
import com.dorrania.main.AnswersActivity;
import com.dorrania.main.GuideReadActivity;
import com.dorrania.main.R;
import com.dorrania.main.SignNewsActivity;
import com.dorrania.main.adapter.MainHomeBookAdapter;
import com.dorrania.main.bean.BabyBean;
import com.dorrania.main.bean.BanduBookBean;
import com.dorrania.main.dialog.JumpMiniDialog;
import com.dorrania.main.dialog.ReadBookDialog;
import com.dorrania.main.dialog.SignDialog;
import com.dorrania.main.guide.GuideFollowActivity;
import com.dorrania.main.http.MainHttpConsts;
import com.dorrania.main.http.MainHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

import message.MessageUpdateHome;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainHomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    private ImageView mIvSetting;
    private TextView mTvSign;
    private LinearLayout mLlBtnSign;
    private TextView mTvWarn;
    private ImageView mIvBtnEveryday;
    private ImageView mIvBook;
    private TextView mTvBookName;
    private TextView mTvReadProgress;
    private TextView mTvReadNumbers;
    private ImageView mIvBookBig;
    private RelativeLayout mRlBtnBookNow;
    private TextView mTvBtnMore;
    private CommonQuickRefreshView mRefreshView;
    private MainHomeBookAdapter mBookAdapter;
    /**
     * This is the same list instance handed to MainHomeBookAdapter, so clearing or filling it
     * changes what the adapter shows. After processData it holds at most three entries, and
     * updateUi and the click handlers index into it.
     */
    private List<BanduBookBean> mDatas = new ArrayList<>();
    /**
     * Set by getUserBaby just before mRefreshView.initData(), so loadData sends this id. It stays
     * null until the first successful response.
     */
    private String mUserBabyId;
    private TextView mTvBtnSign;
    private LinearLayout mLlWarn;
    private PublicAppToolbar mPublicAppToolBar;

    /////////////////////////////////////AR///////////////////////////////////////////
    private static MediaPlayer mediaPlayer;
    /**
     * Set to true only inside onCreateAction. The denial callbacks only log it.
     */
    private boolean mPermissionsAllowed;
    /**
     * Stops a second denial callback from stacking another warning dialog. It is cleared only when
     * the dialog's ok button is tapped.
     */
    private boolean mDenyDialogHasShow;
    /*////////////////////////////////////////////////////////////////////////////////
      网络状况提示标志,防止反复提示网络不给力
    *////////////////////////////////////////////////////////////////////////////////
    private boolean canActionNetFail = true;
    /**
     * Holds the result of the last todayClockStatus call. It drives changeState and the branch
     * taken when the warning row is tapped.
     */
    private boolean mIsClock;

    /**
     * Attaches an empty argument Bundle. The fragment reads no arguments.
     */
    public static MainHomeFragment newInstance() {
        Bundle args = new Bundle();
        MainHomeFragment fragment = new MainHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayoutId() {
        return R.layout.fragment_main_bandu;
    }

    @Override
    public void initView() {
        mPublicAppToolBar = mContentView.findViewById(R.id.public_app_tool_bar);
        //沉浸式顶部
        BarUtils.addMarginTopEqualStatusBarHeight(mPublicAppToolBar);
        mIvSetting = mContentView.findViewById(R.id.iv_setting);
        mTvSign = mContentView.findViewById(R.id.tv_sign);
        mLlBtnSign = mContentView.findViewById(R.id.ll_btn_sign);
        mTvWarn = mContentView.findViewById(R.id.tv_warn);
        mIvBtnEveryday = mContentView.findViewById(R.id.iv_btn_everyday);
        mIvBook = mContentView.findViewById(R.id.iv_book);
        mTvBookName = mContentView.findViewById(R.id.tv_book_name);
        mTvReadProgress = mContentView.findViewById(R.id.tv_read_progress);
        mTvReadNumbers = mContentView.findViewById(R.id.tv_read_numbers);
        mIvBookBig = mContentView.findViewById(R.id.iv_book_big);
        mRlBtnBookNow = mContentView.findViewById(R.id.rl_btn_book_now);
        mTvBtnMore = mContentView.findViewById(R.id.tv_btn_more);
        mLlWarn = mContentView.findViewById(R.id.ll_warn);
        mRefreshView = mContentView.findViewById(R.id.refreshLayout);
        mTvBtnSign = mContentView.findViewById(R.id.tv_btn_sign);
        // Only these five views receive clicks, and onViewClick branches on their ids.
        applyClickListener(mLlBtnSign, mIvBtnEveryday, mRlBtnBookNow, mTvBtnMore, mLlWarn);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void doBusiness() {
        // Must run before getUserBaby, because that request's success handler calls
        // mRefreshView.initData(), which relies on the data helper installed here.
        initRefreshView();
        //第一次进来获取已打卡天数
        getUserBaby();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onMessageEvent(Message msg) {
        super.onMessageEvent(msg);
        // A home update acts only when obj is a MessageUpdateHome. A sign success re-checks only
        // today's status, while a baby change reloads the child, the list and the status.
        if (msg.what == com.dorrania.common_res.R.id.public_home_update) {
            //首页更新通知
            if (msg.obj instanceof MessageUpdateHome) {
                getUserBaby();
            }
        } else if (msg.what == R.id.main_sign_success) {
            //打卡成功通知
            getTodaySign();
        } else if (msg.what == R.id.main_change_baby) {
            //更换宝贝通知接收
            getUserBaby();
        }
    }

    /*
     *获取用户绑定宝贝信息
     *
     **/
    private void getUserBaby() {
        // Code 200 parses a BabyBean and stores its id and sign-day count both locally and in
        // CommonAppConfig. setBabyId must run before getTodaySign, because getTodaySign reads the
        // id from CommonAppConfig. Any other code, or a request error, hides the loading view and
        // shows the empty layout.
        MainHttpUtils.getUserBaby(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    BabyBean bean = JsonUtil.getJsonToBean(info, BabyBean.class);
                    mUserBabyId = bean.getId();
                    int signDayNum = bean.getSignDayNum();
                    // Concatenating with an empty string turns the count into text, so 5 becomes
                    // "5".
                    mTvWarn.setText(signDayNum + "");
                    CommonAppConfig.getInstance().setSignDayNum(signDayNum);
                    CommonAppConfig.getInstance().setBabyId(mUserBabyId);
                    // Starts the list load through DataHelper.loadData, using the mUserBabyId
                    // assigned just above.
                    if (mRefreshView != null)
                        mRefreshView.initData();
                    getTodaySign();
                } else {
                    if (mRefreshView != null) {
                        mRefreshView.hidLoading();
                        mRefreshView.showEmpty();
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (mRefreshView != null) {
                    mRefreshView.hidLoading();
                    mRefreshView.showEmpty();
                }
            }
        });
    }

    /**
     * 获取打卡状态
     */
    private void getTodaySign() {
        // Uses the id stored in CommonAppConfig rather than mUserBabyId. The data string is
        // compared with the literal "true", and any other value counts as not clocked in. A
        // non-200 code leaves mIsClock and the button unchanged.
        MainHttpUtils.todayClockStatus(CommonAppConfig.getInstance().getBabyId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 200) {
                    if (data.equals("true")) {
                        mIsClock = true;
                        changeState();
                    } else {
                        mIsClock = false;
                        changeState();
                    }
                    // Reads the count from CommonAppConfig, which getUserBaby last updated.
                    mTvWarn.setText("" + CommonAppConfig.getInstance().getSignDayNum());
                }
            }
        });
    }

    /**
     * When already clocked in, the button is disabled so it cannot be tapped again. Otherwise it
     * is re-enabled with the yellow background.
     */
    private void changeState() {
        if (mIsClock) {
            mTvBtnSign.setBackground(CommonAppContext.sInstance.getDrawable(R.drawable.main_btn_oval_dc));
            mTvBtnSign.setEnabled(false);
            mTvBtnSign.setText("今日已打卡");
        } else {
            mTvBtnSign.setBackground(CommonAppContext.sInstance.getDrawable(com.dorrania.common_res.R.drawable.public_btn_oval_color_yellow_primary));
            mTvBtnSign.setEnabled(true);
            mTvBtnSign.setText("立即打卡");
        }
    }

    private void initRefreshView() {
        mRefreshView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Sets the layout, placeholder image and two text lines that showEmpty displays.
        mRefreshView.setEmptyLayoutId(com.dorrania.common.R.layout.public_view_empty, com.dorrania.common_res.R.mipmap.public_home_empty_palace_holder, "还在等什么呢？", "快来和小伙伴们一起成长吧！");
        mRefreshView.setDataHelper(new CommonQuickRefreshView.DataHelper<BanduBookBean>() {
            @Override
            public RefreshQuickAdapter<BanduBookBean, BaseViewHolder> getAdapter() {
                // The adapter is built once and reused, but its two listeners are re-attached on
                // every call.
                if (mBookAdapter == null) {
                    mBookAdapter = new MainHomeBookAdapter(mActivity, mDatas);
                }
                mBookAdapter.setOnItemClickListener(MainHomeFragment.this);
                mBookAdapter.setOnItemChildClickListener(MainHomeFragment.this);
                return mBookAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                // p is the page number supplied by the refresh view. The second argument is always
                // an empty string here.
                MainHttpUtils.getReadBookList(mUserBabyId, "", p, httpCallback);
            }

            @Override
            public List<BanduBookBean> processData(String info, int p) {
                L.e("---", "processData -- > info = " + info + "  p = " + p);
                // Reads the "list" field of the response object and converts it to beans, then
                // replaces mDatas with the first three entries at most. For example, 5 records
                // leave records 0 to 2 in mDatas and return those three, while 2 records are kept
                // and returned as they are.
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(info);
                String list = object.getString("list");
                List<BanduBookBean> history = JsonUtil.getJsonToList(list, BanduBookBean.class);
                //取前三个数据
                if (mDatas.size() != 0) {
                    mDatas.clear();
                }
                if (history.size() > 3) {
                    mDatas.addAll(history.subList(0, 3));
                } else {
                    mDatas.addAll(history);
                }
                return history.size() > 3 ? history.subList(0, 3) : history;
            }

            @Override
            public void onRefreshSuccess(List<BanduBookBean> list, int listCount, String info) {
                // The header is redrawn only after a successful refresh. The load-more and failure
                // callbacks below do nothing, so the header keeps its previous contents in those
                // cases.
                updateUi();
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<BanduBookBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }


    //根据首条阅读记录更新界面
    private void updateUi() {
        // An empty list shows the placeholder cover, the name "绘本名称", "0%" and "0/0". Otherwise
        // the first entry fills the card: progress 40 with 2 of 5 answered shows "40%" and "2/5".
        if (mDatas == null || mDatas.size() < 1) {
            ImgLoader.display(mActivity, com.dorrania.common_res.R.mipmap.public_huiben_book_palace_holder, mIvBook);
            mTvBookName.setText("绘本名称");
            // In the format string, %% prints a literal percent sign after the number.
            mTvReadProgress.setText(String.format("%d%%", 0));
            mTvReadNumbers.setText(String.format("%d/%d", 0, 0));
            mIvBookBig.setVisibility(View.VISIBLE);
        } else {
            ImgLoader.display(mActivity, mDatas.get(0).getCover(), mIvBook);
            mTvBookName.setText(mDatas.get(0).getName());
            mTvReadProgress.setText(String.format("%d%%", mDatas.get(0).getProgress()));
            mTvReadNumbers.setText(String.format("%d/%d",
                    mDatas.get(0).getAlreadyAnswerNum(), mDatas.get(0).getTotalAnswerNum()));
            // Hides the answer icon when the book has no questions, which matches the
            // zero-question guard in onItemChildClick.
            if (mDatas.get(0).getTotalAnswerNum() == 0) {
                mIvBookBig.setVisibility(View.INVISIBLE);
            } else {
                mIvBookBig.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        // The sign button calls identityCanSign(0), which opens SignNewsActivity when allowed. The
        // warning row opens SignNewsActivity directly once clocked in, and otherwise calls
        // identityCanSign(1), which shows SignDialog.
        int id = v.getId();
        if (id == R.id.ll_btn_sign) {
            identityCanSign(0);
        } else if (id == R.id.iv_btn_everyday) {
            // Routes through the dispatcher, so onCreateAction runs only when all four permissions
            // are granted. Otherwise the denied or never-ask callback runs instead.
            MainHomeFragmentPermissionsDispatcher.onCreateActionWithPermissionCheck(this);
        } else if (id == R.id.rl_btn_book_now) {
            //点击立即读绘本
            getUserInfo(2, 0);
        } else if (id == R.id.tv_btn_more) {
            //点击历史读书更多
            BanDuHisActivity.start(mActivity);
        } else if (id == R.id.ll_warn) {
            //点击警示
            if (mIsClock) {
                SignNewsActivity.start(mActivity);
            } else {
                identityCanSign(1);
            }
        }
    }

    //////////////////////////////AR////////////////////////////////////////////
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher choose between onCreateAction and the two
        // denial callbacks.
        MainHomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void onCreateAction() {
        // Reached only through the dispatcher after the permissions are granted.
        mPermissionsAllowed = true;
        LogUtils.d(mTag, "<onCreateAction> mPermissionsAllowed=" + mPermissionsAllowed);

        boolean check = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        LogUtils.d(mTag, "check=" + check);

        // 6.0 以下没有运行时权限,需要实际打开相机来判断
        boolean checkCamPermission = check ? isHaveCameraPermission() : true;
        LogUtils.d(mTag, "<onCreateAction> checkCamPermission=" + checkCamPermission);

        // mPermissionsAllowed was just set to true, so the branch depends only on
        // checkCamPermission. That value is always true on API 23 and above.
        if (mPermissionsAllowed && checkCamPermission) {
            LogUtils.w(mTag, "Enter application");

            // Type 1 fetches the user record and hands the user's SDK code to the QR-code licence
            // flow.
            getUserInfo(1, 0);

        } else {
            LogUtils.e(mTag, "Permissions isn't granted");
            showPermissionErrorDialog("请确认权限是否全部打开");
        }
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void onPermissionDenied() {
        LogUtils.e(mTag, "<onPermissionDenied> mPermissionsAllowed=" + mPermissionsAllowed);
        // Denial and never-ask both use the same dialog. Only the never-ask message points the
        // user to the system settings.
        showPermissionErrorDialog("请确认权限是否全部打开");
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    void onPermissionNeverAskAgain() {
        LogUtils.e(mTag, "<onPermissionNeverAskAgain> mPermissionsAllowed=" + mPermissionsAllowed);
        showPermissionErrorDialog("请前往设置中进行授权操作");
    }

    private void showPermissionErrorDialog(String message) {
        if (mDenyDialogHasShow) {
            LogUtils.w(mTag, "<showPermissionErrorDialog> dialog has been showed");
            return;
        }

        // AutoSize.cancelAdapt is called before building the dialog, so the dialog is laid out
        // without AutoSize's adapted density.
        AutoSize.cancelAdapt(mActivity); // 取消AutoSize适配
        mDenyDialogHasShow = true;
        // The dialog cannot be cancelled, so the ok button is the only way to close it, and the
        // only way to reset mDenyDialogHasShow.
        new AlertDialog.Builder(mActivity)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDenyDialogHasShow = false;
                    }
                })
                .setCancelable(false)
                .setTitle("Warning")
                .setMessage(message).show();
    }


    /**
     * 判断相机是否可用（是否有相机的权限）
     */
    public static boolean isHaveCameraPermission() {
        // Tries to open the camera and write its own parameters back. Any exception, such as
        // denied access or a busy camera, gives false. Camera.open() returns null when there is no
        // back-facing camera, and camera 0 is tried then. The camera is released on both the
        // success path and the failure path.
        boolean canUse = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                mCamera = Camera.open(0);
            }
            Camera.Parameters mPar = mCamera.getParameters();
            mCamera.setParameters(mPar);
            mCamera.release();
            canUse = true;
        } catch (Exception e) {
            canUse = false;
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return canUse;
    }

    /**
     * 判断身份是否可以打卡
     */
    private void identityCanSign(int type) {
        CommonHttpUtil.getUserInfo(new CommonCallback<UserInfo>() {
            @Override
            public void callback(UserInfo bean) {
                // A user counts as eligible only when the record, the vip expiry time and the vip
                // type are all non-null and the vip type equals 3. Anyone else gets JumpMiniDialog
                // with empty text. When eligible, type 1 shows SignDialog and any other type opens
                // SignNewsActivity.
                if (bean == null || bean.getVipExpireTime() == null || bean.getVipType() == null
                        || bean.getVipType() != 3) {
                    jumpMini("");
                } else {
                    if (type == 1) {
                        showSignDialog();
                    } else {
                        SignNewsActivity.start(mActivity);
                    }
                }
            }
        });
    }

    /**
     * 显示打卡弹框
     */
    private void showSignDialog() {
        SignDialog signDialog = new SignDialog();
        signDialog.show(getChildFragmentManager(), "SignDialog");
    }

    /**
     * 显示读绘本弹框
     */
    private void showReadBookDialog() {
        ReadBookDialog readBookDialog = new ReadBookDialog();
        readBookDialog.show(getChildFragmentManager(), "ReadBookDialog");
    }

    private void getUserInfo(int type, int position) {
        // A loading dialog is shown while the request runs, because showLoadingDialog returns
        // true. Code 200 stores the user id in CommonAppConfig and then branches on type. Types 2
        // and 3 require only a non-null vip type, unlike identityCanSign. Any other code does
        // nothing.
        CommonHttpUtil.getUsreInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    UserInfo userInfo = JsonUtil.getJsonToBean(info, UserInfo.class);
                    CommonAppConfig.getInstance().setId(userInfo.getId());
                    if (type == 1) {
                        // An empty SDK code sends the user to JumpMiniDialog instead of starting
                        // licence authorisation.
                        if (TextUtils.isEmpty(userInfo.getAccompanyReadSdkCode())) {
                            jumpMini("");
                        } else {
                            onScanQRCodeSuccess(userInfo.getAccompanyReadSdkCode());
                        }
                    } else if (type == 2) {
                        if (userInfo.getVipType() != null) {
                            showReadBookDialog();
                        } else {
                            jumpMini("");
                        }
                    } else if (type == 3) {
                        if (userInfo.getVipType() != null) {
                            // size >= position + 1 keeps the index in range, so position 2 needs
                            // at least three entries. An entry with at least one question
                            // continues to getIsTeaching. An in-range entry with none shows the
                            // no-answer toast, and an out-of-range position shows the
                            // cannot-answer toast.
                            if (mDatas != null && mDatas.size() >= position + 1 && mDatas.get(position).getTotalAnswerNum() >= 1) {
                                getIsTeaching(mDatas.get(position).getBookId());
                            } else if (mDatas != null && mDatas.size() >= position + 1 && mDatas.get(position).getTotalAnswerNum() < 1) {
                                ToastUtil.show(R.string.main_no_answer_tip);
                            } else {
                                ToastUtil.show(R.string.main_can_not_answer_tip);
                            }
                        } else {
                            jumpMini("");
                        }
                    }
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUtils.loadingDialog(mActivity, "");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * 查询是否有引导环节
     */
    private void jumpReadGuideAct(String bookId) {
        // The response code is not checked. A data string equal to "true" opens GuideReadActivity,
        // and anything else opens AnswersActivity with 0.
        MainHttpUtils.getBookHadGuide(bookId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (data.equals("true")) {
                    GuideReadActivity.start(mActivity, bookId);
                } else {
                    AnswersActivity.start(mActivity, bookId, 0);
                }
            }
        });
    }


    private void getIsTeaching(String bookId) {
        // With code 200, "true" continues to the guide check in jumpReadGuideAct, and any other
        // value opens GuideFollowActivity. A non-200 code does nothing.
        MainHttpUtils.getIsTeaching(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 200) {
                    if (data.equals("true")) {
                        jumpReadGuideAct(bookId);
                    } else {
                        GuideFollowActivity.start(mActivity);
                    }
                }
            }
        });

    }

    /**
     * Passes extraInfo to the dialog under the key "text". Every caller here passes an empty
     * string.
     */
    private void jumpMini(String extraInfo) {
        JumpMiniDialog jumpMiniDialog = new JumpMiniDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", extraInfo);
        jumpMiniDialog.setArguments(bundle);
        jumpMiniDialog.show(getChildFragmentManager(), "JumpMiniDialog");
    }


    ///////////////////////////////////////AR////////////////////////////////////////////
    /*////////////////////////////////////////////////////////////////////////////////////
        扫码成功回调
    *////////////////////////////////////////////////////////////////////////////////////
    public void onScanQRCodeSuccess(String result) {
        // valueOf looks up the enum constant by its exact name and throws IllegalArgumentException
        // if UdidType has none. The type is set on VTBRConfigure before the SDK is initialised.
        UdidType udidType = UdidType.valueOf("MAC_ADDRESS");
        LogUtils.d(mTag, "udidType=" + udidType);
        VTBRConfigure.setUdidType(udidType);

        // Initialises the SDK with the application context before authActivateCode asks it for a
        // licence.
        VTBaseSDKManagerExt.getInstance().initialize(CommonAppContext.sInstance);
        if (NetworkMonitor.isNetworkConnected(CommonAppContext.sInstance)) { // 联网
            playMusic("sys_startup_qrcode_scan.mp3", false);
        } else {
            playMusic("sys_network_disconnection.mp3", false); // 联网不通
        }

        // 获取到的 result
        L.e(mTag, "result received, empty=" + TextUtils.isEmpty(result));
        // 再次检测准备播报的声音.
        if (!isPlaying()) {
            playMusic("sys_startup_qrcode_scan_ef.mp3", false);
        }
        // 以下是业务逻辑

        // 成功的扫码
        if (NetworkMonitor.isNetworkConnected(CommonAppContext.sInstance)) { // 联网
            authActivateCode(result);
        } else {
            // 当前没有声音在播报
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                playMusic("sys_network_disconnection.mp3", false);
            }
        }
    }

    private void authActivateCode(String qrcode) {
        // An empty code returns without a callback, a sound or any message.
        if (!TextUtils.isEmpty(qrcode)) {
            VTBaseSDKManagerExt.getInstance()
                    .getLicense(qrcode, new QRCodeAuthCallback() {
                        @Override
                        public void onQRCodeAuthSuccess(String license) {
                            // 成功将会返回一个 license,需要将这个 license 持久化
                            L.e(mTag, "onQRCodeAuthSuccess");
                            // The auth flag and the licence are saved to shared preferences before
                            // VTBRU3dActivity is started.
                            playMusic("sys_startup_qrcode_succeed.mp3", false);
                            // 成功以后跳转到后续界面
                            SharedPrefsUtil.setAppAuthFlag(CommonAppContext.sInstance, true);
                            SharedPrefsUtil.setLicense(CommonAppContext.sInstance, license);
                            // The intent is built with the application context but started through
                            // the fragment's startActivity.
                            Intent intent = new Intent(CommonAppContext.sInstance, VTBRU3dActivity.class);

                            startActivity(intent);
                        }

                        @Override
                        public void onQRCodeAuthFail(int code, String errMsg) {
                            L.e(mTag, "code=" + code + ", errMsg=" + errMsg);
                            handleAuthFail(code, errMsg);
                        }
                    });
        }
    }

    private void handleAuthFail(int code, String errMsg) {
        // Each of the three listed codes maps to one clip and one toast string. Any other code
        // plays the network clip, and only the first time, because canActionNetFail is never set
        // back to true in this class.
        switch (code) {
            case 70001:
                playMusic("sys_startup_qrcode_invalid.mp3", false);
                ToastUtil.show(com.dorrania.huiben.R.string.license_invalid);
                break;
            case 70002:
                playMusic("sys_startup_qrcode_limit.mp3", false);
                ToastUtil.show(com.dorrania.huiben.R.string.license_limit);
                break;
            case 70003:
                playMusic("sys_startup_qrcode_false.mp3", false);
                ToastUtil.show(com.dorrania.huiben.R.string.license_failed);
                break;
            default:
                if (canActionNetFail) {
                    playMusic("sys_network_notdata.mp3", false);
                    canActionNetFail = false;
                }
                break;
        }
    }

    /*////////////////////////////////////////////////////////////////////////////////
        系统声音事件相关调用方法
    *////////////////////////////////////////////////////////////////////////////////
    private void playMusic(String assetsName, boolean looping) {
        // Releases any existing player first, so only the newest clip plays. The asset is opened
        // as a file descriptor with its offset and length, because assets sit inside the package
        // file. The descriptor is closed once setDataSource has it. prepare() blocks until the
        // clip is ready. On IOException the new player stays in the field without having started.
        // mActivity must be attached for getAssets.
        AssetManager assets = mActivity.getAssets();
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fileDesc = assets.openFd(assetsName);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDesc.getFileDescriptor(),
                    fileDesc.getStartOffset(), fileDesc.getLength());
            fileDesc.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no player, or when MediaPlayer throws IllegalStateException
     * because it is in a state where isPlaying cannot be called.
     */
    private boolean isPlaying() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Stops the player only if it is playing, then releases it and nulls the field, so the next
     * playMusic builds a fresh player. An IllegalStateException is logged and swallowed.
     */
    private void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            LogUtils.w(mTag, "<releaseMediaPlayer> exception:" + e);
        }
    }

    /**
     * Taps on a whole row do nothing. Only child views of an item trigger actions.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending child-record and book-list requests tagged with these constants when
        // the view is destroyed.
        MainHttpUtils.cancel(MainHttpConsts.GET_NORMAL_BABY);
        MainHttpUtils.cancel(MainHttpConsts.GET_READ_BOOK_LIST);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A child click on a book with zero questions shows the toast and returns. Otherwise only
        // the iv_book_big child goes on to getUserInfo(3, position), which checks the bounds and
        // the question count again after fetching the user record.
        if (mDatas.get(position).getTotalAnswerNum() == 0) {
            ToastUtil.show(R.string.main_no_answer_tip);
            return;
        }
        if (view.getId() == R.id.iv_book_big) {
            //点击最近阅读的列表跳转做题
            getUserInfo(3, position);
        }
    }
}
