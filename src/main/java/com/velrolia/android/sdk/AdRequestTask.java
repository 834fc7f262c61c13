/*
 * Runs one ad request off the UI thread, turns the reply into an HTML page and has the view's
 * WebView show it. doInBackground gets an AdDAO from either a custom server URL or the request
 * DAO. It fills a base64 asset template, one for empty replies or one per ad type, and stores the
 * page in RamCache under a local URL built from the ad's ids. onPostExecute runs on the UI thread,
 * reports the result to the listener and loads that same local URL, so both steps must build the
 * key the same way.
 */
package com.velrolia.android.sdk;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.View;

import com.velrolia.android.sdk.cache.RamCache;
import com.velrolia.android.sdk.dao.AdDAO;
import com.velrolia.android.sdk.dao.AdRequestDAO;
import com.velrolia.android.sdk.dao.FileDAO;
import com.velrolia.android.sdk.net.HttpConnection;
import com.velrolia.android.sdk.util.FileUtil;
import com.velrolia.android.sdk.util.Log;

import java.io.IOException;
import java.io.InputStream;

// creates a HTTP connection and then downloads Creative and Variation specific resources
// finishes by loading the final HTML content into the UI thread WebView
@SuppressLint("NewApi")
class AdRequestTask extends AsyncTask<Void, Void, AdDAO> {

		private AdRequestDAO adRequestDAO;
		private AditionView	 aditionView;
		private String 		 template;

		public AdRequestTask(AditionView aditionView, AdRequestDAO adRequestDAO) {
			this.aditionView = aditionView;
			this.adRequestDAO = adRequestDAO;
		}

		@Override
		protected AdDAO doInBackground(Void... arg0) {
			// Starts as a fresh object so the catch block can still flag an error when the request
			// throws before adDAO is reassigned.
			AdDAO adDAO = new AdDAO();

			try {
				String userAgent = aditionView.getUserAgent();

				// A non-empty custom ad server URL takes over the whole request, and adRequestDAO
				// is then ignored.
				if(!aditionView.getCustomAdserverURL().equals("")){
					// HTTP_LOCK is one static object, so however many tasks run, only one ad
					// request goes through HttpConnection at a time.
					synchronized (Constants.HTTP_LOCK) {
						adDAO = (new HttpConnection()).adRequest(aditionView.getContext(), Uri.parse(aditionView.getCustomAdserverURL()), userAgent);
					}
				}else{
					synchronized (Constants.HTTP_LOCK) {
						adDAO = (new HttpConnection()).adRequest(aditionView.getContext(), adRequestDAO);
					}
				}

				// On a failed request nothing is cached, and onPostExecute reports NO_BANNER.
				if (!adDAO.error) {
					String composedTemplate = adDAO.empty ? FileUtil.getBase64Asset("Nobannerhtml") : FileUtil.getBase64Asset(adDAO.adType+"html");
					composedTemplate = substituteTemplate(composedTemplate, adDAO);
					RamCache.getInstance().cache(localUrlForAd(adDAO), composedTemplate.getBytes());
				}

			} catch (Exception e) {
				// no cached template: onPostExecute reports no banner
				adDAO.error = true;
				Log.e(e);
			}
			return adDAO;

		}

