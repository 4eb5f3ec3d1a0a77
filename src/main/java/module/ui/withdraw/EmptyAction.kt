/*
 * No-op Rx Action, used as the doFinally step in card loading.
 */
package module.ui.withdraw

import io.reactivex.functions.Action

object EmptyAction : Action {
    override fun run() {
    }
}
