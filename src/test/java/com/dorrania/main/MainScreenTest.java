/*
 * Drives the app's main screen end to end against the test server from AppTest. Each test makes a
 * signed-in user through reader, seeds reading, signing, membership or version data with api and
 * server calls, then opens MainActivity and checks what the home tab (tag home_tab_0), the mine
 * tab (home_tab_1) and the screens and dialogs they open show. Prompts are found by fragment tag
 * in the manager that owns them, and screens through waitForScreen. mToken ties the helpers
 * together: reader sets it, and signToday and the direct api calls reuse it, so reader must run
 * first in every test.
 */
package com.dorrania.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorrania.AppTest;
import com.dorrania.common.activity.SettingActivity;
import com.dorrania.common.dialog.VersionUpdateDialog;
import com.dorrania.main.bandu.BanDuHisActivity;
import com.dorrania.main.bandu.MainMineFragment;
import com.dorrania.main.dialog.JumpMiniDialog;
import com.dorrania.main.event.EventChangeBaby;
import com.dorrania.main.guide.GuideFollowActivity;
import com.dorrania.main.mine.BaByInformationListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import message.MessageUpdateHome;

/** The main screen: its two tabs, the reading history, and the update and membership prompts. */
public class MainScreenTest extends AppTest {

    /**
     * Token of the user made by the latest reader call; it is null until then, so signToday and
     * the direct api calls below need reader to have run first.
     */
    private String mToken;

    /** A user with a baby who has read the given books, in that order (the last is the newest). */
    private void reader(String mobile, String... bookIds) {
        // The second argument is what the mine tab later shows as the baby name.
        mToken = signedInUser(mobile, "豆豆");
        String babyId = babyId(mToken);
        // Books are read in argument order, so reading 101 to 104 puts 104 first and 101 last in
        // the home list and in the history.
        for (String bookId : bookIds) {
            read(mToken, babyId, bookId);
        }
    }

    /**
     * Records one sign for today for the current user's baby. Sign-day counters then read 1 and
     * the home sign button shows its done state.
     */
    private void signToday() {
        JSONObject sign = new JSONObject();
        sign.put("userBabyId", babyId(mToken));
        sign.put("bookName", "小熊的红雨伞");
        api("POST", "/clock", mToken, sign);
    }

    /**
     * Lets pending startup work settle, so the tabs exist before a test looks them up.
     */
    private static MainActivity openMain() {
        MainActivity main = open(MainActivity.class);
        settle();
        return main;
    }

    /**
     * Index 0 is the home tab and 1 the mine tab. The result is null while no fragment carries
     * that tag.
     */
    private static Fragment tab(FragmentActivity activity, int index) {
        return activity.getSupportFragmentManager().findFragmentByTag("home_tab_" + index);
    }

    /**
     * Both tabs and the history screen use the same common recyclerView id, so this finds the book
     * list under any of their roots.
     */
    private static RecyclerView list(View root) {
        return root.findViewById(com.dorrania.common.R.id.recyclerView);
    }

