/*
 * A plain mutable holder of one account's choices for new-mail notifications. A new instance
 * defaults to notifying, ringing with the system notification sound, no vibration and the LED on.
 */
package com.meltarix.portal.notifications;

/**
 * How an account notifies of new mail: whether at all, the ringtone, the vibration and the LED.
 * The account keeps and stores it.
 */
public class NotificationSetting {

    /**
     * Two short vibrations.
     */
    private static final long[] VIBRATION_PATTERN = {0, 300, 200, 300};

    private boolean mailNotificationEnabled = true;
    private boolean ring = true;
    /**
     * This content URI string refers to the system's default notification sound setting, so the
     * default follows whatever sound the device has chosen.
     */
    private String ringtone = "content://settings/system/notification_sound";
    private boolean vibrate;
    private boolean led = true;
    /**
     * Stays 0 until a caller sets a colour.
     */
    private int ledColor;

    public boolean isMailNotificationEnabled() {
        return mailNotificationEnabled;
    }

    public void setMailNotificationEnabled(boolean mailNotificationEnabled) {
        this.mailNotificationEnabled = mailNotificationEnabled;
    }

    public boolean shouldRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public boolean shouldVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Returns a fresh copy each call, so a caller that edits the array cannot change the shared
     * static pattern. Read as Android vibration timings, it waits 0 ms, vibrates 300, pauses 200
     * and vibrates 300, 800 ms in all.
     */
    public long[] getVibration() {
        return VIBRATION_PATTERN.clone();
    }

    public boolean isLed() {
        return led;
    }

    public void setLed(boolean led) {
        this.led = led;
    }

    public int getLedColor() {
        return ledColor;
    }

    public void setLedColor(int ledColor) {
        this.ledColor = ledColor;
    }
}
