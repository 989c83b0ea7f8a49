/*
 * Checks the mine tab's baby screens against the server's baby records. babyList signs up a member
 * with one baby, 豆豆, walks from MainActivity's mine tab to the list screen, and keeps the token in
 * mToken for the later api calls. babies() reads the stored records directly, so each test can
 * compare the screen with the data. pickPhoto and pickBirthday fill in the form's avatar and
 * birthday in two tests, and rows() finds a screen's list.
 */
package com.dorrania.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrania.AppTest;
import com.dorrania.main.MainActivity;
import com.dorrania.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The baby list of the mine tab: add a baby, switch the default one, delete one. */
public class BabyTest extends AppTest {

    /**
     * Token of the member made by babyList; babies() and babyId use it.
     */
    private String mToken;

    private BaByInformationListActivity babyList(String mobile) {
        mToken = signedInUser(mobile, "豆豆");
        MainActivity main = open(MainActivity.class);
        settle();
        click(main.findViewById(R.id.main_include_bottom_main_ll_mine));
        click(main.getSupportFragmentManager().findFragmentByTag("home_tab_1").getView().findViewById(R.id.ll_btn_mine_baby));
        BaByInformationListActivity list = waitForScreen(BaByInformationListActivity.class);
        settle();
        return list;
    }

    private JSONArray babies() {
        // Accounts.list returns all of a user's babies on page 1 and an empty array for any other
        // page, so page 1 is the whole list.
        return api("GET", "/user-baby/list?pageNum=1", mToken, null).getJSONArray("data");
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(com.dorrania.common.R.id.recyclerView);
    }

    @Test
    public void addedBabyNeedsAvatarBirthdayAndName() throws IOException {
        BaByInformationListActivity list = babyList("13855550001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        click(list.findViewById(R.id.btn_add));
        BaByInformationActivity form = waitForScreen(BaByInformationActivity.class);
        click(form.findViewById(R.id.btn_save));
        // The checks run in the order avatar, birthday, nickname, and each one stops the save with
        // a toast.
        assertEquals("没有选择宝宝图像哦", ShadowToast.getTextOfLatestToast());

        pickPhoto(form);
        click(form.findViewById(R.id.btn_save));
        assertEquals("没有选择宝宝生日哦", ShadowToast.getTextOfLatestToast());

        pickBirthday(form);
        click(form.findViewById(R.id.btn_save));
        assertEquals("输入宝宝昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_nick_name)).setText("乐乐");
        click(form.findViewById(R.id.btn_save));
        // The form closes itself once the new baby is saved.
        waitFor("saved", form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The new baby is expected after 豆豆, at index 1.
        JSONObject added = babies().getJSONObject(1);
        assertEquals("乐乐", added.getString("nickName"));
        assertEquals("2023-06-01", added.getString("birthday"));
    }

    private static void pickPhoto(BaByInformationActivity form) throws IOException {
        click(form.findViewById(R.id.iv_btn_header));
        // The header tap is expected to start an activity for result, and its intent is answered
        // with a temporary file.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("baby", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The bytes are arbitrary, yet the upload still reports success.
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitForToast("头像上传成功");
    }

    /** 2023-06-01 */
    private static void pickBirthday(BaByInformationActivity form) {
        click(form.findViewById(R.id.ll_btn_date));
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(com.dorrania.common.R.id.datePicker)).updateDate(2023, 5, 1);
        click(date.findViewById(com.dorrania.common.R.id.btn_confirm));
    }

    @Test
    public void babyOpenedByItsIdIsEditedWithTheChosenSex() throws IOException {
        BaByInformationListActivity list = babyList("13855550004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Opens the form for the existing baby by its id instead of through the add button.
        BaByInformationActivity.start(babyId(mToken), list);
        BaByInformationActivity form = waitForScreen(BaByInformationActivity.class);
        pickPhoto(form);
        pickBirthday(form);
        ((EditText) form.findViewById(R.id.et_nick_name)).setText("乐乐");
        click(form.findViewById(R.id.ll_btn_sex));
        // One tap on the sex row shows 女孩, which is saved as gender 2.
        assertEquals("女孩", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());
        click(form.findViewById(R.id.btn_save));
        waitForScreen(com.dorrania.main.login.SetIdentityActivity.class);
        JSONObject baby = babies().getJSONObject(0);
        // The list still holds one baby, so the save edited 豆豆's record instead of adding a new
        // one.
        assertEquals(1, babies().size());
        assertEquals("乐乐", baby.getString("nickName"));
        assertEquals(2, baby.getIntValue("gender"));
    }

    @Test
    public void tappedBabyBecomesDefaultAfterConfirmation() {
        babyList("13855550002");
        // Added through the server; Accounts.add sets the default flag only for a user's first
        // baby, so 乐乐 is not the default.
        api("POST", "/user-baby", mToken, JSONObject.parseObject("{\"avatar\":\"\",\"birthday\":\"2023-01-01\",\"gender\":2,\"nickName\":\"乐乐\"}"));
        // A new list screen is opened so that it loads both babies.
        BaByInformationListActivity fresh = open(BaByInformationListActivity.class);
        waitFor("two babies", () -> rows(fresh).getAdapter() != null && rows(fresh).getAdapter().getItemCount() == 2);
        click(row(rows(fresh), 1));
        click(ShadowDialog.getLatestDialog().findViewById(com.dorrania.common.R.id.btn_confirm));
        settle();
        assertTrue(babies().getJSONObject(1).getBooleanValue("defaultStatus"));
        // Accounts.setDefault clears the flag on the user's other babies, and GET /user-baby now
        // returns 乐乐.
        assertEquals("乐乐", api("GET", "/user-baby", mToken, null).getJSONObject("data").getString("nickName"));
    }

    @Test
    public void deleteButtonRemovesTheBabyButNotTheDefaultOne() {
        babyList("13855550003");
        api("POST", "/user-baby", mToken, JSONObject.parseObject("{\"avatar\":\"\",\"birthday\":\"2023-01-01\",\"gender\":2,\"nickName\":\"乐乐\"}"));
        BaByInformationListActivity list = open(BaByInformationListActivity.class);
        waitFor("two babies", () -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() == 2);
        // Row 0 is 豆豆, the default baby; Accounts.delete refuses it with exactly this message,
        // which appears as a toast.
        click(row(rows(list), 0).findViewById(R.id.ll_delete));
        waitForToast("默认宝宝不能删除，请先设置其他宝宝为默认");
        assertEquals(2, babies().size());
        // Row 1 is 乐乐, which is not the default and can be deleted.
        click(row(rows(list), 1).findViewById(R.id.ll_delete));
        // The row count drops to one, and the server also holds one baby.
        waitFor("one baby", () -> rows(list).getAdapter().getItemCount() == 1);
        assertEquals(1, babies().size());
    }
}
