/*
 * Ships an order in the shared store, opens its detail screen and follows the track action to the
 * tracking screen. That screen must show the tracking number built around the order id, the
 * carrier's first step and the country.
 */
package com.telmetix.client.module.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.telmetix.client.R;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.order.activity.TrackShipmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/**
 * Tracking a shipment, from the order that shipped.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackShipmentTest extends OrdersTestBase {

    @Test
    public void aShippedOrderOpensItsTracking() {
        Store.User user = signedInShopper("ida@example.com");
        Store.Order order = placeOrder(user);
        // ship() marks the order paid before shipping it, so the detail screen shows the track
        // action.
        ship(order);
        OrderDetailActivity detail = OrderDetailTest.detail(order);
        shown(root(detail), detail.getString(R.string.order_list_track)).performClick();

        Intent tracking = nextScreen();
        assertEquals(TrackShipmentActivity.class.getName(), tracking.getComponent().getClassName());
        TrackShipmentActivity activity = open(tracking, TrackShipmentActivity.class);
        View root = root(activity);
        // The expected tracking number is the order id placed between TX and GB.
        shown(root, "TX" + order.id + "GB");
        // A step's row joins the event, the second place and the place.
        await("the carrier's first step", () -> containing(root, "Picked up by the carrier Warehouse"));
        shown(root, "United Kingdom");
    }
}
