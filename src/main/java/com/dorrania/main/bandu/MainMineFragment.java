/*
 * Profile screen that shows the signed-in user's details and the current child's totals, and sends
 * taps to the record, report, child and settings screens. doBusiness fires two separate requests,
 * getUserBaby and getUserInfo, whose success callbacks write into views looked up in initView, so
 * initView must have run first. The child request runs again whenever a main_change_baby or
 * main_sign_success message arrives. Both sign entries re-fetch the user and open the sign screen
 * only for a VIP type of 3; otherwise they show JumpMiniDialog. onActivityResult uploads a picked
 * image as the new avatar, and onDestroyView cancels pending requests.
 */
package com.dorrania.main.bandu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.CommonCallback;
import com.dorrania.common.activity.BaseFragment;
import com.dorrania.common.activity.SettingActivity;
import com.dorrania.common.bean.UpLoadFileBean;
import com.dorrania.common.bean.UserInfo;
import com.dorrania.common.http.CommonHttpConsts;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.GlideEngine;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common_res.widget.PublicAppToolbar;
import com.dorrania.main.R;
import com.dorrania.main.SignNewsActivity;
import com.dorrania.main.bean.BabyBean;
import com.dorrania.main.dialog.JumpMiniDialog;
import com.dorrania.main.guide.GuideFollowActivity;
import com.dorrania.main.http.MainHttpUtils;
import com.dorrania.main.mine.BaByInformationListActivity;

import java.io.File;
import java.util.List;

public class MainMineFragment extends BaseFragment {
    /*我的*/
    private PublicAppToolbar mPublicAppToolBar;
    /*头像*/
    private RoundedImageView mIvBtnHeader;
    /*昵称*/
    private TextView mTvNickName;
    /*性别*/
    private TextView mTvSex;
    /*性别icon*/
    private ImageView mIvSex;
    /*宝贝信息*/
    private LinearLayout mLlBtnMineBaby;
    /*宝贝名称*/
    private TextView mTvMineBaby;
    /*手机号*/
    private TextView mTvPhoneNumber;
    /*用户信息*/
    private LinearLayout mLlBtnUserInfo;
    /*打签数量*/
    private TextView mTvSignNum;
    /*打签*/
    private LinearLayout mLlBtnSign;
    /*阅读绘本数量*/
    private TextView mTvReadNumbs;
    /*阅读*/
    private LinearLayout mLlBtnRead;
    /**
     * Shows BabyBean.getGoalsNum; the rows below are only click targets registered in initView.
     */
    private TextView mTvGetNumbs;
    private LinearLayout mLlBtnGet;
    private LinearLayout mLlBtnMineSign;
    /**
     * Bound to R.id.ll_btn_mine_guide, the id onViewClick routes to GuideFollowActivity.
     */
    private LinearLayout mLlBtnMineReport;
    private LinearLayout mLlBtnSetting;
    /*上传照片地址*/
    private String mUploadUrl;

