package app.db.specification

/**
 * Selects rows of a table: a WHERE clause with '?' placeholders and the arguments bound to them.
 */
abstract class SqlSpecification {

    abstract val selection: String

    abstract val selectionArgs: Array<String>
}
