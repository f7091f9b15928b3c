package red.yelo.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import red.yelo.http.RetroCallback;
import red.yelo.http.api.YeloApi;
import red.yelo.retromodels.response.GetZomatoOrderModel;

/*
 * Syncs the user's food order with Zomato: places the order and pushes order status updates.
 */
public class ZomatoStatusUpdate implements RetroCallback.RetroResponseListener{

	private Context context;

    public ZomatoStatusUpdate(Context context) {
		this.context = context;
	}

	/*
	Just call this method with latest status id mapped with zomato order status.
	 */
	public void updateOrderStatus(YeloApi yeloApi,String order_id,int zomato_status)
	{
		// Capacity 2 fits the two fields sent. The status goes as its decimal string, so 3 becomes
		// "3".
		Map<String,String> data = new HashMap<>(2);
		data.put("order_id",order_id);
		data.put("order_status",zomato_status+"");
		RetroCallback<Object> callback = new RetroCallback<>(this);
		// The id 305 tags this callback. Both handlers below only have a default case, so neither
		// reply changes state here.
		callback.setRequestId(305);
		yeloApi.updateFoodStatus(data, callback);
	}

	public void placeOrder(YeloApi yeloApi,GetZomatoOrderModel model)
	{
		RetroCallback<Object> callback = new RetroCallback<>(this);
		callback.setRequestId(136);
		yeloApi.orderFood(model, callback);
	}

	@Override
	public void success(Object model, int requestId) {
		switch (requestId) {
			default:
				break;
		}
	}

	@Override
	public void failure(int requestId, int statuscode, String message) {
		switch (requestId) {
			default:
				break;
		}
	}
}
