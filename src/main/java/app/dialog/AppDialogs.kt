/*
 * Small UI helpers: a toast wrapper, a loading dialog that is shown as soon as it is built, a
 * bottom list for choosing camera or gallery, and year-month setup for a DatePicker. The picker
 * counts months from 1 and Calendar counts them from 0, so months are shifted on the way in and on
 * the way out.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.widget.TextView

import com.acmenxd.toaster.Toaster
import com.xiaoqs.basic.R

import java.util.Calendar

import module.common.dialog.BottomListDialog
import module.common.dialog.LoadingDialog
import module.widget.dialog.DialogWrapperKotlin

import app.common.ResourceHelper

import wheelpicker.picker.DatePicker

fun myToast(msg: CharSequence) {
    Toaster.show(msg)
}

fun loadingDialog(context: Context, msg: String? = null): DialogWrapperKotlin =
    LoadingDialog(context).apply {
        setMessage(msg)
    }.show()

fun <T> T.showChooseImageDialog(
    context: Context, camera: T.() -> Unit, gallery: T.() -> Unit
) {
    // Row 0 is a bold title and rows 1 and 2 are the actions.
    object : BottomListDialog(context, listOf("选择图片", "拍照", "从相册获取")) {
        override fun onBindView(textView: TextView, position: Int) {
            // the first row is the title
            if (position == 0) {
                textView.setBackground(null)
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
        }
    }.apply {
        setOnItemClickListener(DialogInterface.OnClickListener { dialog, which ->
            if (which > 0) {
                dialog.dismiss()
            }
            when (which) {
                1 -> this@showChooseImageDialog.camera()
                2 -> this@showChooseImageDialog.gallery()
            }
        })
    }.show()
}

/**
 * startDate defaults to ten years before the selected year, with the month field set to 1 and the
 * day to 1. endDate defaults to the selected day.
 */
fun DatePicker.initMYDatePicker(
    selectDate: Calendar, startDate: Calendar = Calendar.getInstance().also {
        it.set(selectDate.get(Calendar.YEAR) - 10, 1, 1)
    }, endDate: Calendar = Calendar.getInstance().also {
        it.set(
            selectDate.get(Calendar.YEAR), selectDate.get(Calendar.MONTH), selectDate.get(
                Calendar.DAY_OF_MONTH
            )
        )
    }, onPick: DatePicker.(year: Int, month: Int) -> Unit
) {
    // Add 1 to each month for the picker, so a March selection (Calendar month 2) is set as 3.
    setRangeStart(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1)
    setRangeEnd(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1)
    setSelectedItem(selectDate.get(Calendar.YEAR), selectDate.get(Calendar.MONTH) + 1)

    setThemeColor(ResourceHelper.getColor(activity, R.color.colorPrimary))
    setAnimationStyle(R.style.dialog_anim_bottom)
    // Subtract 1 from the picked month so onPick gets a Calendar-style month: a pick of 3 arrives
    // as 2.
    setOnYearMonthPickListener(DatePicker.OnYearMonthPickListener { year, month ->
        this@initMYDatePicker.onPick(year.toInt(), month.toInt() - 1)
    })
}

/**
 * Without this JvmName, the extension would compile to the same JVM signature as the top-level
 * myToast(CharSequence).
 */
@JvmName("myToastOf")
fun CharSequence.myToast() = myToast(this)

fun CharSequence.showToast() = myToast(this)
