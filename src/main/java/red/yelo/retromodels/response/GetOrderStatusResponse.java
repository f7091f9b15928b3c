/*
 * Reads the food_order array into listings, one Order per entry.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetOrderStatusResponse {
    @SerializedName("food_order")
    public List<Order> listings;

    /**
     * orderStatus and yeloStatus are primitive ints, so a missing key leaves 0, while the string
     * fields stay null; order_amt and order_date are kept as strings.
     */
    public class Order {

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("order_amt")
        public String orderAmount;

        @SerializedName("sdk_name")
        public String sdkName;

        @SerializedName("order_status")
        public int orderStatus;

        @SerializedName("status_text")
        public String statusText;

        /**
         * The JSON key image fills sdkImage.
         */
        @SerializedName("image")
        public String sdkImage;

        @SerializedName("sdk_id")
        public String sdkId;

        @SerializedName("yelo_status")
        public int yeloStatus;

        @SerializedName("order_date")
        public String orderTime;
    }
}
