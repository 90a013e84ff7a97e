/*
 * Casts its argument to a mutable list and inserts the stored collection at index next, returning
 * whether addAll changed the list.
 */
package com.dorritix.realcompose

internal class AutoScrollTextAddAllLambda(
    private val next: Int,
    private val value: MutableCollection<Any>,
) :
    Function1<Any?, Boolean> {
    override fun invoke(list: Any?): Boolean = (list as MutableList<Any?>).addAll(next, value)

}
