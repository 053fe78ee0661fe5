/*
 * Central table of backend URLs, upload paths and string keys. Every URL field is built at class
 * initialization by passing a default host to backend() and appending a fixed path, so one system
 * property redirects all of them together. Because the fields are static finals, the property is
 * read once, when the class is first used; setting it afterwards leaves these values unchanged.
 * Fields built on the same default host share its root, so QUESTION_IMAGES and EXAM_IMAGES, for
 * example, differ only in their last path segment.
 */
package com.prinovan.physics_technique.ims.others;

public class MyConstants {




    /**
     * The system property "ims.backend" (a root such as "http://127.0.0.1:8080/") points every
     * backend URL and download path below at one other server; without it each keeps its own host.
     */
    public static String backend(String host) {
        return System.getProperty("ims.backend", host);
    }

    public static final String URL =backend("https://api-host.example/")+"public/api/v1/";

    public static final String MTSURL =backend("https://institute.example/")+"index.php/api/";
    /**
     * Plain key strings rather than URLs; they do not go through backend(), so the property never
     * changes them.
     */
    public static final String MTSUSERNAME = "MTSUSERNAME";
    public static final String MTSPASSWORD = "MTSPASSWORD";
    public static final String BRANCHID = "BRANCHID";
    public static final String ID = "ID";
    public static final String MyPref = "MTSPreference";
    public static final String FileURL=backend("https://institute.example/")+"upload/assignment/";
    public static final String NEWS_IMAGES_PATH = backend("https://institute.example/")+"upload/notice/";
    public static final String CURRENT_AFFAIRS_IMAGES_PATH = backend("https://api-host.example/")+"uploads/current_affair_images/";
    public static final String MTS_NEWS_IMAGES_PATH = backend("https://api-host.example/")+"uploads/news_images/";

    public static final String QUESTION_IMAGES = backend("https://api-host.example/")+"uploads/question_images/";
    public static final String TAG = "mts";
    public static final String ANSWER_IMAGES = backend("https://api-host.example/")+"uploads/answer_images/";
    public static final String PARAGRAPH_IMAGES = backend("https://api-host.example/")+"uploads/paragraph_images/";
    public static final String COURSE_IMAGE_PATH = backend("https://api-host.example/")+"uploads/course_images/";
    public static final String EXAM_IMAGES = backend("https://api-host.example/")+"uploads/exam_images/";
    public static final String BranchID = "BranchID";
    public static final String JOB_ALERTS_IMAGES_PATH = backend("https://api-host.example/")+"uploads/job_alert_images/";
    public static final String Certificate = backend("https://api-host.example/")+"uploads/certificate/";
    public static final String Username = "Username";
    public static final String Password = "Pass";
    public static final String Email = "";
    public static final String Blog_Id = "Blog_Id";
    public static final String BLOG_IMAGE_PATH = backend("https://api-host.example/")+"uploads/blog_images/";
    public static final String REPORT_URL = backend("https://institute.example/")+"local/storage/public/uploads/excel/exports/";
    public static final String Profile_Image = backend("https://api-host.example/")+"uploads/profile_images/";
}
