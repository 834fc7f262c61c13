package com.velrolia.android.sdk;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): the SDK's bundled
 * assets, Base64 encoded, found by name through reflection. The images are plain solid squares, one
 * colour each; the only template is the empty page shown when no banner is delivered.
 */
public final class Assets {

    private Assets() {
    }

    /**
     * The ad's close button, small.
     */
    public static String getAdclose50png() {
        return "iVBORw0KGgoAAAANSUhEUgAAABkAAAAZCAIAAABLixI0AAAAIElEQVR4nGM4oaFBLcQwataoWaNmjZo1ataoWaNmYSAA6NKrt0sPDOwAAAAASUVORK5CYII=";
    }

    /**
     * The ad's close button, large.
     */
    public static String getAdclose150png() {
        return "iVBORw0KGgoAAAANSUhEUgAAAEsAAABLCAIAAAC3LO29AAAAb0lEQVR4nO3PAQkAMAzAsMmZfxWXdRmnJ1ABzZzdv5vnB4SEhIT9CPsR9iPsR9iPsB9hP8J+hP0I+xH2I+xH2I+wH2E/wn6E/Qj7EfYj7EfYj7AfYT/CfoT9CPsR9iPsR9iPsB9hP8J+hP0I+xH2u9jGCcEoKotoAAAAAElFTkSuQmCC";
    }

    /**
     * The browser's back button.
     */
    public static String getBack2xpng() {
        return "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAQklEQVR4nO3OQQ0AIAwAsQlDCYqRhQuOR5MK6Kx9vjL5QEhISKgeCAkJCdUDISEhoXogJCQkVA+EhISE6oGQkNBjF0x3TrUEbUUuAAAAAElFTkSuQmCC";
    }

    /**
     * The browser's forward button.
     */
    public static String getForward2xpng() {
        return "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAQklEQVR4nO3OQQ0AIAwAsQlDCeqQiguOR5MK6KyzvzL5QEhISKgeCAkJCdUDISEhoXogJCQkVA+EhISE6oGQkNBjF0vi5pdytoUHAAAAAElFTkSuQmCC";
    }

    /**
     * The browser's reload button.
     */
    public static String getReload2xpng() {
        return "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAQklEQVR4nO3OQQ0AIAwAsSlBNuoQgwuOR5MK6Jy9vjL5QEhISKgeCAkJCdUDISEhoXogJCQkVA+EhISE6oGQkNBjF32lENOkDBDaAAAAAElFTkSuQmCC";
    }

    /**
     * The browser's open-in-browser button.
     */
    public static String getOpenbrowser2xpng() {
        return "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAQklEQVR4nO3OQQ0AIAwAsQlDGMIQiAuOR5MK6Ox1vjL5QEhISKgeCAkJCdUDISEhoXogJCQkVA+EhISE6oGQkNBjF9RNqLVYgwO9AAAAAElFTkSuQmCC";
    }

    /**
     * The browser's close button.
     */
    public static String getClose2xpng() {
        return "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAARklEQVR4nO3OIQEAIBAAsc9J/yD4N5Mgbgk25zPzOrAVkkJSSApJISkkhaSQFJJCUkgKSSEpJIWkkBSSQlJICkkhKSSF5AJ7IH6Irwid+QAAAABJRU5ErkJggg==";
    }

    /**
     * The page of an ad request that delivered no banner.
     */
    public static String getNobannerhtml() {
        return "PCFET0NUWVBFIGh0bWw+PGh0bWw+PGhlYWQ+PG1ldGEgbmFtZT0idmlld3BvcnQiIGNvbnRlbnQ9IndpZHRoPWRldmljZS13aWR0aCI+PC9oZWFkPjxib2R5IHN0eWxlPSJtYXJnaW46MCI+PC9ib2R5PjwvaHRtbD4=";
    }
}
