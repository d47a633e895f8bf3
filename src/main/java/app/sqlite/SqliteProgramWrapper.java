/*
 * Adapts Android's SQLiteProgram to BindableProgram by forwarding each bind and close call
 * unchanged, so indexes keep SQLite's 1-based numbering.
 */
package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import db.binding.BindableProgram;

class SqliteProgramWrapper implements BindableProgram {

    /**
     * Held as the base type so the statement subclass can share these bind methods.
     */
    private final SQLiteProgram program;

    SqliteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void close() {
        program.close();
    }
}
