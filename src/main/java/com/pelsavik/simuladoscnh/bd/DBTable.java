package com.pelsavik.simuladoscnh.bd;

import java.util.ArrayList;
import java.util.List;

/**
 * A table's name and columns, from which its create and drop commands are built.
 */
public class DBTable {

    private final String name;
    private final DBColumn[] columns;

    public DBTable(String name, DBColumn[] columns) {
        this.name = name;
        this.columns = columns;
    }

    /**
     * Every column marked as primary key joins one table-level PRIMARY KEY, so two marked columns
     * make a composite key.
     */
    public String getCreateCommandString() {
        List<String> definitions = new ArrayList<>();
        List<String> primaryKey = new ArrayList<>();
        List<String> foreignKeys = new ArrayList<>();

        for (DBColumn column : columns) {
            definitions.add(column.getName() + " " + column.getType());
            if (column.isPrimaryKey()) {
                primaryKey.add(column.getName());
            }
            if (column.getForeignKeyReference() != null) {
                foreignKeys.add("FOREIGN KEY (" + column.getName() + ") REFERENCES " + column.getForeignKeyReference());
            }
        }
        if (!primaryKey.isEmpty()) {
            definitions.add("PRIMARY KEY (" + String.join(", ", primaryKey) + ")");
        }
        definitions.addAll(foreignKeys);

        return "CREATE TABLE " + name + " (" + String.join(", ", definitions) + ")";
    }

    public String getDropCommandString() {
        return "DROP TABLE IF EXISTS " + name;
    }
}
