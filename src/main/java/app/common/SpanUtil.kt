/*
 * Adds color, size and click spans to text. Every target-based call ends in setSpan, which finds
 * the first match and spans exactly its length; setSizeRange takes explicit offsets instead. Click
 * spans need setLinkMovement on their TextView before taps reach them. The alias functions and
 * SpannableString extensions all forward here.
 */
package app.common

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Spans on the first occurrence of a target text; a target that is not found changes nothing.
 * Sizes are in pixels.
 */
object SpanUtil {
    /**
     * The search runs on the string form, so its index matches the spannable's characters; e.g.
     * "￥" in "￥12.5" is spanned from 0 to 1.
     */
    private fun setSpan(s: Spannable, target: String, span: Any): Spannable {
        val start = s.toString().indexOf(target)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the span.
        if (start >= 0) s.setSpan(span, start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }

    fun setColor(s: Spannable, target: String, color: Int) = setSpan(s, target, ForegroundColorSpan(color))

    fun setSize(s: Spannable, target: String, size: Int) = setSpan(s, target, AbsoluteSizeSpan(size))

    /**
     * The offsets are used as given, with no search; a range outside the text or with end before
     * start makes setSpan throw.
     */
    fun setSizeRange(s: Spannable, start: Int, end: Int, size: Int): Spannable {
        s.setSpan(AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }

    fun setClickSpan(s: Spannable, target: String, span: ClickableSpan) = setSpan(s, target, span)

    /** Click spans only react once the TextView moves through links. */
    fun setLinkMovement(textView: TextView) {
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /** A money text such as "￥12.5" with the "￥" sign at the given size. */
    fun moneySpan(text: String, size: Int): SpannableString {
        val s = SpannableString(text)
        // Only the first "￥" is resized; the digits keep the TextView's own size.
        setSize(s, "￥", size)
        return s
    }

    fun formatPrice(text: String, size: Int) = moneySpan(text, size)

    fun priceSpan(text: String, size: Int) = moneySpan(text, size)

    fun setSpanColor(s: Spannable, target: String, color: Int) = setColor(s, target, color)

    fun setForegroundColor(s: Spannable, target: String, color: Int) = setColor(s, target, color)

    fun addColorSpan(s: Spannable, target: String, color: Int) = setColor(s, target, color)

    fun setSpanSize(s: Spannable, target: String, size: Int) = setSize(s, target, size)

    fun addClickSpan(s: Spannable, target: String, span: ClickableSpan) = setClickSpan(s, target, span)

    fun enableLinks(textView: TextView) = setLinkMovement(textView)
}

/**
 * These return the Spannable that setSpan hands back, which is the receiver itself, so calls can
 * be chained.
 */
fun SpannableString.setColor(target: String, color: Int) = SpanUtil.setColor(this, target, color)

fun SpannableString.setForegroundColorSpan(target: String, color: Int) = SpanUtil.setColor(this, target, color)

fun SpannableString.setSizeSpan(target: String, size: Int) = SpanUtil.setSize(this, target, size)

fun SpannableString.setClickableSpan(target: String, span: ClickableSpan) = SpanUtil.setClickSpan(this, target, span)

fun TextView.applySpan() = SpanUtil.setLinkMovement(this)

fun sizeText(text: String, size: Int): CharSequence = SpanUtil.moneySpan(text, size)
