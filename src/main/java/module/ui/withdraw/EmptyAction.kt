package module.ui.withdraw

import e.a.o.a_2

/**
 * Does nothing when run; getData passes it so no extra work happens.
 */
object EmptyAction : a_2 {
    override fun run() {
    }
}
