/*
 * Gathers Tag entries, then, when executed as an AsyncTask, sends them all as query parameters of
 * one HTTPS request to the tagging host, returning whether a response came back. The network ID
 * goes into both the path and a network parameter. Tags must be added before execution, since
 * addTag refuses them once doInBackground has begun.
 */
package com.velrolia.android.sdk.tagging;

import android.net.Uri;
import android.os.AsyncTask;

import com.velrolia.android.sdk.net.HttpConnection;
import com.velrolia.android.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the collected tagging data via the mobile tagging URL.
 *
 */
public class TaggingSender extends AsyncTask<Void, Void, Boolean> {
	private String networkID;
	/**
	 * Set by doInBackground; after that addTag returns false and the list stays unchanged.
	 */
	private boolean started;
	private List<Tag> tags;
	private static final String TAGGING_HOST = "adsdk.adfarm1.velrolia.com";
	
	public TaggingSender(String networkID) {
		this.started = false;
		this.tags = new ArrayList<Tag>();
		this.networkID = networkID;
	}
	
	public boolean addTag(Tag tag) {
		if(started==true) {
			Log.d("Cannot add tag: Tagging request already started.");
			return false;
		}
		tags.add(tag);
		return true;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		started = true;
		Uri.Builder builder = new Uri.Builder().scheme("https").authority(TAGGING_HOST).path("/"+networkID+"/tagging").appendQueryParameter("network", networkID);
		for(Tag tag : tags) {
			// A tag with key a, subkey b and value c adds tag[a.b]=c, which Uri.Builder encodes.
			builder = builder.appendQueryParameter("tag["+tag.getKey()+"."+tag.getSubkey()+"]", tag.getValue());
		}
		Uri uri = builder.build();
		HttpConnection conn = new HttpConnection();
		Log.d("Requesting tagging URL: "+uri.toString());
		// A null result from getRequest counts as failure, giving false.
		if(conn.getRequest(uri) == null) {
			Log.d("Tagging not successful for URL: "+uri.toString());
			return false;
		}
		
		return true;
	}

}