		/**
		 * Walks the ad's files. Four reserved names fill the head JS and CSS links and the close
		 * URL, or fetch the body HTML over HTTP. Every other asset fills its LocalURL and ClickURL
		 * placeholders and is added to a JavaScript array literal. Fixed ad options are then
		 * substituted, and any placeholder still left in either form is stripped.
		 */
		@SuppressLint("NewApi")
		private String substituteTemplate(String template, AdDAO adDAO) {

			String body = "";
			String assetList = "[";

			for (FileDAO asset : adDAO.files) {
				if(asset.name.equals("!Head-JS!")){
					template = template.replace("<!--|Link[!Head-JS!]|-->", asset.url);
				}else if(asset.name.equals("!Close!")){
					template = template.replace("{#|Asset[!Close!]LocalURL|#}", asset.url);
				}else if(asset.name.equals("!Head-CSS!")){
					template = template.replace("<!--|Link[!Head-CSS!]|-->", asset.url);
				}else if(asset.name.equals("!Body-HTML!")) {
					InputStream is = null;
					try {
						// Trace sections need API 18, so tracing is skipped on older devices while
						// the fetch still runs.
						if (android.os.Build.VERSION.SDK_INT >= 18)
							Trace.beginSection("HTTPConnection.getRequest");
						is = new HttpConnection().getRequest(Uri.parse(asset.url)).body().byteStream();
						body = HttpConnection.inputStreamToString(is);
					} catch (Exception e) {
						// the listener is called on the UI thread, as onPostExecute calls it
						new Handler(Looper.getMainLooper()).post(() -> fireAdSDKError(AditionErrorCode.REQUEST_ERROR, e.toString()));
						Log.e(e);
					} finally {
						if (android.os.Build.VERSION.SDK_INT >= 18)
							Trace.endSection();
						// Closes the stream even when reading failed, and a close error is only
						// logged.
						if (is != null) try {
							is.close();
						} catch (IOException e) {
							Log.e(e);
						}
					}
				}else{
					String placeHolder = String.format("{#|Asset[%s]LocalURL|#}", asset.name);
					String placeHolderClick = String.format("{#|Asset[%s]ClickURL|#}", asset.name);
					template = template.replace(placeHolder, asset.url);
					String clickURL = asset.options.clickUrl;

					// An asset with an empty click URL falls back to the ad-wide click URL for its
					// ClickURL placeholder.
					if (clickURL.equals("")) {
						clickURL = adDAO.clickUrl;
					}
					template = template.replace(placeHolderClick, clickURL);
					// Adds one entry such as { aliasName: 'logo', localURL: 'u', clickURL: 'c' },
					// followed by a comma.
					assetList += String.format("{ aliasName: '%s', localURL: '%s', clickURL: '%s' },", asset.name, asset.url, asset.options.clickUrl);
				}
			}

			// drop the trailing comma of the last entry, if there is one
			if (assetList.endsWith(",")) {
				// For example, "[{...},{...}," becomes "[{...},{...}" before "]" is appended, and
				// with no assets the list is "[]".
				assetList = assetList.substring(0,assetList.length()-1);
			}

			// The named replacements must come before the two catch-all regexes, which would
			// otherwise strip those placeholders first; the non-greedy match removes each leftover
			// placeholder on its own.
			return template
					.replace("<!--|File[!Body-HTML!]|-->", body.equals("") ? adDAO.options.body : body)
					.replace("{#|Asset-List|#}", assetList + "]")
					.replace("{#|DefaultW|#}", 							String.valueOf(adDAO.width))
					.replace("{#|DefaultH|#}", 							String.valueOf(adDAO.height))
					.replace("{#|Background-Color|#}", 					adDAO.options.backgroundColor)
					.replace("{#|Foreground-Color|#}", 					adDAO.options.foregroundColor)
					.replace("{#|Animation-Time|#}", 					String.valueOf(adDAO.options.animationTime))
					.replace("{#|Delay-Time|#}", 						String.valueOf(adDAO.options.delayTime))
					.replace("{#|Uses-Custom-Close|#}", 				String.valueOf(adDAO.options.usesCustomClose))
					.replace("{#|CloseImageW|#}", 						String.valueOf(adDAO.options.closeImageSizeWidth))
					.replace("{#|CloseImageH|#}", 						String.valueOf(adDAO.options.closeImageSizeHeight))
					.replace("{#|Close-Image-Place|#}", 				String.valueOf(adDAO.options.closeImagePlace))
					.replace("{#|Closes-After|#}", 						adDAO.options.closesAfter)
					.replace("{#|Expands-After|#}", 					adDAO.options.expandsAfter)
					.replace("{#|Collapses-After|#}", 					adDAO.options.collapsesAfter)
					.replace("{#|ExpandedW|#}", 						String.valueOf(adDAO.options.expandsToWidth))
					.replace("{#|ExpandedH|#}", 						String.valueOf(adDAO.options.expandsToHeight))
					.replace("{#|Corner-Radius|#}", 					String.valueOf(adDAO.options.cornerRadius))
					.replace("{#|Border-Width|#}", 						String.valueOf(adDAO.options.borderWidth))
					.replace("{#|Button-Text|#}", 						adDAO.options.buttonText)
					.replace("{#|Button-Color|#}",						adDAO.options.buttonColor)
					.replace("{#|Button-Text-Color|#}", 				adDAO.options.buttonTextColor)
					.replaceAll("\\{#\\|.*?\\|#\\}", 					"") // replace all other remaining place holders
					.replaceAll("<!--\\|.*?\\|-->", 						""); // replace all other remaining place holders

		}

