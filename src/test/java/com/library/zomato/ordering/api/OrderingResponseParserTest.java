/*
 * Feeds hand-built XML to OrderingResponseParser's static readers and checks the model objects
 * they return. The cases are how readOrderStatus sorts order lines by type, how readTab and
 * readRestaurantList map fields onto the getters the screens call, readTabPolling on an empty
 * response, and readTab when an empty order element comes before other fields. item() builds one
 * order line, so cases differ only in type, id, total and any nested children.
 */
package com.library.zomato.ordering.api;

import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.RestaurantListResponse;
import com.library.zomato.ordering.data.ZTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OrderingResponseParserTest {

    private static InputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every line gets id, type, a name of "i" plus the id, and total_cost. more is appended inside
     * the item after total_cost, for per-type children such as quantity or groups.
     */
    private static String item(String type, int id, double total, String more) {
        return "<item><id>" + id + "</id><type>" + type + "</type><item_name>i" + id + "</item_name><total_cost>"
                + total + "</total_cost>" + more + "</item>";
    }

    @Test
    public void orderLinesGoToTheirListsAndNothingAfterTheSubtotalIsLost() {
        // A choice group with two dish items, nested in the first dish line. The dishes list must
        // still hold one entry, so nested items belong to the group and are not order lines.
        String group = "<groups><group><id>7</id><name>Size</name><label></label><items>"
                + item("dish", 71, 0, "") + item("dish", 72, 0, "") + "</items></group></groups>";
        // One dish, then subtotal2, charge, extra, an untyped line, tax and total_user. The
        // assertions expect subtotal2 and total_user in their lists, exactly two charges with the
        // extra line (id 4) first, and one tax. So the lines after subtotal2 must all still be
        // read.
        Object[] status = OrderingResponseParser.readOrderStatus(xml("<response><status>success</status><order><items>"
                + item("dish", 1, 200, "<quantity>2</quantity>" + group) + item("subtotal2", 2, 200, "")
                + item("charge", 3, 20, "") + item("extra", 4, 5, "") + item("", 5, 1, "")
                + item("tax", 6, 10, "") + item("total_user", 7, 235, "") + "</items></order><code>0</code></response>"));

        // status[0] holds the status text and status[1] the parsed Order.
        assertEquals("success", status[0]);
        Order order = (Order) status[1];
        assertEquals(1, order.getDishes().size());
        assertEquals(2, order.getDishes().get(0).getQuantity());
        assertEquals("Size", order.getDishes().get(0).getGroups().get(0).getLabel());
        assertEquals(72, order.getDishes().get(0).getGroups().get(0).getItems().get(0).getItem_id());
        assertEquals(200, order.getSubtotal2().get(0).getTotal_cost(), 0);
        assertEquals(235, order.getTotal().get(0).getTotal_cost(), 0);
        assertEquals(4, order.getCharges().get(0).getItem_id());
        assertEquals(2, order.getCharges().size());
        assertEquals(1, order.getTaxes().size());
    }

    @Test
    public void tabIdAndRestaurantOfferAreReadUnderTheNamesTheScreensUse() {
        // hash_id must come back from getId, and the nested delivery_address_obj's
        // delivery_subzone_id from getUserAddress.
        ZTab tab = OrderingResponseParser.readTab(xml("<tab><hash_id>5001</hash_id><status>2</status>"
                + "<delivery_address_obj><id>3</id><delivery_subzone_id>101</delivery_subzone_id></delivery_address_obj></tab>"));
        assertEquals("5001", tab.getId());
        assertEquals(101, tab.getUserAddress().getDeliverySubzoneId());

        // The first offer has no offer_type and the second is DELIVERY. getDeliveryOffer must pick
        // the second, thumb must map to getThumbUrl, the single restaurant must land in section 0,
        // and has_more must map to hasMore.
        RestaurantListResponse list = OrderingResponseParser.readRestaurantList(xml("<response><restaurants><restaurant>"
                + "<id>9</id><offers><offer><offer_text>no type</offer_text></offer>"
                + "<offer><offer_text>Free delivery</offer_text><offer_type>DELIVERY</offer_type></offer></offers>"
                + "<thumb>t.png</thumb></restaurant></restaurants><has_more>true</has_more></response>"));
        assertEquals("Free delivery", list.getSections().get(0).getRestaurants().get(0).getDeliveryOffer().getLine1());
        assertEquals("t.png", list.getSections().get(0).getRestaurants().get(0).getThumbUrl());
        assertEquals(true, list.hasMore());

        // An empty response element yields null rather than an empty object.
        assertNull(OrderingResponseParser.readTabPolling(xml("<response/>")));
    }

    @Test
    public void aTabWhoseOrderHasNoLinesKeepsTheFieldsAfterIt() {
        // The empty order element sits before status. status must still read 3, so reading an
        // empty order must not consume the sibling that follows it.
        ZTab tab = OrderingResponseParser.readTab(xml("<tab><hash_id>5002</hash_id><order></order><status>3</status></tab>"));
        assertEquals("5002", tab.getId());
        assertEquals(3, tab.getStatus());
    }
}
