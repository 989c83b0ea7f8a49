/*
 * Stand-in of the app's API server, for running and testing the app on this machine.
 * Accounts: SMS codes, register and login, logout, the user record, identity, the teaching tour
 * flag and the user's babies.
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import apiserver.ApiServer.Reply;
import apiserver.ApiServer.Req;
import apiserver.Store.Baby;
import apiserver.Store.Fail;
import apiserver.Store.User;

class Accounts {
    private final Store s;

    Accounts(Store s) {
        this.s = s;
    }

    private static String mobile(Req r) {
        String m = r.str("mobile");
        m = m == null ? "" : m.trim();
        if (m.isEmpty()) throw new Fail(400, "请输入手机号");
        if (!m.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        return m;
    }

    // POST /security/send-mobile-code {mobile, type}
    Reply sendCode(Req r) {
        String mobile = mobile(r);
        String type = r.str("type");
        if (!"login".equals(type) && !"register".equals(type)) throw new Fail(400, "验证码类型不正确");
        boolean known = s.userByMobile(mobile) != null;
        if ("register".equals(type) && known) throw new Fail(403, "该手机号已注册，请直接登录");
        if ("login".equals(type) && !known) throw new Fail(404, "该手机号未注册，请先注册");
        String code = s.newSmsCode(mobile, type);
        System.out.println("SMS code for " + mobile + " (" + type + "): " + code);
        return Reply.ok(null, "验证码已发送");
    }

    // POST /login/mobile-code-register-login {mobile, code, password, device}
    Reply register(Req r) {
        // This stub reads no device field from the body, here or in the two login handlers below,
        // so it has no effect on the reply or the token.
        String mobile = mobile(r);
        String code = r.str("code");
        String password = r.str("password");
        if (code == null || code.trim().isEmpty()) throw new Fail(400, "请输入验证码");
        if (password == null || password.isEmpty()) throw new Fail(400, "请设置密码");
        if (s.userByMobile(mobile) != null) throw new Fail(403, "该手机号已注册，请直接登录");
        s.useSmsCode(mobile, "register", code);
        User u = s.createUser(mobile, password);
        return Reply.ok(s.issueToken(u), "注册成功");
    }

    // POST /login/password-login {mobile, password, device}
    Reply passwordLogin(Req r) {
        String mobile = mobile(r);
        String password = r.str("password");
        if (password == null || password.isEmpty()) throw new Fail(400, "请输入密码");
        User u = s.userByMobile(mobile);
        if (u == null || !password.equals(u.password)) throw new Fail(400, "账号或密码错误");
        return Reply.ok(s.issueToken(u), "登录成功");
    }

    // POST /login/mobile-code-login {mobile, code, device}
    Reply codeLogin(Req r) {
        String mobile = mobile(r);
        String code = r.str("code");
        if (code == null || code.trim().isEmpty()) throw new Fail(400, "请输入验证码");
        User u = s.userByMobile(mobile);
        if (u == null) throw new Fail(404, "该手机号未注册，请先注册");
        s.useSmsCode(mobile, "login", code);
        return Reply.ok(s.issueToken(u), "登录成功");
    }

    // POST /login/logout
    Reply logout(Req r) {
        s.userByToken.remove(r.token);
        return Reply.ok(null, "已退出登录");
    }

    // GET /user
    Reply user(Req r) {
        User u = r.user;
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("mobile", u.mobile);
        o.put("nickName", u.nickName);
        o.put("avatar", u.avatar);
        o.put("gender", u.gender);
        o.put("vipType", u.vipType);
        o.put("vipStartTime", u.vipStartTime);
        o.put("vipExpireTime", u.vipExpireTime);
        o.put("accompanyReadSdkCode", u.accompanyReadSdkCode == null ? "" : u.accompanyReadSdkCode);
        // expressNum, remainingBookspace, totalBookspace and wxAppOpenId are fixed values in this
        // stub, the same for every user; the two book-space counts are sent as strings, not
        // numbers.
        o.put("expressNum", 0);
        o.put("remainingBookspace", "0");
        o.put("totalBookspace", "0");
        o.put("wxAppOpenId", null);
        return Reply.ok(o, "成功");
    }

    // GET /user/first-login
    Reply firstLogin(Req r) {
        JSONObject o = new JSONObject(true);
        o.put("baby", !s.babiesOf(r.user).isEmpty());
        o.put("identity", r.user.identity > 0);
        return Reply.ok(o, "成功");
    }

    // POST /user/identity {identity}
    Reply identity(Req r) {
        Integer id = r.integer("identity");
        if (id == null || id < 1 || id > 8) throw new Fail(400, "请选择您的身份");
        r.user.identity = id;
        return Reply.ok(null, "设置成功");
    }

    // GET /user/is-teaching/{babyId}
    Reply isTeaching(Req r) {
        return Reply.ok(s.baby(r.user, r.pathId).teachingDone, "成功");
    }

    // POST /user/complete-teaching/{babyId}
    Reply completeTeaching(Req r) {
        s.baby(r.user, r.pathId).teachingDone = true;
        return Reply.ok(null, "教学已完成");
    }

    // ---- babies --------------------------------------------------------------------------

    // GET /user-baby
    Reply defaultBaby(Req r) {
        Baby b = s.defaultBaby(r.user);
        if (b == null) throw new Fail(404, "还没有添加宝宝，请先添加宝宝");
        return Reply.ok(s.babyJson(b), "成功");
    }

    // GET /user-baby/list?pageNum=
    Reply list(Req r) {
        JSONArray a = new JSONArray();
        // Paging is reduced in this stub: page 1 returns all of the user's babies at once, and any
        // other page, as Store.pageNum reads it, returns an empty array.
        if (Store.pageNum(r.str("pageNum")) == 1) {
            for (Baby b : s.babiesOf(r.user)) a.add(s.babyJson(b));
        }
        return Reply.ok(a, "成功");
    }

    private static String nickName(String n) {
        n = n == null ? "" : n.trim();
        if (n.isEmpty()) throw new Fail(400, "请输入宝宝昵称");
        if (n.length() > 20) throw new Fail(400, "宝宝昵称不能超过20个字");
        return n;
    }

    private static int gender(Integer g) {
        if (g == null || (g != 1 && g != 2)) throw new Fail(400, "请选择宝宝性别");
        return g;
    }

    // POST /user-baby {avatar, birthday, gender, nickName}
    Reply add(Req r) {
        List<Baby> mine = s.babiesOf(r.user);
        if (mine.size() >= 10) throw new Fail(403, "最多只能添加10个宝宝");
        Baby b = new Baby();
        b.nickName = nickName(r.str("nickName"));
        b.birthday = s.parseBirthday(r.str("birthday"));
        b.gender = gender(r.integer("gender"));
        String avatar = r.str("avatar");
        b.avatar = avatar == null || avatar.trim().isEmpty() ? s.url("media/avatar_baby.png") : avatar.trim();
        b.id = s.newBabyId();
        b.userId = r.user.id;
        b.defaultStatus = mine.isEmpty();
        s.babies.put(b.id, b);
        return Reply.ok(null, "添加成功");
    }

    // PUT /user-baby {id, avatar?, birthday?, gender?, nickName?}
    Reply edit(Req r) {
        Baby b = s.baby(r.user, r.str("id"));
        String nick = r.str("nickName");
        String birthday = r.str("birthday");
        Integer gender = r.integer("gender");
        String avatar = r.str("avatar");
        // validate everything before changing anything
        String newNick = nick == null ? b.nickName : nickName(nick);
        java.time.LocalDate newBirthday = birthday == null ? b.birthday : s.parseBirthday(birthday);
        int newGender = gender == null ? b.gender : gender(gender);
        b.nickName = newNick;
        b.birthday = newBirthday;
        b.gender = newGender;
        if (avatar != null && !avatar.trim().isEmpty()) b.avatar = avatar.trim();
        return Reply.ok(null, "修改成功");
    }

    // DELETE /user-baby (form or query id)
    Reply delete(Req r) {
        Baby b = s.baby(r.user, r.str("id"));
        // one default baby per user: another one must become the default first
        if (b.defaultStatus) throw new Fail(400, "默认宝宝不能删除，请先设置其他宝宝为默认");
        s.babies.remove(b.id);
        return Reply.ok(null, "删除成功");
    }

    // POST /user-baby/set-default/{babyId}
    Reply setDefault(Req r) {
        Baby b = s.baby(r.user, r.pathId);
        for (Baby other : s.babiesOf(r.user)) other.defaultStatus = false;
        b.defaultStatus = true;
        return Reply.ok(null, "设置成功");
    }
}
