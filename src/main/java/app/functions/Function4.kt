package app.functions

import kotlin.Function

/**
 * Generic interface for a function class with 4 parameters.
 */
interface Function4<in P1, in P2, in P3, in P4, out R> : Function<R>
