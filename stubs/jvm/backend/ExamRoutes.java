/* ExamRoutes: part of the backend replacement (see BackendServer), the exam-portal routes. */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Route;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Store.blank;
import static backend.Store.data;
import static backend.Store.eq;
import static backend.Store.fail;
import static backend.Store.flag;
import static backend.Store.i;
import static backend.Store.list;
import static backend.Store.n;
import static backend.Store.obj;
import static backend.Store.ok;
import static backend.Store.s;
import static backend.Store.text;

/**
 * The exam-portal backend (/public/api/v1/): every route runs for the student whose exam
 * credentials came in the Basic header (Call.student). Exam courses, packages and purchases,
 * exams with their attempts (exam_tests), blogs and current affairs.
 *
 * Exams: an exam lists links {exam_question_id, question_id} to the question bank. A type-1
 * question is one scored item; a type-2 (paragraph) question has one scored item per
 * sub-question ("sec", whose id is the same in every language). Each language ("en", "hi") has
 * its own row id, texts and answer ids. submit-answer takes an item only under the id the app
 * sends for it: the question_id of a type-1 question, the sub-question id of a paragraph's
 * sub-question. An attempt counts as attempted (status "1") once every item has a
 * record, its time (exam duration) ran out, or its result was asked for; answers are taken until
 * the time runs out or the result is asked for.
 */
final class ExamRoutes {
    private ExamRoutes() {
    }

    static void register(Map<String, Route> r) {
        content(r, "all-blogs", "blog-detail", "blogs");
        content(r, "all-current-afairs", "current-affairs-detail", "current_affairs");
        r.put("all-blog-comments", c -> comments(c, x -> eq(x, "blog_id", c.s("id")) && s(x, "parent_id") == null, false));
        r.put("all-blog-replys", c -> comments(c, x -> eq(x, "parent_id", c.s("id")), true));
        r.put("post-blog-comments", ExamRoutes::postComment);
        r.put("post-blog-reply", ExamRoutes::postReply);

        r.put("all-courses-institute", ExamRoutes::instituteCourses);
        r.put("get-package", c -> list(c.db.where("packages", p -> eq(p, "course_id", c.s("id"))).stream()
                .map(p -> obj("package_id", n(p, "package_id"), "name", s(p, "name"), "amount", i(p, "amount"), "days", i(p, "days")))
                .collect(Collectors.toList())));
        r.put("check-course", c -> flag(bought(c.db, c.studentId(), c.s("course_id"))));
        r.put("buy-package", ExamRoutes::coupon);
        r.put("buy-package-paytm", ExamRoutes::paytmPurchase);

        r.put("languages", c -> list(c.db.t("languages").stream().map(l -> obj("id", n(l, "id"), "name", s(l, "name"))).collect(Collectors.toList())));
        r.put("all-exams", ExamRoutes::exams);
        r.put("all-exams-institute", ExamRoutes::exams);
        r.put("all-questions", ExamRoutes::questions);
        r.put("check-exam-attempted", ExamRoutes::checkAttempted);
        r.put("exam-test-create", ExamRoutes::createTest);
        r.put("exam-terms", ExamRoutes::terms);
        r.put("submit-answer", ExamRoutes::submitAnswer);
        r.put("my-exams", ExamRoutes::myExams);
        r.put("show-result", ExamRoutes::showResult);
        r.put("view-result", ExamRoutes::viewResult);
        r.put("all-exam-questions", ExamRoutes::examAnswers);
    }

    // ---- blogs, current affairs ----

