/*
 * Pairs a SQL string with an optional array of positional arguments. When bound, it writes each
 * argument into a BindableProgram using the typed bind call that matches the argument's runtime
 * class. bindAll is public, so other code can bind an argument array without building a query.
 */
package db.binding;

public final class SimpleSqlQuery implements SqlQueryable {
    private final String mSql;
    private final Object[] mArgs;

    public SimpleSqlQuery(String query, Object[] args) {
        mSql = query;
        mArgs = args;
    }

    public SimpleSqlQuery(String query) {
        // With no arguments, bind leaves the program untouched, because bindAll returns early on a
        // null array.
        this(query, null);
    }

    @Override
    public String getSql() {
        return mSql;
    }

    @Override
    public void bind(BindableProgram program) {
        bindAll(program, mArgs);
    }

    /**
     * Every integral type is widened to a long, Boolean is bound as 1 or 0, and Float is widened
     * to a double; for example, Short 3 becomes bindLong(index, 3L). Character and any other class
     * fall through to the exception.
     */
    private static void bindArg(BindableProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else if (value instanceof Float) {
            program.bindDouble(index, (Float) value);
        } else if (value instanceof Double) {
            program.bindDouble(index, (Double) value);
        } else if (value instanceof Long) {
            program.bindLong(index, (Long) value);
        } else if (value instanceof Integer) {
            program.bindLong(index, (Integer) value);
        } else if (value instanceof Short) {
            program.bindLong(index, (Short) value);
        } else if (value instanceof Byte) {
            program.bindLong(index, (Byte) value);
        } else if (value instanceof String) {
            program.bindString(index, (String) value);
        } else if (value instanceof Boolean) {
            program.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else {
            throw new IllegalArgumentException("Cannot bind " + value + " at index " + index
                    + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }
    }

    public static void bindAll(BindableProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        // binding indices start at 1
        int index = 0;
        for (final Object value : args) {
            index++;
            bindArg(program, index, value);
        }
    }
}
