package db.binding;

/**
 * A query that knows its SQL text and binds its own arguments to a program.
 */
public interface SqlQueryable {

    String getSql();

    void bind(BindableProgram program);
}
