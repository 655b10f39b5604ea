/*
 * Kotlin extension helpers for Android views: visibility toggles, height, margin and translation
 * changes, animated expand and collapse, alpha fades, system UI flags, drawable-to-bitmap
 * conversion, HTML text and input underline colors. The app bar helper turns each scroll offset
 * into a collapse fraction and resizes a view through changeHeight, which expects a
 * CollapsingToolbarLayout child. fadeTo, cancelFade and showAndHide share state through the
 * fade_to_visible and fade_to_visible_alpha view tags: the first holds the target visibility of a
 * pending fade and is cleared when it ends. translateToY keeps one animator per view in a weak
 * map, so a new call stops the previous one.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputEditText
import com.melriro.telematics.R
import com.melriro.telematics.utility.fromHtml
import java.util.WeakHashMap
import kotlin.math.abs

const val DEFAULT_SECTION_ALPHA = 1f
const val LOADING_SECTION_ALPHA = 0.3f


/**
 * Registers an offset listener that is never removed. On each offset change it reports the
 * collapse fraction, from 0 when expanded to 1 when collapsed, and resizes currentView between
 * maxHeight and minHeight.
 */
fun AppBarLayout.addViewHeightChangeAnimation(
    maxHeight: Int,
    minHeight: Int,
    currentView: View,
    listener: (Float) -> Unit = {},
    halfScroll: Boolean = false
) {

    this.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

        if (appBarLayout.totalScrollRange == 0) return@OnOffsetChangedListener

        // In half-scroll mode the height stays at maxHeight for the first half of the scroll and
        // shrinks over the second half, but the listener still gets the fraction of the full
        // range.
        if (halfScroll) {
            val totalHalfScroll = appBarLayout.totalScrollRange / 2
            val totalRangeFloat = appBarLayout.totalScrollRange.toFloat()
            // verticalOffset runs from 0 down to -totalScrollRange. For example, -150 of 300 gives
            // -150 / 3 = -50, then -0.5, then 0.5.
            val offsetPercent = abs(((verticalOffset / (totalRangeFloat / 100)) / 100)) //calculate offset percent
            listener(offsetPercent)

            if (abs(verticalOffset) < totalHalfScroll) {
                changeHeight(currentView, (maxHeight))
            } else {
                // Integer math that truncates. With a range of 300 (half 150) and an offset of
                // -225, this gives (225 - 150) * 100 / 150 = 50 percent. With max 200 and min 100,
                // 50 is deducted, so the height is 150.
                val percentCollapse = (abs(verticalOffset).minus(totalHalfScroll)) * 100 / totalHalfScroll
                val heightToDeduct = (maxHeight - minHeight) * percentCollapse / 100
                val newHeight = maxHeight - heightToDeduct
                changeHeight(currentView, newHeight)
            }

        } else {
            val totalRange = appBarLayout.totalScrollRange.toFloat()
            val offset = verticalOffset.toFloat()
            val offsetPercent = abs(offset / (totalRange / 100)) / 100; //calculate offset percent
            listener(offsetPercent)

            // A fraction of 0.5 with max 200 and min 100 gives 150. That value is passed as both
            // height and width, so the view keeps square bounds.
            val newHeight = (maxHeight - (maxHeight - minHeight) * offsetPercent).toInt()
            changeHeight(currentView, newHeight, newHeight)
        }

    })
}


/**
 * Passing 0 for the other slots clears any top, right or bottom drawable.
 */
fun TextView.drawableLeft(@DrawableRes drawable: Int) {
    setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
}

/**
 * INVISIBLE keeps the view's layout space, while visibleOrGone releases it.
 */
