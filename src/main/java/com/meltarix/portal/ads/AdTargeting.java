/*
 * Mutable holder of targeting values for an ad request, filled through setters. AdFragment reads
 * it for the paying-customer check, and AditionTargetingProvider reads it to build request
 * parameters. Some getters normalise values: gender is never null, age is derived from the
 * birthday with -1 for unknown, and the country is stored uppercased.
 */
package com.meltarix.portal.ads;

import androidx.annotation.Nullable;

import com.meltarix.portal.manager.Gender;

import java.util.Calendar;
import java.util.Date;

public class AdTargeting {

    private Gender gender;
    private Date birthday;
    private String postalCode;
    private String country;
    private String section;
    private boolean isPayingCustomer;
    /**
     * Stays "0" until a real advertising id is set.
     */
    private String advertisingId = "0";
    private String hashedAccountId;
    /**
     * 0 means not opted out. AditionTargetingProvider sends identifying ids only when this is 0.
     */
    private int optOut;
    private String tagId;
    private String categoryType;

    public Gender getGender() {
        if (this.gender == null) {
            return Gender.UNKNOWN;
        } else {
            return this.gender;
        }
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Counts full years: the year difference, minus one if this year's birthday has not come yet.
     * For example, a difference of 30 with the birthday month still ahead gives 29. Returns -1
     * when no birthday is set, and both calendars use the default time zone.
     */
    public int getAge() {
        int ageOfUser = -1;
        if (birthday != null) {
            Calendar now = Calendar.getInstance();
            Calendar dob = Calendar.getInstance();
            dob.setTime(birthday);

            ageOfUser = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            if (dob.get(Calendar.MONTH) > now.get(Calendar.MONTH)) {
                ageOfUser -= 1;
            } else if (dob.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
                    dob.get(Calendar.DAY_OF_MONTH) > now.get(Calendar.DAY_OF_MONTH)) {
                ageOfUser -= 1;
            }
        }

        return ageOfUser;
    }

    public boolean hasAge() {
        // Treats -1, the value getAge uses for no birthday, as unknown.
        return getAge() != -1;
    }

    public void setBirthday(@Nullable Date value) {
        // Stores the given Date itself, not a copy.
        this.birthday = value;
    }

    @Nullable
    public Date getBirthday() {
        // Returns a copy, so callers cannot change the stored birthday through it.
        return this.birthday != null ? new Date(this.birthday.getTime()) : null;
    }

    @Nullable
    public String getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(@Nullable String value) {
        this.postalCode = value;
    }

    @Nullable
    public String getCountry() {
        return this.country;
    }

    public String getCountryAndPostalCode() {
        // Plain concatenation, so a null part appears as the text null; DE and ab12 give DE_ab12.
        return country+"_"+postalCode;
    }

    public void setCountry(@Nullable String value) {
        // Uppercased with the default locale. null stays null and makes hasCountry false.
        this.country = (value != null) ? value.toUpperCase() : null;
    }

    public boolean hasCountry() {
        return (this.country != null);
    }

    @Nullable
    public String getSection() {
        return this.section;
    }

    public void setSection(@Nullable String value) {
        this.section = value;
    }

    public boolean isPayingCustomer() {
        return isPayingCustomer;
    }

    public void setPayingCustomer(boolean payingCustomer) {
        isPayingCustomer = payingCustomer;
    }

    public void setHashedAccountId(String hashedAccountId) {
        this.hashedAccountId = hashedAccountId;
    }

    @Nullable
    public String getHashedAccountId() {
        return hashedAccountId;
    }

    public void setAdvertisingId(String advertisingId)
    {
        this.advertisingId = advertisingId;
    }

    @Nullable
    public String getAdvertisingId()
    {
        return this.advertisingId;
    }

    public void setTagId(String tagId)
    {
        this.tagId = tagId;
    }

    @Nullable
    public String getTagId()
    {
        return this.tagId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public int getOptOut() {
        return optOut;
    }

    public void setOptOut(int optOut) {
        this.optOut = optOut;
    }
}
