package app.common

/** The countdown of the auth-code buttons: android.os.CountDownTimer, under the names its callers use. */
typealias CountDownTimer = android.os.CountDownTimer

typealias AppCountDownTimer = android.os.CountDownTimer

typealias CountdownTimer = android.os.CountDownTimer
