/*
 * Static wrappers for the main module's server calls. Each method picks a verb on the HttpClient
 * singleton and passes a path plus a MainHttpConsts tag. It then adds query parameters and hands
 * the result to the caller's HttpCallback through execute. No state is kept between calls.
 * getBookHadGuide and getIsTeaching read the current baby id from CommonAppConfig rather than from
 * an argument, so that id must be set before they run.
 */
package com.dorrania.main.http;

import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.http.HttpCallback;
import com.dorrania.common.http.HttpClient;
import com.dorrania.main.bean.ReceivePrizeReq;
import com.dorrania.main.bean.SubmitAnswerReq;
import com.dorrania.main.login.reqbean.AddBaByReq;
import com.dorrania.main.login.reqbean.GetCodeReq;
import com.dorrania.main.login.reqbean.IdentityReq;
import com.dorrania.main.login.reqbean.LoginReq;
import com.dorrania.main.login.reqbean.RegisterReq;

public class MainHttpUtils {

    private static final String SALT = "YOUR_SALT";

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        // The tag must equal the one the request was sent with. A tag shared by two constants,
        // such as "clock", covers both groups of calls.
        HttpClient.getInstance().cancel(tag);
    }

    // 获取注册验证码
    public static void getCode(GetCodeReq getCodeReq, HttpCallback callback) {
        // The request object is sent as the body. The tag "send-mobile-cod" differs from the
        // path's last segment.
        HttpClient.getInstance().postBody(getCodeReq, "/security/send-mobile-code", MainHttpConsts.GET_REGISTER_CODE)
                .execute(callback);
    }

    // 注册
    public static void register(RegisterReq registerReq, HttpCallback callback) {
        HttpClient.getInstance().postBody(registerReq, "/login/mobile-code-register-login", MainHttpConsts.REGISTER)
                .execute(callback);
    }

    // 密码登录
    public static void loginByPass(LoginReq loginReq, HttpCallback callback) {
        HttpClient.getInstance().postBody(loginReq, "/login/password-login", MainHttpConsts.LOGIN_PASWORD)
                .execute(callback);
    }

    // 验证码登录
    public static void loginByCode(LoginReq loginReq, HttpCallback callback) {
        HttpClient.getInstance().postBody(loginReq, "/login/mobile-code-login", MainHttpConsts.LOGIN_CODE)
                .execute(callback);
    }

    // 登录信息
    public static void getLoginInfo(HttpCallback callback) {
        HttpClient.getInstance().get("/user/first-login", MainHttpConsts.LOGIN_INFO)
                .execute(callback);
    }

    // 获取常规宝宝信息
    public static void getUserBaby(HttpCallback callback) {
        HttpClient.getInstance().get("/user-baby", MainHttpConsts.GET_NORMAL_BABY)
                .execute(callback);
    }

    // 获取宝宝列表
    public static void getBabyList(int pageNum, HttpCallback callback) {
        // Only the page number is sent, so the server picks the page size. getBookGuideAnswerList
        // is the only method here that sends pageSize.
        HttpClient.getInstance().get("/user-baby/list", MainHttpConsts.GET_BABY_LIST)
                .params("pageNum", pageNum)
                .execute(callback);
    }

    // 添加宝宝
    public static void addBaby(AddBaByReq addBaByReq, HttpCallback callback) {
        HttpClient.getInstance().postBody(addBaByReq, "/user-baby", MainHttpConsts.ADD_BABY)
                .execute(callback);
    }

    // 修改宝宝信息
    public static void editBaby(AddBaByReq addBaByReq, HttpCallback callback) {
        HttpClient.getInstance().putBody(addBaByReq, "/user-baby", MainHttpConsts.EDIT_BABY)
                .execute(callback);
    }

    // 删除宝宝信息
    public static void deleteBaby(String id, HttpCallback callback) {
        // The id travels as a query parameter, not as part of the path. addBaby and editBaby use
        // the same "/user-baby" path with other verbs.
        HttpClient.getInstance().delete("/user-baby", MainHttpConsts.DELETE_BABY)
                .params("id", id)
                .execute(callback);
    }

    // 设置默认宝宝
    public static void setDefaultBaby(String babyId, HttpCallback callback) {
        // The id is joined into the path. For example, "12" gives "/user-baby/set-default/12", and
        // a null id becomes the text "null".
        HttpClient.getInstance().post("/user-baby/set-default/" + babyId, MainHttpConsts.SET_DEFAULT_BABY)
                .execute(callback);
    }

    // 选择身份使用
    public static void setIdentityType(IdentityReq identityReq, HttpCallback callback) {
        // Posts the identity choice as the body, under a tag equal to its path without the leading
        // slash.
        HttpClient.getInstance().postBody(identityReq, "/user/identity", MainHttpConsts.SET_IDENTITY)
                .execute(callback);
    }

    // 获取伴你阅读绘本列表
    public static void getReadBookList(String userBabyId, String searchText, int pageNum, HttpCallback callback) {
        // A null searchText or userBabyId is passed straight to params, so what is sent then
        // depends on HttpClient.
        HttpClient.getInstance().get("/accompany-read/list", MainHttpConsts.GET_READ_BOOK_LIST)
                .params("userBabyId", userBabyId)
                .params("searchText", searchText)
                .params("pageNum", pageNum)
                .execute(callback);
    }

    // 读绘本答案列表
    public static void getBookAnswerList(String bookId, String userBabyId, HttpCallback callback) {
        // This reuses the GET_READ_BOOK_LIST tag, so cancelling that tag also reaches
        // getReadBookList requests.
        HttpClient.getInstance().get("/answer/intelligent-evaluation-answer-list", MainHttpConsts.GET_READ_BOOK_LIST)
                .params("bookId", bookId)
                .params("userBabyId", userBabyId)
                .execute(callback);
    }

    // 是否是七段绘本
    public static void getBookHadGuide(String bookId, HttpCallback callback) {
        // The baby id comes from CommonAppConfig at call time. The fixed type 2 matches
        // getBookGuideList, while getBookGuideAnswerList sends 1.
        HttpClient.getInstance().get("/guidance/exist", MainHttpConsts.GET_BOOK_HAS_GUIDE)
                .params("bookId", bookId)
                .params("userBabyId", CommonAppConfig.getInstance().getBabyId())
                .params("type", 2)
                .execute(callback);
    }

    // 七段绘本列表
    public static void getBookGuideList(int pageNum, String bookId, HttpCallback callback) {
        HttpClient.getInstance().get("/guidance/list", MainHttpConsts.GET_BOOK_GUIDE_LIST)
                .params("bookId", bookId)
                .params("type", 2)
                .params("pageNum", pageNum)
                .execute(callback);
    }

    // 绘本详情
    public static void getBookAnswerDetails(String id, HttpCallback callback) {
        // The tag "/system/book" is only a label here, since the path is "/system/evaluation".
        HttpClient.getInstance().get("/system/evaluation", MainHttpConsts.GET_BOOK_DETAILS)
                .params("id", id)
                .execute(callback);
    }

    // 七段绘本答案列表
    public static void getBookGuideAnswerList(String bookId, int pageSize, int pageNum, HttpCallback callback) {
        // pageSize comes before pageNum in the signature, so two int arguments can be swapped
        // without a compile error.
        HttpClient.getInstance().get("/guidance/guidance-list", MainHttpConsts.GET_GUIDE_BOOK_LIST)
                .params("bookId", bookId)
                .params("type", 1)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    // 七段绘本详情
    public static void getBookGuideAnswerDetails(String id, HttpCallback callback) {
        HttpClient.getInstance().get("/system/guidance", MainHttpConsts.GET_GUIDE_BOOK_DETAILS)
                .params("id", id)
                .execute(callback);
    }

    // 用户是否完成指导
    public static void getIsTeaching(HttpCallback callback) {
        // The current baby id from CommonAppConfig is appended to the path. For example, "5" gives
        // "/user/is-teaching/5".
        HttpClient.getInstance().get("/user/is-teaching/" + CommonAppConfig.getInstance().getBabyId(), MainHttpConsts.GET_IS_TEACHING)
                .execute(callback);
    }

    // 提交练习
    public static void submitAnswer(SubmitAnswerReq submitAnswerReq, HttpCallback callback) {
        // The answer object goes as the body. The tag is "answer-submit".
        HttpClient.getInstance().postBody(submitAnswerReq, "/answer/answer-submit",
                MainHttpConsts.SUBMIT_ANSWER)
                .execute(callback);
    }

    // 今日打卡状态
    public static void todayClockStatus(String babyId, HttpCallback callback) {
        // A POST with the id in the path and no body. For example, "3" gives
        // "/clock/today-clock-status/3".
        HttpClient.getInstance().post("/clock/today-clock-status/" + babyId, MainHttpConsts.POST_CLOCK_STATE)
                .execute(callback);
    }

    // 完成教学提交
    public static void userComplete(String babyId, HttpCallback callback) {
        // POST_TEACHING is both the path prefix and the tag. For example, babyId "7" sends to
        // "/user/complete-teaching/7" with the tag "/user/complete-teaching/".
        HttpClient.getInstance().post(MainHttpConsts.POST_TEACHING + babyId, MainHttpConsts.POST_TEACHING)
                .execute(callback);
    }

    // 每日打卡
    public static void todayClock(ReceivePrizeReq receivePrizeReq, HttpCallback callback) {
        // Sends a ReceivePrizeReq as the body. The tag "clock" is shared with readBook.
        HttpClient.getInstance().postBody(receivePrizeReq, "/clock", MainHttpConsts.POST_CLOCK)
                .execute(callback);
    }

    // 读绘本
    public static void readBook(ReceivePrizeReq receivePrizeReq, HttpCallback callback) {
        // Uses the READ_BOOK tag, whose value "clock" equals POST_CLOCK, so this request and
        // todayClock carry one tag.
        HttpClient.getInstance().postBody(receivePrizeReq, "/accompany-read/book-name-submit", MainHttpConsts.READ_BOOK)
                .execute(callback);
    }

    // 查询绘本
    public static void readBookSubmit(String searchText, HttpCallback callback) {
        // The search text is a query parameter on a GET.
        HttpClient.getInstance().get("/book/book_title_search", MainHttpConsts.READ_BOOK_COMMIT)
                .params("searchText", searchText)
                .execute(callback);
    }

    // 礼物列表
    public static void giftList(HttpCallback callback) {
        // Takes no arguments, so any per-baby filtering is left to the server.
        HttpClient.getInstance().get("/clock/gift-list", MainHttpConsts.POST_GIFT_LIST)
                .execute(callback);
    }

    // 选择礼物
    public static void chooseGift(ReceivePrizeReq receivePrizeReq, HttpCallback callback) {
        // The gift choice is posted as a ReceivePrizeReq body. The tag equals this path.
        HttpClient.getInstance().postBody(receivePrizeReq, "/clock/choose-gift", MainHttpConsts.POST_CHOOSE_GIFT)
                .execute(callback);
    }

    // 奖品列表
    public static void prizeList(String userBabyId, HttpCallback callback) {
        // The baby id is passed by the caller here, unlike the methods that read it from
        // CommonAppConfig.
        HttpClient.getInstance().get("/clock/prize-list", MainHttpConsts.POST_PRIZE_LIST)
                .params("userBabyId", userBabyId)
                .execute(callback);
    }

    // 我的奖品列表
    public static void myPrizeList(String userBabyId, int pageNum, HttpCallback callback) {
        // The tag "my_prize-list" uses an underscore, while the path uses "my-prize-list".
        HttpClient.getInstance().get("/clock/my-prize-list", MainHttpConsts.POST_MY_PRIZE_LIST)
                .params("userBabyId", userBabyId)
                .params("pageNum", pageNum)
                .execute(callback);
    }

    // 领取奖品
    public static void receivePrize(ReceivePrizeReq receivePrizeReq, HttpCallback callback) {
        // Claims a prize with a ReceivePrizeReq body. The tag equals the path
        // "/clock/receive-prize".
        HttpClient.getInstance().postBody(receivePrizeReq, "/clock/receive-prize", MainHttpConsts.POST_RECEIVE_PRIZE)
                .execute(callback);
    }
}
