/*
 * Carries the status and backend reason of a failed login to its caller. Constructors without a
 * reason set it to -1, and the constructor that takes only a Throwable uses status 1.
 */
package com.meltarix.portal.android.lib;

/**
 * A login failed. The status tells how: 0 means the credentials are no longer valid (the account
 * has to log in again), any other value a failure that may pass. The reason is the backend's code,
 * e.g. 20 for an invalid login and 21 for a locked account.
 */
public class LoginException extends Exception {

    private final int status;
    private final int reason;

    public LoginException(Throwable cause) {
        // Status 1 keeps a wrapped failure out of the 0 case, so it never asks for a new login.
        this(cause, 1, -1);
    }

    public LoginException(int status) {
        this(status, -1);
    }

    public LoginException(int status, int reason) {
        // For status 0 and reason 21 the message reads: Login failed, status 0, reason 21.
        super("Login failed, status " + status + ", reason " + reason);
        this.status = status;
        this.reason = reason;
    }

    public LoginException(int status, String message) {
        super(message);
        this.status = status;
        this.reason = -1;
    }

    public LoginException(Throwable cause, int status, int reason) {
        super("Login failed, status " + status + ", reason " + reason, cause);
        this.status = status;
        this.reason = reason;
    }

    public LoginException(Throwable cause, int status, String message) {
        super(message, cause);
        this.status = status;
        this.reason = -1;
    }

    public int getStatus() {
        return status;
    }

    public int getReason() {
        return reason;
    }
}
