/*
 * Breadcrumb that modules create and hand to CrashReporter.addBreadcrumb; both constructors fix
 * level INFO and type DEFAULT and stamp the creation time, so only message, category and data
 * vary.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * A breadcrumb that a module leaves for the host's crash reports.
 */
public class GenericBreadcrumb {

    public enum Level {
        DEBUG, INFO, WARNING, ERROR, CRITICAL
    }

    public enum Type {
        DEFAULT, USER, HTTP, NAVIGATION
    }

    private final Level level;
    private final Type type;
    private final Date timestamp;
    private final String message;
    private final String category;
    private final Map<String, String> data;

    public GenericBreadcrumb(String message, String category) {
        // The two-argument form passes an empty immutable map, so getData never returns null for
        // it.
        this(message, category, Collections.<String, String>emptyMap());
    }

    public GenericBreadcrumb(String message, String category, Map<String, String> data) {
        this.level = Level.INFO;
        this.type = Type.DEFAULT;
        this.timestamp = new Date();
        this.message = message;
        this.category = category;
        // The map is stored as passed, not copied: later changes by the caller show up here, and a
        // null map stays null.
        this.data = data;
    }

    public Level getLevel() {
        return level;
    }

    public Type getType() {
        return type;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getCategory() {
        return category;
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        // e.g. message "opened", category "nav" and no data give "INFO nav: opened {}".
        return level + " " + category + ": " + message + " " + data;
    }
}
