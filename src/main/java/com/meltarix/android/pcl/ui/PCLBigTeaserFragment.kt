/*
 * Shows a PCLMessage as a centred dialog with a background image, a drawn circle holding an icon,
 * a title, body text, a close button and an optional action button. newInstance packs the message,
 * database name and resource ids into the fragment arguments, and onCreate reads them back and
 * builds the image downloader. onCreateView inflates the layout. onActivityCreated then gets the
 * action executor from the host, marks the message shown through PCLActionDelegate and binds a
 * PCLTeaserViewModel to the views. The fragment registers itself as that view model's callback
 * listener, and onPCLClosed dismisses the dialog.
 */
package com.meltarix.android.pcl.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.meltarix.android.pcl.R
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLDatabase
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.android.pcl.persistance.PclDatabaseProvider

class PCLBigTeaserFragment : DialogFragment(), PCLActionCallback {

    /**
     * Assigned in onCreate; any read before then throws UninitializedPropertyAccessException.
     */
    private lateinit var pclMessage: PCLMessage

    private lateinit var pclDatabaseName: String

    /**
     * The -1 start values hold only until onCreate, where Bundle.getInt replaces them and yields 0
     * for an absent key.
     */
    @ColorRes
    private var circleBgColor = -1

    @ColorRes
    private var circleTextColor = -1

    @ColorRes
    private var settingsButtonTextColor = -1

    @DrawableRes
    @Suppress("PropertyName")
    private var defaultBackgroundImage = -1

    /**
     * Two thirds of the screen height in pixels, for example 1920 * 2 / 3 = 1280. It is lazy so
     * resources are read only once the fragment is attached.
     */
    private val minDialogHeight: Int by lazy {
        resources.displayMetrics.heightPixels * 2 / 3
    }

    /**
     * These lookups go through requireView, so they must not be touched before onCreateView has
     * returned the view; setData is their first use.
     */
    private val pclImageViewTeaser: ImageView by lazy {
        requireView().findViewById(R.id.teaser_imageview)
    }

    private val pclImageViewTeaserCircle: ImageView by lazy {
        requireView().findViewById(R.id.teaser_circleview)
    }

    private val pclImageViewTeaserIcon: ImageView by lazy {
        requireView().findViewById(R.id.teaser_icon)
    }

    private val pclImageButtonTeaserClose: ImageButton by lazy {
        requireView().findViewById(R.id.teaser_close)
    }

    private val pclTextViewTeaserTitle: TextView by lazy {
        requireView().findViewById(R.id.teaser_title)
    }

    private val pclTextViewTeaserText: TextView by lazy {
        requireView().findViewById(R.id.teaser_text)
    }

    private val pclButtonSettings: Button by lazy {
        requireView().findViewById(R.id.teaser_settings_button)
    }

    /**
     * Built in onCreate, while the executor and delegate below are set in onActivityCreated.
     */
    private lateinit var pclBigTeaserImageDownloader: PCLBigTeaserImageDownloader

    private lateinit var pclActionExecutor: PCLActionExecutor

    private lateinit var actionDelegate: PCLActionDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments, message or database name throw IllegalArgumentException, so the
        // fragment only works when its arguments carry these keys, as newInstance supplies.
        arguments?.let {
            pclMessage = it.getParcelable<PCLMessage>(KEY_PCL_BIG_TEASER_MESSAGE)
                ?: throw IllegalArgumentException("Missing big teaser message")
            pclDatabaseName = it.getString(KEY_PCL_BIG_TEASER_DATABASE_NAME)
                ?: throw IllegalArgumentException("Missing big teaser database name")
            circleBgColor = it.getInt(KEY_PCL_BIG_TEASER_CIRCLE_BG_COLOR_RES)
            circleTextColor = it.getInt(KEY_PCL_BIG_TEASER_CIRCLE_TEXT_COLOR_RES)
            settingsButtonTextColor = it.getInt(KEY_PCL_BIG_TEASER_SETTINGS_BUTTON_TEXT_COLOR_RES)
            defaultBackgroundImage = it.getInt(KEY_PCL_BIG_TEASER_DEFAULT_BACKGROUND_IMAGE_RES)
            // Built here because it needs the resource ids from the arguments, and setData relies
            // on it.
            pclBigTeaserImageDownloader = PCLBigTeaserImageDownloader(
                defaultBackgroundImage,
                circleBgColor = circleBgColor,
                circleTextColor = circleTextColor
            )
        } ?: throw IllegalArgumentException("Arguments are missing!")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Dialog options are set before inflating, because Window.requestFeature must run before
        // the window receives its content.
        requireDialog().setCanceledOnTouchOutside(true)
        requireDialog().window?.attributes?.gravity = Gravity.CENTER
        requireDialog().window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Forces the background image, and so the dialog, to be at least two thirds of the screen
        // height.
        return inflater.inflate(R.layout.dialog_teaser_big, container, true).also { view ->
            view.findViewById<ImageView>(R.id.teaser_imageview).minimumHeight = minDialogHeight
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full width with content height; this runs after the view exists, so it overrides the
        // dialog's default size.
        requireDialog().window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Resolved first because PCLActionDelegate needs the executor.
        pclActionExecutor = extractActionExecutorInterface()

        val pclDatabaseProvider = PclDatabaseProvider.getInstance()
        val pclDatabase = pclDatabaseProvider.getPclDatabase(activity, pclDatabaseName)
        val pclProvider = PCLProvider(pclDatabase)

        actionDelegate = PCLActionDelegate(pclProvider, pclActionExecutor, UriBuilderWrapper())
        // The message is recorded as shown through the database named in the arguments before the
        // views are bound.
        actionDelegate.setShown(pclMessage)

        // The colour resource is resolved to a colour value here, because the view model takes the
        // colour itself rather than the resource id.
        setData(PCLTeaserViewModel(actionDelegate, pclMessage, ContextCompat.getColor(requireContext(), settingsButtonTextColor)).apply {
            pclActionCallbackListener = this@PCLBigTeaserFragment
        })
    }

