/*
 * Wraps an Android Handler so that posting can be overridden.
 */
package app.threading

import android.os.Handler

open class HandlerWrapper(open val handler: Handler) {

    open fun post(runnable: Runnable): Boolean {
        return handler.post(runnable)
    }
}
