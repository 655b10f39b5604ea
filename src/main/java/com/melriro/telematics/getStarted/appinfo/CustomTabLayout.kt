/*
 * Draws a row of numbered circles that follows a ViewPager2. setupWithViewPager must run first: it
 * stores the pager, builds one tab per adapter item with spacer views between them, and marks the
 * starting page. It then keeps the selection in step with each page change and makes a tap on a
 * tab move the pager to that tab's index.
 */
package com.melriro.telematics.getStarted.appinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import com.melriro.telematics.R

class CustomTabLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private lateinit var viewPager: ViewPager2

    /**
     * Both filters count LinearLayout children, so tab indices match page indices only while the
     * spacer layout's root is not a LinearLayout.
     */
    private fun createTabs(tabCount: Int, pageSelected: Int) {
        // Clearing first keeps a repeated setup from doubling the tabs.
        removeAllViews()
        for (i in 0 until tabCount) {
            val tabLayout = LayoutInflater.from(context).inflate(R.layout.tab_item, this, false) as LinearLayout

            val space = LayoutInflater.from(context).inflate(R.layout.tab_item_space, this, false)
            tabLayout.findViewById<TextView>(R.id.tab_circle).text = (i + 1).toString()
            addView(tabLayout)
            // No spacer follows the last tab, so three pages give tab, space, tab, space, tab.
            if (i != tabCount - 1) {
                addView(space)
            }
        }
        updateSelection(pageSelected)
    }

    private fun updateSelection(pageSelected: Int) {
        // Only the tab whose filtered index equals pageSelected is selected; a value out of range
        // leaves every tab unselected.
        children.filter(::isTabView).forEachIndexed { index, tabView ->
            tabView.findViewById<TextView>(R.id.tab_circle).isSelected = index == pageSelected
        }
    }

    private fun isTabView(view: View): Boolean {
        return view is LinearLayout
    }

    private fun attachTabClickListeners() {
        children.filter(::isTabClickable).forEachIndexed { index, view ->
            view.setOnClickListener { onTabClicked(this, index, it) }
        }
    }

    private fun isTabClickable(view: View) = view is LinearLayout

    private fun onTabClicked(tabLayout: CustomTabLayout, index: Int, it: View) {
        // Changing currentItem fires the page callback, which then moves the highlight.
        tabLayout.viewPager.currentItem = index
    }

    fun setupWithViewPager(viewPager: ViewPager2, pageSelected: Int) {
        this.viewPager = viewPager
        // With no adapter, no tabs are built, but the callback and click wiring below still run.
        viewPager.adapter?.let {
            createTabs(it.itemCount, pageSelected)
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateSelection(position)
            }
        })
        // This must come after createTabs, since it only wires the children that exist at this
        // point.
        attachTabClickListeners()
    }
}