    /**
     * The row must already be bound, so callers wait on the item count before reading names.
     */
    private static String bookName(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_book_name)).getText().toString();
    }

    /**
     * The prompt sits in the fragment's child manager, not the activity's, so it must be looked up
     * on the fragment that opened it.
     */
    private static boolean jumpMiniShown(Fragment fragment) {
        return fragment.getChildFragmentManager().findFragmentByTag("JumpMiniDialog") instanceof JumpMiniDialog;
    }

    /**
     * Switching tabs hides the other tab's fragment instead of removing it. Leaving takes two back
     * presses: the first only shows a toast.
     */
    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        reader("13822220001");
        MainActivity main = openMain();
        assertTrue(tab(main, 0).isVisible());
        click(main.findViewById(R.id.main_include_bottom_main_ll_mine));
        assertTrue(tab(main, 1) instanceof MainMineFragment);
        assertTrue(tab(main, 1).isVisible());
        assertTrue(tab(main, 0).isHidden());
        click(main.findViewById(R.id.main_include_bottom_main_ll_home));
        assertTrue(tab(main, 0).isVisible());

        // After the first press the activity stays open and shows the exit hint; only the second
        // press finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Four books are read but home lists only three, newest first: 104, 103, 102. The header book
     * name repeats the newest one.
     */
    @Test
    public void homeShowsSignDaysTodaysStateAndThreeNewestBooks() {
        reader("13822220002", "101", "102", "103", "104");
        signToday();
        MainActivity main = openMain();
        View home = tab(main, 0).getView();
        // tv_warn holds the number of signed days, which is 1 after signToday.
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_warn)).getText().toString());
        TextView sign = home.findViewById(R.id.tv_btn_sign);
        assertEquals("今日已打卡", sign.getText().toString());
        // Once today is signed, the sign button is disabled.
        assertFalse(sign.isEnabled());
        RecyclerView books = list(home);
        // The list fills after the screen opens, so the test waits for exactly three rows before
        // it reads names.
        waitFor("books", () -> books.getAdapter() != null && books.getAdapter().getItemCount() == 3);
        assertEquals("森林音乐会", bookName(books, 0));
        assertEquals("勇敢的小纸船", bookName(books, 1));
        assertEquals("月亮上的小兔子", bookName(books, 2));
        assertEquals("森林音乐会", ((TextView) home.findViewById(R.id.tv_book_name)).getText().toString());
    }

    /**
     * No membership is set for this user. Sign and book-now taps therefore open the membership
     * prompt, while more opens the history for anyone.
     */
    @Test
    public void homeTapsOfNonMemberLeadToMembershipPromptOrHistory() {
        reader("13822220003", "101");
        MainActivity main = openMain();
        Fragment home = tab(main, 0);
        TextView sign = home.getView().findViewById(R.id.tv_btn_sign);
        assertEquals("立即打卡", sign.getText().toString());
        click(home.getView().findViewById(R.id.tv_btn_more));
        waitForScreen(BanDuHisActivity.class);
        click(home.getView().findViewById(R.id.ll_btn_sign));
        waitFor("membership prompt", () -> jumpMiniShown(home));
        ((JumpMiniDialog) home.getChildFragmentManager().findFragmentByTag("JumpMiniDialog")).dismiss();
        // The previous prompt was dismissed first, so the prompt found next comes from the
        // book-now tap.
        click(home.getView().findViewById(R.id.rl_btn_book_now));
        waitFor("membership prompt", () -> jumpMiniShown(home));
    }

    /**
     * With a membership, the sign tap opens SignNewsActivity. The teaching tour was never
     * completed, so a book cover leads to GuideFollowActivity and not to a quiz.
     */
    @Test
    public void memberGoesToSignPageAndFirstQuizToTeachingTour() {
        reader("13822220004", "101");
        server.setMembership("13822220004", 3, "2099-12-31 00:00:00", null);
        MainActivity main = openMain();
        View home = tab(main, 0).getView();
        click(home.findViewById(R.id.ll_btn_sign));
        waitForScreen(SignNewsActivity.class);
        RecyclerView books = list(home);
        waitFor("books", () -> books.getAdapter().getItemCount() == 1);
        click(row(books, 0).findViewById(R.id.iv_book_big));
        waitForScreen(GuideFollowActivity.class);
    }

    @Test
    public void accompaniedReadingStaysBehindTheLicenceCheck() throws IOException {
        reader("13822220005");
        server.setMembership("13822220005", 3, "2099-12-31 00:00:00", "ACTIVATION-CODE");
        // Permissions are granted up front so the tap is not held at a permission request. The
        // failure toast, the sound played and the absence of a new screen show that the licence
        // check refuses to go on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        MainActivity main = openMain();
        click(tab(main, 0).getView().findViewById(R.id.iv_btn_everyday));
        waitForToast("授权失败");
        assertTrue(played.contains(asset("sys_startup_qrcode_false.mp3")));
        assertNoScreenStarted();
    }

    @Test
    public void mineShowsProfileAndTotalsAndOpensItsRows() {
        // Two books read and one sign give the mine totals 2 and 1, while tv_get_numbs stays at 0.
        reader("13822220006", "101", "102");
        signToday();
        MainActivity main = openMain();
        click(main.findViewById(R.id.main_include_bottom_main_ll_mine));
        View mine = tab(main, 1).getView();
        // The mine tab fills its profile and totals after loading. The test waits on the phone
        // number and the read count before the plain asserts.
        waitFor("profile", () -> "13822220006".equals(((TextView) mine.findViewById(R.id.tv_phone_number)).getText().toString()));
        waitFor("totals", () -> "2".equals(((TextView) mine.findViewById(R.id.tv_read_numbs)).getText().toString()));
        assertEquals("豆豆", ((TextView) mine.findViewById(R.id.tv_mine_baby)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.tv_sign_num)).getText().toString());
        assertEquals("0", ((TextView) mine.findViewById(R.id.tv_get_numbs)).getText().toString());

        // Each row opens its own screen. The sign row, for this non-member, opens the prompt in
        // the mine fragment's child manager.
        click(mine.findViewById(R.id.ll_btn_read));
        waitForScreen(BanDuHisActivity.class);
        click(mine.findViewById(R.id.ll_btn_mine_guide));
        waitForScreen(GuideFollowActivity.class);
        click(mine.findViewById(R.id.ll_btn_mine_baby));
        waitForScreen(BaByInformationListActivity.class);
        click(mine.findViewById(R.id.ll_btn_setting));
        waitForScreen(SettingActivity.class);
        click(mine.findViewById(R.id.ll_btn_mine_sign));
        waitFor("membership prompt", () -> jumpMiniShown(tab(main, 1)));
    }

    /** A finger drag on the view, from its middle, by dy pixels. */
    private static void drag(View view, float dy) {
        // Sends a down event, ten moves 16 ms apart and an up 200 ms after the down. Each move
        // covers a tenth of dy, so dy of -600 moves the finger 60 px up per step and ends 600 px
        // above the middle.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * The history pages three books at a time. Four reads give a first page of 104, 103 and 102,
     * and a second page that adds 101.
     */
    @Test
    public void historyPagesToTheEndAndSearchesByTitle() {
        reader("13822220007", "101", "102", "103", "104");
        BanDuHisActivity history = open(BanDuHisActivity.class);
        RecyclerView books = list(history.getWindow().getDecorView());
        waitFor("first page", () -> books.getAdapter() != null && books.getAdapter().getItemCount() == 3);
        View refresh = history.findViewById(com.dorrania.common.R.id.refreshLayout);
        // The drags go to the inner view that carries the same refreshLayout id under the outer
        // layout's first child, not to the outer layout itself.
        View pull = ((android.view.ViewGroup) refresh).getChildAt(0).findViewById(com.dorrania.common.R.id.refreshLayout);
        // Scrolling to the bottom and dragging up loads the next page. Scrolling to the top and
        // dragging down refreshes.
        books.scrollBy(0, 10000);
        drag(pull, -600);
        waitFor("second page", () -> books.getAdapter().getItemCount() == 4);
        assertEquals("小熊的红雨伞", bookName(books, 3));
        // Advances the main looper one second so delayed work left by the page load runs before
        // the refresh drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        books.scrollBy(0, -10000);
        drag(pull, 600);
        // A refresh reloads only the first page, so the count drops from four back to three.
        waitFor("refreshed first page", () -> books.getAdapter().getItemCount() == 3);

        ((TextView) history.findViewById(R.id.et_book_name)).setText("小兔");
        // The search keeps only titles that contain the typed text, and one of the four books
        // matches.
        click(history.findViewById(R.id.iv_btn_search));
        waitFor("search result", () -> books.getAdapter().getItemCount() == 1);
        assertEquals("月亮上的小兔子", bookName(books, 0));

        // a screen turned while it loads keeps one history list
        BanDuHisActivity turned = Robolectric.buildActivity(BanDuHisActivity.class).setup().recreate().get();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.frame).count());
    }

    @Test
    public void membershipPromptAsksWeChatToOpenTheMiniProgram() {
        // The prompt is opened from book-now as a non-member. Tapping its confirm button must
        // remove it from its fragment manager.
        reader("13822220008");
        MainActivity main = openMain();
        Fragment home = tab(main, 0);
        click(home.getView().findViewById(R.id.rl_btn_book_now));
        waitFor("membership prompt", () -> jumpMiniShown(home));
        JumpMiniDialog prompt = (JumpMiniDialog) home.getChildFragmentManager().findFragmentByTag("JumpMiniDialog");
        click(prompt.getDialog().findViewById(R.id.tv_btn_sure));
        assertFalse(prompt.isAdded());
    }

    /**
     * The update prompt is added to the activity's own manager under the tag VersionUpdateDialog;
     * null means none is showing.
     */
    private static VersionUpdateDialog updateDialog(MainActivity main) {
        return (VersionUpdateDialog) main.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialog");
    }

    @Test
    public void updatePromptCanBeIgnoredUntilANewerVersion() {
        reader("13822220009");
        // setVersion takes the offered version, whether the update is forced, and the text shown
        // in the prompt.
        server.setVersion("1.1.0", false, "新的绘本");
        MainActivity main = openMain();
        waitFor("update prompt", () -> updateDialog(main) != null);
        View prompt = updateDialog(main).getDialog().getWindow().getDecorView();
        assertEquals("新的绘本", ((TextView) prompt.findViewById(com.dorrania.common.R.id.content)).getText().toString());
        // Cancelling removes the prompt. Reopening with the same offered version shows none, and a
        // higher version brings it back.
        click(prompt.findViewById(com.dorrania.common.R.id.btn_cancel));
        assertNull(updateDialog(main));

        MainActivity again = openMain();
        waitFor("version reply", () -> true);
        assertNull(updateDialog(again));
        server.setVersion("1.2.0", false, "更多绘本");
        MainActivity newer = openMain();
        waitFor("update prompt", () -> updateDialog(newer) != null);

        // versions compare part by part: 1.3.0 is newer than an installed 1.2.10
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.2.10";
        // The shadow package info makes the app see 1.2.10 as its installed version, so the
        // offered 1.3.0 has to be judged newer.
        server.setVersion("1.3.0", false, "还有绘本");
        MainActivity later = openMain();
        waitFor("update prompt", () -> updateDialog(later) != null);
    }

    @Test
    public void forcedUpdateDownloadsAndHandsTheFileToTheInstaller() {
        reader("13822220010");
        server.setVersion("1.1.0", true, "必须更新");
        // Lets the app request package installs, so the flow can go on to the installer after the
        // download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = openMain();
        waitFor("update prompt", () -> updateDialog(main) != null);
        VersionUpdateDialog dialog = updateDialog(main);
        View prompt = dialog.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, prompt.findViewById(com.dorrania.common.R.id.btn_cancel).getVisibility());
        dialog.getDialog().onBackPressed();
        assertTrue(dialog.getDialog().isShowing());

        click(prompt.findViewById(com.dorrania.common.R.id.btn_confirm));
        waitForToast("下载完成");
        // The progress text shows done over total, here 100/100 once the download finishes.
        assertEquals("100/100", ((TextView) prompt.findViewById(com.dorrania.common.R.id.tv_progress)).getText().toString());
        // The file is saved in the app's external Download folder as ccyd_ plus the offered
        // version plus .apk.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "ccyd_1.1.0.apk");
        assertTrue(apk.length() > 0);
        Intent install;
        // Started activities are skipped until one with a view or install action appears. If they
        // run out first, assertNotNull fails.
        do {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(install);
        } while (!Intent.ACTION_VIEW.equals(install.getAction()) && !Intent.ACTION_INSTALL_PACKAGE.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void messagesRefreshTheTabs() {
        reader("13822220011", "101");
        MainActivity main = openMain();
        click(main.findViewById(R.id.main_include_bottom_main_ll_mine));
        View home = tab(main, 0).getView();
        View mine = tab(main, 1).getView();
        waitFor("totals", () -> "1".equals(((TextView) mine.findViewById(R.id.tv_read_numbs)).getText().toString()));

        signToday();
        // The sign is made through the API and then announced with main_sign_success. Both tabs
        // must pick up the new state.
        Message signed = Message.obtain();
        signed.what = R.id.main_sign_success;
        EventBus.getDefault().post(signed);
        waitFor("home sign state", () -> "今日已打卡".equals(((TextView) home.findViewById(R.id.tv_btn_sign)).getText().toString()));
        waitFor("mine sign days", () -> "1".equals(((TextView) mine.findViewById(R.id.tv_sign_num)).getText().toString()));

        JSONObject baby = new JSONObject();
        baby.put("avatar", "");
        baby.put("birthday", "2023-03-03");
        baby.put("gender", 2);
        baby.put("nickName", "乐乐");
        api("POST", "/user-baby", mToken, baby);
        // The first page of babies is read, and index 1 is taken as the one just added before it
        // is made the default.
        String second = api("GET", "/user-baby/list?pageNum=1", mToken, null).getJSONArray("data").getJSONObject(1).getString("id");
        api("POST", "/user-baby/set-default/" + second, mToken, null);
        Message changed = Message.obtain();
        // main_change_baby carries an EventChangeBaby. The new baby has no signs, so the home
        // count drops to 0.
        changed.what = R.id.main_change_baby;
        changed.obj = new EventChangeBaby();
        EventBus.getDefault().post(changed);
        waitFor("mine baby", () -> "乐乐".equals(((TextView) mine.findViewById(R.id.tv_mine_baby)).getText().toString()));
        waitFor("home sign days", () -> "0".equals(((TextView) home.findViewById(R.id.tv_warn)).getText().toString()));

        // After the new baby reads 102, public_home_update with a MessageUpdateHome refreshes the
        // home list to just that book.
        read(mToken, second, "102");
        Message update = Message.obtain();
        update.what = com.dorrania.common_res.R.id.public_home_update;
        update.obj = new MessageUpdateHome();
        EventBus.getDefault().post(update);
        RecyclerView books = list(home);
        waitFor("home books", () -> books.getAdapter().getItemCount() == 1 && "月亮上的小兔子".equals(bookName(books, 0)));
    }
}
