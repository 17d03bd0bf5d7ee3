package com.pelsavik.simuladoscnh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsavik.simuladoscnh.bd.Database;
import com.pelsavik.simuladoscnh.onboarding.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshInstall();
    }

    private int count(String sql) {
        SQLiteDatabase db = Database.getInstance(AppHost.app()).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void firstStartImportsTheQuestionBankAndOpensWelcome() throws Exception {
        Intent next = AppHost.launchAndWaitForHandOver();

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42, count("SELECT count(*) FROM QUESTION"));
        assertEquals(5, count("SELECT count(*) FROM TEST WHERE Category_Id > 0"));
        assertEquals(42, count("SELECT count(*) FROM QUESTION_ON_TEST"));
    }
}
