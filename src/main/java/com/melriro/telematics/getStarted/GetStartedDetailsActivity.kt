/*
 * Hosts the get-started navigation graph in an activity and hands the launching intent's extras to
 * the graph's start destination; the toolbar home button acts as back.
 */
package com.melriro.telematics.getStarted

import android.os.Bundle
import android.view.MenuItem

import androidx.navigation.NavInflater
import androidx.navigation.fragment.NavHostFragment

import com.melriro.telematics.R
import com.melriro.telematics.ToolbarAppCompatActivity

class GetStartedDetailsActivity : ToolbarAppCompatActivity() {

    companion object {
        /**
         * Not read in this class; a value stored under it reaches the start fragment only because
         * setGraph forwards every intent extra as arguments.
         */
        const val ARG_GET_STARTED = "getStartContent"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_started_details)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navInflater: NavInflater = navHostFragment.navController.navInflater
        val graph = navInflater.inflate(R.navigation.get_started_nav)

        // Passing args to start fragment
        navHostFragment.navController.setGraph(graph, intent.extras)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar up button; routing it to onBackPressed makes up behave
        // like system back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
