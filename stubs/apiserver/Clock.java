/*
 * Stand-in of the app's API server, for running and testing the app on this machine.
 * Clock: daily sign-ins of a baby, the prize ladder with its per-baby state, the gift catalogue,
 * gift choices and prize claims.
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer.Reply;
import apiserver.ApiServer.Req;
import apiserver.Store.Baby;
import apiserver.Store.Claim;
import apiserver.Store.Fail;
import apiserver.Store.Gift;
import apiserver.Store.Slot;

class Clock {
    static final int PRIZE_PAGE = 10;

    private final Store s;

    Clock(Store s) {
        this.s = s;
    }

    // POST /clock/today-clock-status/{babyId}
    Reply todayStatus(Req r) {
        Baby b = s.baby(r.user, r.pathId);
        return Reply.ok(b.signIns.containsKey(s.today()), "成功");
    }

    // POST /clock {userBabyId, bookName}
    Reply sign(Req r) {
        Baby b = s.baby(r.user, r.str("userBabyId"));
        String bookName = r.str("bookName");
        bookName = bookName == null ? "" : bookName.trim();
        if (bookName.isEmpty()) throw new Fail(400, "请输入今天读的绘本名称");
        if (bookName.length() > 50) throw new Fail(400, "绘本名称太长了");
        if (b.signIns.containsKey(s.today())) throw new Fail(403, "今日已打卡");
        b.signIns.put(s.today(), bookName);
        return Reply.ok(null, "打卡成功，已累计打卡" + s.signDayNum(b) + "天");
    }

    // GET /clock/gift-list
    Reply giftList(Req r) {
        JSONArray a = new JSONArray();
        for (Gift g : s.gifts.values()) {
            JSONObject o = new JSONObject(true);
            o.put("id", g.id);
            o.put("name", g.name);
            o.put("icon", g.icon);
            a.add(o);
        }
        return Reply.ok(a, "成功");
    }

    private Slot slot(String id) {
        if (id == null || id.trim().isEmpty()) throw new Fail(400, "请选择奖品");
        Slot slot = s.slots.get(id.trim());
        if (slot == null) throw new Fail(404, "奖品不存在");
        return slot;
    }

    // POST /clock/choose-gift {giftId: slot id, prizeId: gift id, userBabyId}
    Reply chooseGift(Req r) {
        Baby b = s.baby(r.user, r.str("userBabyId"));
        Slot slot = slot(r.str("giftId"));
        if (!slot.gift) throw new Fail(400, "该奖品无需选择礼物");
        String giftId = r.str("prizeId");
        if (giftId == null || giftId.trim().isEmpty()) throw new Fail(400, "请选择礼物");
        Gift g = s.gifts.get(giftId.trim());
        if (g == null) throw new Fail(404, "礼物不存在");
        if (b.chosenGifts.containsKey(slot.id)) throw new Fail(403, "奖品一经选定无法更改");
        b.chosenGifts.put(slot.id, g.id);
        return Reply.ok(null, "已选择“" + g.name + "”");
    }

    // GET /clock/prize-list?userBabyId=
    Reply prizeList(Req r) {
        Baby b = s.baby(r.user, r.str("userBabyId"));
        JSONArray a = new JSONArray();
        for (Slot slot : s.slots.values()) {
            Gift chosen = slot.gift ? s.gifts.get(b.chosenGifts.get(slot.id)) : null;
            JSONObject o = new JSONObject(true);
            o.put("id", slot.id);
            o.put("name", chosen != null ? chosen.name : slot.name);
            o.put("icon", chosen != null ? chosen.icon : slot.icon);
            o.put("day", slot.day);
            o.put("gift", slot.gift);
            o.put("giftChoose", chosen != null);
            o.put("receive", received(b, slot.id));
            a.add(o);
        }
        return Reply.ok(a, "成功");
    }

    private static boolean received(Baby b, String slotId) {
        for (Claim c : b.claims) if (c.slotId.equals(slotId)) return true;
        return false;
    }

    // POST /clock/receive-prize {prizeId: slot id, userBabyId}
    Reply receive(Req r) {
        Baby b = s.baby(r.user, r.str("userBabyId"));
        Slot slot = slot(r.str("prizeId"));
        if (received(b, slot.id)) throw new Fail(403, "该奖品已领取");
        int days = s.signDayNum(b);
        if (days < slot.day) throw new Fail(403, "累计打卡" + slot.day + "天才能领取，还差" + (slot.day - days) + "天");
        Gift chosen = null;
        if (slot.gift) {
            chosen = s.gifts.get(b.chosenGifts.get(slot.id));
            if (chosen == null) throw new Fail(403, "请先选择礼物");
        }
        Claim c = new Claim();
        c.slotId = slot.id;
        c.name = chosen != null ? chosen.name : slot.name;
        c.icon = chosen != null ? chosen.icon : slot.icon;
        c.remarks = slot.remarks != null ? slot.remarks : "累计打卡" + slot.day + "天奖励";
        c.time = s.now();
        b.claims.add(c);
        return Reply.ok(null, "领取成功");
    }

    // GET /clock/my-prize-list?userBabyId=&pageNum=
    Reply myPrizes(Req r) {
        Baby b = s.baby(r.user, r.str("userBabyId"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = b.claims.size() - 1; i >= 0; i--) {
            Claim c = b.claims.get(i);
            JSONObject o = new JSONObject(true);
            o.put("icon", c.icon);
            o.put("name", c.name);
            o.put("remarks", c.remarks);
            o.put("createTime", c.time.format(Store.MINUTE));
            rows.add(o);
        }
        JSONObject page = Store.page(rows, Store.pageNum(r.str("pageNum")), PRIZE_PAGE);
        page.remove("totalCount");
        return Reply.ok(page, "成功");
    }
}
