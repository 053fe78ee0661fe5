/* ImsRoutes: part of the backend replacement (see BackendServer), the IMS routes. */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Store.blank;
import static backend.Store.data;
import static backend.Store.day;
import static backend.Store.eq;
import static backend.Store.fail;
import static backend.Store.flag;
import static backend.Store.i;
import static backend.Store.inRange;
import static backend.Store.list;
import static backend.Store.n;
import static backend.Store.obj;
import static backend.Store.ok;
import static backend.Store.s;
import static backend.Store.text;
import static backend.Store.today;

/**
 * The IMS backend (/index.php/api/): branch-admin and student routes, no auth. Bodies and replies
 * use the keys of the app's postData/ and model classes.
 */
final class ImsRoutes {
    private ImsRoutes() {
    }

    static void register(Map<String, Route> r) {
        r.put("login", ImsRoutes::branchLogin);
        r.put("student-login", ImsRoutes::studentLogin);
        r.put("email-exist", ImsRoutes::emailExist);
        r.put("change-password", ImsRoutes::changePassword);

        r.put("all-student", c -> branchStudents(c, e -> i(e, "status") == 0 && i(e, "trial") == 0));
        r.put("all-passout-student", c -> branchStudents(c, e -> i(e, "status") == 1));
        r.put("all-trial-student", c -> branchStudents(c, e -> i(e, "status") == 0 && i(e, "trial") == 1));
        r.put("all-trial-student-today", c -> branchStudents(c, e -> i(e, "trial") == 1 && today().equals(day(s(e, "joining_date")))));
        r.put("student-profile", ImsRoutes::studentProfile);
        r.put("add-student", ImsRoutes::addStudent);
        r.put("add-device", ImsRoutes::addDevice);

        r.put("all-enquiry", c -> enquiries(c, null));
        r.put("all-enquiry-today", c -> enquiries(c, today()));
        r.put("all-fee", ImsRoutes::allFees);
        r.put("fee-today", ImsRoutes::feeToday);
        r.put("student-fee", ImsRoutes::studentFee);
        r.put("all-expenses", c -> expenses(c, null));
        r.put("all-expenses-today", c -> expenses(c, today()));
        r.put("all-staff", ImsRoutes::staff);
        r.put("all-staff-salary", ImsRoutes::salaries);
        r.put("delete-staff", ImsRoutes::deleteStaff);

        r.put("all-courses", ImsRoutes::courses);
        r.put("delete-course", ImsRoutes::deleteCourse);
        r.put("all-batch", ImsRoutes::batches);
        r.put("add-batch", ImsRoutes::addBatch);
        r.put("update-batch", ImsRoutes::updateBatch);
        r.put("delete-batch", ImsRoutes::deleteBatch);
        r.put("all-course-batch", ImsRoutes::courseBatches);
        r.put("student-courses", ImsRoutes::studentCourses);
        r.put("student-batch", ImsRoutes::studentBatches);

        r.put("all-assignment", ImsRoutes::branchAssignments);
        r.put("assignment", ImsRoutes::batchAssignments);
        r.put("all-news", ImsRoutes::news);
        r.put("notifications", ImsRoutes::studentNotifications);
        r.put("notificationsAll", ImsRoutes::branchNotifications);
        r.put("attendance-all", ImsRoutes::attendance);

        r.put("fee-report", c -> report(c, "fee"));
        r.put("student-report", c -> report(c, "student"));
        r.put("expense-report", c -> report(c, "expense"));
    }

    // ---- shared lookups ----

    static String name(JsonObject st) {
        return st == null ? null : s(st, "first_name") + " " + s(st, "last_name");
    }

    static String courseName(Store db, Object courseId) {
        return s(db.byId("courses", courseId), "name");
    }

    /** course fee - discount + extra charges. */
    static int total(JsonObject e) {
        return i(e, "course_fee") - i(e, "discount") + i(e, "extra");
    }

