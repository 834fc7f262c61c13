/*
 * Answers whether an e-mail address's domain is trusted from a local Room table, and keeps that
 * table filled from the network. A per-address check reads the stored flag at once while a
 * background RxJava job asks DomainFetcher and writes the answer back, so fresh results only show
 * on later calls. A bulk refresh of top trusted domains runs on the io scheduler and records in
 * SharedPreferences the earliest time it may run again.
 */
package com.meltarix.portal.android.mail.emig

import android.content.SharedPreferences

import com.meltarix.portal.android.mail.emig.di.EmigDomainsScope
import com.meltarix.portal.android.mail.emig.network.DomainFetcher
import com.meltarix.portal.android.mail.emig.room.Domain
import com.meltarix.portal.android.mail.emig.room.DomainDao

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject
import javax.inject.Named

import timber.log.Timber

@EmigDomainsScope
class DomainRepo @Inject constructor(
    @Named("DomainNamesDatabasePrefs") private val sharedPreferences: SharedPreferences,
    private val domainFetcher: DomainFetcher,
    private val domainDao: DomainDao
) {

    /**
     * 24 hours in milliseconds, 86,400,000, which fits in an Int and is widened when added to the
     * Long clock value.
     */
    private val EMIG_CHECK_TIMEOUT = 1000 * 60 * 60 * 24

    fun isEmailTrusted(email: String): Boolean {
        return if (email.contains("@")) {
            val senderDomain = email.split("@")[1]
            updateTrustStatusForDomain(email, senderDomain)
            // This read does not wait for the job started above, so it reflects only what was
            // stored before this call.
            domainDao.isDomainTrusted(senderDomain)
        } else {
            false
        }
    }

    private fun updateTrustStatusForDomain(email: String, domain: String) {
        @Suppress("MagicNumber")
        Observable
            .fromCallable { domainFetcher.checkDomain(email) }
            .observeOn(Schedulers.io())
            .doOnNext { isTrusted ->
                Timber.v("Got update for %s - %s", email, isTrusted)
                // Stores one Domain row with the reply; the callable runs on an io thread because
                // of subscribeOn.
                domainDao.insertAll(listOf(Domain(domain, isTrusted)))
            }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.w(it, "Domain check failed for %s", email) })
    }

    fun updateTrustedDomains() {
        @Suppress("MagicNumber")
        val lastCheckTime = sharedPreferences.getLong("last_check_time", 0)
        val now = System.currentTimeMillis()

        // lastCheckTime defaults to 0, so the first call fetches; after a success it holds
        // completion time plus 24 hours, so refreshes happen at most about once a day.
        if (now > lastCheckTime) {
            Observable
                .fromCallable {
                    domainDao.insertAll(
                        domainFetcher.fetchTopTrustedDomains().entries.map {
                            Domain(it.key, it.value)
                        }
                    )

                    // Saved only after insertAll returns; if the fetch or insert throws, the error
                    // handler logs it and the next call tries again.
                    with(sharedPreferences.edit()) {
                        @Suppress("MagicNumber")
                        putLong("last_check_time", System.currentTimeMillis() + EMIG_CHECK_TIMEOUT)
                        commit()
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { Timber.w(it, "Fetching trusted domains failed") })
        }
    }
}
