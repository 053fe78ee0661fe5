/*
 * Stores exam content and a user's progress through an exam in a local SQLite database, using a
 * single SQLiteOpenHelper subclass. The create methods copy model objects into ContentValues and
 * insert one row each. The get methods run SELECT queries and rebuild model objects row by row.
 * The update methods change rows located by their id column. Exam content lives in an exam table
 * plus English and Hindi question and answer tables, while a test row, per-question answer rows
 * and a view table record progress. Each method fetches its handle through getWritableDatabase or
 * getReadableDatabase, so the schema is built in onCreate on first access and rebuilt in onUpgrade
 * when DATABASE_VERSION rises.
 */
package com.prinovan.physics_technique.ims.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are static final constants, so instances carry no state of their own beyond what
 * SQLiteOpenHelper keeps. Every method asks the helper for a database handle when it runs instead
 * of holding one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Log tag used by the question and answer getters. Other log calls in this class use the
     * literal tag "mts" instead.
     */
    private static final String LOG = "DatabaseHelper";


    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
     * every table and all stored exams and progress.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * File name under the app's database directory. Renaming it makes the helper start a new,
     * empty database rather than carry the old data over.
     */
    private static final String DATABASE_NAME = "mockskill";


    /**
     * onCreate, onUpgrade and resetDatabase each name all eight tables, so a table added here must
     * also be added to all three.
     */
    private static final String TABLE_EXAM = "exam";
    private static final String TABLE_EXAM_QUESTIONS_ENGLISH = "exam_question_english";
    private static final String TABLE_EXAM_QUESTIONS_HINDI = "exam_question_hindi";
    private static final String TABLE_EXAM_ANSWERS_ENGLISH = "exam_answers_english";
    private static final String TABLE_EXAM_ANSWERS_HINDI = "exam_answers_hindi";
    private static final String TABLE_EXAM_TEST = "exam_test";
    private static final String TABLE_EXAM_QUESTION_ANSWER = "exam_test_question_answer";
    private static final String TABLE_EXAM_VIEW = "exam_view";

    /**
     * Primary key column of every table. Only the exam table and the two question tables declare
     * it AUTOINCREMENT. The others use a plain INTEGER PRIMARY KEY, which SQLite fills with a
     * rowid, normally one past the largest existing id, so 1 on an empty table.
     */
    private static final String KEY_ID = "id";

    /**
     * Declared on every table, but no insert in this class supplies it, so it stays NULL in every
     * row written here.
     */
    private static final String KEY_CREATED_AT = "created_at";


    // Table create statement
    private static final String CREATE_TABLE_EXAM = "CREATE TABLE " + TABLE_EXAM + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "exam_id INTEGER," +
            "name TEXT," +
            "description TEXT," +
            "questions INTEGER," +
            "duration TEXT," +
            "image TEXT," + KEY_CREATED_AT
            + " DATETIME)";
    // Table create statement
    private static final String CREATE_EXAM_QUESTIONS_ENGLISH = "CREATE TABLE " + TABLE_EXAM_QUESTIONS_ENGLISH + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "exam_id INTEGER," +
            "question TEXT," +
            "description TEXT," +
            "question_image TEXT," +
            "question_id INTEGER," +
            "exam_question_id INTEGER," +
            "type INTEGER," +
            "language_id INTEGER," +
            "question_lang_id INTEGER," +
            "section_lang_id INTEGER," +
            "section_root_question_id INTEGER," + KEY_CREATED_AT
            + " DATETIME)";

    // Table create statement
    private static final String CREATE__EXAM_QUESTIONS_HINDI = "CREATE TABLE " + TABLE_EXAM_QUESTIONS_HINDI + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "exam_id INTEGER," +
            "question TEXT," +
            "description TEXT," +
            "question_image TEXT," +
            "question_id INTEGER," +
            "exam_question_id INTEGER," +
            "type INTEGER," +
            "language_id INTEGER," +
            "question_lang_id INTEGER," +
            "section_lang_id INTEGER," +
            "section_root_question_id INTEGER," + KEY_CREATED_AT
            + " DATETIME)";

    // Table create statement
    private static final String CREATE_TABLE_EXAM_ANSWERS_ENGLISH = "CREATE TABLE " + TABLE_EXAM_ANSWERS_ENGLISH + "("
            + KEY_ID + " INTEGER PRIMARY KEY," +
            "question_id INTEGER," +
            "answer_id INTEGER," +
            "multiple_answer TEXT," +
            "answer_image TEXT," +
            "right_answer INTEGER," +
            "type INTEGER," + KEY_CREATED_AT
            + " DATETIME)";

    // Table create statement
    private static final String CREATE_TABLE_EXAM_ANSWERS_HINDI = "CREATE TABLE " + TABLE_EXAM_ANSWERS_HINDI + "("
            + KEY_ID + " INTEGER PRIMARY KEY," +
            "question_id INTEGER," +
            "answer_id INTEGER," +
            "multiple_answer TEXT," +
            "answer_image TEXT," +
            "right_answer INTEGER," +
            "type INTEGER," + KEY_CREATED_AT
            + " DATETIME)";

    // Table create statement
    private static final String CREATE_EXAM_TEST = "CREATE TABLE " + TABLE_EXAM_TEST + "("
            + KEY_ID + " INTEGER PRIMARY KEY," +
            "exam_id INTEGER," +
            "user_id INTEGER," +
            "language_id INTEGER," +
            "is_agree INTEGER," +
            "start_time TIME," +
            "end_time TIME," +
            KEY_CREATED_AT
            + " DATETIME)";

    // Table create statement
    private static final String CREATE_EXAM__QUESTION_ANSWER = "CREATE TABLE " + TABLE_EXAM_QUESTION_ANSWER + "("
            + KEY_ID + " INTEGER PRIMARY KEY," +
            "exam_test_id INTEGER," +
            "question_id INTEGER," +
            "question_lang_id INTEGER," +
            "section_root_question_id INTEGER," +
            "section_lang_id INTEGER," +
            "language_id INTEGER," +
            "question_type INTEGER," +
            "answer_id INTEGER," +
            "question_duration TIME," +
            "marked_as_review INTEGER," +
            KEY_CREATED_AT
            + " DATETIME)";

    /**
     * Column order matters in this table and in exam_test_question_answer, because getAllView and
     * getallQuestAns read columns by position from SELECT *. For example, index 2 here is
     * answer_id, so inserting or reordering a column shifts what those getters read.
     */
    private static final String CREATE_EXAM__QUESTION_ANSWER_VIEW = "CREATE TABLE " + TABLE_EXAM_VIEW + "("
            + KEY_ID + " INTEGER PRIMARY KEY," +
            "question_id INTEGER," +
            "answer_id INTEGER," +
            "marked_as_review INTEGER," +
            KEY_CREATED_AT
            + " DATETIME)";

    /**
     * Opens nothing yet. The database file is created or opened on the first getWritableDatabase
     * or getReadableDatabase call made by one of the methods below.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. No table declares a foreign key, so the
     * order of these statements carries no dependency.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_EXAM);
        db.execSQL(CREATE_EXAM_QUESTIONS_ENGLISH);
        db.execSQL(CREATE__EXAM_QUESTIONS_HINDI);
        db.execSQL(CREATE_TABLE_EXAM_ANSWERS_ENGLISH);
        db.execSQL(CREATE_TABLE_EXAM_ANSWERS_HINDI);
        db.execSQL(CREATE_EXAM_TEST);
        db.execSQL(CREATE_EXAM__QUESTION_ANSWER);
        db.execSQL(CREATE_EXAM__QUESTION_ANSWER_VIEW);
    }

    /**
     * Throws away every stored row and recreates empty tables. oldVersion and newVersion are not
     * read, so any version rise has the same effect. The tables are dropped with IF EXISTS, so a
     * table missing from an older schema does not stop the rebuild.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM_ANSWERS_HINDI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM_ANSWERS_ENGLISH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM_QUESTION_ANSWER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM_QUESTIONS_ENGLISH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM_QUESTIONS_HINDI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM_TEST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM_VIEW);
        // create new tables
        onCreate(db);
    }

    /**
     * Returns true when the query yields at least one row, because moveToFirst returns false on an
     * empty cursor. The SELECT is built from TABLE_EXAM, so the answer always describes the exam
     * table.
     */
    public boolean validateIfTableHasData(SQLiteDatabase database, String table) {
        String selectQuery = "SELECT * FROM " + TABLE_EXAM;

        Cursor cursor = database.rawQuery(selectQuery, null);
        boolean recordExists;
        recordExists = cursor.moveToFirst();
        // The boolean is taken from the cursor before it is closed, so closing does not affect the
        // returned value.
        cursor.close();
        return recordExists;
    }

    /*
     * Creating an Exam
     */
    public long createExam(Exam exam) {

        // Keeps the exam table to at most one row. If the table exists and already holds data, it
        // returns 1 without inserting. Otherwise it inserts and returns the new row id, or -1 if
        // the insert fails. For example, two calls with different exams store the first and return
        // 1 for the second, so a caller cannot tell that result apart from a row id of 1.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", exam.getName());
        values.put("description", exam.getDescription());
        values.put("questions", exam.getQuestions());
        values.put("duration", exam.getDuration());
        values.put("image", exam.getImage());
        values.put("exam_id", exam.getExam_id());

        // insert row
        if (isTableExists(TABLE_EXAM)) {
            if (validateIfTableHasData(db, TABLE_EXAM)) {
                return 1;
            } else {
                return db.insert(TABLE_EXAM, null, values);
            }

        } else {
            return db.insert(TABLE_EXAM, null, values);
        }


    }

    /**
     * exam_id comes from the parameter, not from the question object.
     */
    public long createExamQuestionEnglish(long exam_id, Exam_Questions englishQuestion) {


        // id is left out so AUTOINCREMENT assigns it. The returned value is that id, or -1 when
        // SQLiteDatabase.insert fails.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("exam_id", exam_id);
        values.put("question_id", englishQuestion.getQuestion_id());
        values.put("description", englishQuestion.getDescription());
        values.put("question_image", englishQuestion.getQuestion_image());
        values.put("type", englishQuestion.getType());
        values.put("question", englishQuestion.getQuestion());
        values.put("language_id", englishQuestion.getLanguage_id());
        values.put("exam_question_id", englishQuestion.getExam_question_id());
        values.put("section_root_question_id", englishQuestion.getSection_root_question_id());
        values.put("section_lang_id", englishQuestion.getSection_lang_id());
        values.put("question_lang_id", englishQuestion.getQuestion_lang_id());

        // insert row
        return db.insert(TABLE_EXAM_QUESTIONS_ENGLISH, null, values);
    }

    /**
     * Seeds one exam_view row per question with answer_id and marked_as_review both 0, the
     * unanswered and unmarked state. updateExamView later overwrites these by the row's id. Only
     * question_id is copied from the model object.
     */
    public long createExamQuestionEnglishVIEW(long exam_id, Exam_View englishQuestion) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("question_id", englishQuestion.getQuestion_id());
        values.put("answer_id", 0);
        values.put("marked_as_review", 0);

        // insert row
        return db.insert(TABLE_EXAM_VIEW, null, values);
    }
    /**
     * Same column mapping as createExamQuestionEnglish, but written to the Hindi table. Its
     * AUTOINCREMENT ids are counted separately from the English table's ids.
     */
    public long createExamQuestionHindi(long exam_id, Exam_Questions hindiQuestion) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("exam_id", exam_id);
        values.put("question_id", hindiQuestion.getQuestion_id());
        values.put("description", hindiQuestion.getDescription());
        values.put("question_image", hindiQuestion.getQuestion_image());
        values.put("type", hindiQuestion.getType());
        values.put("question", hindiQuestion.getQuestion());
        values.put("language_id", hindiQuestion.getLanguage_id());
        values.put("exam_question_id", hindiQuestion.getExam_question_id());
        values.put("section_root_question_id", hindiQuestion.getSection_root_question_id());
        values.put("section_lang_id", hindiQuestion.getSection_lang_id());
        values.put("question_lang_id", hindiQuestion.getQuestion_lang_id());

        // insert row
        return db.insert(TABLE_EXAM_QUESTIONS_HINDI, null, values);
    }

    /**
     * Stores one answer option. question_id together with type is the key that
     * getAllanswersEnglishByid later filters on. Returns the rowid that SQLite assigns, or -1 on
     * failure.
     */
    public long createExamAnswersEnglish(Exam_Answers englishAnswers) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("question_id", englishAnswers.getQuestion_id());
        values.put("type", englishAnswers.getType());
        values.put("answer_id", englishAnswers.getAnswer_id());
        values.put("answer_image", englishAnswers.getAnswer_image());
        values.put("multiple_answer", englishAnswers.getMultiple_answer());
        values.put("right_answer", englishAnswers.getRight_answer());
        // insert row
        return db.insert(TABLE_EXAM_ANSWERS_ENGLISH, null, values);
    }

    /**
     * Hindi counterpart of createExamAnswersEnglish, with the same columns and the same
     * question_id plus type lookup key in getAllanswersHindiByid.
     */
    public long createExamAnswersHindi(Exam_Answers hindiAnswer) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("question_id", hindiAnswer.getQuestion_id());
        values.put("answer_id", hindiAnswer.getAnswer_id());
        values.put("answer_image", hindiAnswer.getAnswer_image());
        values.put("type", hindiAnswer.getType());
        values.put("multiple_answer", hindiAnswer.getMultiple_answer());
        values.put("right_answer", hindiAnswer.getRight_answer());
        // insert row
        return db.insert(TABLE_EXAM_ANSWERS_HINDI, null, values);
    }

    /**
     * The returned row id is the value that updateExamTest, examAttempt, updateExamInsturcution
     * and examInsturctionEST match against the id column. It is -1 if the insert fails.
     */
    public long createExamTest(ExamTest examTest) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("exam_id", examTest.getExam_id());
        values.put("user_id", examTest.getUser_id());
        values.put("language_id", examTest.getLanguage_id());
        values.put("is_agree", examTest.getIs_agree());
        values.put("start_time", examTest.getStart_time());
        values.put("end_time", examTest.getEnd_time());
        // insert row
        return db.insert(TABLE_EXAM_TEST, null, values);
    }

    /**
     * Sets is_agree to 1 and records startTime on the exam_test row whose primary key equals id.
     * Returns the number of rows changed, which is 0 when no row has that id.
     */
    public long updateExamTest(int id, String startTime) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_agree", 1);
        values.put("start_time", startTime);

        // update row
        return db.update(TABLE_EXAM_TEST, values, "id=" + id, null);
    }
    /**
     * Both strings must hold decimal integers, for example "3" and "1". Anything else, including
     * null, makes Integer.parseInt throw NumberFormatException before any write happens. The id is
     * an exam_view row id, so on an empty table the first seeded question gets 1, the next 2, and
     * so on.
     */
    public long updateExamView(int id, String answerId,String review) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("answer_id", Integer.parseInt(answerId));
        values.put("marked_as_review", Integer.parseInt(review));

        // update row
        long rows = db.update(TABLE_EXAM_VIEW, values, "id=" + id, null);
        // Logs the number of rows changed. A value of 0 means no exam_view row had this id.
        Log.e("mts", "Current view "+rows);
        return rows;
    }

    /**
     * Reads is_agree from the exam_test row whose primary key id equals the argument. It returns 0
     * when no row matches. Because id is the primary key, at most one row matches and the loop
     * body runs at most once.
     */
    public long examAttempt(int exam_id) {
        long answer = 0;
        String selectQuery = "SELECT is_agree FROM " + TABLE_EXAM_TEST + " WHERE id" +
                " =  " + exam_id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                answer = c.getInt(0);


            } while (c.moveToNext());
        }
        return answer;
    }
    /**
     * Finds test rows by exam_id. Several rows can share one exam_id, and each pass replaces
     * answer, so the last row the cursor returns wins. With no match the result is a fresh
     * ExamTest with default fields.
     */
    public ExamTest examInsturction(int exam_id) {
        ExamTest answer = new ExamTest();
        String selectQuery = "SELECT is_agree, id, language_id FROM " + TABLE_EXAM_TEST + " WHERE exam_id" +
                " =  " + exam_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ExamTest todo = new ExamTest();
                todo.setIs_agree(c.getInt(0));
                // Column 1 is the row's id, not its exam_id, so getExam_id on the result yields
                // the exam_test row id.
                todo.setExam_id(c.getInt(1));
                todo.setLanguage_id(c.getInt(2));

                answer = todo;


            } while (c.moveToNext());
        }
        return answer;
    }

    /**
     * Writes the second argument into language_id of the exam_test row with this id, and leaves
     * is_agree as it was. Returns the number of rows changed.
     */
    public long updateExamInsturcution(long id, int is_agree) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("language_id", is_agree);

        // update row
        return db.update(TABLE_EXAM_TEST, values, "id=" + id, null);
    }
    /**
     * Reads language_id and exam_id from the exam_test row whose primary key equals the argument.
     * It returns an empty ExamTest when that row is absent.
     */
    public ExamTest examInsturctionEST(int exam_id) {
        ExamTest answer = new ExamTest();
        String selectQuery = "SELECT language_id, exam_id FROM " + TABLE_EXAM_TEST + " WHERE id" +
                " =  " + exam_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ExamTest todo = new ExamTest();
                todo.setLanguage_id(c.getInt(0));
                todo.setExam_id(c.getInt(1));

                answer = todo;


            } while (c.moveToNext());
        }
        return answer;
    }

    /**
     * Upsert keyed on question_id and question_type only, not on exam_test_id, so a second answer
     * to the same question updates the existing row even under another test. An update changes
     * answer_id, language_id, marked_as_review and question_duration; the id columns keep their
     * first stored values. The return value is the row count of the last update (normally
     * 1), or the new row id from the insert, which is -1 if the insert fails.
     */
    public long createExamTestQuestionAnswer(ExamTestQuestionAnswer examTestQuestionAnswer) {

        SQLiteDatabase db = this.getWritableDatabase();
        long result = 0;

        ExamTestQuestionAnswer questionAnswer = new ExamTestQuestionAnswer();
        String selectQuery = "SELECT marked_as_review, id FROM " + TABLE_EXAM_QUESTION_ANSWER + " WHERE question_id" +
                " =  " + examTestQuestionAnswer.getQuestion_id() + " AND question_type = " + examTestQuestionAnswer.getQuestion_type();

        Cursor c = db.rawQuery(selectQuery, null);
        // If several rows share the same question_id and question_type, each one is updated in
        // turn and result keeps only the count from the final update.
        if (c.moveToFirst()) {
            do {
                ExamTestQuestionAnswer todo = new ExamTestQuestionAnswer();
                todo.setMarked_as_review(c.getInt(0));
                int id = c.getInt(1);
                // updating row
                SQLiteDatabase db2 = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("answer_id", examTestQuestionAnswer.getAnswer_id());
                values.put("language_id", examTestQuestionAnswer.getLanguage_id());
                values.put("marked_as_review", examTestQuestionAnswer.getMarked_as_review());
                values.put("question_duration", examTestQuestionAnswer.getQuestion_duration());
                result = db.update(TABLE_EXAM_QUESTION_ANSWER, values, "id=" + id, null);

            } while (c.moveToNext());
        } else {

            // These logs run only on the insert path, one line per field about to be stored.
            Log.e("mts", "mY OfflineExams  " + "exam_test_id " + examTestQuestionAnswer.getExam_test_id());
            Log.e("mts", "mY OfflineExams  " + "question_id " + examTestQuestionAnswer.getQuestion_id());
            Log.e("mts", "mY OfflineExams  " + "answer_id " + examTestQuestionAnswer.getAnswer_id());
            Log.e("mts", "mY OfflineExams  " + "language_id " + examTestQuestionAnswer.getLanguage_id());
            Log.e("mts", "mY OfflineExams  " + "marked_as_review " + examTestQuestionAnswer.getMarked_as_review());
            Log.e("mts", "mY OfflineExams  " + "question_type " + examTestQuestionAnswer.getQuestion_type());
            Log.e("mts", "mY OfflineExams  " + "question_duration " + examTestQuestionAnswer.getQuestion_duration());
            Log.e("mts", "mY OfflineExams  " + "question_lang_id " + examTestQuestionAnswer.getQuestion_lang_id());
            Log.e("mts", "mY OfflineExams  " + "section_root_question_id " + examTestQuestionAnswer.getSection_root_question_id());
            Log.e("mts", "mY OfflineExams  " + "section_lang_id " + examTestQuestionAnswer.getSection_lang_id());

            // This is the only path that writes exam_test_id and the three section and language
            // ids.
            ContentValues values = new ContentValues();

            values.put("exam_test_id", examTestQuestionAnswer.getExam_test_id());
            values.put("question_id", examTestQuestionAnswer.getQuestion_id());
            values.put("answer_id", examTestQuestionAnswer.getAnswer_id());
            values.put("language_id", examTestQuestionAnswer.getLanguage_id());
            values.put("marked_as_review", examTestQuestionAnswer.getMarked_as_review());
            values.put("question_type", examTestQuestionAnswer.getQuestion_type());
            values.put("question_duration", examTestQuestionAnswer.getQuestion_duration());
            values.put("question_lang_id", examTestQuestionAnswer.getQuestion_lang_id());
            values.put("section_root_question_id", examTestQuestionAnswer.getSection_root_question_id());
            values.put("section_lang_id", examTestQuestionAnswer.getSection_lang_id());

            // insert row
            result = db.insert(TABLE_EXAM_QUESTION_ANSWER, null, values);
        }


        return result;
    }

    /**
     * Returns every row of exam_test_question_answer, or an empty list when the table is empty.
     * Positions follow the CREATE order: 1 exam_test_id, 2 question_id, 3 question_lang_id, 4
     * section_root_question_id, 5 section_lang_id, 6 language_id, 7 question_type, 8 answer_id, 9
     * question_duration, 10 marked_as_review. The id at 0 and created_at at 11 are not copied.
     */
    public List<ExamTestQuestionAnswer> getallQuestAns(int exam_id) {

        List<ExamTestQuestionAnswer> todos = new ArrayList<ExamTestQuestionAnswer>();
        String selectQuery = "SELECT  * FROM " + TABLE_EXAM_QUESTION_ANSWER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ExamTestQuestionAnswer todo = new ExamTestQuestionAnswer();
                todo.setAnswer_id(c.getInt(8));
                todo.setExam_test_id(c.getInt(1));
                todo.setLanguage_id(c.getInt(6));
                todo.setMarked_as_review(c.getInt(10));
                todo.setQuestion_duration(c.getString(9));
                todo.setQuestion_id(c.getInt(2));
                todo.setQuestion_type(c.getInt(7));
                todo.setQuestion_lang_id(c.getInt(3));
                todo.setSection_lang_id(c.getInt(5));
                todo.setSection_root_question_id(c.getInt(4));
                todos.add(todo);
            } while (c.moveToNext());
        }
        return todos;
    }
    /**
     * Positions follow the exam_view CREATE order: 1 question_id, 2 answer_id, 3 marked_as_review.
     * The row id is not copied, so callers that need it for updateExamView must rely on the list
     * order.
     */
    public List<Exam_View> getAllView() {

        List<Exam_View> todos = new ArrayList<Exam_View>();
        String selectQuery = "SELECT  * FROM " + TABLE_EXAM_VIEW;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                Exam_View todo = new Exam_View();
                todo.setAnswer_id(c.getInt(2));
                todo.setMarked_as_review(c.getInt(3));
                todo.setQuestion_id(c.getInt(1));
                todos.add(todo);
            } while (c.moveToNext());
        }
        return todos;
    }
    /**
     * Reads columns by name through getColumnIndex, so reordering the exam table's columns does
     * not break it. When rows are only added through createExam, the list holds at most one exam.
     */
    public List<Exam> getAllExams() {
        List<Exam> todos = new ArrayList<Exam>();
        String selectQuery = "SELECT  * FROM " + TABLE_EXAM;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Exam exam = new Exam();
                exam.setId(c.getInt(c.getColumnIndex("id")));
                exam.setDescription(c.getString(c.getColumnIndex("description")));
                exam.setName(c.getString(c.getColumnIndex("name")));
                exam.setDuration(c.getString(c.getColumnIndex("duration")));
                exam.setExam_id(c.getInt(c.getColumnIndex("exam_id")));
                exam.setImage(c.getString(c.getColumnIndex("image")));
                exam.setQuestions(c.getInt(c.getColumnIndex("questions")));
                // adding to todo list
                todos.add(exam);
            } while (c.moveToNext());
        }

        return todos;
    }

    /**
     * Returns every row of the English question table, reading columns by name. The list is empty
     * when the table has no rows.
     */
    public List<Exam_Questions> getAllquestionsEnglish(int id) {

        List<Exam_Questions> todos = new ArrayList<Exam_Questions>();
        String selectQuery = "SELECT  * FROM " + TABLE_EXAM_QUESTIONS_ENGLISH;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // The logging call already moves the cursor to the first row. The next moveToFirst returns
        // the same result and leaves the cursor at the same position.
        Log.e(LOG, "" + c.moveToFirst());
        if (c.moveToFirst()) {
            do {
                Exam_Questions todo = new Exam_Questions();
                todo.setId(c.getInt(c.getColumnIndex("id")));
                todo.setQuestion(c.getString(c.getColumnIndex("question")));
                todo.setExam_id(c.getInt(c.getColumnIndex("exam_id")));
                todo.setDescription(c.getString(c.getColumnIndex("description")));
                todo.setExam_question_id(c.getInt(c.getColumnIndex("exam_question_id")));
                todo.setLanguage_id(c.getInt(c.getColumnIndex("language_id")));
                todo.setQuestion_id(c.getInt(c.getColumnIndex("question_id")));
                todo.setQuestion_image(c.getString(c.getColumnIndex("question_image")));
                todo.setQuestion_lang_id(c.getInt(c.getColumnIndex("question_lang_id")));
                todo.setSection_lang_id(c.getInt(c.getColumnIndex("section_lang_id")));
                todo.setSection_root_question_id(c.getInt(c.getColumnIndex("section_root_question_id")));
                todo.setType(c.getInt(c.getColumnIndex("type")));
                // adding to todo list
                todos.add(todo);
            } while (c.moveToNext());
        }
        return todos;
    }

    /**
     * Hindi counterpart of getAllquestionsEnglish, with the same by-name mapping from the Hindi
     * question table.
     */
    public List<Exam_Questions> getAllquestionsHindi(int id) {
        List<Exam_Questions> todos = new ArrayList<Exam_Questions>();
        String selectQuery = "SELECT  * FROM " + TABLE_EXAM_QUESTIONS_HINDI;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        Log.e(LOG, "" + c.moveToFirst());
        if (c.moveToFirst()) {
            do {
                Exam_Questions todo = new Exam_Questions();
                todo.setId(c.getInt(c.getColumnIndex("id")));
                todo.setQuestion(c.getString(c.getColumnIndex("question")));
                todo.setExam_id(c.getInt(c.getColumnIndex("exam_id")));
                todo.setDescription(c.getString(c.getColumnIndex("description")));
                todo.setExam_question_id(c.getInt(c.getColumnIndex("exam_question_id")));
                todo.setLanguage_id(c.getInt(c.getColumnIndex("language_id")));
                todo.setQuestion_id(c.getInt(c.getColumnIndex("question_id")));
                todo.setQuestion_image(c.getString(c.getColumnIndex("question_image")));
                todo.setType(c.getInt(c.getColumnIndex("type")));
                todo.setQuestion_lang_id(c.getInt(c.getColumnIndex("question_lang_id")));
                todo.setSection_lang_id(c.getInt(c.getColumnIndex("section_lang_id")));
                todo.setSection_root_question_id(c.getInt(c.getColumnIndex("section_root_question_id")));

                // adding to todo list
                todos.add(todo);
            } while (c.moveToNext());
        }
        return todos;
    }

    /**
     * right_answer is an INTEGER column read with getString, so a stored 1 comes back as the text
     * "1". The type column is stored but not copied into the result.
     */
    public List<Exam_Answers> getAllanswersEnglish() {
        List<Exam_Answers> todos = new ArrayList<Exam_Answers>();
        String selectQuery = "SELECT  * FROM " + TABLE_EXAM_ANSWERS_ENGLISH;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        Log.e(LOG, "" + c.moveToFirst());
        if (c.moveToFirst()) {
            do {
                Exam_Answers todo = new Exam_Answers();
                todo.setId(c.getInt(c.getColumnIndex("id")));
                todo.setAnswer_id(c.getInt(c.getColumnIndex("answer_id")));
                todo.setAnswer_image(c.getString(c.getColumnIndex("answer_image")));
                todo.setMultiple_answer(c.getString(c.getColumnIndex("multiple_answer")));
                todo.setQuestion_id(c.getInt(c.getColumnIndex("question_id")));
                todo.setRight_answer(c.getString(c.getColumnIndex("right_answer")));
                // adding to todo list
                todos.add(todo);
            } while (c.moveToNext());
        }

        return todos;
    }

    /**
     * Returns the options stored for one question and type. For example, id 12 and type 1 select
     * rows with question_id = 12 AND type = 1. Both values are ints placed directly into the SQL
     * text, and the result is an empty list when nothing matches.
     */
    public List<Exam_Answers> getAllanswersEnglishByid(int id, int type) {

        List<Exam_Answers> todos = new ArrayList<Exam_Answers>();
        String selectQuery = "SELECT  * FROM " + TABLE_EXAM_ANSWERS_ENGLISH + " WHERE question_id = " + id + " AND  type = " + type;
        Log.e(LOG, selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                Exam_Answers todo = new Exam_Answers();

                todo.setId(c.getInt(c.getColumnIndex("id")));
                todo.setAnswer_id(c.getInt(c.getColumnIndex("answer_id")));
                todo.setAnswer_image(c.getString(c.getColumnIndex("answer_image")));
                todo.setMultiple_answer(c.getString(c.getColumnIndex("multiple_answer")));
                todo.setQuestion_id(c.getInt(c.getColumnIndex("question_id")));
                todo.setRight_answer(c.getString(c.getColumnIndex("right_answer")));
                // adding to todo list
                todos.add(todo);
            } while (c.moveToNext());
        }
        return todos;
    }

    /**
     * Hindi counterpart of getAllanswersEnglishByid, using the same filter and the same field
     * mapping.
     */
    public List<Exam_Answers> getAllanswersHindiByid(int id, int type) {

        List<Exam_Answers> todos = new ArrayList<Exam_Answers>();
        String selectQuery = "SELECT  * FROM " + TABLE_EXAM_ANSWERS_HINDI + " WHERE question_id = " + id + "  AND    type = " + type;

        Log.e(LOG, selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);
        Log.e(LOG, "" + c.moveToFirst());
        if (c.moveToFirst()) {
            do {
                Exam_Answers todo = new Exam_Answers();
                todo.setId(c.getInt(c.getColumnIndex("id")));
                todo.setAnswer_id(c.getInt(c.getColumnIndex("answer_id")));
                todo.setAnswer_image(c.getString(c.getColumnIndex("answer_image")));
                todo.setMultiple_answer(c.getString(c.getColumnIndex("multiple_answer")));
                todo.setQuestion_id(c.getInt(c.getColumnIndex("question_id")));
                todo.setRight_answer(c.getString(c.getColumnIndex("right_answer")));
                // adding to todo list
                todos.add(todo);
            } while (c.moveToNext());
        }

        return todos;
    }

    /**
     * Deletes every row from all eight tables but keeps their schema. It also removes each table's
     * SQLITE_SEQUENCE entry so AUTOINCREMENT ids restart at 1. Tables without AUTOINCREMENT have
     * no sequence entry, so those DELETE statements match nothing.
     */
    public void resetDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_EXAM, null, null);
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + TABLE_EXAM + "'");
        db.delete(TABLE_EXAM_ANSWERS_ENGLISH, null, null);
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + TABLE_EXAM_ANSWERS_ENGLISH + "'");
        db.delete(TABLE_EXAM_ANSWERS_HINDI, null, null);
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + TABLE_EXAM_ANSWERS_HINDI + "'");
        db.delete(TABLE_EXAM_QUESTION_ANSWER, null, null);
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + TABLE_EXAM_QUESTION_ANSWER + "'");
        db.delete(TABLE_EXAM_QUESTIONS_HINDI, null, null);
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + TABLE_EXAM_QUESTIONS_HINDI + "'");
        db.delete(TABLE_EXAM_QUESTIONS_ENGLISH, null, null);
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + TABLE_EXAM_QUESTIONS_ENGLISH + "'");
        db.delete(TABLE_EXAM_TEST, null, null);
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + TABLE_EXAM_TEST + "'");
        db.delete(TABLE_EXAM_VIEW, null, null);
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + TABLE_EXAM_VIEW + "'");

    }

    /**
     * Checks SQLite's sqlite_master catalog for an entry carrying this tbl_name. Indexes and
     * triggers also carry their table's name there, so DISTINCT folds those entries into one row.
     * Any row at all means the table exists. The name is placed inside single quotes in the SQL,
     * so it must not contain a single quote itself.
     */
    public boolean isTableExists(String tableName) {
        boolean isExist = false;
        String selectQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // The cursor is closed only after getCount has been read, and isExist stays false when no
        // catalog entry matches.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }


}
