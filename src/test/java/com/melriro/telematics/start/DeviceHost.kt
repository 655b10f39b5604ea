/*
 * The device's part of the start command (test code, not part of the app): starts the launcher activity,
 * follows every activity the app starts or finishes (task flags, launch modes, results), and lets a user
 * look at the screen and act on it (Views and Compose alike). Robolectric is the host; nothing here
 * decides anything for the app.
 */
package com.melriro.telematics.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.time.Duration

class DeviceHost(val out: PrintStream) {

    /** One activity of the task, with the activity that asked for its result. */
    private class Entry(
        val controller: ActivityController<out Activity>,
        val requester: Activity?,
        val intent: Intent,
        val requestCode: Int,
    ) {
        var stopped = false
        val activity: Activity get() = controller.get()
    }

    private val stack = ArrayList<Entry>()
    private val instrumentation get() = shadowOf(InstrumentationRegistry.getInstrumentation())

    /** ShadowInstrumentation keeps the started intents in two parallel lists; both are taken from together. */
    private fun nextStarted(): ShadowActivity.IntentForResult? {
        val shadow = instrumentation
        fun call(name: String) = shadow.javaClass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(shadow)
        val started = call("getNextStartedActivityForResult") as ShadowActivity.IntentForResult? ?: return null
        call("getNextStartedActivity")
        return started
    }
    private var lastToasts = 0

    val top: Activity? get() = stack.lastOrNull()?.activity

    /** The activities of the task, bottom first. */
    val task: List<Activity> get() = stack.map { it.activity }