    static int paid(Store db, JsonObject e) {
        return db.where("payments", p -> eq(p, "enrollment_id", s(e, "id"))).stream().mapToInt(p -> i(p, "amount")).sum();
    }

    static List<JsonObject> enrollments(Store db, Object studentId) {
        return db.where("enrollments", e -> eq(e, "student_id", studentId));
    }

    private static JsonObject branch(Call c) {
        return c.db.byId("branches", c.s("branch_id"));
    }

    private static JsonObject studentByEmail(Store db, String email) {
        return blank(email) ? null : db.find("students", "email", email.trim());
    }

    // ---- logins and passwords ----

    /** login {email, password}: the branch admin -> LoginResponse {id, name} of the branch. */
    static JsonElement branchLogin(Call c) {
        JsonObject b = c.db.find("branches", "email", c.s("email"));
        if (b == null || !Objects.equals(s(b, "password"), c.s("password"))) return fail(obj());
        return ok(obj("id", n(b, "id"), "name", s(b, "name")));
    }

    /** student-login {student_id: login id, password} -> StudentLoginResponse. Inactive students (status 1) are refused. */
    static JsonElement studentLogin(Call c) {
        JsonObject st = c.db.find("students", "login_id", c.s("student_id"));
        if (st == null || !Objects.equals(s(st, "password"), c.s("password")) || i(st, "status") != 0) return fail(obj());
        Integer branchId = enrollments(c.db, s(st, "id")).stream().map(e -> n(e, "branch_id")).findFirst().orElse(null);
        return ok(obj("id", n(st, "id"), "name", name(st), "branch_id", branchId, "email", s(st, "email"),
                "mts_username", s(st, "mts_username"), "mts_password", s(st, "mts_password")));
    }

    /** email-exist {email}: a student or branch admin with that email. */
    static JsonElement emailExist(Call c) {
        boolean known = studentByEmail(c.db, c.s("email")) != null || (!blank(c.s("email")) && c.db.find("branches", "email", c.s("email")) != null);
        return known ? ok(text("Your new password is sent to your registered Email ID")) : fail(text("Email does not match our records"));
    }

    /** change-password {old_password, new_password, email}: the account of that email, after checking the old password. */
    static JsonElement changePassword(Call c) {
        JsonObject who = studentByEmail(c.db, c.s("email"));
        if (who == null && !blank(c.s("email"))) who = c.db.find("branches", "email", c.s("email"));
        if (who == null) return fail(text("No account has this email"));
        if (!Objects.equals(s(who, "password"), c.s("old_password"))) return fail(text("Current password is wrong"));
        String fresh = c.s("new_password");
        if (fresh == null || fresh.length() < 6) return fail(text("New password should have at least 6 characters"));
        who.addProperty("password", fresh);
        return ok(text("Password updated successfully"));
    }

    // ---- students ----

    /** One row per student with an enrollment of the branch that passes the filter (StudentDataBranch). */
    static JsonElement branchStudents(Call c, Predicate<JsonObject> which) {
        Map<String, List<JsonObject>> byStudent = new LinkedHashMap<>();
        for (JsonObject e : c.db.where("enrollments", e -> eq(e, "branch_id", c.s("branch_id")) && which.test(e)))
            byStudent.computeIfAbsent(s(e, "student_id"), k -> new ArrayList<>()).add(e);
        List<JsonObject> rows = new ArrayList<>();
        byStudent.forEach((id, es) -> {
            JsonObject st = c.db.byId("students", id);
            if (st == null) return;
            rows.add(obj("id", n(st, "id"), "first_name", s(st, "first_name"), "last_name", s(st, "last_name"),
                    "course", es.stream().map(e -> courseName(c.db, s(e, "course_id"))).collect(Collectors.joining(", ")),
                    "login_id", s(st, "login_id"),
                    "join_date", es.stream().map(e -> s(e, "joining_date")).filter(Objects::nonNull).min(String::compareTo).orElse(null)));
        });
        return list(rows);
    }

