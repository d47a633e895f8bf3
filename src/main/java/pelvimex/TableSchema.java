/*
 * Collects ColumnDefinitions in the order they are added and builds CREATE TABLE IF NOT EXISTS and
 * DROP TABLE IF EXISTS text from them.
 */
package pelvimex;

import java.util.ArrayList;
import java.util.List;

public class TableSchema {
    public String tableName;
    private final List<ColumnDefinition> columns;

    public TableSchema(String tableName) {
        this.tableName = tableName;
        this.columns = new ArrayList<>();
    }

    public String toCreateSql() {
        // Example: column a VARCHAR not null, then key(a), gives "CREATE TABLE IF NOT EXISTS t(a
        // VARCHAR NOT NULL,PRIMARY KEY (a))". With no columns the result ends in "t()".
        StringBuilder sqlBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName);
        sqlBuilder.append('(');

        for (ColumnDefinition column : columns) {

            if (column.primaryKeyColumns != null) {
                sqlBuilder.append("PRIMARY KEY (");
                for (String name : column.primaryKeyColumns) {
                    sqlBuilder.append(name).append(",");
                }
                sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
                sqlBuilder.append(")");
                // The continue skips the comma at the loop's end. A composite key gives valid SQL
                // only as the last entry, as in QuataTecDbHelper.
                continue;
            }

            sqlBuilder.append(column.name).append(" ").append(column.type);

            if (column.notNull) {
                sqlBuilder.append(" NOT NULL");
            }

            if (column.primaryKey) {
                sqlBuilder.append(" PRIMARY KEY");
            }

            if (column.autoIncrement) {
                sqlBuilder.append(" AUTOINCREMENT");
            }

            sqlBuilder.append(",");
        }

        // Removes the comma left by a last plain column. When the last entry is a composite key,
        // the text ends with ")" and nothing is removed.
        if (sqlBuilder.toString().endsWith(",")) {
            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
        }

        sqlBuilder.append(')');

        return sqlBuilder.toString();
    }

    public TableSchema addColumn(ColumnDefinition column) {
        columns.add(column);
        return this;
    }

    public String toDropSql() {
        return "DROP TABLE IF EXISTS " + tableName;
    }
}