    private fun setData(bigTeaserData: PCLTeaserViewModel) {
        pclBigTeaserImageDownloader.loadImage(pclImageViewTeaser, bigTeaserData.imageUrl)
        pclBigTeaserImageDownloader.drawCircle(pclImageViewTeaserCircle, resources.getDimension(R.dimen.teaser_big_circle_radius))
        pclBigTeaserImageDownloader.loadIcon(pclImageViewTeaserIcon, bigTeaserData.iconUrl)

        // Clicks are forwarded to the view model, which owns the close and action behaviour.
        pclImageButtonTeaserClose.setOnClickListener { bigTeaserData.onCloseButtonClicked() }

        pclTextViewTeaserTitle.text = bigTeaserData.headlineText
        pclTextViewTeaserText.text = bigTeaserData.text

        pclButtonSettings.apply {
            setOnClickListener { bigTeaserData.onActionButtonClicked() }
            text = bigTeaserData.actionText
            // Visibility comes from the view model, so the action button may be hidden for some
            // messages.
            visibility = bigTeaserData.actionButtonVisibility
            setTextColor(bigTeaserData.settingsButtonColor)
        }
    }

    /**
     * The activity is checked first, so if both the activity and the parent fragment implement
     * PCLActionExecutorProvider, the activity's executor is used; if neither does, this throws.
     */
    private fun extractActionExecutorInterface(): PCLActionExecutor = when (activity) {
        is PCLActionExecutorProvider -> (activity as PCLActionExecutorProvider).pclActionExecutor
        else -> when (parentFragment) {
            is PCLActionExecutorProvider -> (parentFragment as PCLActionExecutorProvider).pclActionExecutor
            else -> throw IllegalArgumentException("Parent activity or fragment has to implement PCLActionExecutorInterface")
        }
    }

    /**
     * Called back by the view model through PCLActionCallback to close the dialog.
     */
    override fun onPCLClosed() {
        this.dismiss()
    }

    companion object {

        /**
         * These keys link newInstance to onCreate. The settings button key string differs from the
         * circle text key, so the two colour values do not overwrite each other in the Bundle.
         */
        private const val KEY_PCL_BIG_TEASER_MESSAGE = "KEY_PCL_BIG_TEASER_MESSAGE"
        private const val KEY_PCL_BIG_TEASER_DATABASE_NAME = "KEY_PCL_BIG_TEASER_DATABASE_NAME"
        private const val KEY_PCL_BIG_TEASER_CIRCLE_BG_COLOR_RES = "KEY_PCL_CIRCLE_BG_COLOR_RES"
        private const val KEY_PCL_BIG_TEASER_CIRCLE_TEXT_COLOR_RES = "KEY_PCL_CIRCLE_TEXT_COLOR_RES"
        private const val KEY_PCL_BIG_TEASER_SETTINGS_BUTTON_TEXT_COLOR_RES = "KEY_PCL_BIG_TEASER_CIRCLE_TEXT_COLOR_RES"
        private const val KEY_PCL_BIG_TEASER_DEFAULT_BACKGROUND_IMAGE_RES = "KEY_PCL_BIG_TEASER_DEFAULT_BACKGROUND_IMAGE_RES"
        const val TAG = "PCLBigTeaserFragment"

        /**
         * The parent activity or fragment has to implement [PCLActionExecutorProvider].
         *
         * @param pclMessage the [PCLMessage] shown by the big teaser
         *
         * @param [pclDatabaseName] this should be the name of the database used in [PclDatabaseProvider] in order to
         * retrieve the [PCLDatabase] used to save shown info about the current [PCLMessage].
         *
         * @param [defaultBackgroundImage] drawable resource id of the default background image of the big teaser
         *
         * @return a Dialog Fragment containing the given [PCLMessage]'s data.
         */
        @JvmStatic
        fun newInstance(
            pclMessage: PCLMessage,
            pclDatabaseName: String,
            @DrawableRes @Suppress("PropertyName") defaultBackgroundImage: Int,
            @ColorRes circleBgColor: Int = R.color.pcl_teaser_circle_background_default,
            @ColorRes circleTextColor: Int = R.color.pcl_teaser_circle_text_default,
            @ColorRes settingsButtonTextColor: Int = R.color.pcl_teaser_settings_button_text_default
        ) = PCLBigTeaserFragment().apply {
            // Values go into arguments rather than fields because the framework saves and restores
            // fragment arguments when the fragment is recreated.
            arguments = Bundle().apply {
                putParcelable(KEY_PCL_BIG_TEASER_MESSAGE, pclMessage)
                putString(KEY_PCL_BIG_TEASER_DATABASE_NAME, pclDatabaseName)
                putInt(KEY_PCL_BIG_TEASER_CIRCLE_BG_COLOR_RES, circleBgColor)
                putInt(KEY_PCL_BIG_TEASER_CIRCLE_TEXT_COLOR_RES, circleTextColor)
                putInt(KEY_PCL_BIG_TEASER_SETTINGS_BUTTON_TEXT_COLOR_RES, settingsButtonTextColor)
                putInt(KEY_PCL_BIG_TEASER_DEFAULT_BACKGROUND_IMAGE_RES, defaultBackgroundImage)
            }
        }
    }
}
