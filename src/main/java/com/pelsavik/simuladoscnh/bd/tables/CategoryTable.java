/*
 * Declares the CATEGORY table schema for DBTable: an INTEGER primary key Id and a TEXT Name. Each
 * *_INDEX constant gives its column's position in DB_COLUMNS and has to change along with that
 * array.
 */
package com.pelsavik.simuladoscnh.bd.tables;

import com.pelsavik.simuladoscnh.bd.DBColumn;
import com.pelsavik.simuladoscnh.bd.DBTable;

public class CategoryTable extends DBTable {

    public static final String TABLE_NAME = "CATEGORY";

    public  static final String ID_COL = "Id";
    public  static final int ID_COL_INDEX = 0;
    public  static final String NAME_COL = "Name";
    public static final int NAME_COL_INDEX = 1;

    private static final DBColumn[] DB_COLUMNS = {
            new DBColumn(ID_COL, "INTEGER")
                    .setPrimaryKey(),
            new DBColumn(NAME_COL, "TEXT")
    };

    public CategoryTable() {
        super(TABLE_NAME, DB_COLUMNS);
    }
}