    /** Process start (Application.onCreate) and the launcher icon: the launcher activity in a new task. */
    fun boot() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).checkActivities(true)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no launcher activity")
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        launchActivity(launch, null, -1)
        settle()
    }

    // ---------------------------------------------------------------- task and activities

    /** Runs what is due on the main looper and follows the activities started or finished meanwhile. */
    fun settle() {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (HostApplication.processEnded) restartProcess()
            HostShadowJobScheduler.runEnqueuedWork()
            var changed = false
            while (true) {
                val started = nextStarted() ?: break
                launchActivity(started.intent, top, started.requestCode)
                changed = true
            }
            if (reapFinished()) changed = true
            if (!changed) return
        }
    }

    /**
     * Lets time pass: the clocks move by [millis] while the loopers run, in slices of 100 ms. Background threads
     * (network, database) work in real time, so the first 10 s of a wait also pass in real time; longer waits
     * go faster than that.
     */
    fun advance(millis: Long) {
        var left = millis
        var realBudget = 10_000L
        while (left > 0) {
            val slice = minOf(left, 100L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice))
            val real = if (realBudget > 0) slice else 1L
            realBudget -= real
            Thread.sleep(real)
            settle()
            left -= slice
        }
    }

    /** The app ended its process: its activities are gone, the app starts again, then the activity it started last. */
    private fun restartProcess() {
        HostApplication.processEnded = false
        out.println("  (the app ended its process; it starts again)")
        while (stack.isNotEmpty()) removeEntry(stack.last(), deliver = false)
        RuntimeEnvironment.getApplication().onCreate()
    }

    private fun resolve(intent: Intent): ActivityInfo? {
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        val component = intent.component
        val info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
            ?: component?.let { runCatching { pm.getActivityInfo(it, 0) }.getOrNull() }
            ?: component?.takeIf { it.packageName == app.packageName }?.let {
                // an activity the manifest does not declare (the boot makes Robolectric refuse those, as a device does)
                ActivityInfo().apply { name = it.className; packageName = it.packageName }
            }
        return info?.takeIf { it.packageName == app.packageName }
    }

    internal fun launchActivity(intent: Intent, requester: Activity?, requestCode: Int) {
        val info = resolve(intent)
        if (info == null) {
            out.println("  (an app outside this one would open: $intent)")
            return
        }
        val cls = Class.forName(info.name).asSubclass(Activity::class.java)
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) removeEntry(stack.last(), deliver = false)
        } else {
            val at = stack.indexOfLast { it.activity.javaClass == cls }
            val singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK ||
                info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
            val singleTop = flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
            val clearTop = flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
            if (at >= 0 && (singleTask || clearTop || (singleTop && at == stack.lastIndex))) {
                while (stack.lastIndex > at) removeEntry(stack.last(), deliver = false)
                val entry = stack[at]
                if (singleTask || singleTop) {
                    bringToFront(entry)
                    entry.controller.newIntent(intent)
                    out.println("  -> ${cls.simpleName} (new intent)")
                    return
                }
                removeEntry(entry, deliver = false)
            }
        }
        val previous = stack.lastOrNull()
        if (previous != null && !previous.stopped) previous.controller.pause()
        val controller = Robolectric.buildActivity(cls, intent)
        val entry = Entry(controller, requester, intent, requestCode)
        stack += entry
        out.println("  -> ${cls.simpleName}")
        controller.create()
        if (!controller.get().isFinishing) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true).windowFocusChanged(true)
        }
        if (previous != null && !previous.stopped && previous in stack) {
            previous.controller.saveInstanceState(Bundle()).stop()
            previous.stopped = true
        }
    }

    private fun bringToFront(entry: Entry) {
        if (entry.stopped) {
            entry.controller.restart()
            entry.stopped = false
        }
        entry.controller.resume().topActivityResumed(true).windowFocusChanged(true)
    }

    /** Takes finished activities off the task; the one below the top comes back and receives the result. */
    private fun reapFinished(): Boolean {
        val affinityAt = stack.indexOfLast { HostShadowActivity.affinityFinished.contains(it.activity) }
        if (affinityAt >= 0) {
            for (i in 0 until affinityAt) stack[i].activity.finish()
        }
        val done = stack.filter { it.activity.isFinishing || it.activity.isDestroyed }
        if (done.isEmpty()) return false
        val wasTop = stack.last()
        for (entry in done.reversed()) removeEntry(entry, deliver = true)
        val newTop = stack.lastOrNull()
        if (newTop != null && (wasTop in done)) {
            bringToFront(newTop)
            out.println("  <- ${newTop.activity.javaClass.simpleName}")
        } else if (newTop == null) {
            out.println("  (no activity left: the app is closed)")
        }
        return true
    }

    private fun removeEntry(entry: Entry, deliver: Boolean) {
        val activity = entry.activity
        stack.remove(entry)
        HostShadowActivity.affinityFinished.remove(activity)
        if (!activity.isDestroyed) {
            if (!entry.stopped) entry.controller.pause()
            val requester = entry.requester
            if (deliver && entry.requestCode >= 0 && requester != null && stack.any { it.activity === requester }) {
                val shadow = shadowOf(activity)
                shadowOf(requester).receiveResult(entry.intent, shadow.resultCode, shadow.resultIntent)
            }
            if (!entry.stopped) entry.controller.stop()
            entry.controller.destroy()
        }
    }

    // ---------------------------------------------------------------- what the screen shows

    /** Root views of the windows on screen, bottom first: the top activity's window, then its dialogs and pop-ups. */
    private fun windows(): List<View> {
        val activity = top ?: return emptyList()
        val decors = stack.map { it.activity.window.decorView }.toSet()
        val others = WindowManagerGlobal.getInstance().windowViews
            .filter { it !in decors && it.isAttachedToWindow && it.visibility == View.VISIBLE && it.windowVisibility == View.VISIBLE }
        return listOf(activity.window.decorView) + others
    }

    fun printScreen() {
        val activity = top
        if (activity == null) {
            out.println("  (no activity)")
            return
        }
        out.println("  activity: ${activity.javaClass.name}")
        if (activity is FragmentActivity) {
            val names = ArrayList<String>()
            fun walk(fragments: List<Fragment>, prefix: String) {
                for (f in fragments) {
                    if (!f.isAdded || f.isHidden) continue
                    names += prefix + f.javaClass.simpleName + (f.tag?.let { " ($it)" } ?: "")
                    walk(f.childFragmentManager.fragments, "$prefix  ")
                }
            }
            walk(activity.supportFragmentManager.fragments, "")
            names.forEach { out.println("  fragment: $it") }
        }
        windows().forEachIndexed { i, root ->
            if (i > 0) out.println("  window: ${root.javaClass.simpleName} (dialog or pop-up)")
            dumpView(root)
        }
        val toasts = ShadowToast.shownToastCount()
        if (toasts > lastToasts) out.println("  toast: \"${ShadowToast.getTextOfLatestToast()}\"")
        lastToasts = toasts
    }

    private fun idName(view: View): String? {
        if (view.id == View.NO_ID || view.id ushr 24 == 0) return null
        return try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    private fun dumpView(view: View) {
        if (!view.isShown) return
        val id = idName(view)
        val states = ArrayList<String>()
        if (view.isClickable) states += "tap"
        if (!view.isEnabled) states += "disabled"
        if (view is CompoundButton) states += if (view.isChecked) "on" else "off"
        val stateText = if (states.isEmpty()) "" else "  [" + states.joinToString(",") + "]"
        when {
            view is EditText -> out.println("    ${id ?: "-"} field: \"${view.text}\"" +
                (if (view.text.isEmpty() && view.hint != null) " hint \"${view.hint}\"" else "") + stateText)
            view is TextView && view.text.isNotBlank() -> out.println("    ${id ?: "-"}: \"${view.text}\"$stateText")
            view.contentDescription != null && view.isClickable -> out.println("    ${id ?: "-"}: [${view.contentDescription}]$stateText")
            view is TextInputLayout && view.hint != null -> out.println("    ${id ?: "-"} label: \"${view.hint}\"")
        }
        if (view is ViewRootForTest) {
            dumpCompose(view.semanticsOwner.rootSemanticsNode, "    ")
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) dumpView(view.getChildAt(i))
        }
    }

    private fun composeLabel(node: SemanticsNode): String? =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }?.takeIf { it.isNotBlank() }
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")

    private fun dumpCompose(node: SemanticsNode, indent: String) {
        val config = node.config
        val label = composeLabel(node)
        val value = config.getOrNull(SemanticsProperties.EditableText)?.text
        val tag = config.getOrNull(SemanticsProperties.TestTag)
        if (label != null || value != null || tag != null) {
            val states = ArrayList<String>()
            if (config.getOrNull(SemanticsActions.OnClick) != null) states += "tap"
            if (config.getOrNull(SemanticsActions.SetText) != null) states += "field"
            if (config.getOrNull(SemanticsProperties.Disabled) != null) states += "disabled"
            config.getOrNull(SemanticsProperties.ToggleableState)?.let { states += it.name.lowercase() }
            val shown = if (value != null) "field: \"$value\"" + (label?.let { " label \"$it\"" } ?: "") else "\"${label ?: ""}\""
            out.println("$indent${tag ?: "-"} (compose) $shown" + if (states.isEmpty()) "" else "  [" + states.joinToString(",") + "]")
        }
        node.children.forEach { dumpCompose(it, indent) }
    }

    // ---------------------------------------------------------------- finding what a step names

    /** A thing on screen that a step names: a View or a Compose node. */
    sealed class Target {
        class OfView(val view: View) : Target()
        class OfCompose(val node: SemanticsNode) : Target()
    }

    private fun allViews(root: View, into: MutableList<View>) {
        if (!root.isShown) return
        into += root
        if (root is ViewGroup) for (i in 0 until root.childCount) allViews(root.getChildAt(i), into)
    }

    private fun allNodes(node: SemanticsNode, into: MutableList<SemanticsNode>) {
        into += node
        node.children.forEach { allNodes(it, into) }
    }

    /**
     * Finds [name] in the top-most window first: by id name (Views) or test tag (Compose) unless [byTextOnly],
     * then by the whole text, then by a part of it (case ignored).
     */
    fun find(name: String, byTextOnly: Boolean, accept: (Target) -> Boolean = { true }): Target? {
        for (root in windows().reversed()) {
            val views = ArrayList<View>().also { allViews(root, it) }
            val nodes = ArrayList<SemanticsNode>()
            views.filterIsInstance<ViewRootForTest>().forEach { allNodes(it.semanticsOwner.rootSemanticsNode, nodes) }
            val candidates = views.map { Target.OfView(it) } + nodes.map { Target.OfCompose(it) }
            val matchers = ArrayList<(Target) -> Boolean>()
            if (!byTextOnly) {
                matchers += { t -> t is Target.OfView && idName(t.view) == name }
                matchers += { t -> t is Target.OfCompose && t.node.config.getOrNull(SemanticsProperties.TestTag) == name }
            }
            matchers += { t -> textsOf(t).any { it.trim().equals(name, ignoreCase = true) } }
            matchers += { t -> textsOf(t).any { it.contains(name, ignoreCase = true) } }
            for (m in matchers) {
                candidates.firstOrNull { m(it) && accept(it) }?.let { return it }
            }
        }
        return null
    }

    /** The texts a thing shows or is known by: its text, a field's hint or label, a description. */
    private fun textsOf(t: Target): List<String> = when (t) {
        is Target.OfView -> when (val v = t.view) {
            is TextView -> listOfNotNull(v.text?.toString(), v.hint?.toString(),
                (v.parent?.parent as? TextInputLayout)?.hint?.toString(), v.contentDescription?.toString())
            is TextInputLayout -> listOfNotNull(v.hint?.toString())
            else -> listOfNotNull(v.contentDescription?.toString())
        }
        is Target.OfCompose -> listOfNotNull(composeLabel(t.node), t.node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    // ---------------------------------------------------------------- acting on it

    fun tap(target: Target) {
        when (target) {
            is Target.OfView -> {
                var v: View? = target.view
                while (v != null) {
                    val parent = v.parent
                    // a tappable list item takes the tap itself, before its list would
                    if (v.isClickable) {
                        v.performClick()
                        return
                    }
                    if (parent is AdapterView<*>) {
                        val position = parent.getPositionForView(v)
                        parent.performItemClick(v, position, parent.getItemIdAtPosition(position))
                        return
                    }
                    // a list row that is not tappable itself: its one check box (the label beside it named it)
                    if (parent is RecyclerView) {
                        ArrayList<View>().also { allViews(v, it) }.filterIsInstance<CompoundButton>().singleOrNull()?.let {
                            it.performClick()
                            return
                        }
                    }
                    v = parent as? View
                }
                target.view.performClick()
            }
            is Target.OfCompose -> {
                var node: SemanticsNode? = target.node
                while (node != null) {
                    val click = node.config.getOrNull(SemanticsActions.OnClick)
                    if (click != null) {
                        click.action?.invoke()
                        return
                    }
                    node = node.parent
                }
                throw Steps.StepFailed("nothing to tap there")
            }
        }
    }

    fun isField(t: Target): Boolean = when (t) {
        is Target.OfView -> t.view is EditText || (t.view is TextInputLayout && t.view.editText != null)
        is Target.OfCompose -> t.node.config.getOrNull(SemanticsActions.SetText) != null
    }

    fun type(target: Target, text: String) {
        when (target) {
            is Target.OfView -> {
                val field = (target.view as? TextInputLayout)?.editText ?: target.view as EditText
                field.requestFocus()
                field.setText(text)
                field.setSelection(field.text.length)
            }
            is Target.OfCompose -> {
                target.node.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
                target.node.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text))
            }
        }
    }

    /**
     * Pull to refresh: the top-most swipe-to-refresh layout on screen is pulled down by half its height and let go,
     * through the layout's own drag handling (its spinner follows the pull; pulled far enough, it starts refreshing).
     * The touch events themselves are left out (the layout reads them only over a child it can scroll), and so is
     * the spinner's animation, which ends in a drawn frame: at its end the layout tells the screen, as here.
     */
    fun pullToRefresh() {
        val layout = windows().reversed().firstNotNullOfOrNull { root ->
            ArrayList<View>().also { allViews(root, it) }.lastOrNull { it is SwipeRefreshLayout && it.isEnabled } as SwipeRefreshLayout?
        } ?: throw Steps.StepFailed("nothing to pull on this screen")
        // the layout's drag: the finger's way down, halved (its drag rate)
        val overscroll = layout.height / 4f
        for (name in listOf("moveSpinner", "finishSpinner")) {
            SwipeRefreshLayout::class.java.getDeclaredMethod(name, Float::class.javaPrimitiveType)
                .apply { isAccessible = true }.invoke(layout, overscroll)
        }
        if (!layout.isRefreshing) throw Steps.StepFailed("the pull did not reach the refresh")
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
        (listener as SwipeRefreshLayout.OnRefreshListener?)?.onRefresh()
        settle()
    }

    /** The back key: the top-most dialog takes it, else the top activity. */
    fun back() {
        val dialog: Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        when {
            dialog != null -> @Suppress("DEPRECATION") dialog.onBackPressed()
            top is ComponentActivity -> (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            top != null -> @Suppress("DEPRECATION") top!!.onBackPressed()
            else -> throw Steps.StepFailed("no activity")
        }
    }

    /** Draws the windows on screen into a PNG (needs Robolectric's native graphics). */
    fun png(file: File) {
        val roots = windows()
        val base = roots.firstOrNull() ?: throw Steps.StepFailed("no activity")
        val bitmap = Bitmap.createBitmap(maxOf(base.width, 1), maxOf(base.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (root in roots) {
            val params = root.layoutParams as? WindowManager.LayoutParams
            if (root !== base && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Records finishAffinity(), which on a device also finishes the activities below in the task. */
@Implements(Activity::class)
class HostShadowActivity : ShadowActivity() {
    @Implementation
    override fun finishAffinity() {
        affinityFinished += realActivity
        super.finishAffinity()
    }

    companion object {
        val affinityFinished: MutableSet<Activity> = java.util.Collections.newSetFromMap(java.util.WeakHashMap())
    }
}
