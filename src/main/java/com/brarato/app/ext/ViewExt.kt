/*
 * Provides view extensions: click wrappers that return the view for chaining, a clear icon that
 * setCleanDrawable shows only while the EditText has text, a touch handler that empties the field
 * when that icon is tapped, and a visible/gone toggle.
 */
package com.brarato.app.ext

import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.brarato.R
import com.brarato.ui.widget.DefaultTextWatcher

fun View.onClick(listener: View.OnClickListener): View {
    setOnClickListener(listener)
    return this
}

fun View.onClick(method: () -> Unit): View {
    setOnClickListener { method.invoke() }
    return this
}

/**
 * 输入框中点x号清除文本
 */
fun EditText.setOnIconClickEmpty() {
    setOnTouchListener { _, motionEvent ->
        setEditTextEmpty(motionEvent)
    }
}
fun EditText.setEditTextEmpty(motionEvent: MotionEvent): Boolean {
    // Index 2 is the right-hand drawable, so touches do nothing until setCleanDrawable has set
    // one.
    val drawableRight = compoundDrawables[2]

    if (null == drawableRight) {
        return false
    }

    if (motionEvent.action != MotionEvent.ACTION_UP) {
        return false
    }

    // The tap counts only inside the icon's width next to the right padding: with width 400,
    // padding 20 and icon 40, it clears when x > 340.
    if (motionEvent.x > width - paddingRight - drawableRight.intrinsicWidth) {
        // 清空操作
        setText("")
    }
    // Returning false even after clearing lets the EditText still handle the touch itself.
    return false
}
fun EditText.setCleanDrawable() {
    addTextChangedListener(object : DefaultTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            setCompoundDrawables(null, null, if (s.isEmpty()) null else
                ContextCompat.getDrawable(context, R.drawable.icon_clear)?.apply {
                    // setCompoundDrawables draws nothing without bounds, unlike its
                    // WithIntrinsicBounds variant.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }, null)
        }
    })
}
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
