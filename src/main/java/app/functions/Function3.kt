package app.functions

import kotlin.Function

/**
 * Generic interface for a function class with 3 parameters.
 */
interface Function3<in P1, in P2, in P3, out R> : Function<R>
