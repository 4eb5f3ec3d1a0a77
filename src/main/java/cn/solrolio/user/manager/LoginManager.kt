package cn.solrolio.user.manager

import cn.solrolio.user.location.LocationManager

/**
 * What the app does once a login has stored a new token.
 */
class LoginManager private constructor() {

    /**
     * The cached address list belonged to the previous session, so it is loaded again on next use.
     */
    fun onLogin() {
        LocationManager.getInstance().resetAddress()
    }

    companion object {
        private val instance = LoginManager()

        fun getInstance() = instance
    }
}
