/*
 * Hosts the search screen. It reads a resource id from the launch intent, sets up a toolbar, and
 * on first creation adds a SearchFragment for that id to the fragment container. Dependencies are
 * injected at the start of onCreate, and the tracker is called on every resume. Back and the
 * toolbar home button both just finish the activity. Callers launch it through the companion
 * startActivity, which stores the id under the same key that getResourceIdFromBundle reads.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import javax.inject.Inject

class SearchActivity : AppCompatActivity() {
    @Inject
    internal lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    @Inject
    internal lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before anything reads the lateinit fields, so tracker is set by the time
        // onResume calls it.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.cloud_activity_resourcebrowser)
        val id = getResourceIdFromBundle()
        setupToolbar()
        // After recreation the fragment manager restores the tagged fragment on its own, so adding
        // it again here would stack a second SearchFragment.
        if (savedInstanceState == null) {
            val frag =
                SearchFragment.newInstance(id) as androidx.fragment.app.Fragment
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, frag, "SearchFragment")
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from another screen logs the search page
        // again.
        trackActivityPi()
    }

    private fun trackActivityPi() {
        tracker.callTracker(TrackerSection.PI_SEARCH)
    }

    // Falls back to the root alias when no resource id was passed in
    private fun getResourceIdFromBundle(): String {
        val intent = intent
        val extras = intent.extras
        // Missing extras and a missing key both lead to the root alias; when the key is present,
        // its stored value is used unchanged.
        return if (extras == null || !extras.containsKey(RESOURCE_ID_KEY)) {
            val stdResources = SmartDriveCommunicator.getAliases()
            stdResources.root

        } else
            extras.getString(RESOURCE_ID_KEY)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeButtonEnabled(true)
            // Passing null selects the theme's default up indicator.
            actionBar.setHomeAsUpIndicator(null)
            // The content description says "close" because home finishes this screen rather than
            // going to a parent screen.
            actionBar.setHomeActionContentDescription(R.string.close)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button ends the screen in the same way as back.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return false
    }

    companion object {
        private const val RESOURCE_ID_KEY = "RESOURCE_ID_KEY"
        /**
         * The id is stored under RESOURCE_ID_KEY, the key getResourceIdFromBundle looks up when
         * the activity starts.
         */
        fun startActivity(activity: Activity, resourceId: String) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra(RESOURCE_ID_KEY, resourceId)
            activity.startActivity(intent)
        }
    }
}
