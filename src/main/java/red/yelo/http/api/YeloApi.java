/*
 * Declares the app server's endpoints in Retrofit 1 style: each method returns void and delivers
 * its parsed result or error to the Callback given as its last argument. @QueryMap entries are
 * sent as URL query parameters, for POST requests too, while orderFood sends its model as the
 * request body. The base URL comes from whichever RestAdapter builds the interface.
 */
package red.yelo.http.api;

import java.util.Map;

import red.yelo.retromodels.response.GetChatInitModel;
import red.yelo.retromodels.response.GetCollectionResponseModel;
import red.yelo.retromodels.response.GetWallSearchResponseModel;
import red.yelo.retromodels.response.GetZomatoOrderModel;
import red.yelo.retromodels.response.GoogleGeocodeResponse;
import red.yelo.retromodels.response.WeeklyLeaders;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * The app's HTTP API (Retrofit 1).
 */
public interface YeloApi {

    @GET("/chat/init")
    void getChatInit(@QueryMap Map<String, String> params, Callback<GetChatInitModel> callback);

    @GET("/gocs")
    void getGocs(Callback<GetCollectionResponseModel> callback);

    /**
     * Replies are delivered as Object, so no response model is mapped.
     */
    @POST("/sdk/viewed")
    void sdkViewed(@QueryMap Map<String, String> params, Callback<Object> callback);

    @GET("/walls/search")
    void getWallSearch(@QueryMap Map<String, String> params, Callback<GetWallSearchResponseModel> callback);

    @GET("/leaders/weekly")
    void getNewWeeklyLeaders(@QueryMap Map<String, String> params, Callback<WeeklyLeaders> callback);

    @POST("/food/status")
    void updateFoodStatus(@QueryMap Map<String, String> params, Callback<Object> callback);

    @POST("/food/order")
    void orderFood(@Body GetZomatoOrderModel model, Callback<Object> callback);

    /**
     * latLng goes into the "latlng" query parameter exactly as the caller formats it.
     */
    @GET("/maps/api/geocode/json")
    void getMyAddress(@Query("latlng") String latLng, Callback<GoogleGeocodeResponse> callback);
}
