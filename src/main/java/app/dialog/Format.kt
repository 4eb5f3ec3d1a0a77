/*
 * Formats goods specs, money amounts and dining-mode codes into display strings. Money goes
 * through formatDouble, which drops an all-zero fraction, and then gets a yen sign prefix. The
 * extension functions forward to the top-level versions under separate JVM names.
 */
package app.dialog

import app.common.NumberUtil

/**
 * Joins the spec and the attributes with "+", leaving out the separator while the result is still
 * empty; a null spec with ["a","b"] gives "a+b".
 */
fun formatSpec(spec: String?, attributeList: MutableList<String>): String {
    var result = spec ?: ""
    attributeList.forEach {
        result += (if (result.isEmpty()) "" else "+") + it
    }
    return result
}

fun formatMoney(d: Double) = "￥" + formatDouble(d)

fun formatMoney(d: Float) = formatMoney(d.toDouble())

/**
 * Parses each code as an Int, sorts the codes ascending and maps code n to modes[n-1]. For
 * example, ["3","1"] gives 外卖配送 and then 到店就餐. Codes must be numeric and lie within 1 to 4.
 */
fun formatTakeType(takeTypeList: MutableList<String>): List<String> {
    val result = ArrayList<String>()
    val types = ArrayList<Int>()

    takeTypeList.forEach {
        types.add(Integer.valueOf(it))
    }
    types.sortWith(Comparator<Int> { t, t1 -> return@Comparator t - t1 })
    types.forEach {
        result.add(DiningMode.modes[it - 1])
    }
    return result
}

/**
 * Removes the fraction when its digits parse to zero, so "3.0" becomes "3" while "3.5" stays as it
 * is.
 */
fun formatDouble(d: Double): String {
    var result = NumberUtil.round(d, 2).toString()
    if (result.contains(".")) {
        try {
            // A fraction that doesn't parse as an Int, such as the "0E10" in "1.0E10", throws here
            // and is caught, which leaves the string unchanged.
            if (result.substring(result.indexOf(".") + 1).toInt() == 0) {
                result = result.substring(0, result.indexOf("."))
            }
        } catch (e: Exception) {
        }
    }
    return result
}

fun formatDouble(d: Float) = formatDouble(d.toDouble())

/** The amount without currency sign. */
fun formatPrice(d: Double) = formatDouble(d)

/** The amount with currency sign. */
fun formatPriceLabel(d: Double) = formatMoney(d)

@JvmName("formatMoneyOf")
fun Double.formatMoney() = formatMoney(this)

@JvmName("formatMoneyOf")
fun Float.formatMoney() = formatMoney(this)

@JvmName("formatDoubleOf")
fun Double.formatDouble() = formatDouble(this)

@JvmName("formatDoubleOf")
fun Float.formatDouble() = formatDouble(this)

@JvmName("formatTakeTypeOf")
fun MutableList<String>.formatTakeType() = formatTakeType(this)
