/*
 * Builds a menu screen of tappable text cards, where each card opens another activity, shares a
 * generated link or launches an ordering SDK. When the view is created, initialize binds the
 * cards, hides the food-order card and shows it again only if the category list cached in
 * preferences holds a subcategory with id 101. If that cache is empty or cannot be read, it
 * requests the list with fetchGocs. The reply arrives in success under request id 116, which
 * caches the list and repeats the same check. A single onClick handles every tap by switching on
 * the view id.
 */
package red.yelo.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.zomato.ordering.common.OrderSDK;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import red.yelo.R;
import red.yelo.activities.LeaderBoardActivity;
import red.yelo.activities.MoreActivity;
import red.yelo.activities.SdkOrderActivity;
import red.yelo.activities.SettingsActivity;
import red.yelo.activities.UserProfileActivity;
import red.yelo.activities.WallsViewActivity;
import red.yelo.http.RetroCallback;
import red.yelo.retromodels.response.GetCollectionResponseModel;
import red.yelo.retromodels.response.SdkCatResponseModel;
import red.yelo.utils.AppConstants;
import red.yelo.utils.BranchMetricsUtils;
import red.yelo.utils.SharedPreferenceHelper;
import red.yelo.utils.Utils;
import red.yelo.widgets.TypefaceCache;

public class MoreFragment extends AbstractYeloFragment implements View.OnClickListener, RetroCallback.RetroResponseListener {

    /**
     * Each of these text views is a click target, and all of them are registered with this
     * fragment at the end of initialize.
     */
    private TextView activity;
    private TextView transaction;
    private TextView order_food;
    private TextView profile;
    private TextView leaderboard;
    private TextView setting;
    private TextView share;
    private TextView moreScreen;
    private ProgressBar mProgressWheel;
    /**
     * This card wraps the food-order entry. It starts hidden and becomes visible only through the
     * id 101 scan in initialize or success.
     */
    private CardView orderFoodView;
    /**
     * This list is decoded from the pref_sdks preference and is replaced wholesale on every read,
     * never merged.
     */
    private List<SdkCatResponseModel> sdkCat = new ArrayList<>();
    /**
     * Every callback created by fetchGocs and updateOnOpenSDK is appended here, so the list grows
     * by one per request.
     */
    private List<RetroCallback> retroCallbackList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(container, savedInstanceState);

        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        View contentView = inflater.inflate(R.layout.fragment_more, container, false);

        initialize(contentView);


        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that the activity or earlier fragments added, so only the
        // inflated menu is shown.
        menu.clear();
        inflater.inflate(R.menu.notifications_with_search, menu);

