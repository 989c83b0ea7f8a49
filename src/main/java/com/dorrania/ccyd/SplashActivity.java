/*
 * Picks the first screen of the app. On a first launch, a tip dialog that cannot be cancelled must
 * be accepted. Accepting stores the guide flag and hands off to
 * SplashActivityPermissionsDispatcher, and declining closes the activity. Later launches go
 * straight to the dispatcher. onCreateAction then routes to login when no token is stored, or to
 * the main screen otherwise.
 */
package com.dorrania.ccyd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.R;
import com.dorrania.common.utils.RouteUtil;
import com.dorrania.common.utils.TextViewUtils;

/**
 * 启动页：首次启动先同意隐私提示，再申请权限，之后按是否登录进入登录页或主页。
 * The splash image is the window background of its theme.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide flag is set only by the confirm button below, so the tip appears on every
        // launch until the user accepts it once.
        if (CommonAppConfig.getInstance().isGuide()) {
            SplashActivityPermissionsDispatcher.onCreateActionWithPermissionCheck(this);
        } else {
            showLauncherTip();
        }
    }

    private void showLauncherTip() {
        Dialog dialog = new Dialog(this, R.style.dialog1);
        dialog.setContentView(R.layout.dialog_launcher_tip);
        // Back and outside touches cannot dismiss the dialog, so only the two buttons close it.
        dialog.setCancelable(false);
        TextView content = dialog.findViewById(R.id.content);
        content.setText(TextViewUtils.getClickableSpan(this));
        // Without LinkMovementMethod, the clickable spans in the text would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            // The flag is stored before the permission step, so a denied permission does not bring
            // the tip back on the next launch.
            CommonAppConfig.getInstance().setGuide(true);
            SplashActivityPermissionsDispatcher.onCreateActionWithPermissionCheck(this);
        });
        dialog.show();
    }

    /**
     * Package-private, like the two handlers below, so code in the same package such as the
     * dispatcher can call it. TextUtils.isEmpty treats both null and "" as logged out.
     */
    void onCreateAction() {
        if (TextUtils.isEmpty(CommonAppConfig.getInstance().getToken())) {
            RouteUtil.forwardLogin();
        } else {
            RouteUtil.forwardMain();
        }
        // Finishing after routing means back does not return to the splash screen.
        finish();
    }

    void onPermissionDenied() {
        showPermissionErrorDialog("请确认权限是否全部打开");
    }

    void onPermissionNeverAskAgain() {
        showPermissionErrorDialog("请前往设置中进行授权操作");
    }

    /**
     * Informational only: the ok button has no listener, and the activity stays open behind the
     * dialog.
     */
    private void showPermissionErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setPositiveButton("ok", null)
                .setCancelable(false)
                .setTitle("Warning")
                .setMessage(message).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request result is passed to the dispatcher that made the permission check.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
