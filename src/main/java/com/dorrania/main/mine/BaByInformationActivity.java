/*
 * Collects a baby's avatar, nickname, sex and birthday, then sends them to the server as an add or
 * an edit request. Picking an avatar runs through a permission request, the picture selector and
 * onActivityResult, which uploads the compressed file; only a successful upload fills mUploadUrl.
 * The date picker fills mBirthday and the age text, and the sex row toggles mSex. Save checks
 * those fields, then calls addBaby when mId is empty and editBaby otherwise.
 */
package com.dorrania.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorrania.common.Constants;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.bean.UpLoadFileBean;
import com.dorrania.common.http.CommonHttpConsts;
import com.dorrania.common.http.CommonHttpUtil;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.utils.DateUtils;
import com.dorrania.common.utils.DialogUtils;
import com.dorrania.common.utils.GlideEngine;
import com.dorrania.common.utils.ImgLoader;
import com.dorrania.common.utils.JsonUtil;
import com.dorrania.common.utils.L;
import com.dorrania.common.utils.ToastUtil;
import com.dorrania.common_res.widget.PublicAppToolbar;
import com.dorrania.main.R;
import com.dorrania.main.http.MainHttpUtils;
import com.dorrania.main.login.SetIdentityActivity;
import com.dorrania.main.login.reqbean.AddBaByReq;

import java.io.File;
import java.sql.Date;
import java.util.Calendar;
import java.util.List;

/**
 * Form for adding a baby, or editing the one whose id it is started with. Save needs an uploaded
 * avatar URL, a birthday and a non-empty nickname.
 */
public class BaByInformationActivity extends AbsActivity {

    private PublicAppToolbar mPublicAppToolBar;
    private RoundedImageView mIvBtnHeader;
    private EditText mEtNickName;
    private LinearLayout mLlBtnNickName;
    private TextView mTvSex;
    private LinearLayout mLlBtnSex;
    private LinearLayout mLlBtnDate;
    private TextView mTvAge;
    private LinearLayout mLlBtnAge;
    private TextView mBtnSave;

    /**
     * The sex row switches it between boy and girl.
     */
    private int mSex = 1;//宝宝性别   1男生 2女生

    /**
     * An empty id opens the form in add mode; any other id makes save send an edit for that baby.
     */
    public static void start(String id, Context context) {
        Intent intent=new Intent(context,BaByInformationActivity.class);
        intent.putExtra(Constants.ID,id);
        context.startActivity(intent);

    }
    private String mId;
    @Override
    public void initData(Bundle bundle) {
        // With no bundle, mId stays null, which the save branch treats like an empty id, so the
        // form works in add mode.
        if (bundle!=null)
            mId = bundle.getString(Constants.ID, "");

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_ba_by_information;
    }

    @Override
    public void initView() {
        mPublicAppToolBar = findViewById(R.id.public_app_tool_bar);

        mIvBtnHeader = findViewById(R.id.iv_btn_header);

        mEtNickName = findViewById(R.id.et_nick_name);

        mLlBtnNickName = findViewById(R.id.ll_btn_nick_name);

        mTvSex = findViewById(R.id.tv_sex);

        mLlBtnSex = findViewById(R.id.ll_btn_sex);

        mLlBtnDate = findViewById(R.id.ll_btn_date);

        mTvAge = findViewById(R.id.tv_age);

        mLlBtnAge = findViewById(R.id.ll_btn_age);

        mBtnSave = findViewById(R.id.btn_save);

        mTvBorn = findViewById(R.id.tv_born);

        // The header image, sex row, date row and save button have click branches in onViewClick.
        applyClickListener(mIvBtnHeader, mLlBtnNickName, mLlBtnSex, mLlBtnDate, mLlBtnAge, mBtnSave);
    }

