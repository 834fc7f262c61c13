/*
 * Helpers for ad requests: a pseudo-random nine-character number string, a one-letter gender code,
 * and an expiry time read from the valid query parameter of a URL.
 */
package com.meltarix.portal.ads;

import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.manager.Gender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class AdCommandHelper {

    /**
     * Multiplies the nanosecond clock by a random factor below 1000 and truncates the product to
     * long. It then keeps the first nine characters of the decimal form, so substring needs that
     * form to be at least nine characters long.
     */
    public String getWI() {
        return String.valueOf((long) (System.nanoTime() * (Math.random() * 1_000))).substring(0, 9);
    }

    public String castGender(Gender gdr) {
        switch(gdr)
        {
            case FEMALE:
                return "w";
            case MALE:
                return "m";
            // Any value other than FEMALE, including UNKNOWN, maps to m.
            default:
                return "m";
        }
    }

    public long getValidTime(String url)
    {
        Uri uri = Uri.parse(url);
        String valid = uri.getQueryParameter("valid");
        if (!TextUtils.isEmpty(valid)) {
            // The value is parsed in the device's default time zone and returned as epoch
            // milliseconds.
            SimpleDateFormat cdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            Date d;
            try {
                d = cdf.parse(valid.trim());
                Timber.d("Freereader NMA '"+url+"' valid until "+d.toString()+" - "+d.getTime());
                return d.getTime();
            } catch (ParseException e) {
                Timber.e(e, "Could not parse valid date");
            }
        }
        // A missing, empty or unparsable valid parameter gives -1.
        return -1;
    }
}
