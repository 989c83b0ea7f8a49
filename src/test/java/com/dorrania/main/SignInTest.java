/*
 * Drives the daily sign-in page end to end: each test builds a member through the server, taps
 * through the app, then checks both the widgets and the server's JSON. signPage is the shared
 * setup and leaves the member's token in mToken, which babyId() and the api calls reuse, so it
 * must run first. dialog looks up fragments by tag in the page's fragment manager. The last test
 * stops the server to show that slot taps do nothing when the prize data never arrived, and
 * restarts it afterwards.
 */
package com.dorrania.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorrania.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Daily sign-in, the prize ladder, gifts and "my prizes", reached from the home tab as a member. */
public class SignInTest extends AppTest {

    /**
     * Token of the member made by signPage; it stays null until signPage runs, and babyId()
     * depends on it.
     */
    private String mToken;

    /** A member whose baby signed in on the given number of earlier days. */
    private SignNewsActivity signPage(String mobile, int earlierDays) {
        mToken = signedInUser(mobile, "豆豆");
        // Membership is set directly on the server with an expiry far ahead, so it stays valid
        // whatever day the server is told it is.
        server.setMembership(mobile, 3, "2099-12-31 00:00:00", null);
        String babyId = babyId(mToken);
        // Backdates one sign-in per earlier day, oldest first: with earlierDays 3 the server's day
        // becomes today minus 3, then 2, then 1, and each POST /clock records a book for the baby
        // on that day.
        for (int day = earlierDays; day > 0; day--) {
            server.setToday(LocalDate.now().minusDays(day));
            api("POST", "/clock", mToken, JSONObject.parseObject("{\"userBabyId\":\"" + babyId + "\",\"bookName\":\"书\"}"));
        }
        // The day override is cleared with null before the app opens, and since the loop stops at
        // one day back, today has no sign-in yet.
        server.setToday(null);
        MainActivity main = open(MainActivity.class);
        settle();
        click(main.getSupportFragmentManager().findFragmentByTag("home_tab_0").getView().findViewById(R.id.ll_btn_sign));
        SignNewsActivity page = waitForScreen(SignNewsActivity.class);
        settle();
        return page;
    }

