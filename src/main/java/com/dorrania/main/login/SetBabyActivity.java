/*
 * Collects the first baby profile (avatar, birthday, nickname and gender), submits it, then opens
 * the main screen. Picking an avatar first requests storage and camera permissions, then opens a
 * single-image selector with square crop and compression. The result comes back through
 * onActivityResult, which uploads the compressed file and keeps the returned URL in mUploadUrl.
 * The date picker fills both mBirthday and the age field. The next button reads this shared state,
 * so an upload or date is included only if it has finished before the button is pressed; a missing
 * avatar URL falls back to a fixed default image.
 */
package com.dorrania.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.dorrania.main.MainActivity;
import com.dorrania.main.R;
import com.dorrania.main.http.MainHttpConsts;
import com.dorrania.main.http.MainHttpUtils;
import com.dorrania.main.login.reqbean.AddBaByReq;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SetBabyActivity extends AbsActivity {
    private TextView mBtnNext;
    private RoundedImageView mIvBtnSelectPic;
    private EditText mEtName;
    private LinearLayout mLlName;
    private RadioButton mRbtnBoy;
    private RadioButton mRbtnGirl;
    private TextView mTvBtnDate;
    private EditText mEtAge;
    /**
     * Formatted birthday from the date picker. It stays null until a date is confirmed, and while
     * null it blocks submission.
     */
    private String mBirthday;
    private String mNickName;
    /**
     * 1 when the boy button is checked, otherwise 2; it is set only when next is pressed.
     */
    private int mSex;
    /**
     * Server URL of the uploaded avatar. It starts empty so the next button can tell that no
     * upload has succeeded.
     */
    private String mUploadUrl = "";
    /**
     * Upload folder path, rebuilt from the stored user id on every upload.
     */
    private String mUpLoadFolderName;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetBabyActivity.class));
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_set_baby;
    }

    @Override
    public void initView() {
        mBtnNext = findViewById(R.id.btn_next);
        mIvBtnSelectPic = findViewById(R.id.iv_btn_select_pic);
        mEtName = findViewById(R.id.et_name);
        mLlName = findViewById(R.id.ll_name);
        mRbtnBoy = findViewById(R.id.rbtn_boy);
        mRbtnGirl = findViewById(R.id.rbtn_girl);
        mTvBtnDate = findViewById(R.id.tv_btn_date);
        mEtAge = findViewById(R.id.et_age);
        // Avatar, date and next clicks all go through onViewClick.
        applyClickListener(mBtnNext, mIvBtnSelectPic, mTvBtnDate);
    }

    @Override
    public void doBusiness() {

    }


    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_btn_select_pic) {
            selecPic();
        } else if (viewId == R.id.tv_btn_date) {
            DialogUtils.showDatePickerDialog(mContext, new DialogUtils.DataPickerCallback() {
                @Override
                public void onConfirmClick(Calendar calendar) {
                    //calendar to String
                    String date = DateUtils.format(calendar);
                    // The label and mBirthday get the same formatted string, so the date shown is
                    // the date sent.
                    mTvBtnDate.setText(date);
                    mBirthday = date;
                    // Fills the age field from the same calendar the user confirmed.
                    showAge(calendar);
                }
            });
        } else if (viewId == R.id.btn_next) {
            if (TextUtils.isEmpty(mUploadUrl)) {
                // The default address is written into the field itself, so only a later successful
                // upload replaces it.
                mUploadUrl = "https://assets.example/resources/img/default_baby_avatar.jpg";
            }
            // The avatar fallback runs before validation, so it is already set even if this press
            // then stops at a missing birthday or nickname.
            if (TextUtils.isEmpty(mBirthday)) {
                ToastUtil.show("没有选择宝宝生日哦");
                return;
            }
            mNickName = mEtName.getText().toString().trim();
            if (TextUtils.isEmpty(mNickName)) {
                ToastUtil.show("输入宝宝昵称");
                return;
            }
            // Only the boy button is checked here, so a girl choice and no choice at all both give
            // 2.
            if (mRbtnBoy.isChecked()) {
                mSex = 1;
            } else {
                mSex = 2;
            }
            addBaby(mUploadUrl, mBirthday, mSex, mNickName);
        }
    }


    private void showAge(Calendar calendar) {
        // The picked calendar is turned into a Date so DateUtils can work out the age-in-weeks
        // text for the field.
        Date date = new Date(calendar.getTimeInMillis());
        String currentAgeWeek = DateUtils.getCurrentAgeWeek(date);
        mEtAge.setText(currentAgeWeek);
    }

    private void selecPic() {
        XXPermissions.with(mContext).
                permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Exactly one image, cropped to 1:1 and compressed. CHOOSE_REQUEST is the request
                // code that onActivityResult matches.
                PictureSelector.create(SetBabyActivity.this)
                        .themeStyle(com.dorrania.common.R.style.picture_WeChat_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isEnableCrop(true)
                        .isCompress(true)
                        .withAspectRatio(1, 1)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never marks a permanent denial. In that case the permission settings screen is
                // opened for the denied permissions; otherwise only a toast is shown.
                if (never) {
                    ToastUtil.show("被永久拒绝授权，请手动授予获取相册权限失败");
                    XXPermissions.startPermissionActivity(SetBabyActivity.this, permissions);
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

        // Both the OK result and the selector's request code must match, so a cancelled selection
        // does nothing.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selections = PictureSelector.obtainMultipleResult(data);
            L.e("---", selections.get(0).getCompressPath());
            // Uses the compressed copy of the single selected image, matching the compression
            // turned on in selecPic.
            File file = new File(selections.get(0).getCompressPath());
            uploadFile(file);
        }
    }

    private void uploadFile(File file) {
        if (file != null) {
            // The local preview appears before the upload starts, so the picture shows even if the
            // upload fails. In that case mUploadUrl keeps its previous value.
            ImgLoader.display(mContext, file, mIvBtnSelectPic);
            L.e("---", "" + file.getName() + "   file.length = " + file.length());
            // The folder takes the user id stored during the registration chain. Example: id 42
            // gives UPLOAD_FOLDER_BABY followed by /42.
            mUpLoadFolderName = Constants.UPLOAD_FOLDER_BABY + "/" + CommonAppConfig.getInstance().getId();
            CommonHttpUtil.updateAvatar(mUpLoadFolderName, false,
                    file, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            if (code == 200) {
                                UpLoadFileBean bean = JsonUtil.getJsonToBean(info, UpLoadFileBean.class);
                                // Replaces any earlier URL, including the default written by a
                                // previous next press.
                                mUploadUrl = bean.getUrl();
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

    /**
     * Sends the collected fields as one request. On 200 the main screen opens and this screen
     * closes; otherwise the server message is toasted and the form stays editable.
     */
    private void addBaby(String url, String birthdyStr, int sex, String name) {
        AddBaByReq req = new AddBaByReq();
        req.setAvatar(url);
        req.setBirthday(birthdyStr);
        req.setGender(sex);
        req.setNickName(name);
        MainHttpUtils.addBaby(req, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 200) {
                    //进入主页面
                    MainActivity.start(mContext);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending avatar upload and add-baby request by their tags, so their callbacks
        // do not reach this destroyed screen.
        CommonHttpUtil.cancel(CommonHttpConsts.UPDATE_AVATAR);
        MainHttpUtils.cancel(MainHttpConsts.ADD_BABY);
    }
}
