/*
 * A SQL selection that matches rows whose hardware_id equals the given argument, which is passed
 * through selectionArgs rather than written into the selection text. Equality and hashing use both
 * the argument and the selection string, so specs with equal args but different selections are not
 * equal.
 */
package payment.hardwareid

import app.db.specification.SqlSpecification

class FilterByHardwareId(
    private val arg: String,
    override val selection: String = "hardware_id=?"
) : SqlSpecification() {
    override val selectionArgs: Array<String>
        get() = arrayOf(arg)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterByHardwareId) return false

        if (arg != other.arg) return false
        if (selection != other.selection) return false

        return true
    }

    override fun hashCode(): Int {
        var result = arg.hashCode()
        result = 31 * result + selection.hashCode()
        return result
    }

    override fun toString(): String {
        return "FilterByHardwareId(arg=$arg, selection=$selection)"
    }
}
