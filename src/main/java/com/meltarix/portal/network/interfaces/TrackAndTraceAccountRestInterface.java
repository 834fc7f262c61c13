/*
 * Declares the Retrofit calls of the track and trace service: listing orders, reading one
 * shipment's tracking history, and moving an order into or out of the archive. Every call takes
 * the Authorization header as its last argument and asks for JSON.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.trackandtrace.api.model.Orders;
import com.meltarix.portal.trackandtrace.api.model.TrackingHistory;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The track and trace service: orders found in the mails and their shipments.
 */
public interface TrackAndTraceAccountRestInterface {

    /**
     * Both filters are query parameters, and Retrofit leaves out a query whose value is null.
     * Passing null for either drops that filter from the URL.
     */
    @GET("orders")
    @Headers("Accept: application/json")
    Call<Orders> requestOrder(@Query("mailId") String carrierMailUuid,
                              @Query("state") String orderState,
                              @Header("Authorization") String auth);

    @GET("orders/{orderId}/shipments/{shipmentId}/history")
    @Headers("Accept: application/json")
    Call<TrackingHistory> requestHistory(@Path("orderId") String orderId,
                                         @Path("shipmentId") String shipmentId,
                                         @Header("Authorization") String auth);

    /**
     * Archive and restore differ only in the path suffix. Both answer with an Orders body, parsed
     * the same way as the listing.
     */
    @POST("orders/{orderId}/archive")
    @Headers("Accept: application/json")
    Call<Orders> archiveOrder(@Path("orderId") String orderId, @Header("Authorization") String auth);

    @POST("orders/{orderId}/restore")
    @Headers("Accept: application/json")
    Call<Orders> restoreOrder(@Path("orderId") String orderId, @Header("Authorization") String auth);
}
