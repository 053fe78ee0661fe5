/*
 * Declares the Retrofit endpoints the app calls, one method per request. Every method is a POST to
 * a path relative to the base URL configured on the Retrofit instance. A caller gets a Call from
 * Retrofit's generated implementation and runs it with execute or enqueue. The response body is
 * converted into the method's declared type. Request objects go in through @Body. Methods with an
 * @Header("Authorization") parameter send that string as the header, and Retrofit drops the header
 * when the value is null. Some paths are bound by more than one method, each with its own body or
 * response type.
 */
package com.prinovan.physics_technique.ims.interfaces;

import com.prinovan.physics_technique.ims.ViewResult.ViewResultResponse;
import com.prinovan.physics_technique.ims.allExamQuestion.AllExamQuestionResponse;
import com.prinovan.physics_technique.ims.assignment.StudentAssignmentResponse;
import com.prinovan.physics_technique.ims.assignmentBranch.AssignmentResponseBranch;
import com.prinovan.physics_technique.ims.batchBranch.BatchResponseBranch;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentAllPostData;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentListResponse;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentPostData;
import com.prinovan.physics_technique.ims.blogComment.BlogCommentResponse;
import com.prinovan.physics_technique.ims.blogComment.PostBlogCommentReply;
import com.prinovan.physics_technique.ims.bracnh.BranchResponse;
import com.prinovan.physics_technique.ims.buyPackage.BuyPackagePostData;
import com.prinovan.physics_technique.ims.buyPackage.BuyPackageResponse;
import com.prinovan.physics_technique.ims.changepassword.ChangePasswordPostData;
import com.prinovan.physics_technique.ims.checkPackge.CheckMessagePostData;
import com.prinovan.physics_technique.ims.course.CourseBatchResponse;
import com.prinovan.physics_technique.ims.course.CourseResponse;
import com.prinovan.physics_technique.ims.course.StudentCourseResponse;
import com.prinovan.physics_technique.ims.courseBranch.CourseBatchResponseBranch;
import com.prinovan.physics_technique.ims.courseBranch.CourseResponseBranch;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyPostData;
import com.prinovan.physics_technique.ims.courseBuy.CourseBuyResponse;
import com.prinovan.physics_technique.ims.createExam.CreateExamResponse;
import com.prinovan.physics_technique.ims.enquiry.EnquiryResponse;
import com.prinovan.physics_technique.ims.examAttempted.ExamAttemptedResponse;
import com.prinovan.physics_technique.ims.exams.AllExamPostData;
import com.prinovan.physics_technique.ims.exams.AllExamResponse;
import com.prinovan.physics_technique.ims.exams.CheckExamPostData;
import com.prinovan.physics_technique.ims.expenses.ExpenseResponse;
import com.prinovan.physics_technique.ims.fee.FeeResponse;
import com.prinovan.physics_technique.ims.feetoday.FeeTodayResponse;
import com.prinovan.physics_technique.ims.forgetpassword.ForgotPasswordPostData;
import com.prinovan.physics_technique.ims.getPackage.GetPackageResponse;
import com.prinovan.physics_technique.ims.jobAlerts.JobAlertDetailResponse;
import com.prinovan.physics_technique.ims.jobAlerts.JobAlertResponse;
import com.prinovan.physics_technique.ims.language.LanguageResponse;
import com.prinovan.physics_technique.ims.login.LoginPostData;
import com.prinovan.physics_technique.ims.login.LoginResponse;
import com.prinovan.physics_technique.ims.mts.CourseMTSResponse;
import com.prinovan.physics_technique.ims.myexams.MyExamResponse;
import com.prinovan.physics_technique.ims.news.NewsResponse;
import com.prinovan.physics_technique.ims.notification_server.NotificationResponse;
import com.prinovan.physics_technique.ims.paytmPackage.PacageBypaytmResponse;
import com.prinovan.physics_technique.ims.paytmPackage.PostDataPaytm;
import com.prinovan.physics_technique.ims.postData.AllExamQuestionPostData;
import com.prinovan.physics_technique.ims.postData.AllQuestionPostData;
import com.prinovan.physics_technique.ims.postData.AssignmentPostData;
import com.prinovan.physics_technique.ims.postData.AttendancePostData;
import com.prinovan.physics_technique.ims.postData.BatchPostData;
import com.prinovan.physics_technique.ims.postData.BranchPostData;
import com.prinovan.physics_technique.ims.postData.CommonDetailPostData;
import com.prinovan.physics_technique.ims.postData.CourseBatchPostData;
import com.prinovan.physics_technique.ims.postData.CreateExamDataPost;
import com.prinovan.physics_technique.ims.postData.InstitutePostData;
import com.prinovan.physics_technique.ims.postData.NewsPostData;
import com.prinovan.physics_technique.ims.postData.PostBranchID;
import com.prinovan.physics_technique.ims.postData.PostDeviceToekn;
import com.prinovan.physics_technique.ims.postData.SeeResultPostData;
import com.prinovan.physics_technique.ims.postData.StudentAssignmaentPostData;
import com.prinovan.physics_technique.ims.postData.StudentBatchPostData;
import com.prinovan.physics_technique.ims.postData.StudentPostData;
import com.prinovan.physics_technique.ims.postData.SubmitAnswerPostData;
import com.prinovan.physics_technique.ims.postData.TermsPostData;
import com.prinovan.physics_technique.ims.postData.ViewResultPostData;
import com.prinovan.physics_technique.ims.questions.AllQuestionResponse;
import com.prinovan.physics_technique.ims.report.ReportPostData;
import com.prinovan.physics_technique.ims.report.ReportResponse;
import com.prinovan.physics_technique.ims.see_result.SeeResultResponse;
import com.prinovan.physics_technique.ims.staff.StaffResponse;
import com.prinovan.physics_technique.ims.staff.StaffSalaryResponse;
import com.prinovan.physics_technique.ims.student.StudentBatchResponse;
import com.prinovan.physics_technique.ims.student.StudentFeeResponse;
import com.prinovan.physics_technique.ims.student.StudentLoginResponse;
import com.prinovan.physics_technique.ims.student.StudentProfileResponse;
import com.prinovan.physics_technique.ims.student.StudentResponse;
import com.prinovan.physics_technique.ims.studentAttendance.AllAttendanceResponse;
import com.prinovan.physics_technique.ims.studentAttendance.AttendanceResponse;
import com.prinovan.physics_technique.ims.studentBranch.StudentProfileResponseBranch;
import com.prinovan.physics_technique.ims.studentBranch.StudentResponseBranch;
import com.prinovan.physics_technique.ims.submitAnswer.SubmitAnswerResponse;
import com.prinovan.physics_technique.ims.terms.TermsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Each returned Call can run only once; clone it to send the same request again.
 */
