/*
 * Describes either one table column (name, type and flags) or, through the varargs constructor, a
 * composite primary key. TableSchema turns both kinds into CREATE TABLE text.
 */
package pelvimex;

public class ColumnDefinition {
    public String name;
    public String type;
    public boolean primaryKey;
    public boolean notNull;
    public boolean autoIncrement;
    //key collection for composite primary key
    public String[] primaryKeyColumns;

    /**
     * Leaves name and type null. TableSchema sees the non-null array and writes a PRIMARY KEY
     * clause for it instead of a column.
     */
    public ColumnDefinition(String... columns) {
        primaryKeyColumns = columns;
    }

    /**
     * Creates a column that is neither a primary key nor auto-increment.
     */
    public ColumnDefinition(String name, String type, boolean notNull) {
        this(name, type, false, notNull, false);
    }

    public ColumnDefinition(String name, String type, boolean primaryKey, boolean notNull, boolean autoIncrement) {
        this.name = name;
        this.type = type;
        this.primaryKey = primaryKey;
        this.notNull = notNull;
        this.autoIncrement = autoIncrement;
    }
}
