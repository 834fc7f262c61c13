/*
 * Fetches a user's demographic and consent data from the backend, caches it per account in the
 * "AndroidMail.MobSi" SharedPreferences file and reads it back through typed getters.
 * updateDemographicData runs DownloadUserDataCommand, hands each present response section to small
 * store helpers that all write through one Editor, and applies the batch with a last-checked
 * timestamp. Every key is the account UUID followed by a field suffix, so each account's values
 * sit side by side in one file. Getters fall back to defaults for fields never stored.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.responses.UserDataResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class MobsiManager {

    /**
     * Used only by getBirthdate, e.g. "1990-05-17T00:00:00.000+0200"; the Z letter reads a numeric
     * offset such as +0200.
     */
    static private final String BIRTHDAY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Opt out state for private info tracking.
     */
    public static final int OPT_OUT = 1;

    /**
     * No opt out state for private info tracking.
     */
    public static final int NO_OPT_OUT = 0;

    public static final String MOBSI_PREFERENCES = "AndroidMail.MobSi";

    private static final String PREFS_FIRSTNAME = "firstName";

    private static final String PREFS_LASTNAME = "lastName";

    private static final String PREFS_REGISTEREDSINCE = "registeredSince";

    private static final String PREFS_HASHED_UAS_ACCOUNT_ID = "hashedUasAccountId";

    private static final String PREFS_ZIPCODE = "zipcode";

    private static final String PREFS_COUNTRYISO = "countryIso";

    private static final String PREFS_CONTACT_COUNTRYISO = "contactCountryIso";

    /**
     * Name of preference. The value is stored with "{@value #PREFS_LASTCHECKED}"
     */
    private static final String PREFS_LASTCHECKED = ".lastchecked";

    private static final String PREFS_AGE = "age";

    private static final String PREFS_BIRTHDATE = "birthdate";

    private static final String PREFS_OPTOUT = "optOut";

    /**
     * Holds the Gender ordinal as an int rather than its name, so stored values depend on Gender's
     * declaration order.
     */
    private static final String PREFS_GENDER_ENUM = "gender_int";

    /**
     * Prefix for every key this instance touches; with UUID "abc" the zip code lives under
     * "abczipcode" and the timestamp under "abc.lastchecked".
     */
    private final String accountUuid;

    private final Context context;


    /**
     * The application component must already be available, since both constructors take the
     * context from it.
     */
    public MobsiManager(Account account) {
        accountUuid = account.getUuid();
        context = ComponentProvider.getApplicationComponent().getApplicationContext();
    }

    public MobsiManager(String accountUuid) {
        this.accountUuid = accountUuid;
        context = ComponentProvider.getApplicationComponent().getApplicationContext();
    }


    /**
     * If the command throws CommandException nothing is written. Null response sections are
     * skipped and their earlier stored values stay, but the last-checked time is updated
     * regardless.
     */
    public void updateDemographicData(Account account) throws CommandException {
        DownloadUserDataCommand getUserDataCommand = getDownloadUserDataCommand(account);

        UserDataResponse userData = getUserDataCommand.doCommand();
        Timber.d("Received user data: %s", userData.toString());

        SharedPreferences.Editor editor = context.getSharedPreferences(
                MOBSI_PREFERENCES, Context.MODE_PRIVATE).edit();

        UserDataResponse.Details details = userData.getDetails();
        if (details != null) {
            storeAge(editor, details.getAge());
            storeBirthdate(editor, details.getBirthDate());
            storeHashedAccountId(editor, details.getHashedUasAccountId());
            storeRegisteredSince(editor, details.getRegisteredSince());
        }

        UserDataResponse.Address address = userData.getAddress();
        if (address != null) {
            storeZipcode(editor, address.getZipCode());
            storeUserAddressCountryISO(editor, address.getCountryIso());
        }

        UserDataResponse.Contact contact = userData.getContact();
        if (contact != null) {
            storeGender(editor, contact.getGender());
            storeFirstName(editor, contact.getFirstName());
            storeLastName(editor, contact.getLastName());
            storeContactCountryIso(editor, contact.getCountryIso());
        }

        UserDataResponse.Permissions permissions = userData.getPermissions();
        if (permissions != null) {
            storeOptOut(editor, permissions.getOptout());
        }

        // update date + time
        editor.putLong(accountUuid + PREFS_LASTCHECKED, System.currentTimeMillis());
        // apply updates the in-memory preferences at once and persists to disk asynchronously; no
        // value from this run is visible to readers before this call.
        editor.apply();
    }

    private void storeOptOut(SharedPreferences.Editor editor, int optOut) {
        // Stored unchecked, so values other than OPT_OUT and NO_OPT_OUT are kept as received.
        editor.putInt(accountUuid + PREFS_OPTOUT, optOut);
    }

    private void storeContactCountryIso(SharedPreferences.Editor editor, String iso) {
        // Null is skipped so a previously stored code survives; the getter then returns it, or "_"
        // if none was ever stored.
        if (iso != null) {
            editor.putString(accountUuid + PREFS_CONTACT_COUNTRYISO, iso);
        }
    }

    /**
     * Built from the account's id, whereas the stored values are keyed by account UUID.
     */
    public DownloadUserDataCommand getDownloadUserDataCommand(Account account) {
        return new DownloadUserDataCommand(account.getId());
    }

    private void storeZipcode(SharedPreferences.Editor editor, String zipcode) {
        // As with the registration-date and address-country helpers, a null value leaves the
        // existing entry untouched.
        if (zipcode != null) {
            editor.putString(accountUuid + PREFS_ZIPCODE, zipcode);
        }
    }

    private void storeRegisteredSince(SharedPreferences.Editor editor, String regsince) {
        if (regsince != null) {
            editor.putString(accountUuid + PREFS_REGISTEREDSINCE, regsince);
        }
    }

    private void storeUserAddressCountryISO(SharedPreferences.Editor editor, String addressISO) {
        if (addressISO != null) {
            editor.putString(accountUuid + PREFS_COUNTRYISO, addressISO);
        }
    }

    private void storeAge(SharedPreferences.Editor editor, int age) {
        // Written unconditionally, so each update replaces any earlier age with the int from the
        // response.
        editor.putInt(accountUuid + PREFS_AGE, age);
    }

    private void storeHashedAccountId(SharedPreferences.Editor editor, String hashedId) {
        // No null check here: Editor.putString with null removes the key, so the getter falls back
        // to "". Birthdate and both names behave the same way.
        editor.putString(accountUuid + PREFS_HASHED_UAS_ACCOUNT_ID, hashedId);
    }

    private void storeBirthdate(SharedPreferences.Editor editor, String birthdate) {
        editor.putString(accountUuid + PREFS_BIRTHDATE, birthdate);
    }

    /**
     * Anything other than exactly "MALE" or "FEMALE", including lowercase, is stored as UNKNOWN. A
     * null gender is also stored as UNKNOWN.
     */
    private void storeGender(SharedPreferences.Editor editor, String gender) {
        Gender enumValue;
        switch (gender == null ? "" : gender) {
            case "MALE":
                enumValue = Gender.MALE;
                break;
            case "FEMALE":
                enumValue = Gender.FEMALE;
                break;
            default:
                enumValue = Gender.UNKNOWN;
                break;
        }
        // Stores the ordinal, e.g. FEMALE becomes its index in Gender.values(), which getGender
        // turns back into the constant.
        editor.putInt(accountUuid + PREFS_GENDER_ENUM, enumValue.ordinal());
    }

    private void storeFirstName(SharedPreferences.Editor editor, String firstname) {
        editor.putString(accountUuid + PREFS_FIRSTNAME, firstname);
    }

    private void storeLastName(SharedPreferences.Editor editor, String lastname) {
        editor.putString(accountUuid + PREFS_LASTNAME, lastname);
    }

    public String getZipCode() {
        // "_" is returned when no zip code was stored; the registration-date and both country-ISO
        // getters use the same placeholder.
        return context.getSharedPreferences(MobsiManager.MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getString(accountUuid + PREFS_ZIPCODE, "_");
    }

    public String getRegisteredSince() {
        return context.getSharedPreferences(MobsiManager.MOBSI_PREFERENCES,
                        Context.MODE_PRIVATE).getString(accountUuid + PREFS_REGISTEREDSINCE, "_");
    }

    public String getAddressCountryIso() {
        return context.getSharedPreferences(MobsiManager.MOBSI_PREFERENCES,
                        Context.MODE_PRIVATE).getString(accountUuid + PREFS_COUNTRYISO, "_");
    }

    public String getContactCountryIso() {
        return context.getSharedPreferences(MobsiManager.MOBSI_PREFERENCES,
                        Context.MODE_PRIVATE).getString(accountUuid + PREFS_CONTACT_COUNTRYISO, "_");
    }

    public int getAge() {
        // -1 marks an age never stored.
        return context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(accountUuid + PREFS_AGE, -1);
    }

    public Date getBirthdate() {
        try {
            String birthDateString = context.getSharedPreferences(MOBSI_PREFERENCES,
                    Context.MODE_PRIVATE).getString(accountUuid + PREFS_BIRTHDATE, "");
            SimpleDateFormat dateformat =
                    new SimpleDateFormat(BIRTHDAY_DATE_FORMAT, Locale.US);
            // A missing entry yields "", which fails to parse and lands in the catch, so both
            // absent and malformed dates give null.
            return dateformat.parse(birthDateString);
        } catch (ParseException e) {
            Timber.d(e, "getMobSiBirthdate() - could not parse Birthdate, returning null");
        }
        return null;
    }

    public Gender getGender() {
        int genderIndex = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(accountUuid + PREFS_GENDER_ENUM, 0);
        // The default 0 maps to the first declared Gender constant; the stored index must lie
        // within Gender.values(), or indexing throws ArrayIndexOutOfBoundsException.
        return Gender.values()[genderIndex];
    }

    public String getFirstName() {
        // Names and the hashed id default to "" rather than the "_" placeholder used for the
        // address fields.
        return context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getString(accountUuid + PREFS_FIRSTNAME, "");
    }

    public String getLastName() {
        return context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getString(accountUuid + PREFS_LASTNAME, "");
    }

    public String getHashedAccountId() {
        return context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getString(accountUuid + PREFS_HASHED_UAS_ACCOUNT_ID, "");
    }

    public int getOptOut() {
        // NO_OPT_OUT is returned when no permissions data was ever stored for the account.
        return context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(accountUuid + PREFS_OPTOUT, NO_OPT_OUT);
    }
}
