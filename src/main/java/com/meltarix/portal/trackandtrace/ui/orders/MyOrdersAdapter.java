/*
 * Turns a list of orders into rows: setOrders copies the list and redraws everything. Each bound
 * row shows the shop name, an optional order date and one shipment card per shipment, or a single
 * placeholder card when there are none. Shipment cards and row clicks report to the listener given
 * at construction, and getItemUuid maps a position to the order id used for tracking and swiping.
 */
package com.meltarix.portal.trackandtrace.ui.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.trackandtrace.api.model.Order;
import com.meltarix.portal.trackandtrace.api.model.Shipment;
import com.meltarix.portal.trackandtrace.views.SmallSingleShipmentView;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per order: the shop, the order date and a compact card per shipment.
 */
public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.OrderViewHolder> implements ItemUuidCallback {

    /**
     * What the rows hand to the screen.
     */
    public interface Listener extends SmallSingleShipmentView.Callback {
        void onOrderClicked(Order order);
    }

    private final Listener listener;
    /**
     * Always a private copy, so changes to the caller's list show up only after the next
     * setOrders.
     */
    private List<Order> orders = new ArrayList<>();

    public MyOrdersAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setOrders(List<Order> orders) {
        this.orders = new ArrayList<>(orders);
        // Every row is rebound, since no finer change is worked out.
        notifyDataSetChanged();
    }

    public Order getOrder(int position) {
        return orders.get(position);
    }

    @NonNull
    @Override
    public String getItemUuid(int position) {
        // the visible-item tracker asks for NO_POSITION while the list is empty
        return position == RecyclerView.NO_POSITION ? "" : orders.get(position).getOrderId();
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_orders_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        holder.bind(orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        private final TextView shopName;
        private final TextView orderDate;
        private final LinearLayout shipments;

        OrderViewHolder(View itemView) {
            super(itemView);
            shopName = itemView.findViewById(R.id.my_orders_item_shop);
            orderDate = itemView.findViewById(R.id.my_orders_item_date);
            shipments = itemView.findViewById(R.id.my_orders_item_shipments);
        }

        void bind(Order order) {
            shopName.setText(order.getShopName());
            orderDate.setText(order.getOrderDate());
            // A missing date hides the field instead of leaving an empty gap.
            orderDate.setVisibility(order.getOrderDate() == null ? View.GONE : View.VISIBLE);
            // Holders are reused, so the previous order's cards are removed first; otherwise they
            // would pile up.
            shipments.removeAllViews();
            // With no shipments the loop below adds nothing, so this placeholder is the only card,
            // and it gets no callback.
            if (order.getShipments().isEmpty()) {
                SmallSingleShipmentView view = new SmallSingleShipmentView(itemView.getContext());
                view.setEmptyShipment(itemView.getContext().getString(R.string.my_orders_no_shipment));
                shipments.addView(view);
            }
            for (Shipment shipment : order.getShipments()) {
                SmallSingleShipmentView view = new SmallSingleShipmentView(itemView.getContext());
                view.setCallback(listener);
                view.setShipment(shipment, order.getShopName());
                shipments.addView(view);
            }
            // The click listener is replaced on every bind, so a recycled row opens the order it
            // now shows.
            itemView.setOnClickListener(v -> listener.onOrderClicked(order));
        }
    }
}
