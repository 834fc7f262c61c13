package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.content.res.Resources

import androidx.fragment.app.FragmentManager

import com.meltarix.portal.android.onlinestorage.fragment.ProgressDialogFragment

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Class showing a ProgressDialogFragment after a delay of 1 second.
 */
class DelayedProgressDialogStarter {

    private var dialog: ProgressDialogFragment? = null
    private lateinit var timerDisposable: Disposable

    /**
     * Shows a ProgressDialogFragment after a delay of 1 second.
     *
     * @param resources The resources to set for the message of the progress dialog.
     * @param fragmentManager The fragment manager to use.
     */
    fun showDelayed(resources: Resources, fragmentManager: FragmentManager) {
        // Each call replaces timerDisposable without disposing the previous timer, so only the
        // latest timer can be cancelled.
        timerDisposable = Completable.timer(
            1,
            TimeUnit.SECONDS,
            AndroidSchedulers.mainThread()
        ).subscribe({
            // Runs one second after subscription, on the main thread; a cancel before then means
            // no dialog is ever created.
            dialog = ProgressDialogFragment.newInstance(resources)
            dialog?.show(fragmentManager, ProgressDialogFragment::class.java.canonicalName)
        }, { Timber.e(it) })
    }

    /**
     * Cancel all fragments and tasks associated with the current class.
     */
    fun cancel() {
        // Throws if called before showDelayed, because timerDisposable is lateinit and only
        // assigned there.
        if (!timerDisposable.isDisposed) {
            timerDisposable.dispose()
        }

        // Safe to call when the timer has not fired yet: dialog is still null and nothing is
        // dismissed.
        dialog?.dismiss()
        dialog = null
    }
}