    @Override
    public void doBusiness() {

    }


    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_btn_header) {//选择头像
            selecPic();
        } else if (id == R.id.ll_btn_sex) {
            // Flips between 1 and 2 on each tap and relabels the row; starting from 1, the first
            // tap gives 2 (girl).
            mSex = mSex == 1 ? 2 : 1;
            mTvSex.setText(mSex == 1 ? "男孩" : "女孩");
        } else if (id == R.id.ll_btn_date) {
            DialogUtils.showDatePickerDialog(mContext, new DialogUtils.DataPickerCallback() {
                @Override
                public void onConfirmClick(Calendar calendar) {
                    // The formatted string is both shown and kept as the birthday sent on save,
                    // and the age text is recomputed from the same Calendar.
                    String date = DateUtils.format(calendar);
                    mTvBorn.setText(date);
                    mBirthday = date;
                    showAge(calendar);
                }
            });
        } else if (id == R.id.btn_save) {
            // Checks run in the order avatar URL, birthday, nickname, and the first failure shows
            // its toast and stops. Nothing here prefills these fields from an existing baby, so in
            // edit mode the avatar and birthday must also be chosen on this screen before save
            // goes through.
            if (TextUtils.isEmpty(mUploadUrl)) {
                ToastUtil.show("没有选择宝宝图像哦");
                return;
            }
            if (TextUtils.isEmpty(mBirthday)) {
                ToastUtil.show("没有选择宝宝生日哦");
                return;
            }
            // A nickname of only whitespace trims to empty and is rejected; the trimmed text is
            // what gets sent.
            String nName = mEtNickName.getText().toString().trim();
            if (TextUtils.isEmpty(nName)) {
                ToastUtil.show("输入宝宝昵称");
                return;
            }
            if (TextUtils.isEmpty(mId)) {
                addBaby(mUploadUrl, mBirthday, mSex, nName);
            } else {
                editBaby(mUploadUrl, mBirthday, mSex, nName);
            }
        }
    }

    private TextView mTvBorn;
    private String mBirthday;

    private void showAge(Calendar calendar) {

        // The picked time is passed as a java.sql.Date built from the Calendar's milliseconds, and
        // the returned string is displayed as it is.
        String ageWeek = DateUtils.getCurrentAgeWeek(new Date(calendar.getTimeInMillis()));
        mTvAge.setText(ageWeek);

    }

    private void selecPic() {
        // The picker opens only from onGranted; its result comes back through onActivityResult
        // under PictureConfig.CHOOSE_REQUEST.
        XXPermissions.with(mContext).permission(Permission.WRITE_EXTERNAL_STORAGE,
                Permission.CAMERA).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // Single selection with min and max both 1, and with crop and compression on, so
                // the result holds one item that has a compressed path.
                PictureSelector.create(BaByInformationActivity.this)
                        .themeStyle(com.dorrania.common.R.style.picture_WeChat_style)//选择器主题
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isEnableCrop(true)
                        .isCompress(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // When never is true, the user is also taken to the system permission settings for
                // this app; otherwise only a toast is shown.
                if (never) {
                    ToastUtil.show("被永久拒绝授权，请手动授予获取相册权限失败");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(BaByInformationActivity.this, permissions);
                } else {
                    ToastUtil.show("获取相册权限失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e("---", "resultCode == " + resultCode + " data = ");
        // Other request codes and cancelled picks are ignored. The first selection's compressed
        // path is used; the picker fills that path because compression is enabled in selecPic.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selections = PictureSelector.obtainMultipleResult(data);

            L.e("---", selections.get(0).getCompressPath());
            uploadFile(new File(selections.get(0).getCompressPath()));

        }
    }

    private UpLoadFileBean bean;
    /**
     * Set only by a successful upload; save refuses to proceed while it is empty.
     */
    private String mUploadUrl;
    private String mUpLoadFolderName;

    private void uploadFile(File file) {
        if (file != null) {
            // The local file is shown in the header right away, before the server answers.
            ImgLoader.display(mContext, file, mIvBtnHeader);
            L.e("---", file.getName() + "   file.length = " + file.length());
            // Uploads go under a per-user folder.
            mUpLoadFolderName = Constants.UPLOAD_FOLDER_BABY + "/" + CommonAppConfig.getInstance().getId();
            CommonHttpUtil.updateAvatar(mUpLoadFolderName, false, file, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {

                    // Only code 200 stores the returned URL; other codes and errors leave
                    // mUploadUrl unchanged and show the failure toast.
                    if (code == 200) {
                        UpLoadFileBean uploadBean = JsonUtil.getJsonToBean(info, UpLoadFileBean.class);
                        mUploadUrl = uploadBean.getUrl();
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



    private void addBaby(String avatar, String birthday, int gender, String nickName) {
        AddBaByReq req = new AddBaByReq();
        req.setAvatar(avatar);
        req.setBirthday(birthday);
        req.setGender(gender);
        req.setNickName(nickName);

        // Shows the server's message and closes the form whatever code comes back.
        MainHttpUtils.addBaby(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                ToastUtil.show(msg);
                finish();
            }
        });

    }

    private void editBaby(String avatar, String birthday, int gender, String nickName) {
        AddBaByReq req = new AddBaByReq();
        req.setId(mId);
        req.setAvatar(avatar);
        req.setBirthday(birthday);
        req.setGender(gender);
        req.setNickName(nickName);

        // Only code 200 moves on to the identity screen, and this form is not finished so it stays
        // behind it; other codes give no feedback.
        MainHttpUtils.editBaby(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code==200) {
                    SetIdentityActivity.start(mContext);

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under the UPDATE_AVATAR key when the screen closes, which covers an
        // avatar upload started by uploadFile.
        CommonHttpUtil.cancel(CommonHttpConsts.UPDATE_AVATAR);
    }
}