		/**
		 * Counts as a banner only when the ad is present, not empty and not an error. An empty
		 * reply had its no-banner template cached, yet it is reported here as NO_BANNER and
		 * nothing is loaded.
		 */
		protected void onPostExecute(AdDAO adDAO) {
			try {
				if (adDAO != null && !adDAO.empty && !adDAO.error) {
					fireEvent(Constants.EVENT_BANNER_RECEIVED, "");
					Log.d(String.format("[adview] Serving Ad: Network %s, Campaign %s, Contentunit %s, Creative %s", adDAO.networkId, adDAO.campaignId, adDAO.contentunitId, adDAO.bannerId));
					// A placement-type mismatch is only logged, and the ad is still shown.
					if (!adDAO.placementType.equals("") && !aditionView.getPlacementType().equals(adDAO.placementType)) {
						Log.e(String.format("[adview] ERROR: Placement type of ad (%s) doesn't match AditionView setting (%s)",
								adDAO.placementType,
								aditionView.getPlacementType()
						));
					}

					aditionView.setVisibility(View.VISIBLE);

					// hardware acceleration is switched on if either the ad or the view's own config asks for it
					boolean hardwareAccelerated = adDAO.webviewConfig.hardwareAccelerated;
					if (aditionView.getWebviewConfig() != null) {
						if (aditionView.getWebviewConfig().hardwareAccelerated) {
							hardwareAccelerated = true;
						}
					}
					if(hardwareAccelerated) {
						aditionView.getWebView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
					}
					// Loads the key under which doInBackground cached the composed page.
					aditionView.getWebView().loadUrl(localUrlForAd(adDAO));
					aditionView.setAdParameters(adDAO);

				} else {
					fireAdSDKError(AditionErrorCode.NO_BANNER, "");
				}

			} catch (Exception e) {
				// Any exception while showing the ad is reported as NO_BANNER.
				fireAdSDKError(AditionErrorCode.NO_BANNER, "");
				Log.e(e);
			}
		}

		/**
		 * Joins the ids in the order network, campaign, banner, content unit; localUrlForAd and
		 * the RamCache key depend on this order.
		 */
		private String creativeIdForAd(AdDAO adDAO) {
			return String.format(
					"%s_%s_%s_%s",
					adDAO.networkId,
					adDAO.campaignId,
					adDAO.bannerId,
					adDAO.contentunitId
					);
		}

		private String localUrlForAd(AdDAO adDAO) {
			String creative = creativeIdForAd(adDAO);
			String url = String.format("%s://%s/%s", 
					Constants.ADSERVER_SCHEME,
					Constants.ADSERVER_HOSTNAME,
					creative
					);
			return url;
		}

		/**
		 * With no listener set, events are dropped silently.
		 */
		private void fireEvent(String name, String detail) {
			AdViewListener listener = aditionView.getAdViewListener();
			if (listener != null) {
				listener.onAdSDKEvent(name, detail);
			}
		}
		
		/**
		 * Called from onPostExecute on the UI thread, and from substituteTemplate through a
		 * main-looper Handler.
		 */
		private void fireAdSDKError(AditionErrorCode error, String message) {
			AdViewListener listener = aditionView.getAdViewListener();
			if (listener != null) {
				listener.onAdSDKError(error, message);
			}
		}

	}
