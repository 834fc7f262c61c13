/*
 * Hosts a dialog fragment that lets the user either pick an existing cloud file (select mode) or
 * pick a destination folder for an upload (insert mode), then returns the outcome to the calling
 * activity through setResult. onCreate builds the credentials and colours from Intent extras and
 * shows the fragment, which calls back fileSelected or containerSelected. Select mode finishes at
 * once with the chosen file's key, name and size. Insert mode uploads the file named by a URI
 * extra on an IO thread and finishes with RESULT_OK, or with RESULT_FIRST_USER carrying an error
 * code.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.cloud.SlimErrorType

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import timber.log.Timber

/**
 * Activity containing fragment with folder browsing ability.
 *
 */
class SmartDriveActivity : AppCompatActivity(), SmartDriveDialogFragment.FileSelectActivityInterface {

    private lateinit var credentials: SmartDriveCredentials

    /**
     * Holds MODE_SELECT or MODE_INSERT. The default 0 matches neither, so onCreate throws if the
     * extra is missing.
     */
    private var mode = 0

    /**
     * Assigned only when mode is MODE_INSERT, so any code that reads it must run in insert mode.
     */
    private lateinit var uploadedFile: UploadedInternalFile

    private var colorButton = Color.BLACK

    private var colorFolderIcon = Color.GRAY

    private val smartDriveProvider = SmartDriveProvider()

    /**
     * Kept so that onDestroy can cancel an upload that is still running when the activity goes
     * away.
     */
    private var uploadDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mode = intent.getIntExtra(KEY_MODE, 0)
        val accountId = intent.getStringExtra(KEY_ACCOUNT_ID)
        // The account extra is required: the !! below throws if the caller left it out.
        val androidAccount: Account? = intent.getParcelableExtra(KEY_ANDROID_ACCOUNT) as Account?
        val contextEndpoint = intent.getStringExtra(KEY_CONTEXT_ENDPOINT)

        credentials = SmartDriveCredentials(accountId, androidAccount!!, contextEndpoint)

        colorButton = intent.getIntExtra(KEY_COLOR_BUTTON, Color.BLACK)
        colorFolderIcon = intent.getIntExtra(KEY_COLOR_FOLDER_ICON, Color.GRAY)

        if (MODE_INSERT == mode) {
            val uploadedFileName = intent.getStringExtra(KEY_UPLOADED_FILE_NAME)
            // -1 is the id used when the caller supplies no file id.
            val uploadedFileId = intent.getLongExtra(KEY_UPLOADED_FILE_ID, -1)
            uploadedFile = UploadedInternalFile(uploadedFileName, uploadedFileId)
        }

