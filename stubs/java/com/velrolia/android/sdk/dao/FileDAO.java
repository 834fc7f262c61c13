package com.velrolia.android.sdk.dao;

import org.json.JSONObject;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): one file of an ad as the ad server
 * describes it: its alias name, its URL and its options.
 */
public class FileDAO extends DAO {

    public String name = "";
    public String url = "";
    public Options options = new Options();

    public FileDAO() {
    }

    public FileDAO(JSONObject json) {
        name = json.optString("name", "");
        url = json.optString("url", "");
        JSONObject optionsJson = json.optJSONObject("options");
        if (optionsJson != null) {
            options.clickUrl = optionsJson.optString("clickUrl", "");
        }
    }

    public static class Options {
        public String clickUrl = "";
    }
}
