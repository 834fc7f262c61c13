package com.velrolia.android.sdk.dao;

import com.velrolia.android.sdk.WebviewConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): an ad as the ad server answers it,
 * read from the answer's JSON fields of the same names. A new object without JSON is an empty ad.
 */
public class AdDAO extends DAO {

    public boolean error;
    public boolean empty = true;
    public String adType = "";
    public String placementType = "";
    public String networkId = "";
    public String contentunitId = "";
    public String bannerId = "";
    public String campaignId = "";
    public String clickUrl = "";
    public int width;
    public int height;
    public JSONObject json;
    public List<FileDAO> files = new ArrayList<>();
    public Options options = new Options();
    public WebviewConfig webviewConfig = new WebviewConfig();

    public AdDAO() {
    }

    public AdDAO(JSONObject json) {
        this.json = json;
        empty = json.optBoolean("empty", false);
        adType = json.optString("adType", "");
        placementType = json.optString("placementType", "");
        networkId = json.optString("networkId", "");
        contentunitId = json.optString("contentunitId", "");
        bannerId = json.optString("bannerId", "");
        campaignId = json.optString("campaignId", "");
        clickUrl = json.optString("clickUrl", "");
        width = json.optInt("width", 0);
        height = json.optInt("height", 0);
        JSONArray filesJson = json.optJSONArray("files");
        if (filesJson != null) {
            for (int i = 0; i < filesJson.length(); i++) {
                JSONObject fileJson = filesJson.optJSONObject(i);
                if (fileJson != null) {
                    files.add(new FileDAO(fileJson));
                }
            }
        }
        JSONObject optionsJson = json.optJSONObject("options");
        if (optionsJson != null) {
            options = new Options(optionsJson);
        }
        JSONObject webviewJson = json.optJSONObject("webviewConfig");
        if (webviewJson != null) {
            webviewConfig.hardwareAccelerated = webviewJson.optBoolean("hardwareAccelerated", false);
        }
    }

    /**
     * The values that the ad's HTML template takes.
     */
    public static class Options {
        public String body = "";
        public String backgroundColor = "";
        public String foregroundColor = "";
        public int animationTime;
        public int delayTime;
        public boolean usesCustomClose;
        public int closeImageSizeWidth;
        public int closeImageSizeHeight;
        public String closeImagePlace = "";
        public String closesAfter = "";
        public String expandsAfter = "";
        public String collapsesAfter = "";
        public int expandsToWidth;
        public int expandsToHeight;
        public int cornerRadius;
        public int borderWidth;
        public String buttonText = "";
        public String buttonColor = "";
        public String buttonTextColor = "";

        Options() {
        }

        Options(JSONObject json) {
            body = json.optString("body", "");
            backgroundColor = json.optString("backgroundColor", "");
            foregroundColor = json.optString("foregroundColor", "");
            animationTime = json.optInt("animationTime", 0);
            delayTime = json.optInt("delayTime", 0);
            usesCustomClose = json.optBoolean("usesCustomClose", false);
            closeImageSizeWidth = json.optInt("closeImageSizeWidth", 0);
            closeImageSizeHeight = json.optInt("closeImageSizeHeight", 0);
            closeImagePlace = json.optString("closeImagePlace", "");
            closesAfter = json.optString("closesAfter", "");
            expandsAfter = json.optString("expandsAfter", "");
            collapsesAfter = json.optString("collapsesAfter", "");
            expandsToWidth = json.optInt("expandsToWidth", 0);
            expandsToHeight = json.optInt("expandsToHeight", 0);
            cornerRadius = json.optInt("cornerRadius", 0);
            borderWidth = json.optInt("borderWidth", 0);
            buttonText = json.optString("buttonText", "");
            buttonColor = json.optString("buttonColor", "");
            buttonTextColor = json.optString("buttonTextColor", "");
        }
    }
}