    /** A list route (JobAlertData) and a detail route {id} (JobAlertDetailData) over one table. */
    private static void content(Map<String, Route> r, String listRoute, String detailRoute, String table) {
        r.put(listRoute, c -> list(c.db.t(table).stream().sorted(Store.newestFirst("created_at"))
                .map(x -> obj("id", n(x, "id"), "name", s(x, "name"), "description", s(x, "description"), "image", s(x, "image"),
                        "created_at", s(x, "created_at"), "updated_at", s(x, "updated_at")))
                .collect(Collectors.toList())));
        r.put(detailRoute, c -> {
            JsonObject x = c.db.byId(table, c.s("id"));
            return x == null ? fail(obj()) : ok(data(obj("name", s(x, "name"), "description", s(x, "description"), "image", s(x, "image"),
                    "created_at", s(x, "created_at"), "updated_at", s(x, "updated_at"), "craeted_name", s(x, "author"))));
        });
    }

    /** BlogCommentData: comments of a blog (newest first) or replies of a comment (oldest first). */
    private static JsonElement comments(Call c, Predicate<JsonObject> which, boolean oldestFirst) {
        List<JsonObject> rows = c.db.where("comments", which);
        rows.sort(Store.newestFirst("created_at"));
        if (oldestFirst) Collections.reverse(rows);
        return list(rows.stream().map(x -> {
            JsonObject user = c.db.byId("students", s(x, "user_id"));
            return obj("id", n(x, "id"), "user_id", n(x, "user_id"), "name", ImsRoutes.name(user), "image", s(user, "image"),
                    "comment", s(x, "comment"), "created_at", s(x, "created_at"));
        }).collect(Collectors.toList()));
    }

    /** post-blog-comments {id = blog id, comment}. */
    private static JsonElement postComment(Call c) {
        if (c.db.byId("blogs", c.s("id")) == null || blank(c.s("comment"))) return flag(false);
        c.db.insert("comments", obj("id", c.db.nextId("comments", "id"), "blog_id", c.n("id"), "parent_id", null,
                "user_id", c.studentId(), "comment", c.s("comment"), "created_at", Store.now()));
        return flag(true);
    }

    /** post-blog-reply {id = blog id, comment, comment_id}. */
    private static JsonElement postReply(Call c) {
        JsonObject parent = c.db.byId("comments", c.s("comment_id"));
        if (parent == null || blank(c.s("comment")) || (!blank(c.s("id")) && !eq(parent, "blog_id", c.s("id")))) return flag(false);
        c.db.insert("comments", obj("id", c.db.nextId("comments", "id"), "blog_id", n(parent, "blog_id"), "parent_id", n(parent, "id"),
                "user_id", c.studentId(), "comment", c.s("comment"), "created_at", Store.now()));
        return flag(true);
    }

    // ---- courses and purchases ----

    /** all-courses-institute {institute_id}: CourseDataMTS, and a text under message.success. */
    private static JsonElement instituteCourses(Call c) {
        List<JsonObject> rows = c.db.where("exam_courses", x -> blank(c.s("institute_id")) || eq(x, "institute_id", c.s("institute_id"))).stream()
                .map(x -> obj("id", n(x, "id"), "name", s(x, "name"), "image", s(x, "image"))).collect(Collectors.toList());
        return rows.isEmpty() ? fail(obj("data", rows, "success", "No course found for the institute"))
                : ok(obj("data", rows, "success", rows.size() + " courses found"));
    }

    /** A purchase unlocks a course while it is paid (status "1") and its days have not run out. */
    static boolean bought(Store db, int studentId, Object courseId) {
        return db.where("purchases", p -> eq(p, "student_id", studentId) && eq(p, "course_id", courseId) && "1".equals(s(p, "status"))
                && Store.day(s(p, "date")) != null && !LocalDate.parse(Store.day(s(p, "date"))).plusDays(i(p, "days")).isBefore(LocalDate.now()))
                .size() > 0;
    }

    private static JsonObject buyReply(boolean success, int status, String message) {
        return obj("success", success, "status", status, "message", text(message));
    }