    /** student-profile {student_id}: StudentProfileData / StudentProfileDataBranch with all courses and fee rows. */
    static JsonElement studentProfile(Call c) {
        JsonObject st = c.db.byId("students", c.s("student_id"));
        if (st == null) return fail(obj());
        List<JsonObject> courses = new ArrayList<>(), fees = new ArrayList<>();
        for (JsonObject e : enrollments(c.db, s(st, "id"))) {
            JsonObject course = c.db.byId("courses", s(e, "course_id"));
            String created = s(e, "joining_date") + " 00:00:00";
            courses.add(obj("id", n(e, "id"), "branch_id", n(e, "branch_id"), "student_id", n(e, "student_id"), "course_id", n(e, "course_id"),
                    "batch", s(e, "batch"), "course_fee", s(e, "course_fee"), "discount", s(e, "discount"), "joining_date", s(e, "joining_date"),
                    "roll_no", s(e, "roll_no"), "trial", i(e, "trial"), "trial_expiry", s(e, "trial_expiry"), "changed", 0, "reason_to_change", null,
                    "status", i(e, "status"), "passout_date", s(e, "passout_date"), "passout_grade", s(e, "passout_grade"),
                    "passout_notes", s(e, "passout_notes"), "created_at", created, "updated_at", created,
                    "name", s(course, "name"), "duration", s(course, "duration"), "fee", s(course, "fee"),
                    "added_by", n(e, "branch_id"), "updated_by", n(e, "branch_id")));
            int paid = paid(c.db, e);
            fees.add(obj("batch", s(e, "batch"), "total_payable", total(e), "course_id", n(e, "course_id"), "balance", total(e) - paid, "paid", paid));
        }
        return ok(data(obj("first_name", s(st, "first_name"), "last_name", s(st, "last_name"), "father_name", s(st, "father_name"),
                "email", s(st, "email"), "dob", s(st, "dob"), "gender", s(st, "gender"), "login_id", s(st, "login_id"),
                "status", i(st, "status"), "mobile", s(st, "mobile"), "contact_no", s(st, "contact_no"), "state", s(st, "state"),
                "city", s(st, "city"), "address", s(st, "address"),
                "student_profile_courses", courses, "student_profile_fees", fees)));
    }

    /**
     * add-student (StudentPostData, 21 fields): a new student, or a new enrollment when a student
     * with that email exists (a student of another branch). The deposited fee (sent as course_fee)
     * is recorded as a payment of today. New students log in with "PT<1000+id>" and their mobile
     * number as password; their exam credentials are the lower-case login id and the mobile.
     */
    static JsonElement addStudent(Call c) {
        JsonObject b = branch(c), course = c.db.byId("courses", c.s("course_id"));
        if (b == null || course == null || !eq(course, "branch_id", s(b, "id"))) return flag(false);
        if (blank(c.s("first_name")) || blank(c.s("last_name")) || blank(c.s("mobile"))) return flag(false);
        String batch = c.s("batch");
        if (c.db.where("batches", x -> eq(x, "branch_id", s(b, "id")) && eq(x, "name", batch) && i(x, "status") == 0).isEmpty()) return flag(false);
        Integer deposited = blank(c.s("course_fee")) ? Integer.valueOf(0) : Store.toInt(c.s("course_fee"));
        Integer discount = blank(c.s("discount")) ? Integer.valueOf(0) : Store.toInt(c.s("discount"));
        if (deposited == null || discount == null || deposited < 0 || discount < 0) return flag(false);

        JsonObject st = studentByEmail(c.db, c.s("email"));
        if (st != null && !enrollments(c.db, s(st, "id")).stream().filter(e -> eq(e, "course_id", s(course, "id"))).collect(Collectors.toList()).isEmpty())
            return flag(false); // already in this course
        if (st == null) {
            int id = c.db.nextId("students", "id");
            String login = "PT" + (1000 + id);
            st = c.db.insert("students", obj("id", id, "login_id", login, "password", c.s("mobile"),
                    "first_name", c.s("first_name"), "last_name", c.s("last_name"), "father_name", c.s("father_name"),
                    "email", c.s("email"), "dob", orRaw(c.s("dob")), "gender", c.s("gender"), "status", 0, "mobile", c.s("mobile"),
                    "contact_no", c.s("contact_no") == null ? "" : c.s("contact_no"), "state", c.s("state"), "city", c.s("city"),
                    "address", c.s("address"), "image", null, "mts_username", login.toLowerCase(), "mts_password", c.s("mobile"), "device_token", null));
        }
        boolean trial = "2".equals(c.s("type"));
        String joined = blank(c.s("joining_date")) ? today() : orRaw(c.s("joining_date"));
        JsonObject e = c.db.insert("enrollments", obj("student_id", n(st, "id"), "branch_id", n(b, "id"), "course_id", n(course, "id"),
                "batch", batch, "course_fee", s(course, "fee"), "discount", String.valueOf(discount), "extra", null,
                "joining_date", joined, "roll_no", c.s("roll_no"), "trial", trial ? 1 : 0, "trial_expiry", trial ? orRaw(c.s("trial_expiry")) : null,
                "status", 0, "passout_date", null, "passout_grade", null, "passout_notes", null));
        if (deposited > 0) c.db.insert("payments", obj("enrollment_id", n(e, "id"), "amount", deposited, "date", today()));
        return flag(true);
    }