public interface ApiInterface {
    /**
     * Posts the credentials in LoginPostData without any Authorization header.
     */
    @POST("login")
    Call<LoginResponse> login(@Body LoginPostData loginPostData);

    /**
     * Has neither a body nor a header parameter, so Retrofit sends the POST with an empty body.
     */
    @POST("all-branch")
    Call<BranchResponse> allBranch();

    /**
     * These four student-list calls share BranchPostData and parse into StudentResponseBranch.
     * Only the path decides which set of students comes back.
     */
    @POST("all-student")
    Call<StudentResponseBranch> students(@Body BranchPostData branchPostData);

    @POST("all-passout-student")
    Call<StudentResponseBranch> passout_students(@Body BranchPostData branchPostData);

    @POST("all-trial-student")
    Call<StudentResponseBranch> trial_students(@Body BranchPostData branchPostData);

    @POST("all-trial-student-today")
    Call<StudentResponseBranch> trial_studentsToday(@Body BranchPostData branchPostData);

    /**
     * Enquiries and today's enquiries both post a branch body and read EnquiryResponse. The
     * "-today" variants in this interface differ from their counterparts only by path.
     */
    @POST("all-enquiry")
    Call<EnquiryResponse> enquiries(@Body BranchPostData branchPostData);

    @POST("all-enquiry-today")
    Call<EnquiryResponse> enquiriesToday(@Body BranchPostData branchPostData);