fun View.visibleOrNot(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

fun View.visibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

@JvmName("visibleOrGoneView")
fun visibleOrGone(view: View, isVisible: Boolean) = view.visibleOrGone(isVisible)
/**
 * A visible view collapses with animation. Any other state calls expand, which only acts on GONE,
 * so an INVISIBLE view stays as it is.
 */
fun View.visibleOrGone() {
    if (this.visibility == View.VISIBLE) {
        this.collapse()
    } else {
        this.expand()
    }
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View.gone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

/** Call forms of invisible(), visible() and gone() that take the view as argument. */
@JvmName("invisibleView")
fun invisible(view: View) = view.invisible()

@JvmName("visibleView")
fun visible(view: View) = view.visible()

@JvmName("goneView")
fun gone(view: View) = view.gone()

/**
 * Each frame writes the animated value into layoutParams.height and reassigns the params so the
 * change reaches layout. The view must already have layout params.
 */
fun View.animateHeight(startSize: Int, endSize: Int, duration: Long = 500) {
    val animator = ValueAnimator.ofInt(startSize, endSize)
    animator.addUpdateListener {
        val value = it.animatedValue as Int
        val layoutParams = this.layoutParams
        layoutParams.height = value
        this.layoutParams = layoutParams
    }
    animator.duration = duration
    animator.start()
}

/**
 * Because T is reified, the type check happens at run time. A null receiver or a mismatched type
 * yields null instead of throwing.
 */
inline fun <reified T> Any?.castOrNull(): T? {
    return this as? T
}

/**
 * Converts dp to px with the system display density and truncates. For example, 10 at density 2.75
 * gives 27. The dp and dpToFloat properties below divide instead, and only dp truncates.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("pxOf")
fun Int.getPx(): Int = px


val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.dpToFloat: Float
    get() = (this / Resources.getSystem().displayMetrics.density)

/**
 * The cast throws if the view's parent params are not CollapsingToolbarLayout.LayoutParams. A
 * width of -1 means "leave the width", so MATCH_PARENT (-1) cannot be set through this parameter.
 */
fun changeHeight(currentView: View, height: Int, width: Int = -1) {
    val lp = currentView.layoutParams as CollapsingToolbarLayout.LayoutParams
    // A current height of 150 ignores any request from 147 to 153, which skips near-duplicate
    // relayouts during a scroll.
    if (lp.height in height - 3..height + 3) {
        //limit amount of updates
        return
    }
    lp.height = height
    if (width > -1) {
        lp.width = width
    }
    currentView.layoutParams = lp
    currentView.requestLayout()
}

/**
 * Flags of 0 pin the layout. SCROLL with EXIT_UNTIL_COLLAPSED lets it scroll until it reaches its
 * minimum height. Reassigning the params applies the change.
 */
fun CollapsingToolbarLayout.checkScrollPossibility(isScrollable: Boolean) {
    val lp = this.layoutParams as AppBarLayout.LayoutParams
    if (!isScrollable) {
        lp.scrollFlags = 0
    } else {
        lp.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
    }
    this.layoutParams = lp
}

/**
 * Only acts on a GONE view. The view is measured at its parent's exact width with unbounded height
 * to find its natural height, then grows linearly from 1 px. At the end its height is set to
 * WRAP_CONTENT so later content changes can still resize it.
 */
fun View.expand() {
    val expandView = this
    if (expandView.visibility == View.GONE) {

        expandView.measure(
            View.MeasureSpec.makeMeasureSpec((expandView.parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val viewMeasuredHeight = expandView.measuredHeight

        expandView.layoutParams.height = 1
        expandView.visibility = View.VISIBLE

        val an = object : Animation() {

            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                expandView.layoutParams.height = if (interpolatedTime == 1f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (viewMeasuredHeight * interpolatedTime).toInt()
                }
                expandView.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        val scale = expandView.context.resources.displayMetrics.density
        // The duration in milliseconds equals the height in dp. For example, 320 px at density 2
        // gives 160 ms.
        an.duration = (viewMeasuredHeight / scale).toInt().toLong()
        expandView.startAnimation(an)
    }
}

/**
 * Only acts on a VISIBLE view and starts from its last measured height. The view shrinks toward 0
 * and becomes GONE on the final frame. Its height param keeps the last shrunk value until expand
 * overwrites it.
 */
fun View.collapse(duration: Long? = null) {
    val collapseView = this
    if (collapseView.visibility == View.VISIBLE) {
        val initialHeight = collapseView.measuredHeight
        val an = object : Animation() {

            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                if (interpolatedTime == 1f) {
                    collapseView.visibility = View.GONE
                } else {
                    collapseView.layoutParams.height =
                        initialHeight - (initialHeight * interpolatedTime).toInt()
                    collapseView.requestLayout()
                }

            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        val scale = collapseView.context.resources.displayMetrics.density
        // Unless a duration is given, this follows the same height-in-dp rule as expand.
        an.duration = duration ?: ((initialHeight / scale).toInt().toLong())
        collapseView.startAnimation(an)

    }
}

/**
 * Looks up the platform dimension by name and returns 0 when it does not exist. It does not check
 * whether a navigation bar is actually shown.
 */
fun Context.getNavBarHeight(): Int {
    val resourceId = this.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        this.resources.getDimensionPixelSize(resourceId)
    } else 0
}

/**
 * Replaces all existing system UI flags. Content is laid out behind both bars and navigation is
 * hidden in sticky immersive mode. statusHidden also hides the status bar.
 */
fun Activity.fullscreen(statusHidden: Boolean = true) {
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            if (statusHidden)
                View.SYSTEM_UI_FLAG_FULLSCREEN
            else
                0
}

/**
 * Lays content out behind the status bar without touching navigation, and replaces any earlier
 * flags.
 */
fun Activity.transparentStatusBar(statusHidden: Boolean = false) {
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            if (statusHidden)
                View.SYSTEM_UI_FLAG_FULLSCREEN
            else
                0
}


/**
 * A BitmapDrawable returns its own bitmap, not a copy. Drawables without an intrinsic size, such
 * as colors, are rendered into 1x1. Drawing changes this drawable's bounds as a side effect.
 */
fun Drawable.convertDrawableToBitmap(): Bitmap {
    return if (this is BitmapDrawable && this.bitmap != null) {
        this.bitmap
    } else {
        val bitmap = if (this.intrinsicWidth <= 0 || this.intrinsicHeight <= 0) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(
                this.intrinsicWidth,
                this.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        this.setBounds(0, 0, canvas.width, canvas.height)
        this.draw(canvas)

        bitmap
    }
}

fun <T : TextView> T.setHtmlText(rawText: String) {
    this.setLinkTextColor(ContextCompat.getColor(this.context, R.color.allianz_blue8))

    // LinkMovementMethod makes links in the parsed text clickable, and the color set above is used
    // for them.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.text = rawText.fromHtml()


}

@JvmName("setHtmlTextOf")
fun <T : TextView> setHtmlText(view: T, rawText: String) = view.setHtmlText(rawText)


/**
 * Stored in the fade_to_visible tag, the target lets repeated calls for the same target be ignored
 * while a fade runs. Because && binds tighter than ||, the call returns early when the view is
 * already in the target state with no animation or pending fade. It also returns when a pending
 * fade already has the same target.
 */
fun View.fadeTo(
    visible: Boolean,
    duration: Long = 500L,
    startDelay: Long = 0L,
    toAlpha: Float = 1f
) {
    if (visible == (this.visibility == View.VISIBLE) && this.animation == null
        && this.getTag(R.id.fade_to_visible) == null ||
        this.getTag(R.id.fade_to_visible) == visible
    ) {
        return
    }
    this.setTag(R.id.fade_to_visible, visible)
    this.setTag(R.id.fade_to_visible_alpha, toAlpha)
    // A fade-in from full opacity is restarted from 0. A view that is partly faded continues from
    // its current alpha.
    if (visible && this.alpha == 1f) {
        this.alpha = 0f
    }
    this
        .animate()
        .alpha(if (visible) toAlpha else 0f)
        .withStartAction {
            if (visible) {
                this.visibility = View.VISIBLE
            }
        }
        .withEndAction {
            this.setTag(R.id.fade_to_visible, null)
            // Only a fade-out on an attached view ends as GONE.
            if (visible.not() && this.isAttachedToWindow) {
                this.visibility = View.GONE
            }
        }
        .setInterpolator(FastOutSlowInInterpolator())
        .setDuration(duration)
        .setStartDelay(startDelay)
        .start()
}

/**
 * Only acts while a fade is pending. It stops the property animation and jumps to the final state:
 * VISIBLE at the stored alpha (default 1), or GONE at alpha 0.
 */
fun View.cancelFade() {
    this.getTag(R.id.fade_to_visible)?.castOrNull<Boolean>()?.let { willVisible ->

        this.animate().cancel()
        this.visibility = if (willVisible) View.VISIBLE else View.GONE
        this.alpha = if(willVisible) {
            this.getTag(R.id.fade_to_visible_alpha)?.castOrNull<Float>() ?: 1f
        } else {
            0f
        }
        setTag(R.id.fade_to_visible, null)
    }
}

/*
* Cancels a running fade on this view and on its direct children
* */
fun View.cancelFadeRecursively() {
    this.cancelFade()
    (this as? ViewGroup)?.children?.forEach { it.cancelFade() }
}

/**
 * Fades in to toAlpha, then fades out through fadeTo and ends GONE. startDelay only delays the
 * fade-in. A visible, idle view with no pending fade is left alone, as is a view with a fade-in
 * already pending.
 */
fun View.showAndHide(
    duration: Long = 500L,
    startDelay: Long = 0L,
    toAlpha : Float = 1f
) {

    if ((this.visibility != View.VISIBLE || this.animation != null || this.getTag(R.id.fade_to_visible) != null)
        && this.getTag(R.id.fade_to_visible) != true
    ) {
        this.setTag(R.id.fade_to_visible, true)
        this.setTag(R.id.fade_to_visible_alpha, toAlpha)
        if (this.alpha == 1f) {
            this.alpha = 0f
        }
        this
            .animate()
            .alpha(toAlpha)
            .withStartAction {
                this.visibility = View.VISIBLE
            }
            .withEndAction {
                // Clearing the tag first means fadeTo sees no pending fade-in and records the
                // fade-out as the new target.
                this.setTag(R.id.fade_to_visible, null)
                this.fadeTo(false, duration)
            }
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(duration)
            .setStartDelay(startDelay)
            .start()
    }
}


/**
 * Throws if the layout params are not MarginLayoutParams. Reassigning them triggers a new layout.
 */
fun View.marginRight(margin: Int) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
        rightMargin = margin
        this@marginRight.layoutParams = this
    }
}
fun View.marginTop(margin: Int) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
        topMargin = margin
        this@marginTop.layoutParams = this
    }
}

/**
 * The tint is set now and again in a posted runnable, so it is reapplied after work already queued
 * for this view.
 */
fun TextInputEditText.hideError() {
    val defaultColor = resources.getColor(R.color.credential_view_underline_text, null)
    setUnderlineColor(defaultColor)

    this.post { setUnderlineColor(defaultColor) }

    setTextColor(resources.getColor(R.color.credential_view_success_text, null))
}

fun TextInputEditText.showError() {
    val errorColor = resources.getColor(R.color.credential_view_error_text, null)
    setUnderlineColor(errorColor)

    this.post { setUnderlineColor(errorColor) }

    setTextColor(errorColor)
}

/**
 * The same color is used for both the focused and the enabled states.
 */
fun TextInputEditText.setUnderlineColor(color: Int) {
    ViewCompat.setBackgroundTintList(
        this,
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(color, color)
        )
    )
}

/**
 * Weak keys let views be collected while an entry remains. An entry is only replaced or removed by
 * the next call for that view.
 */
private val translationAnimators = WeakHashMap<View, ObjectAnimator>()

fun View.translateToY(value: Float, duration: Long = 300L) {
    // Stopping the previous animator first keeps two animators from fighting. Even when the value
    // is already reached, any running motion is still stopped.
    translationAnimators.remove(this)?.cancel()
    if (translationY == value) {
        return
    }

    // The animation starts from the current translationY, so an interrupted move continues from
    // where it stopped.
    translationAnimators[this] = ObjectAnimator.ofFloat(
        this,
        "translationY",
        translationY,
        value
    ).apply {
        this.duration = duration
        start()
    }
}
