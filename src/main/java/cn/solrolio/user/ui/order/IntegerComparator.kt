/*
 * Orders integers ascending by returning the first value minus the second.
 */
package cn.solrolio.user.ui.order

object IntegerComparator: Comparator<Int> {
    override fun compare(p0: Int?, p1: Int?): Int {
        return p0?.minus(p1!!)!!
    }
}
