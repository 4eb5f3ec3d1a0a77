/*
 * Reports account state by checking whether the stored mobile number and the stored token are
 * non-empty strings.
 */
package app.dialog

import android.text.TextUtils
import app.common.SharedPreferencesUtil

fun hasMobile(): Boolean =
    !TextUtils.isEmpty(SharedPreferencesUtil.get("key_mobile", ""))

fun isLoggedIn(): Boolean =
    !TextUtils.isEmpty(SharedPreferencesUtil.get("token", ""))
