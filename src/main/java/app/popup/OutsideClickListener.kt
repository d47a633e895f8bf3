package app.popup

/**
 * Told when the user taps outside a showing popup's content.
 */
interface OutsideClickListener {
    fun onOutsideClick()
}
