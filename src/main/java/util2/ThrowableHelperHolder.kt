/*
 * A shared helper instance, backed by the platform-specific subclass.
 */
package util2

import platform.PlatformThrowableHelper

@JvmField
val throwableHelper: ThrowableHelper = PlatformThrowableHelper()
