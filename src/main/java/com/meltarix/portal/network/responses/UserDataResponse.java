/*
 * Maps the user data reply into four optional parts, each a nested class with its own getters. The
 * parts have no default instances, so every getter on the outer object returns null for a part the
 * reply omits, and a caller checks before reading into it. Inside each part, missing strings are
 * null and missing ints read 0.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Demographic data of the account owner from the user data (MobSI) service. Each part may be
 * missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataResponse {

    @JsonProperty("details")
    private Details details;
    @JsonProperty("address")
    private Address address;
    @JsonProperty("contact")
    private Contact contact;
    @JsonProperty("permissions")
    private Permissions permissions;

    public Details getDetails() {
        return details;
    }

    public Address getAddress() {
        return address;
    }

    public Contact getContact() {
        return contact;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    @Override
    public String toString() {
        // Prints presence flags only, for example UserDataResponse{details=true, address=false,
        // contact=true, permissions=false}. Logging it therefore writes no field values.
        return "UserDataResponse{details=" + (details != null) + ", address=" + (address != null)
                + ", contact=" + (contact != null) + ", permissions=" + (permissions != null) + "}";
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Details {
        /**
         * age reads 0 when missing, the same as a sent 0. birthDate and registeredSince stay as
         * the server's strings and are not parsed here.
         */
        @JsonProperty("age")
        private int age;
        @JsonProperty("birthDate")
        private String birthDate;
        @JsonProperty("hashedUasAccountId")
        private String hashedUasAccountId;
        @JsonProperty("registeredSince")
        private String registeredSince;

        public int getAge() {
            return age;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getHashedUasAccountId() {
            return hashedUasAccountId;
        }

        public String getRegisteredSince() {
            return registeredSince;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address {
        @JsonProperty("zipCode")
        private String zipCode;
        /**
         * countryIso appears both here and in Contact and is read independently, so the two can
         * differ or either can be null.
         */
        @JsonProperty("countryIso")
        private String countryIso;

        public String getZipCode() {
            return zipCode;
        }

        public String getCountryIso() {
            return countryIso;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Contact {
        /**
         * MALE, FEMALE or another value for unknown.
         */
        @JsonProperty("gender")
        private String gender;
        @JsonProperty("firstName")
        private String firstName;
        @JsonProperty("lastName")
        private String lastName;
        @JsonProperty("countryIso")
        private String countryIso;

        public String getGender() {
            return gender;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getCountryIso() {
            return countryIso;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Permissions {
        /**
         * Declared as an int rather than a boolean, so whatever number the server sends is kept as
         * is. It reads 0 when missing.
         */
        @JsonProperty("optout")
        private int optout;

        public int getOptout() {
            return optout;
        }
    }
}
