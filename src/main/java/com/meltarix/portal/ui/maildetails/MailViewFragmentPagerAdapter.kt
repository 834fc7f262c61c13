/*
 * Pages through a private copy of the mail list, creating one MailViewFragment per position. Live
 * fragments are tracked in a SparseArray as the pager instantiates and destroys them, which lets
 * getFragment reach the page at a position. setMailList should run before setSelectedMail, because
 * the selected position is looked up in the current list. getItem passes true to newInstance at
 * most once per adapter.
 */
package com.meltarix.portal.ui.maildetails

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.meltarix.portal.database.orm.Mail

import timber.log.Timber

class MailViewFragmentPagerAdapter(supportFragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(supportFragmentManager) {

    private val registeredFragments = SparseArray<MailViewFragment>()
    private val mailList: MutableList<Mail> = ArrayList()
    var selectedPosition = -1
        private set
    private var firstMailViewIsShown: Boolean = false

    override fun getCount(): Int = mailList.size

    /**
     * Copies rather than keeps the caller's list; this method does not notify the pager of the
     * change.
     */
    fun setMailList(mailList: List<Mail>) {
        this.mailList.clear()
        this.mailList.addAll(mailList)
    }

    fun setSelectedMail(selectedMailId: Long) {
        // Becomes -1 when no mail has that id, so no page gets the first-view flag.
        selectedPosition = mailList.indexOfFirst { it.id == selectedMailId }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        registeredFragments.put(position, fragment as MailViewFragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment? {
        Timber.v("getItem %s", position)
        if (mailList.size > position) {
            val mail = mailList[position]
            // With selectedPosition 3, the first getItem(3) returns a fragment created with true
            // and sets the flag; later calls, even for position 3 again, get false.
            return if (firstMailViewIsShown || selectedPosition != position) {
                MailViewFragment.newInstance(mail, false)
            } else {
                firstMailViewIsShown = true
                MailViewFragment.newInstance(mail, true)
            }
        }

        // Reached when position is past the end of the list.
        return null
    }

    fun getFragment(position: Int): MailViewFragment? {
        return registeredFragments.get(position) ?: null
    }
}
