/*
 * Declares the TEST table schema: an INTEGER primary key Id, a TEXT Date, an INTEGER Time and a
 * Category_Id foreign key to CATEGORY.Id.
 */
package com.pelsavik.simuladoscnh.bd.tables;

import com.pelsavik.simuladoscnh.bd.DBColumn;
import com.pelsavik.simuladoscnh.bd.DBTable;

public class TestTable extends DBTable {

    public static final String TABLE_NAME = "TEST";

    public  static final String ID_COL = "Id";
    public  static final int ID_COL_INDEX = 0;
    public static final String DATE_COL = "Date";
    public  static final int DATE_COL_INDEX = 1;
    public static final String TIME_COL = "Time";
    public static final int TIME_COL_INDEX = 2;
    public static final String CATEGORY_ID_COL = "Category_Id";
    public static final int CATEGORY_ID_COL_INDEX = 3;

    /**
     * The column order Id, Date, Time, Category_Id, at 0 to 3, matches the argument order of the
     * four-argument Test constructor and must stay in step with the *_INDEX constants.
     */
    private static final DBColumn[] DB_COLUMNS = {
            new DBColumn(ID_COL, "INTEGER")
                    .setPrimaryKey(),
            new DBColumn(DATE_COL, "TEXT"),
            new DBColumn(TIME_COL, "INTEGER"),
            new DBColumn(CATEGORY_ID_COL, "INTEGER")
                    .setForeignKey(CategoryTable.TABLE_NAME, CategoryTable.ID_COL)
    };

    public TestTable() {
        super(TABLE_NAME, DB_COLUMNS);
    }
}
