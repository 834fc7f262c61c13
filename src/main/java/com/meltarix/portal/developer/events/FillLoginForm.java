/*
 * An immutable message carrying an email and password pair, set once in the constructor and read
 * back through the getters.
 */
package com.meltarix.portal.developer.events;

/**
 * Asks the login form to fill in a test user's credentials.
 */
public class FillLoginForm {

    private final String email;
    private final String password;

    public FillLoginForm(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
