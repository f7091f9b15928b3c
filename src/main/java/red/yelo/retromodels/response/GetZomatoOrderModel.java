/*
 * Holds an order's id, amount, status and SDK id as strings; orderFood posts it as the request
 * body.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

/**
 * A food order placed through the ordering SDK, as told to the app's server.
 */
public class GetZomatoOrderModel {

    @SerializedName("order_id")
    public String orderId;

    @SerializedName("order_amt")
    public String orderAmount;

    @SerializedName("order_status")
    public String orderStatus;

    @SerializedName("sdk_id")
    public String sdkId;
}
