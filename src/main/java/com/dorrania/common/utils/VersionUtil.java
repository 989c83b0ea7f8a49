/*
 * Handles app updates. isLatest compares the installed versionName with an offered version.
 * showDialog fills a VersionUpdateDialog from a VersionConfigBean and starts an APK download when
 * the user confirms. downLoad writes the file into the app's external Downloads folder after
 * checking that the name stays inside it. Installed version data comes from the PackageManager
 * through CommonAppContext.sInstance.
 */
package com.dorrania.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dorrania.common.CommonAppContext;
import com.dorrania.common.R;
import com.dorrania.common.activity.AbsActivity;
import com.dorrania.common.bean.VersionConfigBean;
import com.dorrania.common.dialog.VersionUpdateDialog;
import com.dorrania.common.http.CommonHttpConsts;
import com.dorrania.common.http.CommonHttpUtil;

import java.io.File;
import java.io.IOException;

public class VersionUtil {

    private static String sVersion;
    private VersionConfigBean mConfigBean;

    /**
     * 判断是否是最新版本
     */
    public static boolean isLatest(String newVersion) {
        // An empty offered version, or an installed version that reads as empty, counts as up to
        // date, so no update is suggested.
        if (TextUtils.isEmpty(newVersion)) {
            return true;
        }
        String version = getsVersionName();
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        // The parts between dots are compared as numbers, left to right, and their non-digits are
        // dropped: "1.2.10" is older than "1.3.0", and a missing part counts as 0.
        String[] mine = version.trim().split("\\.");
        String[] offered = newVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(mine.length, offered.length); i++) {
            int result = Long.compare(versionPart(mine, i), versionPart(offered, i));
            if (result != 0) {
                return result > 0;
            }
        }
        // Parts that are equal all the way count as latest. For example, "2.0" against "2.0.0"
        // compares 2 with 2, 0 with 0 and 0 with 0.
        return true;
    }

    /**
     * A part such as "3b" gives 3. A part with no digits, or an index past the end of the array,
     * gives 0.
     */
    private static long versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * 显示更新版本弹窗
     */
    public static void showDialog(Context context, VersionConfigBean configBean, VersionUpdateDialog dialog, DownloadUtil.Callback callback) {
        // The dialog receives its content, version name and force flag before the listener is set
        // and before show, so it opens fully populated.
        dialog.setContent(configBean.getUpdateContent());
        dialog.setmVersionName(configBean.getVersion());
        dialog.setIsForceUpdate(configBean.isMandatoryUpgrade());
        dialog.setActionListener(new VersionUpdateDialog.ActionListener() {
            @Override
            public void onConfirmClick(Context context, DialogFragment dialogFragment) {
                String downUrl = configBean.getDownUrl();
                if (!TextUtils.isEmpty(downUrl)) {
                    try {
                        // Storage and install-unknown-apps permissions are requested first, and
                        // the download starts only from the request callback. An exception thrown
                        // while building the request shows the download-url error toast instead.
                        XXPermissions.with(context)
                                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                                .permission(Permission.REQUEST_INSTALL_PACKAGES)//安装未知应用
                                .request((permissions, all) -> {
                                    // The tag DOWNLOAD_APK matches the cancel in onCancleClick, so
                                    // Cancel stops this download.
                                    downLoad(CommonHttpConsts.DOWNLOAD_APK, "ccyd_" + configBean.getVersion() + ".apk", downUrl, callback);
                                });
                    } catch (Exception e) {
                        ToastUtil.show(R.string.version_download_url_error);
                    }
                } else {
                    ToastUtil.show(R.string.version_download_url_error);
                }
            }

            @Override
            public void onCancleClick(Context context, DialogFragment dialogFragment) {
                CommonHttpUtil.cancel(CommonHttpConsts.DOWNLOAD_APK);
                dialogFragment.dismiss();
            }
        });
        // The context must be an AbsActivity, because the dialog is shown through its support
        // fragment manager.
        dialog.show(((AbsActivity) context).getSupportFragmentManager(), "VersionUpdateDialog");
    }

    /**
     * 下载APK文件
     */
    public static void downLoad(String tag, String fileName, String url, DownloadUtil.Callback callback) {
        File dir = CommonAppContext.sInstance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // A null name, or one that resolves outside the folder such as "../x.apk", is reported
        // through callback.onError, and nothing is downloaded.
        if (fileName == null || !isInsideDir(dir, new File(dir, fileName))) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("Invalid file name: " + fileName));
            }
            return;
        }
        new DownloadUtil().download(tag, dir.getAbsolutePath(), fileName, url, callback);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The separator is appended so that a sibling folder like "Download2" fails the prefix
            // test and the folder itself (an empty name) is rejected. Any IOException counts as
            // outside the folder.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getVersion() {
        // The versionCode is looked up once and cached as text in sVersion. If the lookup fails,
        // sVersion stays null and the next call tries again.
        if (TextUtils.isEmpty(sVersion)) {
            try {
                sVersion = CommonAppContext.sInstance.getPackageManager().getPackageInfo(CommonAppContext.sInstance.getPackageName(), 0).versionCode + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sVersion;
    }

    /**
     * Unlike getVersion, this reads the package info on every call. It returns the versionName
     * that isLatest compares against.
     */
    public static String getsVersionName() {
        PackageManager manager = CommonAppContext.sInstance.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(CommonAppContext.sInstance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName + "";
    }
}
