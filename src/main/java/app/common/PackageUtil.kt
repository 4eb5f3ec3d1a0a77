package app.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object PackageUtil {
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

fun isAppInstalled(context: Context, packageName: String) = PackageUtil.isInstalled(context, packageName)

/**
 * Opens the app's page in a market app; false when no market app is installed.
 */
fun goMarket(context: Context, packageName: String): Boolean = try {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    true
} catch (e: ActivityNotFoundException) {
    false
}

object MarketUtil {
    /**
     * Calling this opens the market page as a side effect; the result only tells whether it could.
     */
    fun hasMarket(context: Context, packageName: String) = goMarket(context, packageName)
}
