/*
 * Runs the reading flow that starts from a book cover on the home tab. home prepares a signed-in
 * member who has read one book and, unless told otherwise, has finished the teaching tour, then
 * opens MainActivity. openBookQuiz taps the first book's cover, and the screen that follows
 * depends on the book and the tour: 103 goes straight to AnswersActivity, 101 and 102 first show
 * GuideReadActivity, and an unfinished tour leads to GuideFollowActivity. Answers and progress are
 * checked both on screen and through the server API, using the token kept in mToken.
 */
package com.dorrania.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorrania.AppTest;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Quizzes, reading guides and the teaching tour, opened from a book on the home tab. */
public class QuizTest extends AppTest {

    /**
     * Token of the user made by the latest home call. babyId and the direct api calls depend on
     * home having run first.
     */
    private String mToken;

    /** Home of a member who has read the book; the teaching tour is done unless said otherwise. */
    private MainActivity home(String mobile, String bookId, boolean teachingDone) {
        mToken = signedInUser(mobile, "豆豆");
        // Every home user is made a member, so cover taps lead into the reading flow and not to
        // the membership prompt.
        server.setMembership(mobile, 3, "2099-12-31 00:00:00", null);
        String babyId = babyId();
        read(mToken, babyId, bookId);
        // Marking teaching done on the server skips the tour; without it, the first cover tap
        // opens GuideFollowActivity.
        if (teachingDone) {
            api("POST", "/user/complete-teaching/" + babyId, mToken, null);
        }
        MainActivity main = open(MainActivity.class);
        settle();
        return main;
    }

    private String babyId() {
        return babyId(mToken);
    }

    /**
     * Takes row 0 of the home list; each home user has read a single book, the one passed to home.
     */
    private static void openBookQuiz(MainActivity main) {
        View home = main.getSupportFragmentManager().findFragmentByTag("home_tab_0").getView();
        RecyclerView books = home.findViewById(com.dorrania.common.R.id.recyclerView);
        click(row(books, 0).findViewById(R.id.iv_book_big));
    }

    /**
     * Quiz, practice and answer screens all hold their options in the common recyclerView.
     */
    private static RecyclerView options(android.app.Activity quiz) {
        return quiz.findViewById(com.dorrania.common.R.id.recyclerView);
    }

    /**
     * Book 103 has no guide, so its cover opens the quiz directly.
     */
    @Test
    public void quizAnswersAreGradedByTheServer() {
        MainActivity main = home("13844440001", "103", true);
        openBookQuiz(main);
        AnswersActivity quiz = waitForScreen(AnswersActivity.class);
        settle();
        TextView question = quiz.findViewById(R.id.tv_question);
        assertTrue(question.getText().toString().contains("单选"));
        // Submitting with nothing chosen is refused on the screen with a toast.
        click(quiz.findViewById(R.id.tv_btn_sure));
        assertEquals("你还没有选择答案哦！", ShadowToast.getTextOfLatestToast());
        // Option row 1 is the right answer to the first, single-choice question. The tip comes
        // once the submitted answer has been graded.
        click(row(options(quiz), 1));
        click(quiz.findViewById(R.id.tv_btn_sure));
        waitForToast(quiz.getString(R.string.main_answer_right_tip));

        click(quiz.findViewById(R.id.iv_btn_next));
        waitFor("second question", () -> question.getText().toString().contains("多选"));
        // On the multiple-choice question a single option is refused with a hint. Adding row 1 and
        // submitting gives the wrong-answer tip.
        click(row(options(quiz), 0));
        click(quiz.findViewById(R.id.tv_btn_sure));
        assertEquals("这是一道多选题哦！再思考一下", ShadowToast.getTextOfLatestToast());
        click(row(options(quiz), 1));
        click(quiz.findViewById(R.id.tv_btn_sure));
        waitForToast(quiz.getString(R.string.main_answer_wrong_tip));

        // The server counts both answered questions, but only the one right answer adds to
        // goalsNum.
        JSONObject history = api("GET", "/accompany-read/list?userBabyId=" + babyId() + "&searchText=&pageNum=1", mToken, null)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(2, history.getIntValue("alreadyAnswerNum"));
        assertEquals(1, api("GET", "/user-baby", mToken, null).getJSONObject("data").getIntValue("goalsNum"));
        // the last question has no tip for a wrong choice: the quiz moves on by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(quiz.findViewById(R.id.iv_btn_next));
        waitForToast("已经是最后一题了,即将返回");
        waitFor("quiz closes", quiz::isFinishing);
    }