    /** buy-package {coupon, course_id}: a valid coupon of the course unlocks it (status 300: already bought). */
    private static JsonElement coupon(Call c) {
        JsonObject course = c.db.byId("exam_courses", c.s("course_id"));
        if (course == null) return buyReply(false, 404, "Course not found");
        if (bought(c.db, c.studentId(), c.s("course_id"))) return buyReply(false, 300, "You have already bought this course");
        JsonObject coupon = c.db.find("coupons", "code", c.s("coupon"));
        if (coupon == null || !eq(coupon, "course_id", c.s("course_id"))) return buyReply(false, 400, "Coupon is not valid for this course");
        c.db.insert("purchases", obj("id", c.db.nextId("purchases", "id"), "student_id", c.studentId(), "course_id", n(course, "id"), "package_id", null,
                "order_id", "COUPON-" + s(coupon, "code"), "transaction_id", null, "status", "1", "amount", "0", "date", Store.today(),
                "days", i(coupon, "days"), "coupon", s(coupon, "code")));
        return buyReply(true, 200, "Coupon applied successfully");
    }

    /**
     * buy-package-paytm {course_id, order_id, transaction_id, package_id, status, amount}: records
     * (or updates, by order id) the purchase with its status; only status "1" unlocks the course.
     * The validity comes from the package (365 days when the package is not one of the course's);
     * the amount from the checksum order when generateChecksum.php saw it.
     */
    private static JsonElement paytmPurchase(Call c) {
        String status = c.s("status"), order = c.s("order_id");
        if (c.db.byId("exam_courses", c.s("course_id")) == null || blank(order) || !("0".equals(status) || "1".equals(status))) return flag(false);
        JsonObject p = c.db.find("purchases", "order_id", order);
        if (p != null && !eq(p, "student_id", c.studentId())) return flag(false);
        if (p == null) p = c.db.insert("purchases", obj("id", c.db.nextId("purchases", "id"), "order_id", order));
        JsonObject pack = c.db.where("packages", x -> eq(x, "package_id", c.s("package_id")) && eq(x, "course_id", c.s("course_id"))).stream().findFirst().orElse(null);
        JsonObject billed = c.db.find("orders", "order_id", order);
        p.addProperty("student_id", c.studentId());
        p.addProperty("course_id", c.n("course_id"));
        p.addProperty("package_id", c.s("package_id"));
        p.addProperty("transaction_id", c.s("transaction_id"));
        p.addProperty("status", status);
        p.addProperty("amount", billed != null ? s(billed, "amount") : c.s("amount"));
        p.addProperty("date", Store.today());
        p.addProperty("days", pack != null ? i(pack, "days") : 365);
        return flag(true);
    }

    // ---- exam bank ----

    /** One scored item: a type-1 question or one sub-question of a paragraph. */
    static final class Item {
        int type, root;
        Integer sec;
        final Map<String, List<Integer>> options = new LinkedHashMap<>();
        final Set<Integer> right = new HashSet<>();

        /** The id submit-answer takes the item under. */
        Integer id() {
            return type == 1 ? root : sec;
        }

        String key() {
            return (type == 1 ? "q" : "s") + id();
        }

        boolean has(Integer answer) {
            return answer != null && options.values().stream().anyMatch(l -> l.contains(answer));
        }

        /** The same option in another language. */
        Integer translate(Integer answer, String lang) {
            for (List<Integer> l : options.values()) {
                int k = l.indexOf(answer);
                List<Integer> to = options.get(lang);
                if (k >= 0) return to != null && k < to.size() ? to.get(k) : answer;
            }
            return answer;
        }
    }

    private static JsonObject question(Store db, Object questionId) {
        return db.find("questions", "question_id", questionId);
    }

