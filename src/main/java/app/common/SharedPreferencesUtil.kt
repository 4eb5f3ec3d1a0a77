package app.common

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value store of the app. A value is read back in the type of the default passed to get.
 */
object SharedPreferencesUtil {
    private lateinit var sp: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        sp = context.applicationContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, def: T): T = when (def) {
        is String -> sp.getString(key, def)
        is Int -> sp.getInt(key, def)
        is Long -> sp.getLong(key, def)
        is Float -> sp.getFloat(key, def)
        is Boolean -> sp.getBoolean(key, def)
        else -> sp.getString(key, null) ?: def
    } as T

    /**
     * A null value removes the key; types other than String, Int, Long, Float and Boolean are
     * stored as their toString().
     */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    operator fun set(key: String, value: Any?) = put(key, value)

    @JvmStatic
    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }
}