    /**
     * all-fee parses into FeeResponse, while fee-today below parses into FeeTodayResponse, so the
     * two lists are read through different model types.
     */
    @POST("all-fee")
    Call<FeeResponse> all_fees(@Body BranchPostData branchPostData);

    @POST("fee-today")
    Call<FeeTodayResponse> fee_today(@Body BranchPostData branchPostData);

    @POST("all-expenses")
    Call<ExpenseResponse> allExpenses(@Body BranchPostData branchPostData);

    @POST("all-expenses-today")
    Call<ExpenseResponse> allExpensesToday(@Body BranchPostData branchPostData);

    @POST("all-staff")
    Call<StaffResponse> staff(@Body BranchPostData branchPostData);

    @POST("all-staff-salary")
    Call<StaffSalaryResponse> staff_salary(@Body BranchPostData branchPostData);

    /**
     * Deleting staff, adding, updating or deleting a batch, and deleting a course all post
     * BatchPostData. Their outcomes are all read as StudentResponseBranch, the same type used for
     * student lists.
     */
    @POST("delete-staff")
    Call<StudentResponseBranch> deleteStaff(@Body BatchPostData batchPostData);

    /**
     * all-news is bound three times. Here it takes BranchPostData, the next method takes
     * NewsPostData, and all_news further down sends only a token and parses into JobAlertResponse.
     * The method called decides both the body and the parse type.
     */
    @POST("all-news")
    Call<NewsResponse> allNews(@Body BranchPostData branchPostData);

    @POST("all-news")
    Call<NewsResponse> allnews(@Body NewsPostData newsPostData);

    /**
     * Registers a device token; the reply is parsed as StudentResponse.
     */
    @POST("add-device")
    Call<StudentResponse> add_device(@Body PostDeviceToekn postDeviceToekn);

    @POST("notificationsAll")
    Call<NotificationResponse> notificationsAll(@Body BranchPostData branchPostData);

    /**
     * student-attendance posts a single student body, while attendance-all posts
     * AttendancePostData, and the two replies use different types.
     */
    @POST("student-attendance")
    Call<AttendanceResponse> student_attendance(@Body StudentPostData studentPostData);

    @POST("attendance-all")
    Call<AllAttendanceResponse> all_attendance(@Body AttendancePostData attendancePostData);

    @POST("add-batch")
    Call<StudentResponseBranch> add_batch(@Body BatchPostData batchPostData);

    @POST("all-batch")
    Call<BatchResponseBranch> batches(@Body BranchPostData branchPostData);

    @POST("delete-batch")
    Call<StudentResponseBranch> deleteBatch(@Body BatchPostData batchPostData);

    @POST("update-batch")
    Call<StudentResponseBranch> updateBatch(@Body BatchPostData batchPostData);

    /**
     * all-courses has two bindings. Here BranchPostData is parsed into CourseResponseBranch, and
     * the next method parses PostBranchID into CourseResponse. Call the one whose response model
     * the caller expects.
     */
    @POST("all-courses")
    Call<CourseResponseBranch> all_coursesBranch(@Body BranchPostData branchPostData);

    @POST("all-courses")
    Call<CourseResponse> all_courses(@Body PostBranchID postBranchID);

    /**
     * Unlike the two all-courses bindings above, this institute variant sends the Authorization
     * header.
     */
    @POST("all-courses-institute")
    Call<CourseMTSResponse> all_coursesmts(@Header("Authorization") String token, @Body InstitutePostData institutePostData);

    /**
     * Uses the same path and the same CourseBatchPostData body as the next method; only the
     * response model differs.
     */
    @POST("all-course-batch")
    Call<CourseBatchResponseBranch> all_batches_courseBranch(@Body CourseBatchPostData courseBatchPostData);

    @POST("all-course-batch")
    Call<CourseBatchResponse> all_batches_course(@Body CourseBatchPostData courseBatchPostData);

    @POST("delete-course")
    Call<StudentResponseBranch> deleteCourse(@Body BatchPostData batchPostData);

    @POST("all-assignment")
    Call<AssignmentResponseBranch> allAssignment(@Body AssignmentPostData assignmentPostData);