    /**
     * Gives null when no fragment carries the tag, which the last test asserts; otherwise the
     * fragment is cast to DialogFragment.
     */
    private static DialogFragment dialog(SignNewsActivity page, String tag) {
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void signInWithTheBookReadToday() {
        SignNewsActivity page = signPage("13833330001", 0);
        TextView sign = page.findViewById(R.id.tv_btn_sign);
        assertEquals("立即打卡", sign.getText().toString());
        click(sign);
        View signDialog = dialog(page, "SignDialog").getDialog().getWindow().getDecorView();
        // Confirming with an empty book name is refused, and the toast repeats the field's hint
        // text.
        click(signDialog.findViewById(R.id.tv_btn_sure));
        EditText bookName = signDialog.findViewById(R.id.et_content);
        assertEquals(bookName.getHint().toString(), ShadowToast.getTextOfLatestToast());
        bookName.setText("小熊的红雨伞");
        click(signDialog.findViewById(R.id.tv_btn_sure));
        // Signing goes through the server, so the test waits for the label to change instead of
        // asserting at once.
        waitFor("signed", () -> "今日已打卡".equals(sign.getText().toString()));
        assertFalse(sign.isEnabled());
        // Both the page's day total and the server's signDayNum count the single sign-in.
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_all_days)).getText().toString());
        assertEquals(1, api("GET", "/user-baby", mToken, null).getJSONObject("data").getIntValue("signDayNum"));
    }

    @Test
    public void reachedPrizeIsClaimedAndListedInMyPrizes() {
        SignNewsActivity page = signPage("13833330002", 3);
        RecyclerView prizes = page.findViewById(R.id.rcv_prize);
        assertTrue(prizes.getAdapter().getItemCount() >= 3);
        click(row(prizes, 3).findViewById(R.id.tv_btn_state));
        // With three earlier sign-ins, tapping the row at index 3 must not add anything to the
        // server's my-prize list.
        assertEquals(0, api("GET", "/clock/my-prize-list?userBabyId=" + babyId() + "&pageNum=1", mToken, null).getJSONObject("data").getJSONArray("list").size());
        click(row(prizes, 1).findViewById(R.id.tv_btn_state));
        settle();
        // Entry 1 of the server's prize list matches row 1 on screen; its receive flag shows the
        // claim, and its name is compared with My Prizes below.
        JSONObject slot = api("GET", "/clock/prize-list?userBabyId=" + babyId(), mToken, null).getJSONArray("data").getJSONObject(1);
        assertTrue(slot.getBooleanValue("receive"));

        click(page.findViewById(R.id.tv_btn_prize_mine));
        PrizeMineActivity mine = waitForScreen(PrizeMineActivity.class);
        RecyclerView list = mine.findViewById(com.dorrania.common.R.id.recyclerView);
        // My Prizes loads asynchronously; waiting for exactly one row would also catch a second,
        // duplicate prize.
        waitFor("my prizes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(slot.getString("name"), ((TextView) row(list, 0).findViewById(R.id.tv_book_name)).getText().toString());
    }

    @Test
    public void giftSlotLetsUserChooseOnceThenClaim() {
        SignNewsActivity page = signPage("13833330003", 7);
        // With seven earlier sign-ins, the slot behind iv_btn_sign_3 opens the gift list; that
        // slot is entry 2 of the server's prize list.
        click(page.findViewById(R.id.iv_btn_sign_3));
        DialogFragment gifts = dialog(page, "PrizeListDialog");
        View giftView = gifts.getDialog().getWindow().getDecorView();
        RecyclerView list = giftView.findViewById(R.id.rcv_list);
        waitFor("gifts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        click(giftView.findViewById(R.id.tv_btn_sure));
        // Confirming before picking a gift is refused with a toast, and no confirm dialog is shown
        // yet.
        assertEquals("您还没有选择奖品哦！", ShadowToast.getTextOfLatestToast());
        click(row(list, 1));
        click(giftView.findViewById(R.id.tv_btn_sure));
        // The choice then needs a second confirmation in a plain dialog, taken as the latest
        // dialog shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(com.dorrania.common.R.id.btn_confirm));
        settle();
        JSONObject slot = api("GET", "/clock/prize-list?userBabyId=" + babyId(), mToken, null).getJSONArray("data").getJSONObject(2);
        assertTrue(slot.getBooleanValue("giftChoose"));

        // Once a gift is chosen, the same slot opens PreviewMedalDialog instead of the gift list,
        // and its claim button is enabled.
        click(page.findViewById(R.id.iv_btn_sign_3));
        View preview = dialog(page, "PreviewMedalDialog").getDialog().getWindow().getDecorView();
        TextView get = preview.findViewById(R.id.tv_btn_state);
        assertTrue(get.isEnabled());
        click(get);
        settle();
        assertTrue(api("GET", "/clock/prize-list?userBabyId=" + babyId(), mToken, null).getJSONArray("data").getJSONObject(2).getBooleanValue("receive"));

        // another gift slot takes its own choice
        click(row(page.findViewById(R.id.rcv_prize), 5));
        View later = dialog(page, "PrizeListDialog").getDialog().getWindow().getDecorView();
        RecyclerView laterGifts = later.findViewById(R.id.rcv_list);
        waitFor("gifts", () -> laterGifts.getAdapter().getItemCount() == 3);
        click(row(laterGifts, 2));
        click(later.findViewById(R.id.tv_btn_sure));
        click(ShadowDialog.getLatestDialog().findViewById(com.dorrania.common.R.id.btn_confirm));
        settle();
        // Row 5 on screen is entry 5 of the server list, which gets its own giftChoose flag.
        assertTrue(api("GET", "/clock/prize-list?userBabyId=" + babyId(), mToken, null).getJSONArray("data").getJSONObject(5).getBooleanValue("giftChoose"));
    }

    @Test
    public void topSlotsDoNothingWhenThePrizesDidNotLoad() {
        // The member is created while the server still runs; after the stop, the page's prize
        // request cannot be answered.
        signedInUser("13833330004", "豆豆");
        server.stop();
        try {
            SignNewsActivity page = open(SignNewsActivity.class);
            settle();
            click(page.findViewById(R.id.iv_btn_sign_1));
            assertNull(dialog(page, "PreviewMedalDialog"));
        } finally {
            // Restarted in finally, so a failed assertion still leaves a running server for the
            // tests that follow.
            startServer();
        }
    }

    private String babyId() {
        return babyId(mToken);
    }
}
