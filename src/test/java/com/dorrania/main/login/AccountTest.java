/*
 * Exercises sign-up, login, baby setup, role choice and settings by typing into the screens and
 * tapping their buttons, then checks toasts, the next screen, the session kept in CommonAppConfig
 * and the server's records. SMS codes are read back with server.lastSmsCode by mobile and type,
 * and null means none was issued. Accounts.sendCode issues login codes only to known numbers and
 * register codes only to unknown ones, so login tests first create the account with signedInUser
 * and then clear the app's login info. Validation toasts are read right after the click; server
 * answers are awaited with waitForToast or waitForScreen.
 */
package com.dorrania.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorrania.AppTest;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.Constants;
import com.dorrania.common.HtmlConfig;
import com.dorrania.common.activity.BaseWebActivity;
import com.dorrania.common.activity.SettingActivity;
import com.dorrania.main.MainActivity;
import com.dorrania.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The account jobs, run from their screens against the API stand-in. */
public class AccountTest extends AppTest {

    /**
     * Fills an EditText found by id on the given screen; a view of any other type fails the cast.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void loginScreenSendsCodeAndCountsDown() {
        signedInUser("13811110001", null);
        // Drops the app's session while the server keeps the account, so the login screen starts
        // signed out for a known number.
        CommonAppConfig.getInstance().clearLoginInfo();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone_num, "13811110001");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.btn_get_code));
        waitForToast("验证码已发送");
        TextView getCode = login.findViewById(R.id.btn_get_code);
        assertFalse(getCode.isEnabled());
        // Right after sending, the button is disabled and its label starts the countdown at 59
        // seconds.
        assertEquals("重新获取(59s)", getCode.getText().toString());
        // The code the server issued has six digits.
        assertTrue(server.lastSmsCode("13811110001", "login").matches("\\d{6}"));
    }

    @Test
    public void codeRequestIsRefusedWithoutValidPhoneOrAgreement() {
        LoginActivity login = open(LoginActivity.class);
        click(login.findViewById(R.id.btn_get_code));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the format check, which comes before the agreement check.
        type(login, R.id.et_phone_num, "1381111");
        click(login.findViewById(R.id.btn_get_code));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone_num, "13811110002");
        click(login.findViewById(R.id.btn_get_code));
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // No code exists for this number; Accounts.sendCode would also refuse a login code here,
        // because the number was never registered.
        assertNull(server.lastSmsCode("13811110002", "login"));
    }

    @Test
    public void registerScreenSendsRegisterCode() {
        RegisterActivity register = open(RegisterActivity.class);
        // A fresh number, because Accounts.sendCode refuses register codes for numbers that
        // already have an account.
        type(register, R.id.et_phone_num, "13811110003");
        click(register.findViewById(R.id.btn_get_code));
        waitForToast("验证码已发送");
        assertTrue(server.lastSmsCode("13811110003", "register").matches("\\d{6}"));
    }

    @Test
    public void codeLoginOfUserWithBabyOpensMain() {
        // The account is created with the baby 豆豆, so this login ends on MainActivity rather than
        // on SetBabyActivity.
        signedInUser("13811110004", "豆豆");
        CommonAppConfig.getInstance().clearLoginInfo();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone_num, "13811110004");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.btn_get_code));
        waitForToast("验证码已发送");
        type(login, R.id.et_code, server.lastSmsCode("13811110004", "login"));
        click(login.findViewById(R.id.btn_login));
        waitForScreen(MainActivity.class);
        // The login screen finishes itself, and the issued token and user id are now stored in
        // CommonAppConfig.
        assertTrue(login.isFinishing());
        assertFalse(CommonAppConfig.getInstance().getToken().isEmpty());
        assertFalse(CommonAppConfig.getInstance().getId().isEmpty());
    }

    @Test
    public void passwordLoginChecksThePassword() {
        // Registers through the screen, so the account has the password secret1 and no baby yet.
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_phone_num, "13811110005");
        click(register.findViewById(R.id.btn_get_code));
        waitForToast("验证码已发送");
        type(register, R.id.et_code, server.lastSmsCode("13811110005", "register"));
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_pass_confirm, "secret1");
        click(register.findViewById(R.id.btn_register));
        waitForScreen(SetBabyActivity.class);
        // Signs the app out again; the server keeps the new account for the password login below.
        CommonAppConfig.getInstance().clearLoginInfo();

        LoginActivity login = open(LoginActivity.class);
        // Switches the login screen to password mode before it is filled in.
        click(login.findViewById(R.id.btn_pass_type));
        type(login, R.id.et_phone_num, "13811110005");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        type(login, R.id.et_password, "wrong");
        click(login.findViewById(R.id.btn_login));
        // Accounts.passwordLogin answers a wrong password with this message, and the same text
        // appears as a toast.
        waitForToast("账号或密码错误");
        type(login, R.id.et_password, "secret1");
        click(login.findViewById(R.id.btn_login));
        // With the right password the login succeeds, and an account without a baby goes to
        // SetBabyActivity.
        waitForScreen(SetBabyActivity.class);
    }

    @Test
    public void registerRefusesEmptyFieldsAndMismatchThenClosesLogin() {
        LoginActivity login = open(LoginActivity.class);
        click(login.findViewById(R.id.btn_register));
        RegisterActivity register = waitForScreen(RegisterActivity.class);
        type(register, R.id.et_phone_num, "13811110006");
        // Missing fields are reported one at a time in the order code, password, confirmation; the
        // code 123456 only gets past the empty check.
        click(register.findViewById(R.id.btn_register));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_code, "123456");
        click(register.findViewById(R.id.btn_register));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_password, "abc");
        click(register.findViewById(R.id.btn_register));
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pass_confirm, "abd");
        click(register.findViewById(R.id.btn_register));
        // The password abc and the confirmation abd differ, so registration is refused.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        click(register.findViewById(R.id.btn_get_code));
        waitForToast("验证码已发送");
        // The real register code replaces 123456, and the confirmation now equals the password
        // abc.
        type(register, R.id.et_code, server.lastSmsCode("13811110006", "register"));
        type(register, R.id.et_pass_confirm, "abc");
        click(register.findViewById(R.id.btn_register));
        waitForScreen(SetBabyActivity.class);
        assertTrue(register.isFinishing());
        // Registering finishes both the register screen and the login screen that opened it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordOneTapAndAgreementsOpen() {
        LoginActivity login = open(LoginActivity.class);
        click(login.findViewById(R.id.btn_forget_password));
        waitForScreen(ForgetPasswordActivity.class);
        click(login.findViewById(R.id.btn_xieyi));
        // The agreement link starts a web screen whose URL extra is HtmlConfig.LOGIN_PRIVCAY; that
        // intent is then opened as a BaseWebActivity.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HtmlConfig.LOGIN_PRIVCAY, web.getStringExtra(Constants.URL));
        open(BaseWebActivity.class, web);

        LoginByPhoneQuickActivity quick = open(LoginByPhoneQuickActivity.class);
        click(quick.findViewById(R.id.btn_quick_login));
        // The quick-login button only shows the toast 一键登录 here, and the jump link leads back to
        // LoginActivity.
        assertEquals("一键登录", ShadowToast.getTextOfLatestToast());
        click(quick.findViewById(R.id.btn_jump_login));
        waitForScreen(LoginActivity.class);
    }

    @Test
    public void firstBabyTakesAvatarBirthdayNameAndSex() throws IOException {
        String token = signedInUser("13811110007", null);
        // Storage and camera permissions are granted first, and the avatar tap is then expected to
        // start a GET_CONTENT pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        SetBabyActivity setBaby = open(SetBabyActivity.class);

        click(setBaby.findViewById(R.id.btn_next));
        // The first check is for the birthday even though no avatar was chosen yet;
        // BaByInformationActivity in BabyTest asks for the avatar first.
        assertEquals("没有选择宝宝生日哦", ShadowToast.getTextOfLatestToast());

        click(setBaby.findViewById(R.id.iv_btn_select_pic));
        Intent pick = shadowOf(setBaby).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // BabyTest uploads three arbitrary bytes and gets the same success toast, so this content
        // need not be a real image.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Answers the pick with the temporary file's Uri, as if the picker had returned it; the
        // upload toast follows.
        shadowOf(setBaby).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitForToast("头像上传成功");

        click(setBaby.findViewById(R.id.tv_btn_date));
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(com.dorrania.common.R.id.datePicker)).updateDate(2021, 0, 15);
        click(dateDialog.findViewById(com.dorrania.common.R.id.btn_confirm));
        assertEquals("2021-01-15", ((TextView) setBaby.findViewById(R.id.tv_btn_date)).getText().toString());
        assertTrue(((TextView) setBaby.findViewById(R.id.et_age)).getText().toString().contains("岁"));

        click(setBaby.findViewById(R.id.btn_next));
        assertEquals("输入宝宝昵称", ShadowToast.getTextOfLatestToast());
        type(setBaby, R.id.et_name, "小米");
        // The girl button is stored as gender 2, and Accounts only accepts 1 or 2.
        click(setBaby.findViewById(R.id.rbtn_girl));
        click(setBaby.findViewById(R.id.btn_next));
        waitForScreen(MainActivity.class);

        JSONObject baby = api("GET", "/user-baby", token, null).getJSONObject("data");
        assertEquals("小米", baby.getString("nickName"));
        assertEquals("2021-01-15", baby.getString("birthday"));
        assertEquals(2, baby.getIntValue("gender"));
        String avatar = baby.getString("avatar");
        // The avatar kept on the baby is an address on the test server, so the uploaded picture's
        // URL was saved.
        assertTrue(avatar.startsWith(server.baseUrl()));
    }

    @Test
    public void roleIsChosenFromTheGridAndSaved() {
        String token = signedInUser("13811110008", "豆豆");
        SetIdentityActivity identity = open(SetIdentityActivity.class);
        RecyclerView grid = identity.findViewById(R.id.rcv_identitys);
        // The grid offers eight roles, the same range of 1 to 8 that Accounts.identity accepts.
        assertEquals(8, grid.getAdapter().getItemCount());
        click(identity.findViewById(R.id.btn_next));
        assertEquals("您还没有选择角色哦", ShadowToast.getTextOfLatestToast());
        // Row 1 is the second role; the test does not check which number it sends, only that
        // Accounts.firstLogin now reports an identity above 0.
        click(row(grid, 1));
        click(identity.findViewById(R.id.btn_next));
        waitForScreen(MainActivity.class);
        assertTrue(api("GET", "/user/first-login", token, null).getJSONObject("data").getBooleanValue("identity"));
    }

    @Test
    public void settingsLogOutAfterConfirmation() {
        String token = signedInUser("13811110009", "豆豆");
        SettingActivity settings = open(SettingActivity.class);
        click(settings.findViewById(com.dorrania.common.R.id.ll_user_agreement));
        // The user agreement row starts a web screen with HtmlConfig.LOGIN_PRIVCAY_USER as its URL
        // extra; the intent is only read, not opened.
        assertEquals(HtmlConfig.LOGIN_PRIVCAY_USER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Constants.URL));
        click(settings.findViewById(com.dorrania.common.R.id.btn_exit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认退出吗？", ((TextView) confirm.findViewById(com.dorrania.common.R.id.content)).getText().toString());
        click(confirm.findViewById(com.dorrania.common.R.id.btn_confirm));
        waitForScreen(LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals("", CommonAppConfig.getInstance().getToken());
        // Besides the empty local token, the old token now gets code 20001 from GET /user, and
        // Accounts.logout removes tokens from the server's token map.
        assertEquals(20001, api("GET", "/user", token, null).getIntValue("code"));
    }

    @Test
    public void settingsDeleteAccountAsksFirst() {
        signedInUser("13811110010", "豆豆");
        SettingActivity settings = open(SettingActivity.class);
        click(settings.findViewById(com.dorrania.common.R.id.ll_logout_account));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(com.dorrania.common.R.id.btn_cancel));
        // Cancelling leaves the settings screen open.
        assertFalse(settings.isFinishing());
        click(settings.findViewById(com.dorrania.common.R.id.ll_logout_account));
        // Confirming the second time signs the app out to LoginActivity.
        click(ShadowDialog.getLatestDialog().findViewById(com.dorrania.common.R.id.btn_confirm));
        waitForScreen(LoginActivity.class);
        assertEquals("", CommonAppConfig.getInstance().getToken());
    }
}
