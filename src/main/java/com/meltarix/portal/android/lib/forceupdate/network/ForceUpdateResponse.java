/*
 * Describes one update rule: an inclusive range of version codes from..to and the prompt (type,
 * title, text) to show to installs in that range. matchesVersion first checks that the rule is
 * usable and then checks the range, and getMatchingResponse scans a list and returns the first
 * rule that matches a given version code. Both classes offer no-arg constructors with setters as
 * well as all-field constructors, and equality covers every field including the nested Update.
 */
package com.meltarix.portal.android.lib.forceupdate.network;

import java.util.List;
import java.util.Locale;

public class ForceUpdateResponse {
    public static final String HARD = "hard";
    public static final String SOFT = "soft";

    private int from;
    private int to;
    private Update update;

    public ForceUpdateResponse(int from, int to, String type, String title, String text) {
        this.from = from;
        this.to = to;
        this.update = new Update(type, title, text);
    }

    public ForceUpdateResponse() {
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    /**
     * Both bounds are inclusive: with from=10 and to=20, versions 10, 15 and 20 match while 9 and
     * 21 do not.
     */
    public boolean matchesVersion(int versionCode) {
        return isValidResponse() && from <= versionCode && versionCode <= to;
    }

    protected boolean isValidResponse() {
        // Short-circuit order matters: a zero bound rejects the rule before update is touched, so
        // a default-constructed instance (to=0, update null) returns false without dereferencing
        // null; past that point update and its type must be non-null.
        return getTo() != 0 && getFrom() != 0 && !isNullOrEmpty(getUpdate().getText()) && isValidType();
    }

    private boolean isValidType() {
        // getType lowercases, so "HARD" or "Soft" from the server still counts as a valid type.
        return getUpdate().getType().equals(SOFT) || getUpdate().getType().equals(HARD);
    }

    private boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The first match in list order wins, so overlapping ranges are resolved by position; an empty
     * list or no match returns null.
     */
    public static ForceUpdateResponse getMatchingResponse(List<ForceUpdateResponse> responses, int versionCode) {
        for (ForceUpdateResponse response : responses) {
            if (response.matchesVersion(versionCode)) {
                return response;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ForceUpdateResponse that = (ForceUpdateResponse) o;

        if (from != that.from) return false;
        if (to != that.to) return false;
        return update != null ? update.equals(that.update) : that.update == null;

    }

    @Override
    public int hashCode() {
        int result = from;
        result = 31 * result + to;
        result = 31 * result + (update != null ? update.hashCode() : 0);
        return result;
    }

    public static class Update {
        private String type;
        private String title;
        private String text;

        public Update(String type, String title, String text) {
            this.type = type;
            this.title = title;
            this.text = text;
        }

        public Update() {
        }

        public String getType() {
            return type.toLowerCase(Locale.getDefault());
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Update update = (Update) o;

            // Compares the raw stored type, not the lowercased getType value, so "HARD" and "hard"
            // are unequal here although both pass isValidType.
            if (type != null ? !type.equals(update.type) : update.type != null) return false;
            if (title != null ? !title.equals(update.title) : update.title != null) return false;
            return text != null ? text.equals(update.text) : update.text == null;

        }

        @Override
        public int hashCode() {
            int result = type != null ? type.hashCode() : 0;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (text != null ? text.hashCode() : 0);
            return result;
        }
    }
}