    /** A date normalised to yyyy-MM-dd, or the text as sent when it is not a valid date. */
    private static String orRaw(String v) {
        String d = day(v);
        return d != null ? d : v;
    }

    /** add-device {student_id, device_token}: stores the push token. */
    static JsonElement addDevice(Call c) {
        JsonObject st = c.db.byId("students", c.s("student_id"));
        if (st == null || blank(c.s("device_token"))) return flag(false);
        st.addProperty("device_token", c.s("device_token"));
        return flag(true);
    }

    // ---- enquiries, fees, expenses, staff ----

    /** all-enquiry(-today) {branch_id}: EnquiryData with the latest followup (or null). */
    static JsonElement enquiries(Call c, String onDay) {
        List<JsonObject> rows = new ArrayList<>();
        c.db.where("enquiries", q -> eq(q, "branch_id", c.s("branch_id")) && (onDay == null || onDay.equals(day(s(q, "date")))))
                .stream().sorted(Store.newestFirst("date")).forEach(q -> {
                    JsonObject last = null;
                    if (q.has("followups")) for (JsonElement f : q.getAsJsonArray("followups")) {
                        JsonObject fo = f.getAsJsonObject();
                        if (last == null || String.valueOf(s(fo, "followup_date")).compareTo(String.valueOf(s(last, "followup_date"))) >= 0) last = fo;
                    }
                    rows.add(obj("name", s(q, "name"), "mobile", s(q, "mobile"), "course_name", courseName(c.db, s(q, "course_id")),
                            "date", s(q, "date"), "followup", last == null ? null : obj("followup_date", s(last, "followup_date"), "remark", s(last, "remark"))));
                });
        return list(rows);
    }

