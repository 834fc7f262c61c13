/*
 * Checks the order store on an in-memory Room database. The store helper turns service-model
 * orders into entities and mail links with OrderSerializer and hands both to storeOrders; the DAO
 * queries are then read back through ids, which converts the entities to orders again. Each test
 * instance builds its own database, so the tests share nothing.
 */
package com.meltarix.portal.trackandtrace.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.trackandtrace.api.model.Order;
import com.meltarix.portal.trackandtrace.api.model.OrderState;
import com.meltarix.portal.trackandtrace.api.model.Orders;
import com.meltarix.portal.trackandtrace.api.model.Shipment;
import com.meltarix.portal.trackandtrace.api.model.TrackingHistory;
import com.meltarix.portal.trackandtrace.api.model.TrackingStep;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stored orders: a list from the service replaces the account's list, the orders of a mail are
 * found through the mails they came in, and hiding moves an order to the other list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrdersDaoTest {

    /**
     * allowMainThreadQueries lets every DAO call run straight on the test thread.
     */
    private final OrdersDao dao = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), TrackAndTraceDb.class)
            .allowMainThreadQueries().build().ordersDao();

    @Test
    public void listFromTheServiceReplacesTheStoredOneAndKeepsTheOrders() {
        store(1, true, order("o1", "2024-05-02", "m1"), order("o2", "2024-05-01", "m2"));
        store(2, true, order("o9", "2024-05-03", "m1"));
        // Storing account 1 again with o1 and o3 must drop o2, and must leave account 2's o9
        // untouched although it shares mail m1.
        store(1, true, order("o1", "2024-05-02", "m1"), order("o3", "2024-05-04", "m2", "m3"));

        // o3 (2024-05-04) comes before o1 (2024-05-02), so the list comes back newest date first.
        assertEquals(Arrays.asList("o3", "o1"), ids(dao.getOrders(1, "visible")));
        assertEquals(Collections.singletonList("o3"), ids(dao.getOrdersOfMail(1, "m3", "visible")));
        assertEquals(Collections.singletonList("o9"), ids(dao.getOrdersOfMail(2, "m1", "visible")));

        Order stored = OrderSerializer.toOrder(dao.getOrder("o1"));
        assertEquals("DHL", stored.getShipments().get(0).getCarrier());
        assertEquals("IN_TRANSIT", stored.getShipments().get(0).getCurrentTrackingState().getTrackingState());
    }

    @Test
    public void hiddenOrderLeavesTheVisibleListAndTheMailsOrders() {
        store(1, true, order("o1", "2024-05-02", "m1"));

        // The state string given to the queries picks the list, so this moves o1 from the
        // "visible" results to the "hidden" ones.
        dao.setState(1, "o1", OrderState.HIDDEN.getValue());

        assertEquals(Collections.emptyList(), ids(dao.getOrdersOfMail(1, "m1", "visible")));
        assertEquals(Collections.singletonList("o1"), ids(dao.getOrders(1, "hidden")));
        // Deleting the account also removes its orders, so the lookup by id alone finds nothing.
        dao.deleteAccount(1);
        assertNull(dao.getOrder("o1"));
    }

    /**
     * Stores the orders as visible entities, with the mail links that getOrdersOfMail reads;
     * replaceList true makes this list replace the account's stored one.
     */
    private void store(long accountId, boolean replaceList, Order... orders) {
        Orders list = new Orders(Arrays.asList(orders));
        dao.storeOrders(accountId, "visible", replaceList, OrderSerializer.toEntities(accountId, OrderState.VISIBLE, list),
                OrderSerializer.toMailLinks(accountId, list));
    }

    /**
     * The single shipment's current step and its one-entry history are the same IN_TRANSIT step.
     */
    private static Order order(String id, String date, String... mails) {
        TrackingStep step = new TrackingStep("IN_TRANSIT", "On its way", "2024-05-02T10:00:00Z");
        Shipment shipment = new Shipment("s-" + id, "DHL", "https://localhost/track", false, "Parcel", step,
                "2024-05-05", null, null, new TrackingHistory(Collections.singletonList(step)));
        return new Order(id, "Shop", date, Arrays.asList(mails), Collections.singletonList(shipment));
    }

    private static List<String> ids(List<OrderEntity> entities) {
        return OrderSerializer.toOrders(entities).getOrders().stream().map(Order::getOrderId)
                .collect(java.util.stream.Collectors.toList());
    }
}
