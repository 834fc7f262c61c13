/*
 * Pins down the client's error mapping and its backoff arithmetic without a server. Hand-built
 * OkHttp responses go through SmartDriveException's factories, and the resulting ErrorType is
 * checked, including whether later attempts may get past it. ExponentialBackoff is then driven
 * call by call, checking the exact millisecond value each call returns as the soft and hard delays
 * double, hit their caps and reset.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.ExponentialBackoff;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

/**
 * The rules the client's error handling and traffic control rest on: how an unsuccessful answer
 * becomes an {@link ErrorType} (a named error code wins over the status), which types a later
 * attempt may get past, and how the soft and hard backoffs grow and reset.
 */
public class ErrorMappingAndBackoffTest {

    private static Response response(int code, String body) {
        // OkHttp's Response.Builder refuses to build without a request, protocol, code and
        // message, so fixed values fill those in; only the code and body vary between cases.
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url("https://localhost:18080/restfs/resource/r1").build())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("status " + code);
        // A null body leaves the response without one, which tests the mapping when there is
        // nothing to parse.
        if (body != null) {
            builder.body(ResponseBody.create(MediaType.parse("application/json"), body));
        }
        return builder.build();
    }

    @Test
    public void recoverableTypesAreTheConnectionAndServerFailures() {
        assertTrue(ErrorType.HTTP_CONNECTION_ERROR.isRecoverableHttpException());
        assertTrue(ErrorType.SERVICE_UNAVAILABLE.isRecoverableHttpException());
        assertTrue(ErrorType.HTTP_TOO_MANY_REQUESTS.isRecoverableHttpException());
        assertTrue(ErrorType.RECOVERABLE_HTTP_EXCEPTION.isRecoverableHttpException());
        assertFalse(ErrorType.HTTP_NOT_FOUND.isRecoverableHttpException());
        assertFalse(ErrorType.FILE_NAME_CONFLICT.isRecoverableHttpException());
        assertFalse(ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE.isRecoverableHttpException());
        assertFalse(ErrorType.UNKNOWN.isRecoverableHttpException());
    }

    @Test
    public void theErrorCodeOfTheBodyWinsOverTheStatus() {
        // A 409 alone would be a plain conflict; the named code in the body gives the more
        // specific FILE_NAME_CONFLICT instead.
        SmartDriveException conflict = SmartDriveException.createFromOkHttpResponse(
                response(409, "{\"errorCode\":\"FILE_NAME_CONFLICT\"}"));
        assertEquals(ErrorType.FILE_NAME_CONFLICT, conflict.getType());

        SmartDriveException quota = SmartDriveException.createFromOkHttpResponse(
                response(507, "{\"errorCode\":\"QUOTA_EXCEEDED_CONTENT_SIZE\"}"));
        assertEquals(ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE, quota.getType());
    }

    @Test
    public void withoutAKnownErrorCodeTheStatusDecides() {
        // An error code the client does not know is ignored, so a 404 still maps to
        // HTTP_NOT_FOUND; a non-JSON body and a missing body fall back to the status the same way.
        assertEquals(ErrorType.HTTP_NOT_FOUND,
                SmartDriveException.createFromOkHttpResponse(response(404, "{\"errorCode\":\"SOMETHING_NEW\"}")).getType());
        assertEquals(ErrorType.SERVICE_UNAVAILABLE,
                SmartDriveException.createFromOkHttpResponse(response(503, "<html>maintenance</html>")).getType());
        assertEquals(ErrorType.HTTP_UNAUTHORIZED,
                SmartDriveException.createFromOkHttpResponse(response(401, null)).getType());
        SmartDriveException plain = SmartDriveException.createFromStatusCode(500, "Internal Server Error");
        assertEquals(ErrorType.HTTP_SERVER_ERROR, plain.getType());
        // The message is the status code and reason joined by a space.
        assertEquals("500 Internal Server Error", plain.getMessage());
    }

    @Test
    public void aFailedPartOfAMultiStatusAnswerIsReadFromItsMessage() {
        // The code comes from the part's message text, because a multi-status part has no JSON
        // body of its own.
        assertEquals(ErrorType.NAME_NOT_VALID,
                SmartDriveException.createFromApacheMultiResponse(400, "Bad Request", "NAME_NOT_VALID").getType());
        assertEquals(ErrorType.HTTP_CONFLICT,
                SmartDriveException.createFromMultiPartResponseWhenHeadersUnknown(409, "Conflict", "taken").getType());
    }

    @Test
    public void softBackoffIsZeroUntilEnabledThenDoublesUpToItsMaximum() {
        // The first argument caps the soft backoff and the second caps the hard backoff, as the
        // caps reached in this test and the hard-backoff test show.
        ExponentialBackoff backoff = new ExponentialBackoff(5000, 60000);
        assertFalse(backoff.isBackoffEnabled());
        assertEquals(0, backoff.recalculateSoftBackoff());

        backoff.setBackoffEnabled(true);
        // Once enabled, the soft delay starts at 1000 and doubles with each call: 1000, 2000,
        // 4000, then 8000 is capped to the maximum of 5000 and stays there.
        assertEquals(1000, backoff.recalculateSoftBackoff());
        assertEquals(2000, backoff.recalculateSoftBackoff());
        assertEquals(4000, backoff.recalculateSoftBackoff());
        assertEquals(5000, backoff.recalculateSoftBackoff());
        assertEquals(5000, backoff.recalculateSoftBackoff());
    }

    @Test
    public void disablingResetsBothBackoffsToTheStart() {
        ExponentialBackoff backoff = new ExponentialBackoff(8000, 8000);
        backoff.setBackoffEnabled(true);
        backoff.recalculateSoftBackoff();
        backoff.recalculateSoftBackoff();
        backoff.getHardBackoff();
        backoff.getHardBackoff();

        // Disabling resets both counters: the soft value drops to 0, and the next hard value is
        // back at 1000 even though two calls had already grown it to 2000.
        backoff.setBackoffEnabled(false);
        assertEquals(0, backoff.recalculateSoftBackoff());
        assertEquals(1000, backoff.getHardBackoff());

        backoff.setBackoffEnabled(true);
        assertEquals(1000, backoff.recalculateSoftBackoff());
    }

    @Test
    public void hardBackoffDoublesUpToItsMaximumWhetherOrNotSoftBackoffIsOn() {
        ExponentialBackoff backoff = new ExponentialBackoff(4000, 3000);
        // Soft backoff is never enabled here, yet the hard delay still grows: each call returns
        // the current value and doubles the next, so 1000, 2000, then 4000 capped to 3000.
        assertEquals(1000, backoff.getHardBackoff());
        assertEquals(2000, backoff.getHardBackoff());
        assertEquals(3000, backoff.getHardBackoff());
        assertEquals(3000, backoff.getHardBackoff());
    }
}
