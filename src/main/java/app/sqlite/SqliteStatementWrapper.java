/*
 * Adds statement execution on top of the shared bind methods, keeping a typed reference for calls
 * only SQLiteStatement has.
 */
package app.sqlite;

import db.binding.SqlStatement;

import android.database.sqlite.SQLiteStatement;

class SqliteStatementWrapper extends SqliteProgramWrapper implements SqlStatement {

    private final SQLiteStatement statement;

    SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * Returns the number of rows the UPDATE or DELETE changed.
     */
    @Override
    public int count() {
        return statement.executeUpdateDelete();
    }
}
