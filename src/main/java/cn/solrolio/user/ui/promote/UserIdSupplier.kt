/*
 * Supplies the saved user id, or -1 when none is stored.
 */
package cn.solrolio.user.ui.promote

import app.common.SharedPreferencesUtil

internal object UserIdSupplier : () -> Int {
    override fun invoke(): Int {
        return SharedPreferencesUtil.get("key_user_id", -1)
    }
}
