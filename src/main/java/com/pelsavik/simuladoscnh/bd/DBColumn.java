package com.pelsavik.simuladoscnh.bd;

/**
 * One column of a table: its name, SQL type, and whether it is part of the primary key or
 * references another table's column.
 */
public class DBColumn {

    private final String name;
    private final String type;
    private boolean primaryKey = false;
    private String foreignTable;
    private String foreignColumn;

    public DBColumn(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public DBColumn setPrimaryKey() {
        this.primaryKey = true;
        return this;
    }

    public DBColumn setForeignKey(String table, String column) {
        this.foreignTable = table;
        this.foreignColumn = column;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    /**
     * Null when the column references no other table.
     */
    public String getForeignKeyReference() {
        return foreignTable == null ? null : foreignTable + "(" + foreignColumn + ")";
    }
}
