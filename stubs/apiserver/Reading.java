/*
 * Stand-in of the app's API server, for running and testing the app on this machine.
 * Reading: title search over the book catalogue, a baby's reading history, the quiz (questions
 * and server-side grading) and reading guides.
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import apiserver.ApiServer.Reply;
import apiserver.ApiServer.Req;
import apiserver.Store.Answer;
import apiserver.Store.Baby;
import apiserver.Store.Book;
import apiserver.Store.Fail;
import apiserver.Store.Question;

class Reading {
    static final int HISTORY_PAGE = 3;
    static final int GUIDE_PAGE = 10;
    static final int SEARCH_MAX = 20;

    private final Store s;

    Reading(Store s) {
        this.s = s;
    }

    // GET /book/book_title_search?searchText=
    Reply titleSearch(Req r) {
        String text = r.str("searchText");
        JSONArray a = new JSONArray();
        if (text == null || text.trim().isEmpty()) return Reply.ok(a, "成功");
        String t = text.trim().toLowerCase();
        for (Book b : s.books.values()) {
            if (a.size() >= SEARCH_MAX) break;
            if (b.name.toLowerCase().contains(t)) {
                JSONObject o = new JSONObject(true);
                o.put("id", b.id);
                o.put("book_name", b.name);
                a.add(o);
            }
        }
        return Reply.ok(a, "成功");
    }

    // POST /accompany-read/book-name-submit {userBabyId, bookId}
    Reply bookSubmit(Req r) {
        Baby baby = s.baby(r.user, r.str("userBabyId"));
        String id = r.str("bookId");
        if (id == null || id.trim().isEmpty()) throw new Fail(400, "请从列表中选择绘本");
        Book book = s.book(id);
        baby.history.remove(book.id);
        baby.history.addFirst(book.id);
        return Reply.ok(null, "已记录《" + book.name + "》");
    }

    // GET /accompany-read/list?userBabyId=&searchText=&pageNum=
    Reply history(Req r) {
        Baby baby = s.baby(r.user, r.str("userBabyId"));
        String text = r.str("searchText");
        String t = text == null ? "" : text.trim().toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (String id : baby.history) {
            Book b = s.books.get(id);
            if (b == null || !b.name.toLowerCase().contains(t)) continue;
            int total = b.questions.size();
            int done = s.answeredIn(baby, b);
            JSONObject o = new JSONObject(true);
            o.put("bookId", b.id);
            o.put("name", b.name);
            o.put("cover", b.cover);
            o.put("progress", total == 0 ? 0 : done * 100 / total);
            o.put("alreadyAnswerNum", done);
            o.put("totalAnswerNum", total);
            o.put("noAnswerNum", total - done);
            o.put("bookLevel1AbilityList", new JSONArray(new ArrayList<Object>(b.abilities)));
            rows.add(o);
        }
        JSONObject page = Store.page(rows, Store.pageNum(r.str("pageNum")), HISTORY_PAGE);
        page.remove("totalCount");
        return Reply.ok(page, "成功");
    }

    // GET /answer/intelligent-evaluation-answer-list?bookId=&userBabyId=
    Reply questions(Req r) {
        Book book = s.book(r.str("bookId"));
        Baby baby = s.baby(r.user, r.str("userBabyId"));
        if (book.questions.isEmpty()) throw new Fail(404, "这本绘本还没有题目");
        JSONArray list = new JSONArray();
        for (Question q : book.questions) {
            JSONObject o = q.shown.clone();
            o.put("options", q.shown.getJSONArray("options").clone());
            Answer a = baby.answers.get(q.id);
            o.put("okStatus", a == null ? null : a.correct);
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Reply.ok(data, "成功");
    }

    // POST /answer/answer-submit {answerId, choice, userBabyId}
    Reply submit(Req r) {
        String qid = r.str("answerId");
        if (qid == null || qid.trim().isEmpty()) throw new Fail(400, "题目不存在");
        Question q = s.questions.get(qid.trim());
        if (q == null) throw new Fail(404, "题目不存在");
        Baby baby = s.baby(r.user, r.str("userBabyId"));
        String choice = r.str("choice");
        Set<String> chosen = new LinkedHashSet<>();
        if (choice != null) {
            for (String part : choice.split(",")) {
                String label = part.trim();
                if (label.isEmpty()) continue;
                if (!q.labels.contains(label)) throw new Fail(400, "选项" + label + "不存在");
                chosen.add(label);
            }
        }
        if (chosen.isEmpty()) throw new Fail(400, "请选择答案");
        if (q.answerType == 1 && chosen.size() != 1) throw new Fail(400, "单选题只能选择一个答案");
        Answer a = new Answer();
        a.choice = String.join(",", chosen);
        a.correct = chosen.equals(q.right);
        baby.answers.put(q.id, a);
        JSONObject o = new JSONObject(true);
        o.put("okStatus", a.correct);
        o.put("correctAnswer", String.join(",", q.right));
        return Reply.ok(o, a.correct ? "回答正确" : "回答错误");
    }

    // GET /guidance/exist?bookId=&userBabyId=&type=2
    Reply guideExists(Req r) {
        Book book = s.book(r.str("bookId"));
        boolean has = "2".equals(r.str("type")) && !book.guides.isEmpty();
        return Reply.ok(has, "成功");
    }

    // GET /guidance/list?bookId=&type=2&pageNum=
    Reply guides(Req r) {
        Book book = s.book(r.str("bookId"));
        List<JSONObject> rows = "2".equals(r.str("type")) ? book.guides : new ArrayList<>();
        return Reply.ok(Store.page(rows, Store.pageNum(r.str("pageNum")), GUIDE_PAGE), "成功");
    }
}
