/*
 * Shows a bottom panel that summarises one share link (name, status, permissions, password,
 * expiration) above a grid of apps that can receive it. start passes the URL and a Resource in the
 * intent. onCreate injects dependencies, reads both extras, binds views, registers view-model
 * observers and then builds the app grid. The share-details observer fills the card and builds
 * shareMessage, which the grid's click handler sends to the chosen app, while clipboard targets
 * get the bare URL. Returning from the share detail screen either closes the picker or asks the
 * view model to reload.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import timber.log.Timber

class SharingPickerActivity : AccountStateAwareActivity() {

    companion object {
        private const val KEY_SHARE_URL = "key_share_url"
        private const val KEY_RESOURCE = "key_resource"
        /**
         * Tags the share detail launch so onActivityResult can tell its result apart from any
         * other.
         */
        private const val REQUEST_CODE_EDIT_SHARE = 17

        /**
         * Both values live in the companion, so every instance shares them. shareMessage is
         * assigned only by the share-details observer.
         */
        private lateinit var shareMessage: String
        private lateinit var shareUrl: String

        @JvmStatic
        fun start(activity: FragmentActivity, url: String, resource: Resource){
            val intent = Intent(activity, SharingPickerActivity::class.java)
            intent.putExtra(KEY_SHARE_URL, url)
            intent.putExtra(KEY_RESOURCE, resource)
            activity.startActivity(intent)
            setTranstions(activity)
        }

        /**
         * onPause reuses this on exit, so the panel also slides out through the bottom.
         */
        private fun setTranstions(activity: Activity){
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        }
    }

    @Inject
    internal lateinit var viewModelFactory: SharingPickerViewModelFactory

    @Inject
    internal lateinit var labelsProvider: ShareLabelsProvider

    private lateinit var rvAppsList: RecyclerView
    private lateinit var appsListAdapter: SharingPickerAdapter
    private lateinit var viewModel: SharingPickerViewModel
    private lateinit var slidingUpPanelLayout: SlidingUpPanelLayout
    private lateinit var card: View
    private lateinit var background: View
    private lateinit var icon: View
    private lateinit var title: TextView
    private lateinit var shareStatus: TextView
    private lateinit var permissionsIcon: ImageView
    private lateinit var permissionsLabel: TextView
    private lateinit var passwordIcon: ImageView
    private lateinit var passwordLabel: TextView
    private lateinit var expiration: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_sharingpicker)
        ComponentProvider.getApplicationComponent().inject(this)

        // A missing extra throws here through `!!`. An empty one passes this line and is rejected
        // just below.
        shareUrl = intent.getStringExtra(KEY_SHARE_URL)!!
        val resource: Resource = intent.extras!!.getParcelable(KEY_RESOURCE)!!
        if (TextUtils.isEmpty(shareUrl)) {
            throw IllegalArgumentException("Neither share URL nor folder name was provided")
        }

        // Views must be bound before initViewModel, because its observers write into them.
        initViews()
        initViewModel(resource, shareUrl)
        // LiveData delivers values only once the activity is at least started, so the adapter
        // created here exists before the first app list arrives.
        setupAppsList()
    }

    private fun initViewModel(resource: Resource, shareUrl: String){
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SharingPickerViewModel::class.java)
        viewModel.compatibleAppsLiveData.observe(this, object: Observer<List<PickerItem>>{
            override fun onChanged(list: List<PickerItem>?) {
                // Each emitted list replaces the adapter's items. The anchor is then recomputed,
                // since the card's height depends on the list.
                appsListAdapter.setItems(list!!)
                setCorrectAnchorPoint()
            }
        })
        viewModel.showSharePermissionLiveData.observe(this, object: Observer<Boolean>{
            override fun onChanged(isVisible: Boolean?) {
                // True shows both permission views and false removes them from layout.
                val visibility: Int = if(isVisible!!) (View.VISIBLE) else (View.GONE)
                permissionsIcon.visibility = visibility
                permissionsLabel.visibility = visibility
            }
        })
        viewModel.shareDetailsLiveData.observe(this, object: Observer<SharingPickerViewModel.ShareDetailModel>{
            override fun onChanged(model: SharingPickerViewModel.ShareDetailModel?) {
                title.text = model!!.name
                shareStatus.text = labelsProvider.getShareStatusText(model.isExpired)
                permissionsLabel.text = createPermissionsLine(model.writable)
                permissionsIcon.setImageResource(getPermissionsIconRes(model.writable))
                passwordLabel.text = createPasswordLine(model.pin)
                // The icon shows locked for any non-empty pin and unlocked for a null or empty
                // one.
                passwordIcon.setImageResource(getPasswordIconRes(!StringUtils.isEmpty(model.pin)))
                expiration.text = createExpirationLine(model.expiration)
                icon.background = getStatusBackground(model.isExpired)
                // Rebuilt on every details update, so a later app click sends text that matches
                // the current share settings.
                shareMessage = getShareIntentMessage(shareUrl, model)
            }
        })
        // The view model emits here after onSettingsClicked, and the detail screen is started for
        // a result under REQUEST_CODE_EDIT_SHARE.
        viewModel.openShareDetailsLiveData.observe(this, object : Observer<Resource>{
            override fun onChanged(resource: Resource?) {
                ShareDetailActivity.startShareDetailActivityForResult(this@SharingPickerActivity,
                        resource, REQUEST_CODE_EDIT_SHARE)
            }
        })
        // Called last, so every observer is already registered when the view model starts
        // publishing.
        viewModel.initialize(resource)
    }

    /**
     * Uses a yellow oval for an expired share and a green oval otherwise.
     */
    private fun getStatusBackground(isExpired: Boolean): Drawable{
        val id = if(isExpired) {R.drawable.oval_yellow} else {R.drawable.oval_green}
        return resources.getDrawable(id)
    }

    private fun getPasswordIconRes(hasPassword: Boolean): Int{
        return if(hasPassword) {R.drawable.ic_lock_locked} else {R.drawable.cloud_ic_lock_unlocked}
    }

    private fun getPermissionsIconRes(isWritable: Boolean): Int{
        return if(isWritable){R.drawable.ic_cloud_upload}else{R.drawable.ic_eye}
    }

    /**
     * Joins the duration label and the full expiration text with one space.
     */
    private fun createExpirationLine(expirationDateMillis: Long): String{
        val builder = StringBuilder()
                .append(resources.getString(R.string.sharing_duration))
                .append(' ')
                .append(labelsProvider.getShareExpirationFullText(expirationDateMillis))
        return builder.toString()
    }

    /**
     * Produces "<label>: <pin text>". The provider decides what text to show for a null or empty
     * pin.
     */
    private fun createPasswordLine(pin: String?): String{
        val pinText = labelsProvider.getSharePasswordSetText(pin)
        return "${resources.getString(R.string.sharing_password_obligatory)}: $pinText"
    }

    private fun createPermissionsLine(isWritable: Boolean): String{
        val builder = StringBuilder()
                .append(resources.getString(R.string.sharing_permissions))
                .append(' ')
                .append(labelsProvider.getSharePermissionText(isWritable))
        return builder.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            REQUEST_CODE_EDIT_SHARE -> {
                // result code 2 from the share detail screen closes the picker as well
                if(resultCode == 2){
                    finish()
                }else{
                    // Any other result code, including a cancel, asks the view model to refresh
                    // the shown share.
                    viewModel.onShareEdited()
                }
            }
            else -> Timber.w("bad activity result")
        }
    }

    /**
     * Posting defers the work until after layout, when card and background heights are measured.
     */
    private fun setCorrectAnchorPoint(){
        slidingUpPanelLayout.post{
                // Runs only while the panel is still collapsed. After the first anchoring, later
                // list updates leave the anchor as it is.
                if(slidingUpPanelLayout.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED){
                    val anchorPoint = card.height / background.height.toFloat()
                    // For example, a 600 px card over a 1000 px background gives 0.6, so the
                    // anchor becomes 1. An 800 px card gives 0.8, so it becomes 0.7. A background
                    // height of 0 yields NaN or infinity, which also ends in 0.7.
                    slidingUpPanelLayout.anchorPoint = if(anchorPoint < .7f) {
                        1f
                    } else{
                        .7f
                    }
                    slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
                }        }
    }

    /**
     * Fills the format string with the name, brand, URL and three optional fragments. Each
     * fragment is empty when the share is read-only, has no pin, or has an expiration of -1. For
     * example, a writable share with no pin and no expiry gets only the writable text.
     */
    private fun getShareIntentMessage(shareUrl: String, shareDetailModel: SharingPickerViewModel.ShareDetailModel): String{
        val brandName = resources.getString(R.string.app_name_branded)
        return resources.getString(
                    R.string.sharing_share_url_text,
                    shareDetailModel.name,
                    brandName,
                    shareUrl,
                    if(shareDetailModel.writable){getString(R.string.sharing_share_writable_text)}else{""},
                    if(shareDetailModel.pin.isNullOrEmpty()) {""}else{getString(R.string.sharing_share_pin_text, shareDetailModel.pin)},
                    if(shareDetailModel.expiration == -1L){""}else{getString(R.string.sharing_share_expiration_text, labelsProvider.getShareExpirationDateText(shareDetailModel.expiration))}
            )
    }

    private fun initViews() {
        rvAppsList = findViewById(R.id.rv_apps_list)
        slidingUpPanelLayout = findViewById(R.id.slidinguppanellayout)
        card = findViewById(R.id.card)
        background = findViewById(R.id.background)
        icon = findViewById(R.id.ic_status)
        title = findViewById(R.id.tv_title)
        shareStatus = findViewById(R.id.tv_status)
        permissionsLabel = findViewById(R.id.tv_permission)
        permissionsIcon = findViewById(R.id.iv_permissions)
        passwordLabel = findViewById(R.id.tv_password)
        passwordIcon = findViewById(R.id.iv_password)
        expiration = findViewById(R.id.tv_expiration)
        findViewById<View>(R.id.btn_settings).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                viewModel.onSettingsClicked()
            }
        })
        // Tapping the dimmed area outside the card closes the picker.
        findViewById<View>(R.id.background).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        slidingUpPanelLayout.addPanelSlideListener(object: SlidingUpPanelLayout.PanelSlideListener{
            override fun onPanelStateChanged(panel: View?, previousState: PanelState?, newState: PanelState?) {
                // Dragging the panel fully down to collapsed also closes the picker. The initial
                // move from collapsed to anchored does not trigger this.
                if(newState == PanelState.COLLAPSED){
                    finish()
                }
            }
            override fun onPanelSlide(panel: View?, slideOffset: Float) {}
        })
    }

    override fun onPause() {
        super.onPause()
        // Only a real finish gets the slide-out animation, and a plain pause keeps the default.
        if(isFinishing){
            setTranstions(this@SharingPickerActivity)
        }
    }

    private fun setupAppsList() {
        appsListAdapter = SharingPickerAdapter()
        appsListAdapter.setOnPickerItemClickListener(object : OnPickerItemClickListener {
            override fun onPicketItemClicked(pickerItem: PickerItem) {
                // The check ignores case, so any target whose class name contains "clipboard"
                // receives just the URL instead of the full message.
                val className = pickerItem.componentName.className.toLowerCase()
                val message: String = if (className.contains("clipboard")) {
                    shareUrl
                } else {
                    shareMessage
                }
                // The picker closes right after handing off, whichever app was chosen.
                PickerItemActivityLauncher.launchActivityForPickerItem(this@SharingPickerActivity, pickerItem, message)
                finish()
            }
        })

        // Four apps per row.
        val layoutManager = GridLayoutManager(this, 4)

        rvAppsList.addItemDecoration(PickerItemDecoration(this, R.dimen.chooser_apps_grid_divider_size))
        // Item changes never resize the RecyclerView itself, so it can skip relayout when the list
        // changes.
        rvAppsList.setHasFixedSize(true)
        rvAppsList.setLayoutManager(layoutManager)
        rvAppsList.setAdapter(appsListAdapter)
    }
}