    private static List<JsonObject> links(JsonObject exam) {
        List<JsonObject> l = new ArrayList<>();
        if (exam.has("questions")) for (JsonElement e : exam.getAsJsonArray("questions")) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> objects(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<Item> items(Store db, JsonObject exam) {
        Map<String, Item> items = new LinkedHashMap<>();
        for (JsonObject link : links(exam)) {
            JsonObject q = question(db, s(link, "question_id"));
            if (q == null) continue;
            for (JsonObject lang : db.t("languages")) {
                String code = s(lang, "code");
                if (!q.has(code)) continue;
                JsonObject lq = q.getAsJsonObject(code);
                if (i(q, "type") == 1) {
                    Item it = items.computeIfAbsent("q" + s(q, "question_id"), k -> new Item());
                    it.type = 1;
                    it.root = i(q, "question_id");
                    addOptions(it, code, objects(lq, "answers"));
                } else {
                    for (JsonObject sec : objects(lq, "sec")) {
                        Item it = items.computeIfAbsent("s" + s(sec, "id"), k -> new Item());
                        it.type = 2;
                        it.root = i(q, "question_id");
                        it.sec = i(sec, "id");
                        addOptions(it, code, objects(sec, "answers"));
                    }
                }
            }
        }
        return new ArrayList<>(items.values());
    }

    private static void addOptions(Item it, String code, List<JsonObject> answers) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject a : answers) {
            ids.add(i(a, "id"));
            if ("1".equals(s(a, "right"))) it.right.add(i(a, "id"));
        }
        it.options.put(code, ids);
    }

    /** The language code of a language id ("en" when unknown) and back. */
    private static String code(Store db, Object languageId) {
        JsonObject l = db.byId("languages", languageId);
        return l == null ? "en" : s(l, "code");
    }

    private static String languageId(Store db, String code) {
        JsonObject l = db.find("languages", "code", code);
        return l == null ? "1" : s(l, "id");
    }

    private static JsonObject inLanguage(JsonObject q, String code) {
        return q.has(code) ? q.getAsJsonObject(code) : q.getAsJsonObject("en");
    }

    private static List<JsonObject> answersJson(JsonObject holder) {
        return objects(holder, "answers").stream().map(a -> obj("answer_id", s(a, "id"), "multiple_answer", s(a, "text"),
                "answer_image", s(a, "image"), "right_answer", s(a, "right"))).collect(Collectors.toList());
    }

    /** The Question model of a bank question in one language; with the recorded answers when given (view-result). */
    private static JsonObject questionJson(Store db, JsonObject q, String code, Map<String, JsonObject> recorded) {
        JsonObject lq = inLanguage(q, code);
        String used = q.has(code) ? code : "en";
        List<JsonObject> secs = new ArrayList<>();
        for (JsonObject sec : objects(lq, "sec")) {
            JsonObject sj = obj("id", n(sec, "id"), "question", s(sec, "question"), "section_language_id", s(sec, "lang_id"), "sec_answer", answersJson(sec));
            if (recorded != null) sj.add("answered_id", answered(recorded.get("s" + s(sec, "id")), used, db, q));
            secs.add(sj);
        }
        return obj("id", n(lq, "id"), "question_id", s(q, "question_id"), "language_id", languageId(db, used), "question", s(lq, "question"),
                "description", s(lq, "description"), "question_image", s(lq, "image"), "paragraph", s(lq, "paragraph"),
                "paragraph_image", s(lq, "paragraph_image"), "answer", answersJson(lq), "sec_question", secs);
    }

    /** [] when the item has no record, else [{"answer_id": id in this language or null}]. */
    private static JsonArray answered(JsonObject entry, String code, Store db, JsonObject q) {
        JsonArray a = new JsonArray();
        if (entry == null) return a;
        Integer answer = n(entry, "answer_id");
        if (answer != null) {
            for (Item it : itemsOf(db, q)) if (it.has(answer)) answer = it.translate(answer, code);
        }
        a.add(obj("answer_id", answer));
        return a;
    }

    private static List<Item> itemsOf(Store db, JsonObject q) {
        return items(db, obj("questions", Collections.singletonList(obj("exam_question_id", 0, "question_id", n(q, "question_id")))));
    }

    // ---- exams ----

    /** A paid exam (package "2") needs a paid, unexpired purchase of its course. */
    private static boolean open(Call c, JsonObject exam) {
        return !"2".equals(s(exam, "package_id")) || bought(c.db, c.studentId(), s(exam, "course_id"));
    }

