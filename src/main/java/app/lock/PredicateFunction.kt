/*
 * A function from P to R that also offers a separate Boolean test on the input.
 */
package app.lock

interface PredicateFunction<P, R> : (P) -> R {

    fun test(p: P): Boolean
}
