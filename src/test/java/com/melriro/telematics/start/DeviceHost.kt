/*
 * The device's part of the start command (test code, not part of the app): starts the launcher activity,
 * follows every activity the app starts or finishes (task flags, launch modes, results), and lets a user
 * look at the screen and act on it (Views and Compose alike). Robolectric is the host; nothing here
 * decides anything for the app.
 */
package com.melriro.telematics.start

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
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
import kotlin.coroutines.cancellation.CancellationException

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
    private val services = StartedServices()

    /** The system photo picker while it is open: the activity that started it, and its intent. */
    private var picker: Pair<Activity?, Intent>? = null
    /** The picture the next photo picker picks, when it was named before the picker opened. */
    private var nextPicture: File? = null

    val top: Activity? get() = stack.lastOrNull()?.activity

    /** The activities of the task, bottom first. */
    val task: List<Activity> get() = stack.map { it.activity }

    /** Process start (Application.onCreate) and the launcher icon: the launcher activity in a new task. */
    fun boot() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).checkActivities(true)
        // the system photo picker is there, as on a device; the user answers it (pickImage) or closes it (back)
        val photoPicker = ComponentName("com.android.providers.media.module", "com.android.providers.media.photopicker.PhotoPickerActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(photoPicker)
        shadowOf(app.packageManager).addIntentFilterForActivity(photoPicker, IntentFilter(MediaStore.ACTION_PICK_IMAGES).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*"); addDataType("video/*")
        })
        endInfiniteAnimations()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest has no launcher activity")
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        launchActivity(launch, null, -1)
        settle()
    }

    /**
     * Compose's infinite animations (a spinner, a pop-up menu following its anchor) end at once, as in Compose's own
     * tests: the host has no frame rate, and Robolectric's looper would run their frames without end.
     */
    @OptIn(InternalComposeUiApi::class)
    private fun endInfiniteAnimations() {
        val policy = object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R =
                throw CancellationException("no infinite animations on the host")
        }
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(policy) }
    }

    // ---------------------------------------------------------------- task and activities

    /** Runs what is due on the main looper and follows the activities and services started or finished meanwhile. */
    fun settle() {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (HostApplication.processEnded) restartProcess()
            HostShadowJobScheduler.runEnqueuedWork()
            var changed = services.settle()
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
        newProcess()
    }

    /** A new process of the app: the last one's activities and static state are gone; the Application starts. */
    internal fun newProcess() {
        while (stack.isNotEmpty()) removeEntry(stack.last(), deliver = false)
        NewProcess.forgetStaticState()
        NewProcess.forgetRegistrations(RuntimeEnvironment.getApplication())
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
        if (intent.action == MediaStore.ACTION_PICK_IMAGES) {
            picker = requester to intent
            out.println("  (the system photo picker opens: image <file> picks a picture, back closes it)")
            nextPicture?.let { nextPicture = null; pickImage(it) }
            return
        }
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
        drawFrame()
        val activity = top
        if (activity == null) {
            out.println("  (no activity)")
            return
        }
        out.println("  activity: ${activity.javaClass.name}")
        if (picker != null) out.println("  photo picker: open over the app (image <file> picks a picture, back closes it)")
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
            dumpView(root, handles(root))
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

    /**
     * How steps name the views of a window that have an id: the id name; `parent/id` (the nearest parent with an
     * id) where several views share the id (the rows of one included layout); with `#n`, the n-th on screen, where
     * that is shared too (the rows of a list).
     */
    private fun handles(root: View): Map<View, String> {
        val ids = ArrayList<View>().also { allViews(root, it) }.mapNotNull { v -> idName(v)?.let { v to it } }.toMap()
        val idCounts = ids.values.groupingBy { it }.eachCount()
        val paths = ids.mapValues { (view, id) ->
            var parent = view.parent as? View
            while (idCounts.getValue(id) > 1 && parent != null && idName(parent) == null) parent = parent.parent as? View
            if (idCounts.getValue(id) > 1 && parent != null) "${idName(parent)}/$id" else id
        }
        val pathCounts = paths.values.groupingBy { it }.eachCount()
        val seen = HashMap<String, Int>()
        return paths.mapValues { (_, path) ->
            if (pathCounts.getValue(path) > 1) "$path#${seen.merge(path, 1, Int::plus)}" else path
        }
    }

    /** The centre of [view] on screen, as `@x,y` (pixels, as in the pictures of `png`): the handle of a control nothing names. */
    private fun positionOf(view: View): String {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return "@${at[0] + view.width / 2},${at[1] + view.height / 2}"
    }

    private fun positionOf(node: SemanticsNode): String {
        val at = node.positionOnScreen
        return "@${(at.x + node.size.width / 2).toInt()},${(at.y + node.size.height / 2).toInt()}"
    }

    private fun dumpView(view: View, handles: Map<View, String>) {
        if (!view.isShown) return
        val id = handles[view]
        val states = ArrayList<String>()
        if (view.isClickable) states += "tap"
        if (!view.isEnabled) states += "disabled"
        if (view is CompoundButton) states += if (view.isChecked) "on" else "off"
        val stateText = if (states.isEmpty()) "" else "  [" + states.joinToString(",") + "]"
        when {
            view is WebView -> out.println("    ${id ?: "-"} page: \"${HostWebView.pageTextOf(view).orEmpty()}\"$stateText")
            view is EditText -> out.println("    ${id ?: "-"} field: \"${view.text}\"" +
                (if (view.text.isEmpty() && view.hint != null) " hint \"${view.hint}\"" else "") + stateText)
            view is TextView && view.text.isNotBlank() -> out.println("    ${id ?: "-"}: \"${view.text}\"$stateText")
            view.contentDescription != null && view.isClickable -> out.println("    ${id ?: "-"}: [${view.contentDescription}]$stateText")
            view is TextInputLayout && view.hint != null -> out.println("    ${id ?: "-"} label: \"${view.hint}\"")
            // a control with no text: a switch or check box, or a clickable view with an id or with nothing inside
            view is CompoundButton || (view.isClickable && (id != null || view !is ViewGroup || view.childCount == 0)) ->
                out.println("    ${id ?: positionOf(view)}: (${when (view) {
                    is CheckBox -> "check box"
                    is RadioButton -> "radio button"
                    is CompoundButton -> "switch"
                    else -> view.javaClass.simpleName
                }})$stateText")
        }
        if (view is ViewRootForTest) {
            dumpCompose(view.semanticsOwner.rootSemanticsNode, "    ")
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) dumpView(view.getChildAt(i), handles)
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
        val click = config.getOrNull(SemanticsActions.OnClick)
        if (label != null || value != null || tag != null || click != null) {
            val states = ArrayList<String>()
            if (click != null) states += "tap"
            if (config.getOrNull(SemanticsActions.SetText) != null) states += "field"
            if (config.getOrNull(SemanticsProperties.Disabled) != null) states += "disabled"
            config.getOrNull(SemanticsProperties.ToggleableState)?.let { states += it.name.lowercase() }
            val shown = when {
                value != null -> "field: \"$value\"" + (label?.let { " label \"$it\"" } ?: "")
                label != null -> "\"$label\""
                // nothing names it (an icon without a description): its role, and its position as the handle
                else -> "(${config.getOrNull(SemanticsProperties.Role)?.toString()?.lowercase() ?: "no label"})"
            }
            val handle = tag ?: if (label == null && value == null) positionOf(node) else "-"
            out.println("$indent$handle (compose) $shown" + if (states.isEmpty()) "" else "  [" + states.joinToString(",") + "]")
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

    /** The Compose nodes of the Compose views among [views]. */
    private fun nodesOf(views: List<View>): List<SemanticsNode> = ArrayList<SemanticsNode>().also { nodes ->
        views.filterIsInstance<ViewRootForTest>().forEach { allNodes(it.semanticsOwner.rootSemanticsNode, nodes) }
    }

    /** Whether [view] has the id path [path]: its id name, after the id names of parents (`row/optionSwitch`). */
    private fun hasIdPath(view: View, path: String): Boolean {
        val names = path.split('/')
        if (idName(view) != names.last()) return false
        var parent = view.parent as? View
        for (name in names.dropLast(1).reversed()) {
            while (parent != null && idName(parent) != name) parent = parent.parent as? View
            parent = (parent ?: return false).parent as? View
        }
        return true
    }

    /** Whether the point [x], [y] on screen lies within the thing. */
    private fun covers(t: Target, x: Int, y: Int): Boolean = when (t) {
        is Target.OfView -> IntArray(2).also { t.view.getLocationOnScreen(it) }
            .let { x >= it[0] && y >= it[1] && x < it[0] + t.view.width && y < it[1] + t.view.height }
        is Target.OfCompose -> t.node.positionOnScreen
            .let { x >= it.x && y >= it.y && x < it.x + t.node.size.width && y < it.y + t.node.size.height }
    }

    /**
     * Finds [name] in the top-most window first: by id name or id path `parent/child`, with `#n` the n-th of them
     * (Views), or test tag (Compose) unless [byTextOnly], then by the whole text, then by a part of it (case ignored).
     * `@x,y` is a point on screen: the control `print` shows there, else the inner-most thing there (Compose nodes
     * before Views).
     */
    fun find(name: String, byTextOnly: Boolean, accept: (Target) -> Boolean = { true }): Target? {
        drawFrame()
        val point = if (byTextOnly) null else Regex("@(\\d+),(\\d+)").matchEntire(name)?.groupValues
        for (root in windows().reversed()) {
            val views = ArrayList<View>().also { allViews(root, it) }
            val nodes = nodesOf(views)
            val candidates = views.map { Target.OfView(it) } + nodes.map { Target.OfCompose(it) }
            if (point != null) {
                val (x, y) = point.drop(1).map { it.toInt() }
                val printed = candidates.firstOrNull { t ->
                    accept(t) && when (t) {
                        is Target.OfView -> t.view.isClickable && positionOf(t.view) == name
                        is Target.OfCompose -> t.node.config.getOrNull(SemanticsActions.OnClick) != null && positionOf(t.node) == name
                    }
                }
                val under = candidates.filterIsInstance<Target.OfCompose>().lastOrNull { covers(it, x, y) && accept(it) }
                    ?: candidates.lastOrNull { covers(it, x, y) && accept(it) }
                (printed ?: under)?.let { return it }
                continue
            }
            if (!byTextOnly) {
                handles(root).entries.firstOrNull { it.value == name }?.let { Target.OfView(it.key) }?.takeIf(accept)?.let { return it }
            }
            val matchers = ArrayList<(Target) -> Boolean>()
            if (!byTextOnly) {
                matchers += { t -> t is Target.OfView && hasIdPath(t.view, name) }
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

    /** Taps what a user's finger reaches: the thing or its clickable parent; a disabled one is reported, not clicked. */
    fun tap(target: Target) {
        fun enabled(enabled: Boolean) { if (!enabled) throw Steps.StepFailed("disabled: the tap does nothing") }
        when (target) {
            is Target.OfView -> {
                var v: View? = target.view
                while (v != null) {
                    val parent = v.parent
                    // a tappable list item takes the tap itself, before its list would
                    if (v.isClickable) {
                        enabled(v.isEnabled)
                        v.performClick()
                        return
                    }
                    if (parent is AdapterView<*>) {
                        enabled(parent.isEnabled && v.isEnabled)
                        val position = parent.getPositionForView(v)
                        parent.performItemClick(v, position, parent.getItemIdAtPosition(position))
                        return
                    }
                    // a list row that is not tappable itself: its one check box (the label beside it named it)
                    if (parent is RecyclerView) {
                        ArrayList<View>().also { allViews(v, it) }.filterIsInstance<CompoundButton>().singleOrNull()?.let {
                            enabled(it.isEnabled)
                            it.performClick()
                            return
                        }
                    }
                    v = parent as? View
                }
                enabled(target.view.isEnabled)
                target.view.performClick()
            }
            is Target.OfCompose -> {
                var node: SemanticsNode? = target.node
                while (node != null) {
                    val click = node.config.getOrNull(SemanticsActions.OnClick)
                    if (click != null) {
                        enabled(node.config.getOrNull(SemanticsProperties.Disabled) == null)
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

    /**
     * A swipe over the screen's list: the largest thing on the top-most window that scrolls that way (a RecyclerView,
     * list view, scroll view, Compose lazy list or scrolling column) moves by three quarters of its height, [down] to
     * what lies below; a list shows the rows that come into view, as on a phone.
     */
    fun scroll(down: Boolean) {
        drawFrame()
        val dir = if (down) 1 else -1
        for (root in windows().reversed()) {
            val views = ArrayList<View>().also { allViews(root, it) }
            val view = views.filter { it.canScrollVertically(dir) }.maxByOrNull { it.width * it.height }
            val node = nodesOf(views).filter { n ->
                n.config.getOrNull(SemanticsActions.ScrollBy) != null && n.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
                    ?.let { if (down) it.value() < it.maxValue() else it.value() > 0f } == true
            }.maxByOrNull { it.size.width * it.size.height }
            when {
                node != null && (view == null || node.size.width * node.size.height >= view.width * view.height) ->
                    node.config[SemanticsActions.ScrollBy].action?.invoke(0f, dir * node.size.height * 0.75f)
                view is AbsListView -> view.scrollListBy(dir * view.height * 3 / 4)
                view != null -> view.scrollBy(0, dir * view.height * 3 / 4)
                else -> continue
            }
            return
        }
        throw Steps.StepFailed("nothing on screen scrolls ${if (down) "down" else "up"}")
    }

    /**
     * The back key: the photo picker closes when open, else the top-most window that takes keys gets it (a dialog, a
     * focusable pop-up menu), else the top activity's own onBackPressed runs (a ComponentActivity's goes to its
     * dispatcher unless the activity overrides it).
     */
    fun back() {
        val dialog: Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        val popup = windows().drop(1).lastOrNull { (it.layoutParams as? WindowManager.LayoutParams)
            ?.let { params -> params.flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 } ?: false }
        when {
            picker != null -> closePicker(Activity.RESULT_CANCELED, null)
            popup != null && popup !== dialog?.window?.decorView ->
                for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) popup.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            dialog != null -> @Suppress("DEPRECATION") dialog.onBackPressed()
            top != null -> @Suppress("DEPRECATION") top!!.onBackPressed()
            else -> throw Steps.StepFailed("no activity")
        }
    }

    /** The user picks [file] in the open photo picker (the picker answers with the file's Uri), else in the next one. */
    fun pickImage(file: File) {
        if (picker == null) {
            nextPicture = file
            out.println("  (the next photo picker picks ${file.name})")
            return
        }
        out.println("  (picked ${file.name})")
        closePicker(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** The photo picker closes with [resultCode]; the activity that started it receives the result. */
    private fun closePicker(resultCode: Int, data: Intent?) {
        val (requester, intent) = picker ?: return
        picker = null
        if (requester != null && stack.any { it.activity === requester }) shadowOf(requester).receiveResult(intent, resultCode, data)
    }

    /**
     * Draws the windows on screen, as the phone's display does for a frame: Compose lays out its nodes (a lazy list
     * its rows) when it draws, which Robolectric's frames leave out. `print`, `tap` and `type` see the screen drawn.
     */
    private fun drawFrame() {
        drawWindows()?.recycle()
        settle()
    }

    /** The windows on screen drawn into a bitmap (their pixels need Robolectric's native graphics); null with no activity. */
    private fun drawWindows(): Bitmap? {
        val roots = windows()
        val base = roots.firstOrNull() ?: return null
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
        return bitmap
    }

    /** Draws the windows on screen into a PNG (needs Robolectric's native graphics). */
    fun png(file: File) {
        val bitmap = drawWindows() ?: throw Steps.StepFailed("no activity")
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
