package com.melriro.telematics.ddr

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melriro.telematics.R
import com.melriro.telematics.databinding.ActivityDdrAcceptanceBinding

/**
 * Hosts the distracted-driving consent screen; after consent the fragment puts the settings
 * screen into the same container.
 */
class DdrAcceptanceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityDdrAcceptanceBinding.inflate(layoutInflater).root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, DdrAcceptanceFragment())
                .commit()
        }
    }
}