        super.onCreateOptionsMenu(menu, inflater);

    }

    private void initialize(View contentView) {

        activity = contentView.findViewById(R.id.activity_card);
        transaction = contentView.findViewById(R.id.transaction_card);
        profile = contentView.findViewById(R.id.profile_card);
        order_food = contentView.findViewById(R.id.orderfood_view);
        leaderboard = contentView.findViewById(R.id.leader_board_view);
        setting = contentView.findViewById(R.id.setting_card);
        share = contentView.findViewById(R.id.share_card);
        moreScreen = contentView.findViewById(R.id.more_card);
        mProgressWheel = contentView.findViewById(R.id.progress_wheel);
        orderFoodView = contentView.findViewById(R.id.order_food_card);

        // The card stays hidden by default, so it never appears unless a matching subcategory is
        // found.
        orderFoodView.setVisibility(View.GONE);

        Gson gson = new Gson();
        Type type = new TypeToken<List<SdkCatResponseModel>>() {
        }.getType();
        // Any exception while decoding the stored string or walking the list, such as a category
        // without a subcategory list, lands in the catch. The catch fetches from the server
        // instead, so a bad cache does not stop listener setup below.
        try {
            sdkCat = gson.fromJson(SharedPreferenceHelper.getString(R.string.pref_sdks, "{\"sdk_sub_cat\":[]}"), type);
            if (sdkCat == null || sdkCat.size() == 0) {
                fetchGocs();
            } else {
                for (int i = 0; i < sdkCat.size(); i++) {
                    // The break leaves only the inner loop, and the outer loop keeps scanning
                    // without changing the result. For example, categories with subcategory ids
                    // [5, 101] and [101] set the card visible at j = 1 of the first category and
                    // again at j = 0 of the second.
                    for (int j = 0; j < sdkCat.get(i).sdkSubCat.size(); j++) {
                        if (sdkCat.get(i).sdkSubCat.get(j).id == 101) {
                            orderFoodView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
            fetchGocs();
        }

        // Listeners are registered whichever branch above ran, including after a caught exception.
        activity.setOnClickListener(this);
        transaction.setOnClickListener(this);
        profile.setOnClickListener(this);
        order_food.setOnClickListener(this);
        leaderboard.setOnClickListener(this);
        setting.setOnClickListener(this);
        share.setOnClickListener(this);
        moreScreen.setOnClickListener(this);
    }

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    /**
     * The request is tagged 116 so that success can pick out its reply. The reply arrives later,
     * and until then the food-order card stays hidden.
     */
    private void fetchGocs() {
        RetroCallback<GetCollectionResponseModel> retroCallback = new RetroCallback<>(this);
        retroCallback.setRequestId(116);
        retroCallbackList.add(retroCallback);
        mYeloApi.getGocs(retroCallback);
    }

    @Override
    protected Object getTaskTag() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // The switch compares the tapped view's id with the ids bound in initialize. Ids with no
        // case fall to the default and do nothing.
        switch (v.getId()) {
            case R.id.profile_card:
                Utils.event("My Profile_Ask");
                Intent aboutMeIntent = new Intent(getActivity(), UserProfileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", AppConstants.UserInfo.INSTANCE.getId());
                bundle.putInt("service_screen_type", 2);
                bundle.putBoolean("from_homescreen", true);
                aboutMeIntent.putExtras(bundle);
                startActivity(aboutMeIntent);
                break;

            case R.id.activity_card:
                Utils.event("My Posts_Side Menu_Profile");
                Intent wallsIntent = new Intent(getActivity(), WallsViewActivity.class);
                wallsIntent.putExtra("user_id", AppConstants.UserInfo.INSTANCE.getId());
                startActivity(wallsIntent);
                break;

            case R.id.orderfood_view:
                // The open is reported before the SDK is configured. The reply is not awaited, so
                // ordering starts even if that request fails.
                updateOnOpenSDK(101, 2);

                // Both stored coordinates must parse as doubles. Double.parseDouble throws on a
                // missing or non-numeric string, and nothing here catches it.
                OrderSDK.setCoordinates(Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_latitude)), Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_longitude)));
                OrderSDK.setUsername(AppConstants.UserInfo.INSTANCE.getFirstName());
                OrderSDK.setPhone(AppConstants.UserInfo.INSTANCE.getMobileNumber());
                Typeface regulartypeface = TypefaceCache.get(getActivity().getAssets(), Typeface.NORMAL);
                Typeface boldtypeface = TypefaceCache.get(getActivity().getAssets(), Typeface.BOLD);
                Typeface semiboldtypeface = TypefaceCache.get(getActivity().getAssets(), Typeface.NORMAL);
                Typeface thintypeface = TypefaceCache.get(getActivity().getAssets(), Typeface.NORMAL);
                OrderSDK.getInstance().allowLocationSearch(true);
                OrderSDK.getInstance().setCustomRegularFont(regulartypeface);
                OrderSDK.getInstance().setCustomBoldFont(boldtypeface);
                OrderSDK.getInstance().setCustomSemiBoldFont(semiboldtypeface);
                OrderSDK.getInstance().setCustomThinFont(thintypeface);
                OrderSDK.startOnlineOrdering(getActivity());
                break;
            case R.id.transaction_card:
                Intent orderScreenIntent = new Intent(getActivity(), SdkOrderActivity.class);
                startActivity(orderScreenIntent);
                break;

            case R.id.leader_board_view:
                Intent leaderBoard = new Intent(getActivity(), LeaderBoardActivity.class);
                startActivity(leaderBoard);
                break;

            case R.id.share_card:
                // The spinner stays visible until one of the two handler callbacks hides it,
                // whether a link was created or an error occurred.
                mProgressWheel.setVisibility(View.VISIBLE);

                BranchMetricsUtils branchUtils = new BranchMetricsUtils(getActivity(), new BranchMetricsUtils.BranchMetricsEventHandler() {

                    @Override
                    public void onBranchLinkCreated(String link) {
                        mProgressWheel.setVisibility(View.GONE);

                        Utils.getShareLinkForTag();
                        // The link is appended after a fixed message and sent with ACTION_SEND as
                        // plain text, which lets the user choose any app that accepts shared text.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Try out yelo! Download now\n" + link);
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                    }

                    @Override
                    public void onBranchError(String errorMsg) {
                        mProgressWheel.setVisibility(View.GONE);
                    }
                });
                // The link is requested for the "Generic" channel with a null second argument. The
                // result comes back through the handler above, not as a return value.
                branchUtils.getBranchLinkForChannel("Generic", null);
                break;

            case R.id.setting_card:
                Intent settingScreen = new Intent(getActivity(), SettingsActivity.class);
                startActivity(settingScreen);
                break;

            case R.id.more_card:
                Intent moreScreenIntent = new Intent(getActivity(), MoreActivity.class);
                startActivity(moreScreenIntent);
                break;

            default:
                break;
        }

    }

    private void genPush(){
    }

    /**
     * This method builds a two-entry map with both numbers as decimal strings, so (101, 2) becomes
     * id "101" and type "2". The request is tagged 135, and success has no case for that id, so
     * its reply changes nothing on screen.
     */
    private void updateOnOpenSDK(int id, int type) {

        Map<String, String> params = new HashMap<>(2);
        params.put("id", id + "");
        params.put("type", type + "");

        RetroCallback<Object> retroCallback = new RetroCallback<>(this);
        retroCallback.setRequestId(135);
        retroCallbackList.add(retroCallback);
        mYeloApi.sdkViewed(params, retroCallback);
    }

    @Override
    public void success(Object model, int requestId) {
        // Replies that arrive after the fragment is no longer attached are dropped, so views are
        // touched only while isAttached reports true.
        if (isAttached()) {
            switch (requestId) {

                case 116:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<SdkCatResponseModel>>() {
                    }.getType();
                    // The fetched list is stored, read back from the preference, and the card is
                    // shown by the same id 101 rule used in initialize.
                    SharedPreferenceHelper.set(R.string.pref_sdks, gson.toJson(((GetCollectionResponseModel) model).sdkCat));
                    // Because the list is decoded from what was just stored, sdkCat always matches
                    // the cached JSON that initialize will read next time.
                    sdkCat = gson.fromJson(SharedPreferenceHelper.getString(R.string.pref_sdks, "{\"sdk_sub_cat\":[]}"), type);
                    for (int i = 0; i < sdkCat.size(); i++) {
                        for (int j = 0; j < sdkCat.get(i).sdkSubCat.size(); j++) {
                            if (sdkCat.get(i).sdkSubCat.get(j).id == 101) {
                                orderFoodView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void failure(int requestId, int errorCode, String errorMessage) {

    }
}
