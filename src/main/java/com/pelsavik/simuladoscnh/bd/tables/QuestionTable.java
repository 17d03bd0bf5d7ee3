/*
 * Declares the QUESTION table schema. It has an integer Id and a Category_Id foreign key to
 * CATEGORY.Id, followed by TEXT columns for the statement, the five options a to e, the answer, an
 * image path and Local.
 */
package com.pelsavik.simuladoscnh.bd.tables;

import com.pelsavik.simuladoscnh.bd.DBColumn;
import com.pelsavik.simuladoscnh.bd.DBTable;

public class QuestionTable extends DBTable {
    public static final String TABLE_NAME = "QUESTION";

    public  static final String ID_COL = "Id";
    public  static final int ID_COL_INDEX = 0;
    public static final String CATEGORY_ID_COL = "Category_Id";
    public static final int CATEGORY_ID_COL_INDEX = 1;
    public static final String STATEMENT_COL = "Statement";
    public static final int STATEMENT_COL_INDEX = 2;
    public static final String A_COL = "a";
    public static final int A_COL_INDEX = 3;
    public static final String B_COL = "b";
    public static final int B_COL_INDEX = 4;
    public static final String C_COL = "c";
    public static final int C_COL_INDEX = 5;
    public static final String D_COL = "d";
    public static final int D_COL_INDEX = 6;
    public static final String E_COL = "e";
    public static final int E_COL_INDEX = 7;
    /**
     * Answer is declared TEXT, while the Question_Answer column of QUESTION_ON_TEST is INTEGER.
     */
    public static final String ANSWER_COL = "Answer";
    public static final int ANSWER_COL_INDEX = 8;
    public static final String IMG_COL = "Image_Path";
    public static final int IMG_COL_INDEX = 9;
    /**
     * The index constant for Local is named LOCAL_INDEX, without the _COL_INDEX ending the other
     * columns use.
     */
    public static final String LOCAL_COL = "Local";
    public static final int LOCAL_INDEX = 10;

    /**
     * Each entry's position here must equal its *_INDEX constant, from Id at 0 to Local at 10.
     */
    private static final DBColumn[] DB_COLUMNS = {
            new DBColumn(ID_COL, "INTEGER")
                    .setPrimaryKey(),
            new DBColumn(CATEGORY_ID_COL, "INTEGER")
                    .setForeignKey(CategoryTable.TABLE_NAME, CategoryTable.ID_COL),
            new DBColumn(STATEMENT_COL, "TEXT"),
            new DBColumn(A_COL, "TEXT"),
            new DBColumn(B_COL, "TEXT"),
            new DBColumn(C_COL, "TEXT"),
            new DBColumn(D_COL, "TEXT"),
            new DBColumn(E_COL, "TEXT"),
            new DBColumn(ANSWER_COL, "TEXT"),
            new DBColumn(IMG_COL, "TEXT"),
            new DBColumn(LOCAL_COL, "TEXT")
    };

    public QuestionTable() {
        super(TABLE_NAME, DB_COLUMNS);
    }
}