    /** all-fee {branch_id}: one FeeData per enrollment of the branch. */
    static JsonElement allFees(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : c.db.where("enrollments", e -> eq(e, "branch_id", c.s("branch_id")))) {
            int paid = paid(c.db, e);
            rows.add(obj("student_name", name(c.db.byId("students", s(e, "student_id"))), "course_name", courseName(c.db, s(e, "course_id")),
                    "batch", s(e, "batch"), "total_payable", total(e), "paid", paid, "balance", total(e) - paid));
        }
        return list(rows);
    }

    /** Payments of the branch's enrollments, with their enrollment. */
    private static List<JsonObject[]> payments(Store db, String branchId, Predicate<JsonObject> which) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject p : db.t("payments")) {
            JsonObject e = db.byId("enrollments", s(p, "enrollment_id"));
            if (e != null && eq(e, "branch_id", branchId) && which.test(p)) out.add(new JsonObject[]{p, e});
        }
        out.sort(Comparator.comparing((JsonObject[] x) -> String.valueOf(s(x[0], "date"))).reversed());
        return out;
    }

    /** fee-today {branch_id}: FeeTodayData of the payments made today. */
    static JsonElement feeToday(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] pe : payments(c.db, c.s("branch_id"), p -> today().equals(day(s(p, "date")))))
            rows.add(obj("student_name", name(c.db.byId("students", s(pe[1], "student_id"))), "course_name", courseName(c.db, s(pe[1], "course_id")),
                    "amount", i(pe[0], "amount"), "date", s(pe[0], "date")));
        return list(rows);
    }

    /** student-fee {student_id, password}: StudentFeeData summed over the student's enrollments. The password is not checked (Fee.java sends "123"). */
    static JsonElement studentFee(Call c) {
        List<JsonObject> es = enrollments(c.db, c.s("student_id"));
        if (c.db.byId("students", c.s("student_id")) == null || es.isEmpty()) return fail(obj());
        int total = 0, balance = 0, extra = 0;
        boolean anyExtra = false;
        for (JsonObject e : es) {
            total += total(e);
            balance += total(e) - paid(c.db, e);
            if (n(e, "extra") != null) {
                anyExtra = true;
                extra += i(e, "extra");
            }
        }
        String names = es.stream().map(e -> courseName(c.db, s(e, "course_id"))).collect(Collectors.joining(", "));
        return ok(data(obj("course_name", names, "total_fees", total, "balance", balance, "extra", anyExtra ? extra : null)));
    }

    /** all-expenses(-today) {branch_id}: ExpenseData, newest first. */
    static JsonElement expenses(Call c, String onDay) {
        return list(c.db.where("expenses", x -> eq(x, "branch_id", c.s("branch_id")) && (onDay == null || onDay.equals(day(s(x, "date")))))
                .stream().sorted(Store.newestFirst("date"))
                .map(x -> obj("title", s(x, "title"), "description", s(x, "description"), "amount", i(x, "amount"), "date", s(x, "date")))
                .collect(Collectors.toList()));
    }

    /** all-staff {branch_id}: StaffData. */
    static JsonElement staff(Call c) {
        return list(c.db.where("staff", x -> eq(x, "branch_id", c.s("branch_id"))).stream()
                .map(x -> obj("id", n(x, "id"), "name", s(x, "name"), "designation", s(x, "designation"), "phone", s(x, "phone"),
                        "email", s(x, "email"), "address", s(x, "address"), "salary", i(x, "salary"), "joining_date", s(x, "joining_date")))
                .collect(Collectors.toList()));
    }

    /** all-staff-salary {branch_id}: one StaffSalaryData per salary payment of the branch's staff. */
    static JsonElement salaries(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pay : c.db.t("salaries").stream().sorted(Store.newestFirst("date")).collect(Collectors.toList())) {
            JsonObject x = c.db.byId("staff", s(pay, "staff_id"));
            if (x == null || !eq(x, "branch_id", c.s("branch_id"))) continue;
            rows.add(obj("name", s(x, "name"), "salary", i(x, "salary"), "paid", i(pay, "paid"), "balance", i(x, "salary") - i(pay, "paid"), "date", s(pay, "date")));
        }
        return list(rows);
    }

    /** delete-staff {id}: removes the staff member and their salary records. */
    static JsonElement deleteStaff(Call c) {
        JsonObject x = c.db.byId("staff", c.s("id"));
        if (x == null) return fail(text("Staff not found"));
        c.db.t("staff").remove(x);
        c.db.t("salaries").removeIf(p -> eq(p, "staff_id", s(x, "id")));
        return ok(text("Staff deleted successfully"));
    }

    // ---- courses and batches ----

    /** all-courses {branch_id}: CourseDataBranch (also parsed as CourseData). */
    static JsonElement courses(Call c) {
        return list(c.db.where("courses", x -> eq(x, "branch_id", c.s("branch_id"))).stream()
                .map(x -> obj("id", n(x, "id"), "name", s(x, "name"), "duration", s(x, "duration"), "fee", s(x, "fee")))
                .collect(Collectors.toList()));
    }

    /** delete-course {id}: refused while students are enrolled in it. */
    static JsonElement deleteCourse(Call c) {
        JsonObject x = c.db.byId("courses", c.s("id"));
        if (x == null) return fail(text("Course not found"));
        if (!c.db.where("enrollments", e -> eq(e, "course_id", s(x, "id"))).isEmpty()) return fail(text("Students are enrolled in this course"));
        c.db.t("courses").remove(x);
        return ok(text("Course deleted successfully"));
    }

    /** all-batch {branch_id}: BatchDataBranch (status 0 enabled, 1 disabled). */
    static JsonElement batches(Call c) {
        return list(c.db.where("batches", x -> eq(x, "branch_id", c.s("branch_id"))).stream()
                .map(x -> obj("id", n(x, "id"), "name", s(x, "name"), "status", i(x, "status")))
                .collect(Collectors.toList()));
    }

    /** add-batch {name, status, added_by = branch id}. */
    static JsonElement addBatch(Call c) {
        String branchId = c.s("added_by"), name = c.s("name");
        if (c.db.byId("branches", branchId) == null || blank(name)) return fail(text("Branch and batch name are required"));
        if (!c.db.where("batches", x -> eq(x, "branch_id", branchId) && eq(x, "name", name)).isEmpty())
            return fail(text("A batch with this name already exists"));
        c.db.insert("batches", obj("id", c.db.nextId("batches", "id"), "branch_id", Store.toInt(branchId), "name", name, "status", "1".equals(c.s("status")) ? 1 : 0));
        return ok(text("Batch added successfully"));
    }

    /** update-batch {name, status, added_by, batch_id}: renames (also in enrollments, assignments, attendance) and enables/disables. */
    static JsonElement updateBatch(Call c) {
        JsonObject x = c.db.byId("batches", c.s("batch_id"));
        String name = c.s("name");
        if (x == null || !eq(x, "branch_id", c.s("added_by"))) return fail(text("Batch not found in this branch"));
        if (blank(name)) return fail(text("Batch name is required"));
        String old = s(x, "name");
        for (String table : new String[]{"enrollments", "assignments", "attendance"})
            for (JsonObject row : c.db.where(table, row -> eq(row, "branch_id", s(x, "branch_id")) && old.equals(s(row, "batch"))))
                row.addProperty("batch", name);
        x.addProperty("name", name);
        x.addProperty("status", "1".equals(c.s("status")) ? 1 : 0);
        return ok(text("Batch updated successfully"));
    }

    /** delete-batch {id}: refused while active students are in it. */
    static JsonElement deleteBatch(Call c) {
        JsonObject x = c.db.byId("batches", c.s("id"));
        if (x == null) return fail(text("Batch not found"));
        if (!c.db.where("enrollments", e -> eq(e, "branch_id", s(x, "branch_id")) && Objects.equals(s(x, "name"), s(e, "batch")) && i(e, "status") == 0).isEmpty())
            return fail(text("Students are in this batch"));
        c.db.t("batches").remove(x);
        return ok(text("Batch deleted successfully"));
    }

    /** all-course-batch {id = course id}: the enabled batches of the course's branch. */
    static JsonElement courseBatches(Call c) {
        JsonObject course = c.db.byId("courses", c.s("id"));
        if (course == null) return list(new ArrayList<>());
        return list(c.db.where("batches", x -> eq(x, "branch_id", s(course, "branch_id")) && i(x, "status") == 0).stream()
                .map(x -> obj("batch_name", s(x, "name"))).collect(Collectors.toList()));
    }

    /** student-courses {student_id}: StudentCourseData per enrollment. */
    static JsonElement studentCourses(Call c) {
        return list(enrollments(c.db, c.s("student_id")).stream()
                .map(e -> obj("course_id", n(e, "course_id"), "course_names", courseName(c.db, s(e, "course_id")), "joining_date", s(e, "joining_date")))
                .collect(Collectors.toList()));
    }

    /** student-batch {student_id, course_id}: the student's batches in that course. */
    static JsonElement studentBatches(Call c) {
        return list(enrollments(c.db, c.s("student_id")).stream().filter(e -> eq(e, "course_id", c.s("course_id")))
                .map(e -> obj("batch_name", s(e, "batch"))).collect(Collectors.toList()));
    }

    // ---- assignments, news, notifications, attendance ----

    /** all-assignment {branch_id}: AssignmentDataBranch, newest first. */
    static JsonElement branchAssignments(Call c) {
        return list(c.db.where("assignments", a -> eq(a, "branch_id", c.s("branch_id"))).stream().sorted(Store.newestFirst("created_at"))
                .map(a -> obj("title", s(a, "title"), "batch", s(a, "batch"), "file", s(a, "file"), "created_at", s(a, "created_at")))
                .collect(Collectors.toList()));
    }

    /** assignment {course_id, batch}: StudentAssignmentData of that course batch. */
    static JsonElement batchAssignments(Call c) {
        return list(c.db.where("assignments", a -> eq(a, "course_id", c.s("course_id")) && Objects.equals(s(a, "batch"), c.s("batch")))
                .stream().sorted(Store.newestFirst("created_at"))
                .map(a -> obj("title", s(a, "title"), "file", s(a, "file"), "created_at", s(a, "created_at")))
                .collect(Collectors.toList()));
    }

    /** all-news {branch_id}: NewsData of the branch (and institute-wide rows without a branch). */
    static JsonElement news(Call c) {
        return list(c.db.where("news", x -> s(x, "branch_id") == null || eq(x, "branch_id", c.s("branch_id"))).stream()
                .sorted(Store.newestFirst("created_at"))
                .map(x -> obj("title", s(x, "title"), "description", s(x, "description"), "img", s(x, "img"), "created_at", s(x, "created_at")))
                .collect(Collectors.toList()));
    }

    private static JsonObject notification(JsonObject x) {
        return obj("push_title", s(x, "push_title"), "push_description", s(x, "push_description"), "created_at", s(x, "created_at"));
    }

    /** notifications {student_id}: the student's own and those sent to a whole branch of the student. */
    static JsonElement studentNotifications(Call c) {
        if (c.db.byId("students", c.s("student_id")) == null) return list(new ArrayList<>());
        List<String> branches = enrollments(c.db, c.s("student_id")).stream().map(e -> s(e, "branch_id")).collect(Collectors.toList());
        return list(c.db.where("notifications", x -> eq(x, "student_id", c.s("student_id"))
                        || (s(x, "student_id") == null && (s(x, "branch_id") == null || branches.stream().anyMatch(b -> eq(x, "branch_id", b)))))
                .stream().sorted(Store.newestFirst("created_at")).map(ImsRoutes::notification).collect(Collectors.toList()));
    }

    /** notificationsAll {branch_id}: everything sent in the branch. */
    static JsonElement branchNotifications(Call c) {
        return list(c.db.where("notifications", x -> eq(x, "branch_id", c.s("branch_id"))).stream()
                .sorted(Store.newestFirst("created_at")).map(ImsRoutes::notification).collect(Collectors.toList()));
    }

    /** attendance-all {branch_id, course_id, batch, from_date, to_date}: AllAttendanceData (status 1 present). Blank filters match all. */
    static JsonElement attendance(Call c) {
        String from = day(c.s("from_date")), to = day(c.s("to_date"));
        return list(c.db.where("attendance", a -> eq(a, "branch_id", c.s("branch_id"))
                        && (blank(c.s("course_id")) || eq(a, "course_id", c.s("course_id")))
                        && (blank(c.s("batch")) || Objects.equals(s(a, "batch"), c.s("batch")))
                        && inRange(s(a, "date"), from, to))
                .stream().sorted(Comparator.comparing((JsonObject a) -> String.valueOf(s(a, "date"))))
                .map(a -> obj("name", name(c.db.byId("students", s(a, "student_id"))), "date", s(a, "date"), "status", i(a, "status")))
                .collect(Collectors.toList()));
    }

    // ---- reports ----

    /**
     * fee-report / student-report / expense-report {from, to, branch_id[, course_id, batch]}:
     * writes a CSV of the branch's rows in [from, to] (payments by date, enrollments by joining
     * date, expenses by date; course and batch filter when not blank) and answers its file name,
     * served under /local/storage/public/uploads/excel/exports/. No rows: success false.
     */
    static JsonElement report(Call c, String kind) {
        String from = day(c.s("from")), to = day(c.s("to")), branchId = c.s("branch_id");
        if (from == null || to == null || c.db.byId("branches", branchId) == null || from.compareTo(to) > 0) return fail(obj());
        Predicate<JsonObject> courseBatch = e -> (blank(c.s("course_id")) || eq(e, "course_id", c.s("course_id")))
                && (blank(c.s("batch")) || Objects.equals(s(e, "batch"), c.s("batch")));
        List<List<Object>> rows = new ArrayList<>();
        List<Object> head;
        if (kind.equals("fee")) {
            head = row("Date", "Login ID", "Student", "Course", "Batch", "Amount");
            for (JsonObject[] pe : payments(c.db, branchId, p -> inRange(s(p, "date"), from, to))) {
                if (!courseBatch.test(pe[1])) continue;
                JsonObject st = c.db.byId("students", s(pe[1], "student_id"));
                rows.add(row(s(pe[0], "date"), s(st, "login_id"), name(st), courseName(c.db, s(pe[1], "course_id")), s(pe[1], "batch"), i(pe[0], "amount")));
            }
        } else if (kind.equals("student")) {
            head = row("Login ID", "First Name", "Last Name", "Mobile", "Email", "Course", "Batch", "Joining Date", "Type", "Status", "Total Payable", "Paid", "Balance");
            for (JsonObject e : c.db.where("enrollments", e -> eq(e, "branch_id", branchId) && inRange(s(e, "joining_date"), from, to) && courseBatch.test(e))) {
                JsonObject st = c.db.byId("students", s(e, "student_id"));
                int paid = paid(c.db, e);
                rows.add(row(s(st, "login_id"), s(st, "first_name"), s(st, "last_name"), s(st, "mobile"), s(st, "email"), courseName(c.db, s(e, "course_id")),
                        s(e, "batch"), s(e, "joining_date"), i(e, "trial") == 1 ? "Trial" : "Admission", i(e, "status") == 1 ? "Passout" : "Studying",
                        total(e), paid, total(e) - paid));
            }
        } else {
            head = row("Date", "Title", "Description", "Amount");
            for (JsonObject x : c.db.where("expenses", x -> eq(x, "branch_id", branchId) && inRange(s(x, "date"), from, to)))
                rows.add(row(s(x, "date"), s(x, "title"), s(x, "description"), i(x, "amount")));
        }
        if (rows.isEmpty()) return fail(obj());
        StringBuilder csv = new StringBuilder(csvLine(head));
        for (List<Object> row : rows) csv.append(csvLine(row));
        String file = kind + "-report-branch" + branchId + "-" + from.replace("-", "") + "-" + to.replace("-", "") + "-" + (c.db.exports.size() + 1) + ".csv";
        c.db.exports.put(file, csv.toString().getBytes(StandardCharsets.UTF_8));
        return ok(data(obj("file", file)));
    }

    private static List<Object> row(Object... xs) {
        List<Object> l = new ArrayList<>();
        for (Object x : xs) l.add(x);
        return l;
    }

    private static String csvLine(List<Object> cells) {
        return cells.stream().map(x -> {
            String v = x == null ? "" : String.valueOf(x);
            return v.contains(",") || v.contains("\"") || v.contains("\n") ? "\"" + v.replace("\"", "\"\"") + "\"" : v;
        }).collect(Collectors.joining(",")) + "\r\n";
    }
}
