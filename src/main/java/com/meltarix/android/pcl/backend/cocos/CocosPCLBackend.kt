/*
 * Fetches PCL responses through a Cocos request executor and returns them as a flat list, dropping
 * the map keys and logging failures instead of throwing them.
 */
package com.meltarix.android.pcl.backend.cocos

import com.meltarix.android.pcl.backend.PCLBackend
import com.meltarix.android.pcl.model.Response
import com.meltarix.portal.android.cocos.CocosCallback
import com.meltarix.portal.android.cocos.CocosException
import com.meltarix.portal.android.cocos.CocosRequestExecutor
import timber.log.Timber

class CocosPCLBackend(private val cocosRequestExecutor: CocosRequestExecutor<Map<String, Response>>) :
    PCLBackend {

    override fun requestLayers(): List<Response> {
        Timber.v("Request PCL from Cocos")
        val pcl = mutableListOf<Response>()
        cocosRequestExecutor.executeCocosRequest(object : CocosCallback<Map<String, Response>> {
            override fun onSuccess(result: Map<String, Response>) {
                pcl.addAll(result.values)
            }

            override fun onError(exception: CocosException) {
                Timber.i(exception, "Could not download JSON for PCL")
            }
        })
        // The list is returned as soon as executeCocosRequest returns, so it holds only responses
        // the callback delivered by then; after onError it is empty.
        return pcl
    }

}
