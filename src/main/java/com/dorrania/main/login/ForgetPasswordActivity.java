/*
 * Screen for password recovery that only inflates its layout; its view setup, data, business and
 * click hooks all have empty bodies, so it shows the static layout and handles no input.
 */
package com.dorrania.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrania.common.activity.AbsActivity;
import com.dorrania.main.R;

public class ForgetPasswordActivity extends AbsActivity {

    /**
     * Launches this screen with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onViewClick(View v) {

    }
}
