/*
 * Declares the QUESTION_ON_TEST table, which links tests to questions and stores an integer
 * position and an integer answer for each link. Test_ID and Question_ID are both flagged as
 * primary key, and they are foreign keys to TEST.Id and QUESTION.Id.
 */
package com.pelsavik.simuladoscnh.bd.tables;

import com.pelsavik.simuladoscnh.bd.DBColumn;
import com.pelsavik.simuladoscnh.bd.DBTable;

public class QuestionOnTestTable extends DBTable {

    public static final String TABLE_NAME = "QUESTION_ON_TEST";

    public  static final String TEST_ID_COL = "Test_ID";
    public  static final int TEST_ID_COL_INDEX = 0;
    public static final String QUESTION_ID_COL = "Question_ID";
    public  static final int QUESTION_ID_COL_INDEX = 1;
    public static final String QUESTION_POSITION_COL = "Question_Position";
    public  static final int QUESTION_POSITION_COL_INDEX = 2;
    public static final String QUESTION_ANSWER_COL = "Question_Answer";
    public  static final int QUESTION_ANSWER_COL_INDEX = 3;

    /**
     * The order of this array fixes the positions named by the *_INDEX constants, from Test_ID at
     * 0 to Question_Answer at 3.
     */
    private static final DBColumn[] DB_COLUMNS = {
            new DBColumn(TEST_ID_COL, "INTEGER")
                    .setPrimaryKey()
                    .setForeignKey(TestTable.TABLE_NAME, TestTable.ID_COL),
            new DBColumn(QUESTION_ID_COL, "INTEGER")
                    .setPrimaryKey()
                    .setForeignKey(QuestionTable.TABLE_NAME, QuestionTable.ID_COL),
            new DBColumn(QUESTION_POSITION_COL, "INTEGER"),
            new DBColumn(QUESTION_ANSWER_COL, "INTEGER")
    };

    public QuestionOnTestTable() {
        super(TABLE_NAME, DB_COLUMNS);
    }

}
