/*
 * Holds the tag strings that MainHttpUtils passes as the second argument of every HttpClient call,
 * beside the real request path. MainHttpUtils.cancel uses these tags to drop pending requests.
 * Most tags are not the path. GET_REGISTER_CODE is "send-mobile-cod" while the path ends in
 * send-mobile-code, so a caller must cancel by constant, not by path. Some values repeat:
 * GET_NORMAL_BABY and ADD_BABY are both "user-baby", and POST_CLOCK and READ_BOOK are both
 * "clock". The calls under each pair therefore carry the same tag. POST_TEACHING also serves as a
 * path prefix.
 */
package com.dorrania.main.http;

/**
 * The fields are public static and not final, so any code can reassign them. A changed value
 * alters the tag of every later request that reads it.
 */
public class MainHttpConsts {

    // 获取验证码
    public static String GET_REGISTER_CODE = "send-mobile-cod";
    // 注册
    public static String REGISTER = "mobile-code-register-login";
    // 密码登录
    public static String LOGIN_PASWORD = "password-login";
    // 验证码登录
    public static String LOGIN_CODE = "mobile-code-login";
    // 第一次登录信息
    public static String LOGIN_INFO = "first-login";
    // 获取常规宝宝信息
    public static String GET_NORMAL_BABY = "user-baby";
    // 宝宝列表
    public static String GET_BABY_LIST = "user-baby/list";
    // 添加宝宝
    public static String ADD_BABY = "user-baby";
    // 编辑宝宝信息
    public static String EDIT_BABY = "edit-baby";
    // 删除宝宝信息
    public static String DELETE_BABY = "delete-baby";
    // 设置默认宝宝
    public static String SET_DEFAULT_BABY = "set-default";
    // 选择身份使用
    public static String SET_IDENTITY = "user/identity";
    // 获取伴你阅读绘本列表
    public static String GET_READ_BOOK_LIST = "accompany-read/list";
    // 七段绘本列表
    public static String GET_BOOK_GUIDE_LIST = "guide_list";
    // 是否有指导
    public static String GET_BOOK_HAS_GUIDE = "has_guide";
    // 绘本详情
    public static String GET_BOOK_DETAILS = "/system/book";
    // 七段绘本详情
    public static String GET_GUIDE_BOOK_DETAILS = "/system/guidance";
    // 七段绘本练习
    public static String GET_GUIDE_BOOK_LIST = "accompany-guide/list";
    // 判断用户有没有学习
    public static String GET_IS_TEACHING = "is_teaching";
    // 提交练习
    public static String SUBMIT_ANSWER = "answer-submit";
    // 今日打卡状态
    public static String POST_CLOCK_STATE = "today-clock-status";
    // 完成教学
    public static String POST_TEACHING = "/user/complete-teaching/";
    // 每日打卡
    public static String POST_CLOCK = "clock";
    // 读绘本
    public static String READ_BOOK = "clock";
    // 查询绘本
    public static String READ_BOOK_COMMIT = "book_title_search";
    // 礼物列表
    public static String POST_GIFT_LIST = "gift-list";
    // 选择礼物
    public static String POST_CHOOSE_GIFT = "/clock/choose-gift";
    // 奖品列表
    public static String POST_PRIZE_LIST = "prize-list";
    // 兑换记录
    public static String POST_MY_PRIZE_LIST = "my_prize-list";
    // 领取奖品
    public static String POST_RECEIVE_PRIZE = "/clock/receive-prize";
}
