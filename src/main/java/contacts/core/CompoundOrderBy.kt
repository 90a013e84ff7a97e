/*
 * Renders each OrderBy through toString, joined by ", "; an empty set gives "".
 */
package contacts.core

class CompoundOrderBy(@JvmField val orderBys: Set<OrderBy>) {

    override fun toString(): String {
        return orderBys.joinToString(", ")
    }
}
