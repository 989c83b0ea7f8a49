/*
 * Hosts the reading-history list: it shows one fragment inside R.id.frame and does nothing else.
 * The static start method launches it from any given context.
 */
package com.dorrania.main.bandu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorrania.common.activity.AbsActivity;
import com.dorrania.main.R;

public class BanDuHisActivity extends AbsActivity {

    public static void start(Context context) {
        // Uses a plain intent with no extras, so the screen needs no arguments.
        context.startActivity(new Intent(context, BanDuHisActivity.class));
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_ban_du_his;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void doBusiness() {
        // Adds the history fragment into R.id.frame, unless a recreated screen got its own back.
        if (getSupportFragmentManager().findFragmentById(R.id.frame) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame, BaseBanduHisFragment.newInstance()).commit();
        }
    }

    @Override
    public void onViewClick(View v) {

    }
}
