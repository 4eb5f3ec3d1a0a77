/*
 * Supplies the saved promotion city id, empty when no area was chosen.
 */
package cn.solrolio.user.ui.promote

import app.common.SharedPreferencesUtil

internal object CityIdSupplier : () -> String {
    override fun invoke(): String = SharedPreferencesUtil.get("promote_city_id", "")
}