    /**
     * The arguments bundle is empty and initData ignores its bundle, so no parameters reach the
     * fragment.
     */
    public static MainMineFragment newInstance() {
        Bundle args = new Bundle();
        MainMineFragment fragment = new MainMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    public void initView() {
        mPublicAppToolBar = mContentView.findViewById(R.id.public_app_tool_bar);
        // Pushes the toolbar down by the status-bar height so it is not drawn under the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(mPublicAppToolBar);
        mIvBtnHeader = mContentView.findViewById(R.id.iv_btn_header);
        mTvNickName = mContentView.findViewById(R.id.tv_nick_name);
        mTvSex = mContentView.findViewById(R.id.tv_sex);
        mLlBtnMineBaby = mContentView.findViewById(R.id.ll_btn_mine_baby);
        mTvMineBaby = mContentView.findViewById(R.id.tv_mine_baby);
        mIvSex = mContentView.findViewById(R.id.iv_sex);
        mTvPhoneNumber = mContentView.findViewById(R.id.tv_phone_number);
        mLlBtnUserInfo = mContentView.findViewById(R.id.ll_btn_user_info);
        mTvSignNum = mContentView.findViewById(R.id.tv_sign_num);
        mLlBtnSign = mContentView.findViewById(R.id.ll_btn_sign);
        mTvReadNumbs = mContentView.findViewById(R.id.tv_read_numbs);
        mLlBtnRead = mContentView.findViewById(R.id.ll_btn_read);
        mTvGetNumbs = mContentView.findViewById(R.id.tv_get_numbs);
        mLlBtnGet = mContentView.findViewById(R.id.ll_btn_get);
        mLlBtnMineSign = mContentView.findViewById(R.id.ll_btn_mine_sign);
        mLlBtnMineReport = mContentView.findViewById(R.id.ll_btn_mine_guide);
        mLlBtnSetting = mContentView.findViewById(R.id.ll_btn_setting);
        // Clicks on these views end up in onViewClick, which picks a branch by view id.
        applyClickListener(mIvBtnHeader, mLlBtnUserInfo, mLlBtnSign, mLlBtnRead, mLlBtnGet, mLlBtnMineSign, mLlBtnMineReport, mLlBtnMineBaby, mLlBtnSetting);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness() {
        // Neither request waits for the other; each callback fills only its own views, so they may
        // finish in either order.
        getUserBaby();
        getUserInfo();
    }

    @Override
    public void onMessageEvent(Message m) {
        super.onMessageEvent(m);
        // A child switch and a successful sign both refresh only the child data, because the
        // nickname and the sign, read and goal totals all come from getUserBaby.
        if (m.what == R.id.main_change_baby) {
            getUserBaby();
        } else if (m.what == R.id.main_sign_success) {
            getUserBaby();
        }
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        // Both sign entries go through identityCanSign, which asks the server for the user again
        // before deciding where to go.
        if (id == R.id.ll_btn_sign) {
            //打签记录
            identityCanSign();
        } else if (id == R.id.ll_btn_read) {
            // 阅读记录
            BanDuHisActivity.start(mActivity);
        } else if (id == R.id.ll_btn_mine_sign) {
            //我的打签
            identityCanSign();
        } else if (id == R.id.ll_btn_mine_guide) {
            //跟读报告
            GuideFollowActivity.start(mActivity);
        } else if (id == R.id.ll_btn_mine_baby) {
            //宝贝信息
            BaByInformationListActivity.start(mActivity);
        } else if (id == R.id.ll_btn_setting) {
            //设置
            SettingActivity.start(mActivity);
        }
    }

    /*获取当前用户宝贝信息*/
    private void getUserBaby() {
        // Only code 200 updates the screen; any other code leaves the previous values shown. The
        // sign-day total is also cached in CommonAppConfig, where SignPrizeBean.getItemType
        // compares each prize's day against it.
        MainHttpUtils.getUserBaby(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    BabyBean bean = JsonUtil.getJsonToBean(info, BabyBean.class);
                    int signDayNum = bean.getSignDayNum();
                    CommonAppConfig.getInstance().setSignDayNum(signDayNum);
                    mTvMineBaby.setText(bean.getNickName());
                    // Appending "" turns the int into its decimal text, e.g. 7 becomes "7";
                    // passing the int directly would make setText treat it as a string resource
                    // id.
                    mTvSignNum.setText(signDayNum + "");
                    mTvReadNumbs.setText(bean.getReadBookNum() + "");
                    mTvGetNumbs.setText(bean.getGoalsNum() + "");
                }
            }
        });
    }

    /*判断用户是否可以打签*/
    private void identityCanSign() {
        // SignNewsActivity opens only when the user is non-null, has a VIP expire time and has a
        // VIP type of 3; every other case, including a null type, opens JumpMiniDialog instead.
        CommonHttpUtil.getUserInfo(new CommonCallback<UserInfo>() {
            @Override
            public void callback(UserInfo bean) {
                if (bean != null) {
                    if (bean.getVipExpireTime() != null) {
                        // The null check must come first because getVipType gives a boxed value;
                        // comparing null with 3 would unbox it and throw NullPointerException.
                        if (bean.getVipType() != null && bean.getVipType() == 3) {
                            SignNewsActivity.start(mActivity);
                        } else {
                            jumpMini("");
                        }
                    } else {
                        jumpMini("");
                    }
                } else {
                    jumpMini("");
                }
            }
        });
    }
    /*获取个人信息*/
    private void getUserInfo() {
        // On code 200 the user id is cached in CommonAppConfig, then the avatar, nickname and
        // phone are filled. A gender of 1 shows the boy icon; any other value, 0 included, shows
        // the girl icon.
        CommonHttpUtil.getUsreInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    UserInfo bean = JsonUtil.getJsonToBean(info, UserInfo.class);
                    CommonAppConfig.getInstance().setId(bean.getId());
                    ImgLoader.display(mActivity, bean.getAvatar(), mIvBtnHeader);
                    mTvNickName.setText(bean.getNickName());
                    mTvPhoneNumber.setText(bean.getMobile());
                    if (bean.getGender() == 1) {
                        ImgLoader.display(mActivity, com.dorrania.common_res.R.mipmap.public_sex_boy, mIvSex);
                    } else {
                        ImgLoader.display(mActivity, com.dorrania.common_res.R.mipmap.public_sex_girl, mIvSex);
                    }
                }
            }
        });
    }

    /*打开跳转小程序的弹框*/
    private void jumpMini(String flag) {
        // The flag reaches the dialog through its arguments under the key "text". Showing it with
        // the child fragment manager ties the dialog to this fragment.
        JumpMiniDialog dialog = new JumpMiniDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", flag);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "JumpMiniDialog");
    }

    /*选择图片*/
    private void selecPic() {
        // Storage and camera access are requested first. The picker opens from onGranted, and its
        // result comes back to this fragment's onActivityResult.
        XXPermissions.with(mActivity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onGranted(@androidx.annotation.NonNull List<String> permissions, boolean allGranted) {
                // Picks exactly one image, crops it to 1:1 and compresses it. CHOOSE_REQUEST is
                // the request code matched in onActivityResult.
                PictureSelector.create(MainMineFragment.this).themeStyle(com.dorrania.common.R.style.picture_WeChat_style).maxSelectNum(1).minSelectNum(1).imageSpanCount(3).imageEngine(GlideEngine.createGlideEngine()).isEnableCrop(true).isCompress(true).withAspectRatio(1, 1).selectionMode(PictureConfig.SINGLE).forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onDenied(@androidx.annotation.NonNull List<String> permissions, boolean doNotAskAgain) {
                // After a permanent denial the system prompt can't appear again, so the app's
                // permission settings page is opened instead; otherwise only a toast is shown.
                if (doNotAskAgain) {
                    ToastUtil.show("被永久拒绝授权，请手动授予获取相册权限失败");
                    XXPermissions.startPermissionActivity(MainMineFragment.this, permissions);
                } else {
                    ToastUtil.show("获取相册权限失败");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for CHOOSE_REQUEST with RESULT_OK are handled, so cancelling the picker
        // leaves the avatar as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker runs in single mode with compression on, so the first item's compressed
            // path is the file to send.
            List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);
            File file = new File(obtainMultipleResult.get(0).getCompressPath());
            uploadFile(file);
        }
    }

    private void uploadFile(File file) {
        if (file != null) {
            // The local file is shown at once, before the upload finishes; the callbacks below
            // only report the outcome by toast.
            ImgLoader.display(mActivity, file, mIvBtnHeader);
            L.e("---", file.getName() + "   " + "file.length = " + file.length());
            // Sent under the fixed name user_avatar.png. On code 200 the returned URL is kept in
            // mUploadUrl; a non-200 code and onError both show the failure toast.
            CommonHttpUtil.updateAvatar("user_avatar.png", true, file, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (code == 200) {
                        UpLoadFileBean upLoadFileBean = JsonUtil.getJsonToBean(info, UpLoadFileBean.class);
                        mUploadUrl = upLoadFileBean.getUrl();
                        ToastUtil.show(R.string.edit_profile_update_avatar_sucess);
                    } else {
                        ToastUtil.show(R.string.edit_profile_update_avatar_faile);
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    ToastUtil.show(R.string.edit_profile_update_avatar_faile);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged UPDATE_AVATAR and GET_SERINFO so their callbacks do not run
        // after the view is gone.
        CommonHttpUtil.cancel(CommonHttpConsts.UPDATE_AVATAR);
        CommonHttpUtil.cancel(CommonHttpConsts.GET_SERINFO);

    }
}
