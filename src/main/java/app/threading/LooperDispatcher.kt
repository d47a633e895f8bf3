package app.threading

import android.os.Handler
import android.os.Looper

/**
 * LooperDispatcher dispatches runnables to the core, main and network handlers.
 */
open class LooperDispatcher(
    open val coreHandler: HandlerWrapper,
    open val networkHandler: HandlerWrapper,
    open val backgroundHandler: HandlerWrapper
){
    private val coreLooper: Looper = coreHandler.handler.looper
    private val networkLooper: Looper = networkHandler.handler.looper
    private val backgroundLooper: Looper = backgroundHandler.handler.looper

    /**
     * Bound to the main looper, so posted runnables run on the main thread.
     */
    open val mainHandler = Handler(Looper.getMainLooper())

    // posts to the core handler, going through the main handler once the core thread has terminated
    open fun postSafely(runnable: Runnable) {
        // Checked on every call, because the core thread can end at any time after construction.
        if (coreHandler.handler.looper.thread.state != Thread.State.TERMINATED) {
            coreHandler.post(runnable)
        } else {
            postToMainHandler {
                runnable.run()
            }
        }
    }

    /**
     * Enqueues a runnable to be run on the main thread
     * @param runnable Runnable to run on the main thread
     */
    open fun postToMainHandler(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /**
     * Enqueues a runnable to be run on the network thread
     * @param runnable Runnable to run on the network thread
     */
    open fun postToNetworkHandler(runnable: Runnable) {
        // Whether the network handler accepted the runnable is not returned.
        networkHandler.post(runnable)
    }

}