    /**
     * Book 102 has a guide. Begin opens the guide reader, next moves through its items, and next
     * on the last item opens the quiz and closes the reader.
     */
    @Test
    public void bookWithGuideShowsItBeforeTheQuiz() {
        MainActivity main = home("13844440002", "102", true);
        openBookQuiz(main);
        GuideReadActivity guide = waitForScreen(GuideReadActivity.class);
        click(guide.findViewById(R.id.rl_btn_begin));
        AnswersGuideActivity reading = waitForScreen(AnswersGuideActivity.class);
        settle();
        TextView text = reading.findViewById(R.id.tv_question);
        assertTrue(text.getText().toString().contains("导读"));
        String first = text.getText().toString();
        click(reading.findViewById(R.id.iv_btn_next));
        waitFor("second guide", () -> !first.equals(text.getText().toString()));
        click(reading.findViewById(R.id.iv_btn_next));
        waitForScreen(AnswersActivity.class);
        assertTrue(reading.isFinishing());
    }

    @Test
    public void guideCanBeSkipped() {
        // Jump on the guide skips the reader and opens the quiz. The first question's option count
        // must match the server's list for book 101.
        MainActivity main = home("13844440003", "101", true);
        openBookQuiz(main);
        GuideReadActivity guide = waitForScreen(GuideReadActivity.class);
        click(guide.findViewById(R.id.rl_btn_jump));
        AnswersActivity quiz = waitForScreen(AnswersActivity.class);
        settle();
        int expected = api("GET", "/answer/intelligent-evaluation-answer-list?bookId=101&userBabyId=" + babyId(), mToken, null)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getJSONArray("options").size();
        assertEquals(expected, options(quiz).getAdapter().getItemCount());

        // the last question answered wrong, with no tip to play, ends the quiz
        TextView question = quiz.findViewById(R.id.tv_question);
        // Next is tapped twice to reach the third question, and its text is checked after each
        // step.
        for (String next : new String[]{"下雨天", "雨停了"}) {
            click(quiz.findViewById(R.id.iv_btn_next));
            waitFor(next, () -> question.getText().toString().contains(next));
        }
        // Row 0 is a wrong choice here; both toasts come in turn before the screen finishes.
        click(row(options(quiz), 0));
        click(quiz.findViewById(R.id.tv_btn_sure));
        waitForToast(quiz.getString(R.string.main_answer_wrong_tip));
        waitForToast("已经是最后一题了,即将返回");
        waitFor("quiz closes", quiz::isFinishing);
    }

    /**
     * The server is stopped after an option is chosen, so the submit fails. The sure button must
     * then be enabled again for another try.
     */
    @Test
    public void answerThatCouldNotBeSentCanBeSentAgain() {
        MainActivity main = home("13844440006", "103", true);
        openBookQuiz(main);
        AnswersActivity quiz = waitForScreen(AnswersActivity.class);
        settle();
        click(row(options(quiz), 1));
        server.stop();
        try {
            click(quiz.findViewById(R.id.tv_btn_sure));
            waitFor("submit again", quiz.findViewById(R.id.tv_btn_sure)::isEnabled);
        } finally {
            // Restarted in finally, so the server runs again even when the wait fails.
            startServer();
        }
    }

    @Test
    public void guideGoesItemByItemAndItsVideoStopsInTheBackground() {
        MainActivity main = home("13844440007", "101", true);
        openBookQuiz(main);
        click(waitForScreen(GuideReadActivity.class).findViewById(R.id.rl_btn_begin));
        ActivityController<AnswersGuideActivity> reading = waitForController(AnswersGuideActivity.class);
        settle();
        // next while the first narration plays: its end doesn't move on once more
        TextView text = reading.get().findViewById(R.id.tv_question);
        click(reading.get().findViewById(R.id.iv_btn_next));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(text.getText().toString().contains("数一数"));

        click(reading.get().findViewById(R.id.iv_btn_next));
        // The third item plays a video. Pausing the activity clears playWhenReady, and resuming
        // sets it again.
        PlayerView video = reading.get().findViewById(R.id.video_view);
        waitFor("video", () -> video.getPlayer() != null && video.getPlayer().getPlayWhenReady());
        reading.pause();
        assertFalse(video.getPlayer().getPlayWhenReady());
        reading.resume();
        assertTrue(video.getPlayer().getPlayWhenReady());
    }

