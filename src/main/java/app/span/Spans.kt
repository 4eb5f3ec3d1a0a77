package app.span

import android.text.SpannableString
import app.common.SpanUtil

fun colorSpan(s: SpannableString, target: String, color: Int) = SpanUtil.setColor(s, target, color)

/** A money text with its "￥" sign at the given size. */
fun sizeSpan(text: CharSequence, size: Int) = SpanUtil.moneySpan(text.toString(), size)
