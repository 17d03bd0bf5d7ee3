/*
 * Checks what the launcher's loading screen does on start. On a fresh install it imports the
 * question bank into the tables and links each category test to its questions. It then hands over
 * to the welcome screen, or to the main screen once onboarding is done or the user is premium.
 * Every check queries the database through a count query that reads a single integer.
 */
package com.pelsavik.simuladoscnh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsavik.simuladoscnh.bd.Database;
import com.pelsavik.simuladoscnh.onboarding.WelcomeActivity;
import com.pelsavik.simuladoscnh.util.GeneralPreferences;
import com.pelsavik.simuladoscnh.util.PurchaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void setUp() throws Exception {
        // No onboarding flag is set, so the first launch goes to the welcome screen.
        AppHost.freshInstall();
    }

    /**
     * Reads the first column of the first row as an int. The query is expected to return exactly
     * one value.
     */
    private int count(String sql) {
        SQLiteDatabase db = Database.getInstance(AppHost.app()).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private String nextScreen() throws Exception {
        return AppHost.launchAndWaitForHandOver().getComponent().getClassName();
    }

    @Test
    public void firstStartImportsTheQuestionBankAndOpensWelcome() throws Exception {
        assertEquals(WelcomeActivity.class.getName(), nextScreen());

        assertEquals(42, count("SELECT count(*) FROM QUESTION"));
        // IS NOT also counts NULL, so every question must have Local set to exactly 'RJ'.
        assertEquals(0, count("SELECT count(*) FROM QUESTION WHERE Local IS NOT 'RJ'"));
        // Category tests are those with Category_Id above 0, one for each of the five categories.
        assertEquals(5, count("SELECT count(*) FROM TEST WHERE Category_Id > 0"));
        assertEquals(42, count("SELECT count(*) FROM QUESTION_ON_TEST"));
    }

    @Test
    public void eachCategoryTestLinksItsOwnQuestionsAtPositionsOneToN() throws Exception {
        // Launches only to trigger the import. For each test, the smallest position must be 1, and
        // the largest and the distinct count must both equal the link count. For example,
        // positions 1, 2 and 4 give a largest of 4 against a count of 3, and fail.
        nextScreen();

        // every link joins a question to its own category's test
        assertEquals(0, count("SELECT count(*) FROM QUESTION_ON_TEST P, TEST T, QUESTION Q"
                + " WHERE P.Test_ID = T.Id AND P.Question_ID = Q.Id AND T.Category_Id <> Q.Category_Id"));
        // positions run 1..n without gaps inside each test
        assertEquals(0, count("SELECT count(*) FROM (SELECT Test_ID, min(Question_Position) lo,"
                + " max(Question_Position) hi, count(DISTINCT Question_Position) n, count(*) c"
                + " FROM QUESTION_ON_TEST GROUP BY Test_ID) WHERE lo <> 1 OR hi <> c OR n <> c"));
    }

    @Test
    public void laterStartsSkipOnboarding() throws Exception {
        // Onboarding already done sends the launch straight to the main screen.
        GeneralPreferences.setUserDidRunOnboarding(AppHost.app(), true);

        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void premiumUserGoesStraightToTheMainScreen() throws Exception {
        AppHost.becomePremium();
        // Confirms that becomePremium stored the purchase before the launch reads it.
        assertTrue(PurchaseManager.isPremiumUser(AppHost.app()));

        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