    /**
     * No home call here: the user is only signed in, and both screens are built straight from
     * Robolectric with setup.
     */
    @Test
    public void screenLeftDuringItsWaitDoesNothingMore() {
        signedInUser("13844440008", "豆豆");
        ActivityController<com.dorrania.main.guide.GuideFollowActivity> tour =
                Robolectric.buildActivity(com.dorrania.main.guide.GuideFollowActivity.class).setup();
        View page = tour.get().findViewById(R.id.iv_image_guide);
        // Two taps and a back press leave the tour with work still pending when it is destroyed.
        click(page);
        click(page);
        tour.get().onBackPressed();
        tour.pause().stop().destroy();

        // The practice screen gets book_id test and type 0 as extras and is destroyed at once.
        ActivityController<com.dorrania.main.guide.AnswersTestActivity> practice = Robolectric.buildActivity(
                com.dorrania.main.guide.AnswersTestActivity.class, new Intent().putExtra("book_id", "test").putExtra("type", 0)).setup();
        practice.get().onBackPressed();
        practice.pause().stop().destroy();
        // After 1.1 s the page is still disabled and the practice list still has no adapter, so no
        // delayed step ran after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(page.isEnabled());
        assertNull(options(practice.get()).getAdapter());
    }

    /**
     * The tour is not done, so the cover opens GuideFollowActivity first.
     */
    @Test
    public void newLearnerTakesTheTeachingTourThenPractises() {
        MainActivity main = home("13844440004", "103", false);
        openBookQuiz(main);
        com.dorrania.main.guide.GuideFollowActivity tour = waitForScreen(com.dorrania.main.guide.GuideFollowActivity.class);
        View page = tour.findViewById(R.id.iv_image_guide);
        // The page is tapped, with 1.1 s of main-looper time after each tap, until the tour
        // finishes, giving up after 12 taps. waitForScreen then expects the practice guide.
        for (int i = 0; i < 12 && !tour.isFinishing(); i++) {
            click(page);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        com.dorrania.main.guide.AnswersGuideTestActivity practiceGuide = waitForScreen(com.dorrania.main.guide.AnswersGuideTestActivity.class);
        // Finishing the tour marks teaching done on the server for this baby.
        assertTrue(api("GET", "/user/is-teaching/" + babyId(), mToken, null).getBooleanValue("data"));
        click(practiceGuide.findViewById(R.id.iv_btn_next));
        com.dorrania.main.guide.AnswersTestActivity practice = waitForScreen(com.dorrania.main.guide.AnswersTestActivity.class);
        waitFor("practice question", () -> options(practice).getAdapter() != null && options(practice).getAdapter().getItemCount() > 0);
        // Practice option 0 is the right answer.
        click(row(options(practice), 0));
        click(practice.findViewById(R.id.tv_btn_sure));
        waitForToast(practice.getString(R.string.main_answer_right_tip));
    }

    /**
     * The tour is not done, so choosing a title leads to GuideFollowActivity.
     */
    @Test
    public void readABookNowRecordsTheChosenTitle() {
        MainActivity main = home("13844440005", "101", false);
        View homeView = main.getSupportFragmentManager().findFragmentByTag("home_tab_0").getView();
        click(homeView.findViewById(R.id.rl_btn_book_now));
        settle();
        // ReadBookDialog lives in the home tab's child manager, not the activity's.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("home_tab_0")
                .getChildFragmentManager().findFragmentByTag("ReadBookDialog");
        View content = dialog.getDialog().getWindow().getDecorView();
        android.widget.AutoCompleteTextView title = content.findViewById(R.id.et_content);
        // An empty title is refused with a toast that repeats the field's hint.
        click(content.findViewById(R.id.tv_btn_sure));
        assertEquals(title.getHint().toString(), ShadowToast.getTextOfLatestToast());
        title.setText("小纸船");
        // Typing part of a title narrows the suggestions to one entry, which the item listener
        // then picks.
        settle();
        assertEquals(1, title.getAdapter().getCount());
        title.performCompletion();
        title.getOnItemClickListener().onItemClick(null, null, 0, 0);
        click(content.findViewById(R.id.tv_btn_sure));
        waitForScreen(com.dorrania.main.guide.GuideFollowActivity.class);
        assertFalse(dialog.isAdded());
        // The newest history record is book 103, so the picked suggestion was recorded by its book
        // id.
        assertEquals("103", api("GET", "/accompany-read/list?userBabyId=" + babyId() + "&searchText=&pageNum=1", mToken, null)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("bookId"));
    }
}
