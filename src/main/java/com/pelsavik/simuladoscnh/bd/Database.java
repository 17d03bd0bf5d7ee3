/*
 * Manages one SQLite database file through a shared static instance, created by init or
 * getInstance. The first open runs onCreate, which builds four tables, runs SQL from two asset
 * files and creates one test per category, pushing progress records onto a shared queue. After
 * that, the methods build random tests, read tests, categories and questions, save answers and
 * timings, and score a test. Tests and questions are linked through QUESTION_ON_TEST rows that
 * hold a test id, a question id, a position and the chosen answer. Each public method opens its
 * own connection for the call.
 */
package com.pelsavik.simuladoscnh.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import com.pelsavik.simuladoscnh.bd.entities.Category;
import com.pelsavik.simuladoscnh.bd.entities.Question;
import com.pelsavik.simuladoscnh.bd.entities.Test;
import com.pelsavik.simuladoscnh.bd.tables.CategoryTable;
import com.pelsavik.simuladoscnh.bd.tables.QuestionOnTestTable;
import com.pelsavik.simuladoscnh.bd.tables.QuestionTable;
import com.pelsavik.simuladoscnh.bd.tables.TestTable;
import com.pelsavik.simuladoscnh.util.ProgressInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;

public class Database extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "database.simuladocnh";
    private final QuestionTable questionTable;
    private final TestTable testTable;
    private final QuestionOnTestTable provaTemQuestaoTable;
    private final CategoryTable categoryTable;
    /**
     * Shared instance returned by getInstance and used by init; the constructor assigns it, so the
     * most recently constructed Database becomes the shared one.
     */
    private static Database db;

    private final Random randomNumberGenerator = new Random();
    private final Context context;
    /**
     * Queue that receives ProgressInfo records while onCreate runs; when it is null,
     * updateProgress drops every message.
     */
    private static BlockingQueue<ProgressInfo> progress;


    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Any construction, including a direct one outside init or getInstance, replaces the
        // shared instance.
        db = this;
        questionTable = new QuestionTable();
        testTable = new TestTable();
        provaTemQuestaoTable = new QuestionOnTestTable();
        categoryTable = new CategoryTable();
        this.context = context;

    }

    /**
     * Sets the queue before starting the thread, so onCreate sees it when the first open triggers
     * creation. Opening on a background thread keeps the asset loading off the caller's thread.
     * The completion callback runs on that background thread after the database is closed.
     */
    public static void init(Context context, BlockingQueue<ProgressInfo> progress, Runnable completion) {
        if (db == null) db = new Database(context);
        Database.progress = progress;
        new Thread() {
            @Override
            public void run() {

                // Opening forces SQLiteOpenHelper to create the file and run onCreate if needed;
                // the connection is closed at once because only creation is wanted here.
                db.getReadableDatabase().close();
                if (completion != null) {
                    completion.run();
                }

            }
        }.start();
    }

    /**
     * Creates and opens the instance on the caller's thread when none exists; if init was never
     * called, progress is null and creation reports nothing.
     */
    public static Database getInstance(Context context) {
        if (db == null) {
            db = new Database(context);
            db.getReadableDatabase().close();
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper calls this only when the database file has no schema yet. Progress goes
        // 0, 15, then 8 to 49 for the first asset, 50, then 54 to 79 for the second.
        updateProgress("Configurando Banco de dados...", 0);

        // Dropping before creating means the four tables always start empty here.
        sqLiteDatabase.execSQL(categoryTable.getDropCommandString());
        sqLiteDatabase.execSQL(questionTable.getDropCommandString());
        sqLiteDatabase.execSQL(testTable.getDropCommandString());
        sqLiteDatabase.execSQL(provaTemQuestaoTable.getDropCommandString());

        sqLiteDatabase.execSQL(categoryTable.getCreateCommandString());
        sqLiteDatabase.execSQL(questionTable.getCreateCommandString());
        sqLiteDatabase.execSQL(testTable.getCreateCommandString());
        sqLiteDatabase.execSQL(provaTemQuestaoTable.getCreateCommandString());

        updateProgress("Configurando de Banco de dados configurado", 15);
        // Factor 0.5 with offset 0 maps this file's internal 0 to 99 scale onto 0 to 49; for
        // example, the first report is 16 * 0.5 = 8 and the last is (int)(99 * 0.5) = 49.
        executeInBatch(sqLiteDatabase, "insert.txt", 0.5f, 0);
        updateProgress("Criando Exercícios...", 50);
        // inserindo estado
        sqLiteDatabase.execSQL("UPDATE QUESTION SET " +
                "Local =  \"RJ\"");

        // Runs after the Local update above, so only rows already loaded from the first asset got
        // Local set. With factor 0.3 and offset 50, reports start at 50 + (int)(16 * 0.3) = 54 and
        // end at (int)(99 * 0.3) + 50 = 79.
        executeInBatch(sqLiteDatabase, "insert2.0.txt", 0.3f, 50);

        updateProgress("Criando Exercícios...", 80);
        // Must run after both assets are loaded, because it builds the category tests from the
        // QUESTION rows present at that moment.
        addCategories(sqLiteDatabase);


    }

    /**
     * Runs an asset as one SQL statement per line after the count line. If the asset cannot be
     * opened, the stack trace is printed and nothing runs or is reported. A first line that is not
     * an integer throws NumberFormatException, and a count of 0 divides by zero once a statement
     * is processed.
     */
    public void executeInBatch(SQLiteDatabase sqLiteDatabase, String fileName, float factor, int offset)  {

        InputStream is = null;
        try {
            is = this.context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(is != null) {
            Scanner s = new Scanner(is);
            int step = 0;
            updateProgress("Salvando dados...", offset  + (int)(16 * factor));
            // the first line holds the number of statements in the file
            int total = Integer.parseInt(s.nextLine());
            int progresso = 0;
            // hasNext looks for a remaining token, so trailing whitespace-only lines end the loop,
            // while every line actually read is passed whole to execSQL.
            while (s.hasNext()) {
                sqLiteDatabase.execSQL(s.nextLine());
                progresso++;
                // Step advances by at most one per statement, once the integer share out of 80
                // exceeds step + 1. For example, with total 400 and factor 0.5, after 10
                // statements 10 * 80 / 400 = 2 and 2 - 0 > 1, so it reports (0 + 16) * 0.5 = 8 and
                // step becomes 1.
                if (((progresso * 80) / total) - step > 1) {
                    updateProgress("Estamos criando seus simulados...", (int) ((step + 16) * factor) + offset);
                    step++;
                }

            }
            updateProgress("dados salvos", (int) (99 * factor) + offset);
            // Closing the scanner closes the asset stream too.
            s.close();
        }
    }

    /**
     * Creates one test per category and assigns every question of that category to its test. Test
     * ids continue after the current highest TEST id: with categories at rowids 1, 2, 3 and a
     * maximum test id of 5, the tests get ids 6, 7 and 8. The subquery yields one row, with 0 when
     * TEST is empty.
     */
    private void addCategories(SQLiteDatabase qb) {

        qb.execSQL("CREATE TEMP TABLE tmpid as SELECT * from CATEGORY;\n");
        qb.execSQL("CREATE TEMP TABLE tmpProvaCategoria " +
                "AS SELECT ID as ID_CATEGORIA , (N+QTD_PROVA) as ID_PROVA FROM (" +
                "SELECT ID,rowid as N FROM tmpid ), (" +
                "select coalesce(ID,0) AS QTD_PROVA " +
                "FROM (SELECT MAX(Id) as ID FROM TEST)" +
                ");\n");
        qb.execSQL("DROP TABLE tmpid;\n");

        // Each new test gets the current timestamp and its category id; columns not listed are
        // left to their defaults.
        qb.execSQL("INSERT INTO TEST (Id,Date,Category_Id) " +
                "SELECT ID_PROVA,datetime(\"now\"),ID_CATEGORIA from tmpProvaCategoria;\n");

        // Pairs each question with its category's test, ordered by category so that the rowids of
        // each category's questions form one consecutive run.
        qb.execSQL("CREATE TEMP TABLE tmp " +
                "as SELECT Q.Id"
                + " AS ID_QUESTAO, C.ID_PROVA "
                + ",C.ID_CATEGORIA "
                + "FROM QUESTION Q "
                + ",tmpProvaCategoria C "
                + "WHERE Q.Category_Id = C.ID_CATEGORIA "
                + "ORDER BY C.ID_CATEGORIA ;\n");
        // Position is rowid minus the number of tmp rows in lower categories, so numbering
        // restarts at 1 for each category; if category 1 has 3 questions, category 2's first
        // question has rowid 4 and position 4 - 3 = 1.
        qb.execSQL("INSERT INTO QUESTION_ON_TEST(Test_ID,Question_ID,Question_Position) "
                + "SELECT ID_PROVA,ID_QUESTAO,rowid  "
                + "-( SELECT count(*) from tmp as T WHERE T.ID_CATEGORIA< P.ID_CATEGORIA ) AS N "
                + "FROM tmp P;\n");
        qb.execSQL("DROP TABLE " + "tmpProvaCategoria;\n");
        qb.execSQL("DROP TABLE tmp;");
    }

    /**
     * put blocks while the queue is full, so a bounded queue that nobody drains stalls onCreate;
     * on interruption the message is dropped and the stack trace printed.
     */
    private void updateProgress(String description, int percent) {

        if (progress != null) {
            try {
                progress.put(new ProgressInfo(description, percent));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Applies one step per version crossed; going from 1 to 3 calls upgradeFromVersion with 1 and
     * then 2.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; version++) {
            upgradeFromVersion(sqLiteDatabase, version);
        }
    }


    private void upgradeFromVersion(SQLiteDatabase db, int oldVersion) {
    }


    /**
     * Deletes the test row and its question links by id; the QUESTION rows themselves remain.
     */
    public void deleteTest(Test test) {
        SQLiteDatabase db = this.getWritableDatabase();


        db.delete("TEST",
                "Id=" + test.getId(),
                null);
        db.delete("QUESTION_ON_TEST",
                "Test_ID=" + test.getId(),
                null);
        db.close(); // Closing database connection
    }

    /**
     * Writes only Date and Time, leaving the category and other columns unchanged; an id with no
     * matching row updates nothing.
     */
    public void saveTest(Test test) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Date", test.getDate());
        values.put("Time", test.getTime());

        db.update("TEST", values, "Id=" + test.getId(), null);
        db.close(); // Closing database connection
    }

    /**
     * count(*) counts the test's rows, while count(Question_Answer) counts only non-null answers,
     * so the difference is the unanswered questions; 30 rows with 12 answered gives 18, and a test
     * with no rows gives 0.
     */
    public int numberOfUndoneQuestions(Test test) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(*) - count(P.Question_Answer) " +
                "FROM QUESTION_ON_TEST P " +
                " where P.Test_ID == " + test.getId(), null);
        int result = 0;

        if (cursor.moveToFirst())
            result = cursor.getInt(0);

        cursor.close();
        db.close();
        return result;
    }

    public int numberOfQuestions(Test test) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(*) " +
                "FROM QUESTION_ON_TEST P " +
                " where P.Test_ID == " + test.getId(), null);
        int result = 0;

        if (cursor.moveToFirst())
            result = cursor.getInt(0);

        cursor.close();
        db.close();
        return result;
    }




    /**
     * A category id of 0 is treated as unset, so the stored Category_Id is left as it is. The link
     * row is updated only when the QUESTION row matched and the question carries a test; it stores
     * the selected answer and the position taken from getIndex.
     */
    public void saveQuestion(Question question) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        int idCategoria = question.getCategoryID();
        if (idCategoria != 0)
            values.put("Category_Id", idCategoria);
        values.put("a", question.getAlternativeA());
        values.put("b", question.getAlternativeB());
        values.put("c", question.getAlternativeC());
        values.put("d", question.getAlternativeD());
        values.put("e", question.getAlternativeE());
        values.put("Image_Path", question.getImagePath());
        values.put("Answer", question.getCorrectAnswer());


        int count = db.update("QUESTION", values,
                "Id=" + question.getId(),
                null);

        if (count > 0) {
            Test test = question.getTest();
            if (test != null) {
                values = new ContentValues();
                values.put("Question_Answer",
                        question.getSelectedAnswer());
                values.put("Question_Position", question.getIndex());
                db.update("QUESTION_ON_TEST", values,
                        "Question_ID=" + question.getId() + " and Test_ID=" + test.getId(),
                        null);

            }
        }
        db.close();
    }

    /**
     * Lists only tests with a null or 0 category, meaning those made by getNewTest and not the
     * per-category ones, newest Date first, each built with category 0.
     */
    public List<Test> getAllTests() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT P.* from "
                + "TEST P WHERE coalesce(Category_Id,0) = 0 "
                + " ORDER BY Date DESC", null);
        List<Test> testList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {

                testList.add(new Test(cursor.getInt(TestTable.ID_COL_INDEX),
                        cursor.getString(TestTable.DATE_COL_INDEX),
                        cursor.getInt(TestTable.TIME_COL_INDEX),
                        0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return testList;
    }

    /**
     * Skips categories whose id is null or not positive and returns the rest in ascending id
     * order.
     */
    public List<Category> getAllCategories() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT C.* from "
                + "CATEGORY C WHERE coalesce(Id,0) > 0 "
                + " ORDER BY Id ", null);
        List<Category> categories = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                categories.add(new Category(cursor.getInt(CategoryTable.ID_COL_INDEX),
                        cursor.getString(CategoryTable.NAME_COL_INDEX)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return categories;
    }

    /**
     * Returns null when no row has this id; otherwise the test is built from the first row with
     * its category id.
     */
    public Test findTestByID(int idTest) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT P.* from "
                + "TEST P where P.Id == " + idTest + " ;", null);
        //first row
        Test test = null;
        if (cursor.moveToFirst()) {
            test = new Test(cursor.getInt(TestTable.ID_COL_INDEX),
                    cursor.getString(TestTable.DATE_COL_INDEX),
                    cursor.getInt(TestTable.TIME_COL_INDEX),
                    cursor.getInt(TestTable.CATEGORY_ID_COL_INDEX));
        }
        cursor.close();
        return test;
    }
    /**
     * Returns the first matching test or null; addCategories creates one test per category.
     */
    public Test findTestByCategory(Category category) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT P.* from "
                + "TEST P where P.Category_Id = " + category.getId() + " ;", null);
        //first row
        Test test = null;
        if (cursor.moveToFirst()) {
            test = new Test(cursor.getInt(TestTable.ID_COL_INDEX),
                    cursor.getString(TestTable.DATE_COL_INDEX),
                    cursor.getInt(TestTable.TIME_COL_INDEX),
                    cursor.getInt(TestTable.CATEGORY_ID_COL_INDEX));
        }
        cursor.close();
        db.close();
        return test;
    }

    public Category findCategoryByID(int idCategory) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT P.* from "
                + "CATEGORY P where P.Id == " + idCategory + " ;", null);
        //first row
        Category category = null;
        if (cursor.moveToFirst()) {
            category = new Category(cursor.getInt(CategoryTable.ID_COL_INDEX),
                    cursor.getString(CategoryTable.NAME_COL_INDEX));
        }
        cursor.close();
        db.close();
        return category;
    }

    /**
     * Looks up the test first and returns null without querying when it does not exist. Index 0 is
     * the stored answer, index 1 the position, and indexes 2 onward follow the column order of
     * Q.*, so changing QUESTION's columns shifts every index after 1.
     */
    public Question findQuestionByID(int idTest, int idQuestion) {
        Test test = Test.findByID(context, idTest);
        Question question = null;
        if (test != null) {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT P.Question_Answer," +
                    "P.Question_Position," +
                    "Q.* " +
                    "FROM QUESTION Q, " +
                    "QUESTION_ON_TEST P " +
                    " where Q.Id == P.Question_ID" +
                    " and P.Test_ID == " + idTest +
                    " and P.Question_ID == " + idQuestion
                    + " ORDER BY "
                    + "Question_Position"
                    , null);
            if (cursor.moveToFirst()) {

                question = new Question(cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getInt(10),
                        cursor.getInt(0),
                        cursor.getString(11),
                        test,
                        cursor.getInt(1) // posição
                );


            }
            cursor.close();
            db.close();
        }
        return question;
    }

    /**
     * Builds a random test. The new id is the current maximum plus 1, or 1 when TEST is empty. The
     * test row gets the current timestamp and no category, so getAllTests lists it. Up to 30
     * random questions are linked with positions 1 to n taken from tmp's rowids. Returns null when
     * the id read back is not positive.
     */
    public Test getNewTest() {
        randomNumberGenerator.nextDouble();

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("CREATE TEMP TABLE tmpid as " +
                "SELECT (coalesce(ID,0) + 1) AS ID_PROVA FROM (select max(" +
                "Id) as ID from "
                + "TEST);");
        int idTest = 0;
        Cursor cursor = db.rawQuery("SELECT ID_PROVA FROM tmpid", null);
        if (cursor.moveToFirst()) {
            idTest = cursor.getInt(0);
            Log.v("id", "" + idTest);
        }
        cursor.close();
        db.execSQL("INSERT INTO TEST " +
                "(Id,Date) "
                + "SELECT *,datetime(\"now\") from tmpid;");
        cursor = db.rawQuery("SELECT ID_PROVA FROM tmpid", null);
        if (cursor.moveToFirst()) {
            idTest = cursor.getInt(0);
        }
        cursor.close();

        // Cross-joins every question with the single tmpid row; with fewer than 30 questions in
        // QUESTION, all of them are used.
        db.execSQL("CREATE TEMP TABLE tmp "
                + "as SELECT Id as ID_QUESTAO, ID_PROVA "
                + "from QUESTION,"
                + "tmpid "
                + "ORDER BY RANDOM() limit 30;");
        db.execSQL("INSERT INTO QUESTION_ON_TEST "
                + "(Test_ID, Question_ID,"
                + "Question_Position)"
                + " SELECT ID_PROVA,ID_QUESTAO,rowid AS sequencia "
                + "FROM tmp;");
        db.execSQL("DROP table tmp;");
        db.execSQL("DROP table tmpid;");
        db.close(); // Closing database connection

        return idTest > 0 ? findTestByID(idTest) : null;
    }

    /**
     * Returns (right, wrong) for the test, where wrong is every linked question not answered
     * correctly. A null Question_Answer never equals Q.Answer, so unanswered questions count as
     * wrong; 30 links with 20 matches gives (20, 10). Returns null if either count could not be
     * read.
     */
    public Pair<Integer, Integer> checkAnswers(int idTest) {
        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = db.rawQuery("SELECT count(*) "
                + "FROM QUESTION Q, QUESTION_ON_TEST P "
                + " where Q.Id == P.Question_ID"
                + " and P.Test_ID == " + idTest
                + " and  Q.Answer == P.Question_Answer"
                + "  ", null);
        int countRight = -1;
        int countAll = -1;
        if (cursor.moveToFirst()) {
            countRight = cursor.getInt(0);
            Cursor cursor1 = db.rawQuery("SELECT count(*) "
                    + "FROM QUESTION Q, QUESTION_ON_TEST P "
                    + " where Q.Id == P.Question_ID"
                    + " and P.Test_ID == " + idTest
                    + " ", null);
            if (cursor1.moveToFirst())
                countAll = cursor1.getInt(0);
            cursor1.close();
        }
        cursor.close();
        db.close();


        if (countAll < 0 || countRight < 0) return null;
        return new Pair<>(countRight,countAll - countRight);
    }


    /**
     * Returns every question of the test in position order, built the same way as in
     * findQuestionByID. The list is empty when the test has no links, and each question gets a
     * null test if the lookup finds none.
     */
    public List<Question> getQuestion(int idTest) {
        List<Question> questionList = new ArrayList<>();
        Test test = Test.findByID(context, idTest);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT P.Question_Answer," +
                "P.Question_Position," +
                "Q.* " +
                "FROM QUESTION Q, QUESTION_ON_TEST" +
                " P " +
                " where Q.Id == P.Question_ID" +
                " and P.Test_ID == " + idTest + " ORDER BY Question_Position"
                , null);

        if (cursor.moveToFirst()) {

            do {
                Question question = new Question(cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getInt(10),
                        cursor.getInt(0),
                        cursor.getString(11),
                        test,
                        cursor.getInt(1) // posição
                );
                questionList.add(question);


            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return questionList;
    }

}