    /**
     * StudentPostData is the body for attendance, fee, courses, both profile calls, add-student,
     * student-login and notifications, so one object shape feeds many endpoints.
     */
    @POST("student-fee")
    Call<StudentFeeResponse> student_fee(@Body StudentPostData studentPostData);

    @POST("student-batch")
    Call<StudentBatchResponse> student_batch(@Body StudentBatchPostData studentBatchPostData);

    @POST("assignment")
    Call<StudentAssignmentResponse> assignment(@Body StudentAssignmaentPostData studentAssignmaentPostData);

    @POST("student-courses")
    Call<StudentCourseResponse> student_courses(@Body StudentPostData studentPostData);

    /**
     * student-profile is mapped twice, once to StudentProfileResponse and once to
     * StudentProfileResponseBranch.
     */
    @POST("student-profile")
    Call<StudentProfileResponse> student_profile(@Body StudentPostData studentPostData);

    @POST("student-profile")
    Call<StudentProfileResponseBranch> student_profileBranch(@Body StudentPostData studentPostData);

    @POST("add-student")
    Call<StudentResponse> add_student(@Body StudentPostData studentPostData);

    /**
     * From here on, most exam and package calls take the token first. The string is sent as the
     * header value unchanged, so pass it in the form the server expects.
     */
    @POST("exam-terms")
    Call<TermsResponse> terms(@Header("Authorization") String token, @Body TermsPostData termsPostData);

    @POST("buy-package")
    Call<BuyPackageResponse> buy_package(@Header("Authorization") String token, @Body BuyPackagePostData buyPackagePostData);

    /**
     * The Paytm purchase path parses into PacageBypaytmResponse, separate from buy-package's
     * BuyPackageResponse.
     */
    @POST("buy-package-paytm")
    Call<PacageBypaytmResponse> by_paytm(@Header("Authorization")String token,@Body PostDataPaytm postDataPaytm);

    /**
     * This call and languages send only the token header with an empty POST body.
     */
    @POST("my-exams")
    Call<MyExamResponse> my_exams(@Header("Authorization") String token);

    @POST("languages")
    Call<LanguageResponse> language(@Header("Authorization") String token);

    /**
     * all-exams and all-exams-institute share their body and response types. Only
     * AllExamPostData's three-argument constructor fills institute_id.
     */
    @POST("all-exams")
    Call<AllExamResponse> all_exams(@Header("Authorization") String token, @Body AllExamPostData allExamPostData);

    @POST("all-exams-institute")
    Call<AllExamResponse> all_exams_institute(@Header("Authorization") String token, @Body AllExamPostData allExamPostData);

    /**
     * Checks whether an exam was attempted, using the exam, language and course ids in
     * CheckExamPostData.
     */
    @POST("check-exam-attempted")
    Call<ExamAttemptedResponse> exam_attempted(@Header("Authorization") String token, @Body CheckExamPostData checkExamPostData);


    /**
     * all-questions and all-exam-questions use different body and response types, so they are not
     * interchangeable.
     */
    @POST("all-questions")
    Call<AllQuestionResponse> all_questions(@Header("Authorization") String token, @Body AllQuestionPostData allQuestionPostData);

    @POST("submit-answer")
    Call<SubmitAnswerResponse> submit_answer(@Header("Authorization") String token, @Body SubmitAnswerPostData submitAnswerPostData);

    /**
     * view-result and show-result parse into different types, ViewResultResponse and
     * SeeResultResponse, and take different bodies.
     */
    @POST("view-result")
    Call<ViewResultResponse> view_result(@Header("Authorization") String token, @Body ViewResultPostData viewResultPostData);

    @POST("show-result")
    Call<SeeResultResponse> show_result(@Header("Authorization") String token, @Body SeeResultPostData seeResultPostData);

    @POST("check-course")
    Call<CourseBuyResponse> check_course(@Header("Authorization") String token, @Body CourseBuyPostData courseBuyPostData);

    /**
     * The forgot-password call posts the email to email-exist without a token and reads the shared
     * StudentResponseBranch.
     */
    @POST("email-exist")
    Call<StudentResponseBranch> forgot_password(@Body ForgotPasswordPostData forgotPasswordPostData);