        // The dialog is shown only on first creation. After a configuration change the fragment
        // manager restores it, and showing it again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = if (MODE_INSERT == mode) {
                SmartDriveDialogFragment.newInsertInstance(credentials, colorButton, colorFolderIcon, uploadedFile)
            } else if (MODE_SELECT == mode) {
                SmartDriveDialogFragment.newSelectInstance(credentials, colorButton, colorFolderIcon)
            } else {
                throw IllegalArgumentException("This mode is not supported: " + mode)
            }

            fragment.show(supportFragmentManager, "FileInsertOrSelectFragment")
        }
    }

    override fun onDestroy() {
        uploadDisposable?.dispose()
        super.onDestroy()
    }

    override fun fileSelected(resourceKey: String, name: String, fileSize: Long) {
        passSelectSuccessResult(resourceKey, name, fileSize)
    }

    /**
     * The selection is returned under the KEY_RESULT_* extras, and the activity closes at once.
     */
    private fun passSelectSuccessResult(resourceKey: String, name: String, fileSize: Long) {
        val resultIntent = Intent()
        resultIntent.putExtra(KEY_RESULT_RESOURCE_KEY, resourceKey)
        resultIntent.putExtra(KEY_RESULT_NAME, name)
        resultIntent.putExtra(KEY_RESULT_FILE_SIZE, fileSize)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun containerSelected(resourceKey: String, uploadedFileId: Long) {
        // The upload source is read from the KEY_UPLOADED_FILE_URI extra, and the file name comes
        // from uploadedFile, which onCreate set for insert mode.
        val uploadUri = intent.getStringExtra(KEY_UPLOADED_FILE_URI)
        transferToCloudByUri(credentials, uploadUri, resourceKey, uploadedFile.name)
    }

    private fun transferToCloudByUri(credentials: SmartDriveCredentials, uploadUri: String, resourceContainerId: String, fileName: String?) {
        val smartDriveCommunicator = smartDriveProvider.getSmartDriveCommunicator(applicationContext, credentials)

        // The upload runs on an IO scheduler and its outcome is delivered on the main thread,
        // where setResult and finish are called. Any exception thrown inside the callable,
        // including one from Uri.parse or performUploadByUri, reaches passInsertErrorResult.
        uploadDisposable = Single.fromCallable {
            SlimRestFSClientImpl(smartDriveCommunicator).performUploadByUri(resourceContainerId, Uri.parse(uploadUri), fileName)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ passInsertSuccessResult() }, this::passInsertErrorResult)
    }

    private fun passInsertSuccessResult() {
        // A successful insert returns RESULT_OK with no data, unlike select mode, which returns
        // extras.
        setResult(Activity.RESULT_OK, null)
        finish()
    }

    private fun passInsertErrorResult(error: Throwable) {
        Timber.e(error, "Error when uploading to cloud by uri")

        val resultIntent = Intent()
        resultIntent.putExtra(KEY_RESULT_ERROR, exceptionToSlimErrorType(error).value)
        // RESULT_FIRST_USER marks an upload failure, and the mapped error code's value is stored
        // under KEY_RESULT_ERROR.
        setResult(RESULT_FIRST_USER, resultIntent)
        finish()
    }

    /**
     * Maps failures onto a smaller set of error codes. For example, a SmartDriveException of type
     * HTTP_INSUFFICIENT_STORAGE becomes QUOTA_EXCEEDED, and any unlisted SmartDriveException type
     * falls through to UNKNOWN. SmartDriveException is checked first, so its type decides the
     * result even if it is also an IOException. Only other IOExceptions map to NETWORK.
     */
    private fun exceptionToSlimErrorType(error: Throwable): SlimErrorType {
        if (error is SmartDriveException) {
            when (error.type) {
                ErrorType.FILE_NAME_CONFLICT,
                ErrorType.HTTP_CONFLICT -> return SlimErrorType.FILE_NAME_CONFLICT
                ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE,
                ErrorType.HTTP_INSUFFICIENT_STORAGE -> return SlimErrorType.QUOTA_EXCEEDED
                ErrorType.NAME_NOT_VALID -> return SlimErrorType.NAME_NOT_VALID
                ErrorType.FILENAME_TOO_LONG -> return SlimErrorType.NAME_TOO_LONG
                else -> {
                }
            }
            return SlimErrorType.UNKNOWN
        } else {
            return if (error is IOException) SlimErrorType.NETWORK else SlimErrorType.UNKNOWN
        }
    }

    companion object {

        const val KEY_MODE = "key_mode"

        const val KEY_ANDROID_ACCOUNT = "key_android_account"

        const val KEY_UPLOADED_FILE_NAME = "key_uploaded_file_name"

        const val KEY_UPLOADED_FILE_ID = "key_uploaded_file_id"

        const val KEY_UPLOADED_FILE_URI = "key_uploaded_file_uri"

        const val KEY_COLOR_BUTTON = "key_color_button"

        const val KEY_COLOR_FOLDER_ICON = "key_color_folder_icon"

        const val KEY_ACCOUNT_ID = "key_account_id"

        const val KEY_CONTEXT_ENDPOINT = "key_context_endpoint"

        /**
         * These are the two mode values a caller passes under KEY_MODE; any other value makes
         * onCreate throw.
         */
        const val MODE_SELECT = 666

        const val MODE_INSERT = 777

        const val KEY_RESULT_RESOURCE_KEY = "key_result_resource_key"

        const val KEY_RESULT_NAME = "key_result_name"

        const val KEY_RESULT_FILE_SIZE = "key_result_file_size"

        const val KEY_RESULT_ERROR = "key_result_error"
    }
}
