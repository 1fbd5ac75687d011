package com.cyroro.materialpods

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.pods.settings.PodsFragment

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, PodsFragment()).commit()
        }
    }
}