    @POST("all-exam-questions")
    Call<AllExamQuestionResponse> all_exam_questions(@Header("Authorization") String token, @Body AllExamQuestionPostData allExamQuestionPostData);

    /**
     * Job alerts, current affairs, news and blogs follow one pattern. A token-only list call
     * parses into JobAlertResponse, and a detail call takes CommonDetailPostData and parses into
     * JobAlertDetailResponse.
     */
    @POST("all-job-alerts")
    Call<JobAlertResponse> all_job_alerts(@Header("Authorization") String token);

    @POST("job-alerts-detail")
    Call<JobAlertDetailResponse> job_alert_detail(@Header("Authorization") String token, @Body CommonDetailPostData commonDetailPostData);

    @POST("all-current-afairs")
    Call<JobAlertResponse> all_current_affairs(@Header("Authorization") String token);

    @POST("current-affairs-detail")
    Call<JobAlertDetailResponse> current_affair_detail(@Header("Authorization") String token, @Body CommonDetailPostData commonDetailPostData);

    @POST("all-news")
    Call<JobAlertResponse> all_news(@Header("Authorization") String token);

    @POST("news-detail")
    Call<JobAlertDetailResponse> news_detail(@Header("Authorization") String token, @Body CommonDetailPostData commonDetailPostData);

    @POST("all-blogs")
    Call<JobAlertResponse> all_blogs(@Header("Authorization") String token);

    @POST("blog-detail")
    Call<JobAlertDetailResponse> blog_detail(@Header("Authorization") String token, @Body CommonDetailPostData commonDetailPostData);

    /**
     * Comments and replies share BlogCommentAllPostData and BlogCommentListResponse. Posting
     * either one returns BlogCommentResponse, but a reply needs PostBlogCommentReply as its body.
     */
    @POST("all-blog-comments")
    Call<BlogCommentListResponse> all_blog_comment(@Header("Authorization") String token, @Body BlogCommentAllPostData blogCommentAllPostData);

    @POST("post-blog-comments")
    Call<BlogCommentResponse> post_comment(@Header("Authorization") String token, @Body BlogCommentPostData blogCommentPostData);

    @POST("all-blog-replys")
    Call<BlogCommentListResponse> all_blog_replys(@Header("Authorization") String token, @Body BlogCommentAllPostData blogCommentAllPostData);

    @POST("post-blog-reply")
    Call<BlogCommentResponse> post_comment_reply(@Header("Authorization") String token, @Body PostBlogCommentReply postBlogCommentReply);

    /**
     * The package lookup posts CheckMessagePostData with the token and parses into
     * GetPackageResponse.
     */
    @POST("get-package")
    Call<GetPackageResponse> get_package(@Header("Authorization") String token, @Body CheckMessagePostData checkMessagePostData);

    /**
     * Student login sends no header and takes StudentPostData, whereas login above takes
     * LoginPostData and reads LoginResponse.
     */
    @POST("student-login")
    Call<StudentLoginResponse> student_login(@Body StudentPostData studentPostData);

    /**
     * The password change is sent without an Authorization header, and its reply is read as
     * StudentResponseBranch.
     */
    @POST("change-password")
    Call<StudentResponseBranch> change_password(@Body ChangePasswordPostData changePostData);

    /**
     * Creates an exam test with the token header; the reply is CreateExamResponse.
     */
    @POST("exam-test-create")
    Call<CreateExamResponse> create_exam_test(@Header("Authorization") String token,@Body CreateExamDataPost createExamDataPost);

    /**
     * The three report calls share ReportPostData and ReportResponse; only the path chooses fee,
     * student or expense data.
     */
    @POST("fee-report")
    Call<ReportResponse> feeReport(@Body ReportPostData reportPostData);

    @POST("student-report")
    Call<ReportResponse> studentReport(@Body ReportPostData reportPostData);

    @POST("expense-report")
    Call<ReportResponse> expenseReport(@Body ReportPostData reportPostData);

    /**
     * Per-student notifications take StudentPostData, while notificationsAll above takes a branch
     * body; both parse into NotificationResponse.
     */
    @POST("notifications")
    Call<NotificationResponse> notifications(@Body StudentPostData studentPostData);
}
