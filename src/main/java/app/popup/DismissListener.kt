/*
 * Callback that PopupWindowHelper invokes when a dismiss starts, before the exit animation runs.
 */
package app.popup

interface DismissListener {
    fun onDismiss()
}
