/*
 * Extends a bindable program with executing an insert and returning a count.
 */
package db.binding;

public interface SqlStatement extends BindableProgram {
    long executeInsert();

    int count();
}