    /** all-exams {course_id, package_id} and all-exams-institute {course_id, package_id, institute_id}: AllExamData. */
    private static JsonElement exams(Call c) {
        JsonObject course = c.db.byId("exam_courses", c.s("course_id"));
        String pack = c.s("package_id");
        if (course == null || (!blank(c.s("institute_id")) && !eq(course, "institute_id", c.s("institute_id")))) return list(new ArrayList<>());
        return list(c.db.where("exams", x -> eq(x, "course_id", s(course, "id")) && (blank(pack) || eq(x, "package_id", pack)) && open(c, x)).stream()
                .map(x -> obj("exam_type", s(x, "exam_type"), "exam_id", s(x, "id"), "exam_name", s(x, "name"), "exam_description", s(x, "description"),
                        "exam_questions", String.valueOf(items(c.db, x).size()), "exam_duration", s(x, "duration"), "pass_marks", s(x, "pass_marks"),
                        "negative_marks", s(x, "negative_marks"), "exam_image", s(x, "image"), "exam_date", s(x, "exam_date"),
                        "start_from", s(x, "start_from"), "created_by", i(x, "created_by"), "display_name", s(x, "display_name"), "user_name", s(x, "user_name")))
                .collect(Collectors.toList()));
    }

    /** all-questions {exam_id, language_id, time}: AllQuestionData in that language (English when it has none). */
    private static JsonElement questions(Call c) {
        JsonObject exam = c.db.byId("exams", c.s("exam_id"));
        if (exam == null || !open(c, exam)) return list(new ArrayList<>());
        String code = code(c.db, c.s("language_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject link : links(exam)) {
            JsonObject q = question(c.db, s(link, "question_id"));
            if (q != null) rows.add(obj("question_type_id", s(q, "type"), "question", Collections.singletonList(questionJson(c.db, q, code, null)),
                    "exam_question_id", s(link, "exam_question_id"), "question_id", s(q, "question_id")));
        }
        return list(rows);
    }

    private static List<JsonObject> tests(Call c, Object examId) {
        return c.db.where("exam_tests", t -> eq(t, "student_id", c.studentId()) && eq(t, "exam_id", examId));
    }

    private static LocalDateTime deadline(Store db, JsonObject t) {
        LocalDateTime start = Store.stamp(s(t, "created_at"));
        return start == null ? LocalDateTime.MIN : start.plusMinutes(i(db.byId("exams", s(t, "exam_id")), "duration"));
    }

    /** No more answers: the result was asked for or the time ran out. */
    static boolean closed(Store db, JsonObject t) {
        return s(t, "closed_at") != null || !LocalDateTime.now().isBefore(deadline(db, t));
    }

    static Map<String, JsonObject> recorded(JsonObject t) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject e : objects(t, "answers")) m.put(("1".equals(s(e, "question_type")) ? "q" : "s") + s(e, "question_id"), e);
        return m;
    }

    /** Status "1": closed, or every item has a record. */
    static boolean attempted(Store db, JsonObject t) {
        if (closed(db, t)) return true;
        Map<String, JsonObject> rec = recorded(t);
        return items(db, db.byId("exams", s(t, "exam_id"))).stream().allMatch(it -> rec.containsKey(it.key()));
    }

    private static JsonObject pending(Call c, Object examId) {
        JsonObject last = null;
        for (JsonObject t : tests(c, examId)) if (!attempted(c.db, t)) last = t;
        return last;
    }

    /**
     * The test whose result is asked for (the requests carry no test id): the newest test that is
     * attempted or has answers, else the newest test; a pending one is closed by the request.
     */
    private static JsonObject forResult(Call c, Object examId) {
        List<JsonObject> all = tests(c, examId);
        JsonObject t = all.isEmpty() ? null : all.get(all.size() - 1);
        for (int k = all.size() - 1; k >= 0; k--) {
            if (attempted(c.db, all.get(k)) || !objects(all.get(k), "answers").isEmpty()) {
                t = all.get(k);
                break;
            }
        }
        if (t != null && s(t, "closed_at") == null) t.addProperty("closed_at", Store.now());
        return t;
    }

    /** check-exam-attempted {exam_id, language_id, course_id}: success false when no attempt is left. */
    private static JsonElement checkAttempted(Call c) {
        JsonObject exam = c.db.byId("exams", c.s("exam_id"));
        if (exam == null) return fail(text("Exam not found"));
        if (pending(c, s(exam, "id")) != null) return ok(text("You have a pending test of this exam"));
        int max = i(exam, "max_attempts"), left = max - tests(c, s(exam, "id")).size();
        return left > 0 ? ok(text("You have " + left + " attempt(s) left for this exam"))
                : fail(text("You have used all " + max + " attempt(s) of this exam"));
    }

    /** exam-test-create {exam_id, language_id}: opens an attempt (or resumes the pending one) -> CreateExamData {id, exam_id}. */
    private static JsonElement createTest(Call c) {
        JsonObject exam = c.db.byId("exams", c.s("exam_id"));
        if (exam == null) return fail(obj("data", null, "success", "Exam not found"));
        if (!open(c, exam)) return fail(obj("data", null, "success", "Buy a package of this course to attempt the exam"));
        Integer lang = c.db.byId("languages", c.s("language_id")) != null ? c.n("language_id") : Integer.valueOf(1);
        JsonObject t = pending(c, s(exam, "id"));
        if (t != null) {
            t.addProperty("language_id", lang);
            return ok(obj("data", obj("id", n(t, "id"), "exam_id", n(exam, "id")), "success", "Test resumed"));
        }
        if (tests(c, s(exam, "id")).size() >= i(exam, "max_attempts")) return fail(obj("data", null, "success", "Maximum attempts finished"));
        t = c.db.insert("exam_tests", obj("id", c.db.nextId("exam_tests", "id"), "exam_id", n(exam, "id"), "student_id", c.studentId(),
                "language_id", lang, "is_agree", 0, "created_at", Store.now(), "closed_at", null, "answers", new ArrayList<>()));
        return ok(obj("data", obj("id", n(t, "id"), "exam_id", n(exam, "id")), "success", "Test created"));
    }

    /** exam-terms {exam_id, is_agree}: marks the terms accepted on the open attempt of the exam. */
    private static JsonElement terms(Call c) {
        JsonObject t = null;
        for (JsonObject x : tests(c, c.s("exam_id"))) if (!closed(c.db, x)) t = x;
        if (t == null) return flag(false);
        t.addProperty("is_agree", c.n("is_agree") == null ? 1 : c.n("is_agree"));
        return flag(true);
    }

    /** submit-answer (SubmitAnswerPostData): records (or replaces) the answer of one item of an open attempt of the caller. */
    private static JsonElement submitAnswer(Call c) {
        JsonObject t = c.db.byId("exam_tests", c.s("exam_test_id"));
        if (t == null || !eq(t, "student_id", c.studentId()) || closed(c.db, t)) return flag(false);
        Integer answer = c.n("answer_id"), qid = c.n("question_id"), root = c.n("section_root_question_id");
        String type = c.s("question_type");
        List<Item> items = items(c.db, c.db.byId("exams", s(t, "exam_id")));
        List<Item> named = items.stream().filter(x -> x.id().equals(qid) && (blank(type) || type.equals(String.valueOf(x.type)))
                && (root == null || x.type == 1 || x.root == root)).collect(Collectors.toList());
        Item it = named.stream().filter(x -> answer == null || x.has(answer)).findFirst().orElse(null);
        if (it == null) return flag(false);
        JsonArray answers = t.getAsJsonArray("answers");
        if (answers == null) t.add("answers", answers = new JsonArray());
        String key = it.key();
        for (int k = answers.size() - 1; k >= 0; k--)
            if (key.equals(("1".equals(s(answers.get(k).getAsJsonObject(), "question_type")) ? "q" : "s") + s(answers.get(k).getAsJsonObject(), "question_id")))
                answers.remove(k);
        answers.add(obj("question_type", String.valueOf(it.type), "question_id", it.id(),
                "section_root_question_id", it.type == 2 ? it.root : null, "answer_id", answer, "review", c.s("review"),
                "duration", c.s("duration"), "language_id", c.n("language_id"), "at", Store.now()));
        return flag(true);
    }

    /** Seconds from "75", "01:15" or "00:01:15". */
    private static int seconds(String v) {
        if (blank(v)) return 0;
        int total = 0;
        for (String part : v.trim().split(":")) {
            Integer x = Store.toInt(part);
            total = total * 60 + (x == null ? 0 : x);
        }
        return total;
    }

    /** my-exams: MyExamData of every attempt of the caller, newest first. duration_test: minutes left (pending) or used. */
    private static JsonElement myExams(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = c.db.where("exam_tests", t -> eq(t, "student_id", c.studentId()));
        for (int k = mine.size() - 1; k >= 0; k--) {
            JsonObject t = mine.get(k), exam = c.db.byId("exams", s(t, "exam_id"));
            if (exam == null) continue;
            boolean done = attempted(c.db, t);
            long minutes = done ? (objects(t, "answers").stream().mapToInt(e -> seconds(s(e, "duration"))).sum() + 59) / 60
                    : (Duration.between(LocalDateTime.now(), deadline(c.db, t)).getSeconds() + 59) / 60;
            rows.add(obj("exam_id", s(exam, "id"), "exam_test_id", s(t, "id"), "language_id", s(t, "language_id"), "exam_name", s(exam, "name"),
                    "exam_image", s(exam, "image"), "exam_duration", s(exam, "duration"), "exam_questions", String.valueOf(items(c.db, exam).size()),
                    "duration_test", String.valueOf(Math.max(0, minutes)), "status", done ? "1" : "0", "created_at", s(t, "created_at")));
        }
        return list(rows);
    }

    /** Scores an attempt: SeeResultData. */
    static JsonObject score(Store db, JsonObject t) {
        JsonObject exam = db.byId("exams", s(t, "exam_id"));
        List<Item> items = items(db, exam);
        Map<String, JsonObject> rec = recorded(t);
        int attempted = 0, correct = 0;
        for (Item it : items) {
            Integer a = n(rec.get(it.key()), "answer_id");
            if (a == null) continue;
            attempted++;
            if (it.right.contains(a)) correct++;
        }
        int incorrect = attempted - correct;
        BigDecimal marks = BigDecimal.valueOf(correct).subtract(new BigDecimal(Objects.toString(s(exam, "negative_marks"), "0")).multiply(BigDecimal.valueOf(incorrect)));
        double pass = Double.parseDouble(Objects.toString(s(exam, "pass_marks"), "0")), share = items.isEmpty() ? 0 : marks.doubleValue() / items.size();
        String grade = marks.doubleValue() < pass ? "fail" : share >= 0.8 ? "A" : share >= 0.6 ? "B" : "C";
        String file = grade.equals("fail") ? "" : "certificate-" + s(t, "id") + ".pdf";
        return obj("attempted", String.valueOf(attempted), "unattempted", String.valueOf(items.size() - attempted), "incorrect", String.valueOf(incorrect),
                "correct", String.valueOf(correct), "allquestions", String.valueOf(items.size()), "marks", marks.stripTrailingZeros().toPlainString(),
                "grade", grade, "certifcate_view", file, "certifcate", file);
    }

    /** show-result {exam_id, language_id}: the score of the caller's latest attempt (asking closes a pending one). */
    private static JsonElement showResult(Call c) {
        JsonObject t = c.db.byId("exams", c.s("exam_id")) == null ? null : forResult(c, c.s("exam_id"));
        return t == null ? fail(obj()) : ok(data(score(c.db, t)));
    }

    /** view-result {exam_id, language_id}: ViewResultData, every question with the caller's recorded answer. */
    private static JsonElement viewResult(Call c) {
        JsonObject exam = c.db.byId("exams", c.s("exam_id"));
        JsonObject t = exam == null ? null : forResult(c, c.s("exam_id"));
        if (t == null) return fail(data(new ArrayList<>()));
        String code = code(c.db, c.db.byId("languages", c.s("language_id")) != null ? c.s("language_id") : s(t, "language_id"));
        Map<String, JsonObject> rec = recorded(t);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject link : links(exam)) {
            JsonObject q = question(c.db, s(link, "question_id"));
            if (q == null) continue;
            boolean single = i(q, "type") == 1;
            rows.add(obj("question_type_id", s(q, "type"), "question", Collections.singletonList(questionJson(c.db, q, code, rec)),
                    "exam_question_id", s(link, "exam_question_id"), "question_id", s(q, "question_id"),
                    "answered_id", single ? answered(rec.get("q" + s(q, "question_id")), q.has(code) ? code : "en", c.db, q) : new JsonArray()));
        }
        return list(rows);
    }

    /** all-exam-questions {exam_id, language_id}: AllExamQuestionData with the answers of the caller's pending (else latest) attempt. */
    private static JsonElement examAnswers(Call c) {
        JsonObject exam = c.db.byId("exams", c.s("exam_id"));
        if (exam == null || !open(c, exam)) return list(new ArrayList<>());
        JsonObject t = pending(c, s(exam, "id"));
        if (t == null) {
            List<JsonObject> all = tests(c, s(exam, "id"));
            t = all.isEmpty() ? null : all.get(all.size() - 1);
        }
        Map<String, JsonObject> rec = t == null ? new LinkedHashMap<>() : recorded(t);
        String code = code(c.db, c.s("language_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject link : links(exam)) {
            JsonObject q = question(c.db, s(link, "question_id"));
            if (q == null) continue;
            String used = q.has(code) ? code : "en";
            List<JsonObject> secs = objects(inLanguage(q, code), "sec").stream()
                    .map(sec -> obj("id", n(sec, "id"), "answered", answered(rec.get("s" + s(sec, "id")), used, c.db, q))).collect(Collectors.toList());
            rows.add(obj("exam_id", s(exam, "id"), "exam_question_id", s(link, "exam_question_id"), "question_id", s(q, "question_id"),
                    "question_type_id", s(q, "type"), "answered", i(q, "type") == 1 ? answered(rec.get("q" + s(q, "question_id")), used, c.db, q) : new JsonArray(),
                    "question", Collections.singletonList(obj("id", n(inLanguage(q, code), "id"), "sec_question", secs))));
        }
        return list(rows);
    }

    /** The lines of certificate-<test id>.pdf when that attempt passed; null otherwise. */
    static String[] certificate(Store db, String file) {
        Matcher m = Pattern.compile("certificate-(\\d+)\\.pdf").matcher(file);
        if (!m.matches()) return null;
        JsonObject t = db.byId("exam_tests", m.group(1));
        if (t == null || !attempted(db, t)) return null;
        JsonObject r = score(db, t), exam = db.byId("exams", s(t, "exam_id")), st = db.byId("students", s(t, "student_id"));
        if ("fail".equals(s(r, "grade"))) return null;
        return new String[]{"This certifies that " + ImsRoutes.name(st), "passed the exam \"" + s(exam, "name") + "\"",
                "with " + s(r, "marks") + " marks out of " + s(r, "allquestions") + " (grade " + s(r, "grade") + ").",
                "Correct: " + s(r, "correct") + "   Incorrect: " + s(r, "incorrect") + "   Unattempted: " + s(r, "unattempted"),
                "Date: " + Store.day(s(t, "created_at")), "Physics Technique exam portal"};
    }
}
