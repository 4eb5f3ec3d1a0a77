// Stand-in for Anko commons (org.jetbrains.anko, not served by Maven Central): the view helpers the app calls
// (find and the backgroundColor / imageResource / textColor properties). Own code, written from the callers.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(v) = setImageResource(v)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
