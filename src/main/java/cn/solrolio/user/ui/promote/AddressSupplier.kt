/*
 * Supplies the saved promotion address, empty when none is stored yet.
 */
package cn.solrolio.user.ui.promote

import app.common.SharedPreferencesUtil

internal object AddressSupplier : () -> String {
    override fun invoke(): String = SharedPreferencesUtil.get("promote_address", "")
}
