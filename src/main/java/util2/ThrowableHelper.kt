/*
 * Reaches Throwable's addSuppressed and getSuppressed through reflection, looking them up once
 * when SuppressMethods is first used. If no matching method is found, addSuppressed does nothing.
 * The class also supplies Random.Default. Both members are open so that platform subclasses can
 * replace them.
 */
package util2

import java.lang.reflect.Method

/**
 * [ThrowableHelper] holds access to various Throwable helper functions.
 */
open class ThrowableHelper {

    private object SuppressMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods: Array<Method> = Throwable::class.java.methods

            addSuppressedMethod = methods
                .firstOrNull { it.name == "addSuppressed" && @Suppress("SENSELESS_COMPARISON") it.parameterTypes.single() == Throwable::class.java }

            getSuppressedMethod = methods
                .firstOrNull { it.name == "getSuppressed" }
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Invoked on cause, so exception is attached to cause as a suppressed throwable.
        SuppressMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): kotlin.random.Random = kotlin.random.Random.Default
}
