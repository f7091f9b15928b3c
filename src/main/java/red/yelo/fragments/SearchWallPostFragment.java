/*
 * Runs a keyword search over wall posts from a toolbar SearchView and shows the results page by
 * page in a recycler list. Typed text reaches performQuery through SearchViewNetworkQueryHelper. A
 * new query resets the page to 1, cancels the running search page and calls
 * fetchWallSearchFromServer, whose answer comes back to success or failure under request id 142
 * and fills wallSearch, the list the adapter reads. Scrolling near the end, through Mugen, asks
 * for the next page of the stored searchText. Separately, getSdkStatus reads a cached category
 * list, or fetches it as request 116, to set orderSDK, which decides in onChatClicked whether a
 * type 2 tap opens online ordering or the post.
 */
package red.yelo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.zomato.ordering.common.OrderSDK;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import red.yelo.R;
import red.yelo.activities.PostOnWallActivity;
import red.yelo.activities.WallPostActivity;
import red.yelo.adapters.WallPostSearchAdapter;
import red.yelo.http.RetroCallback;
import red.yelo.retromodels.response.GetCollectionResponseModel;
import red.yelo.retromodels.response.GetWallSearchResponseModel;
import red.yelo.retromodels.response.KeywordSuggestionsResponseModel;
import red.yelo.retromodels.response.SdkCatResponseModel;
import red.yelo.retromodels.response.Wall;
import red.yelo.utils.AppConstants;
import red.yelo.utils.Logger;
import red.yelo.utils.SearchViewNetworkQueryHelper;
import red.yelo.utils.SharedPreferenceHelper;
import red.yelo.utils.mugen.Mugen;
import red.yelo.utils.mugen.MugenCallbacks;
import red.yelo.widgets.TypefaceCache;
import red.yelo.widgets.autocomplete.INetworkSuggestCallbacks;
import red.yelo.widgets.autocomplete.NetworkedAutoCompleteTextView;

/**
 * Provides ui for searching for a keyword
 * <p/>
 */

public class SearchWallPostFragment extends AbstractYeloFragment implements AdapterView.OnItemClickListener,
        RetroCallback.RetroResponseListener, INetworkSuggestCallbacks,
        SearchViewNetworkQueryHelper.SearchCallbacks, MenuItemCompat.OnActionExpandListener
        , View.OnClickListener, WallPostSearchAdapter.PostClickListener {

    public static final String TAG = "SearchWallPostFragment";

    private View contentView;
    private Toolbar mToolbar;
    private SearchView mSearchView;
    private String mCategoryId;
    private int mScreenType;
    private boolean mSearchScreen;
    private String mUserId;
    /**
     * Every request this fragment sends adds its callback here, so onPause can cancel them all and
     * performQuery can pick out the search ones by request id.
     */
    private List<RetroCallback> retroCallbackList = new ArrayList<>();
    private ProgressBar mProgressWheel;
    private ObservableRecyclerView mWallPostList;
    private WallPostSearchAdapter mWallSearchAdapter;
    private SearchViewNetworkQueryHelper mSearchNetworkQueryHelper;
    private View mEmptyView;
    private TextView addCard;
    /**
     * Backing list handed to the adapter by reference, so edits here show after
     * notifyDataSetChanged. It always starts with the two placeholder rows with ids -1 and -2.
     */
    private ArrayList<Wall> wallSearch = new ArrayList<>();
    private List<SdkCatResponseModel> sdkCat = new ArrayList<>();
    /**
     * Query whose pages are being loaded, or empty when there is none. Load-more reuses it, and
     * performQuery compares new text against it.
     */
    private String searchText = "";


    private boolean mUserOwner;
    private String mSearchKeyword = "";

    /**
     * Builds the fragment with the given bundle attached as its arguments.
     */
    public static SearchWallPostFragment newInstance(Bundle bundle) {
        SearchWallPostFragment fragment = new SearchWallPostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Last page asked for, counted from 1. Load-more raises it before sending, and an empty or
     * failed later page lowers it again, so between requests it names the last page that added
     * rows.
     */
    private int mCurrentpage = 1;
    /**
     * True from sending a search page until its success or failure arrives, which keeps load-more
     * from sending a second page meanwhile.
     */
    private boolean mIsLoading = false;
    private boolean allLoaded;
    /**
     * Set by getSdkStatus or by the answer to request 116, and read by onChatClicked.
     */
    private boolean orderSDK = false;

    public SearchWallPostFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the views must exist before initialiseFragmentView touches mToolbar,
        // and getSdkStatus may send a request whose answer is handled by this fragment.
        init(container, savedInstanceState);
        contentView = inflater.inflate(R.layout.fragment_wall_search, container, false);
        initialiseViews(contentView, savedInstanceState);
        initialiseFragmentView(getArguments());
        getSdkStatus();

        return contentView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels every request started here, search pages and category fetches alike.
        cancelAllCallbacks(retroCallbackList);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached here because mWallPostList only exists once the view is built.
        Mugen.with(mWallPostList, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                // Skipped while a page is loading. Otherwise, for example after page 1 it asks for
                // page 2 of the same searchText.
                if (!mIsLoading) {
                    allLoaded = false;
                    mCurrentpage++;
                    fetchWallSearchFromServer(searchText, mCurrentpage);
                }
            }

            @Override
            public boolean isLoading() {
                return mIsLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                // allFetched becomes true when a later page comes back empty or the query is
                // cleared, and false again on any new query or a failed page.
                return allFetched;
            }
        }).start();
    }

    private void initialiseFragmentView(Bundle extras) {
        mSearchScreen = true;
        mToolbar.setVisibility(View.VISIBLE);
        setToolbar(mToolbar);
        setHasOptionsMenu(true);
        // Keeps the keyboard up when the screen opens and resizes the layout around it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initialiseViews(View contentView, Bundle savedInstance) {
        mToolbar = contentView.findViewById(R.id.my_awesome_toolbar);
        // The adapter reads wallSearch and reports row taps back through onChatClicked on this
        // fragment.
        mWallSearchAdapter = new WallPostSearchAdapter(getActivity(), wallSearch, this);
        mWallPostList = contentView.findViewById(R.id.wall_post_list);
        mWallPostList.setAdapter(mWallSearchAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mWallPostList.setLayoutManager(layoutManager);
        mProgressWheel = contentView.findViewById(R.id.progress_wheel);
        mEmptyView = contentView.findViewById(R.id.empty_view);
        // Stays hidden until a first page comes back with no posts or fails.
        mEmptyView.setVisibility(View.GONE);
        addCard = mEmptyView.findViewById(R.id.add_new_post);
        addCard.setOnClickListener(this);
        // Must run after the adapter exists, since it notifies it.
        setdefaultData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Needs the view to exist, because it hides the keyboard through getView's window token. It
     * then shows the progress wheel and sends one page as request 142.
     */
    private void fetchWallSearchFromServer(String query, int pageNumber) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getView().getWindowToken(), 0);

        mProgressWheel.setVisibility(View.VISIBLE);

        // Ten results per page, within radius 50 of the saved latitude and longitude, with the
        // query sent as "post".
        Map<String, String> params = new HashMap<>(5);
        params.put("latitude", SharedPreferenceHelper.getString(R.string.pref_latitude));
        params.put("longitude", SharedPreferenceHelper.getString(R.string.pref_longitude));
        params.put("type", "wall");
        params.put("per", "10");
        params.put("radius", "50");
        params.put("post", query);
        params.put("kind", "all");
        final RetroCallback<GetWallSearchResponseModel> retroCallback = new RetroCallback<>(this);
        retroCallback.setRequestId(142);
        retroCallbackList.add(retroCallback);
        params.put("page", pageNumber + "");
        mYeloApi.getWallSearch(params, retroCallback);

        // Cleared again in success or failure for request 142.
        mIsLoading = true;
    }


    @Override
    public void success(Object model, int requestId) {

        if (isAttached()) {
            switch (requestId) {
                // Stores the returned list in pref_sdks and reads it back; ordering is offered
                // when sub-category 101 is in it.
                case 116:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<SdkCatResponseModel>>() {
                    }.getType();
                    // Saves the list as JSON and then reads it back through the same parse
                    // getSdkStatus uses, so both paths fill sdkCat the same way.
                    SharedPreferenceHelper.set(R.string.pref_sdks, gson.toJson(((GetCollectionResponseModel) model).sdkCat));
                    orderSDK = false;
                    sdkCat = gson.fromJson(SharedPreferenceHelper.getString(R.string.pref_sdks, "{\"sdk_sub_cat\":[]}"),
                            type);
                    for (int i = 0; i < sdkCat.size(); i++) {
                        for (int j = 0; j < sdkCat.get(i).sdkSubCat.size(); j++) {
                            if (sdkCat.get(i).sdkSubCat.get(j).id == 101) {
                                orderSDK = true;
                                // This break only leaves the inner loop. The outer loop goes on,
                                // but orderSDK stays true once set.
                                break;
                            }
                        }
                    }

                    break;


                case 142:
                    mProgressWheel.setVisibility(View.GONE);
                    mIsLoading = false;

                    GetWallSearchResponseModel wallResponseModel = (GetWallSearchResponseModel) model;
                    // Each page's posts are handed to WallPostActivity.saveWalls before they are
                    // shown.
                    WallPostActivity.saveWalls(wallResponseModel.search);
                    // A first page rebuilds the list: the two placeholders, then a third row with
                    // id -3 only when posts came back. For example, four posts give seven rows:
                    // -1, -2, -3 and the four posts.
                    if (mCurrentpage == 1) {
                        wallSearch.clear();
                        wallSearch.add(0, new Wall("-1", "", "", "", "", "", "", ""));
                        wallSearch.add(1, new Wall("-2", "", "", "", "", "", "", ""));
                        if (wallResponseModel.search.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            wallSearch.add(2, new Wall("-3", "", "", "", "", "", "", ""));
                        }
                    }
                    // An empty later page puts the counter back and stops load-more. For example,
                    // an empty page 3 leaves mCurrentpage at 2. An empty first page takes the else
                    // branch, which adds nothing and redraws the placeholders.
                    if (mCurrentpage != 1 && wallResponseModel.search.size() == 0) {
                        mCurrentpage--;
                        allFetched = true;
                    } else {
                        wallSearch.addAll(wallResponseModel.search);
                        mWallSearchAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    }

    private boolean allFetched;
    @Override
    public void failure(int requestId, int errorCode, String message) {
        // Only a failed search page (142) changes the search. A failed first page clears
        // searchText, which lets the same query be sent again, because performQuery skips a query
        // equal to searchText, and shows the empty view. A failed later page rolls the counter
        // back, so the next scroll asks for it again with the same query.
        if (requestId != 142) {
            return;
        }
        allFetched = false;
        mIsLoading = false;
        mProgressWheel.setVisibility(View.GONE);


        if (mCurrentpage == 1) {
            searchText = "";
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mCurrentpage--;
        }
    }

    @Override
    public void performNetworkQuery(NetworkedAutoCompleteTextView textView, String query) {
        // Only records the current text. No request is sent from here.
        mSearchKeyword = textView.getText().toString();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refer_user_searchmenu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        MenuItemCompat.setOnActionExpandListener(menuItem, this);
        // With no category id set, the search field opens at once.
        if (TextUtils.isEmpty(mCategoryId))
            MenuItemCompat.expandActionView(menuItem);

        if (isAttached()) {
            // Reaches the text field by child position inside the support SearchView (first child,
            // its third child, then that one's second child) to recolor it, so it relies on that
            // nesting.
            if (mSearchView.getChildAt(0) != null) {
                LinearLayout searchEditLayout = (LinearLayout) mSearchView.getChildAt(0);
                LinearLayout searchEditLayoutInner = (LinearLayout) searchEditLayout.getChildAt(2);
                LinearLayout searchEditLayoutInnerTwo = (LinearLayout) searchEditLayoutInner.getChildAt(1);
                SearchView.SearchAutoComplete autoCompleteTextview = (SearchView.SearchAutoComplete) searchEditLayoutInnerTwo.getChildAt(0);
                autoCompleteTextview.setTextColor(getResources().getColor(R.color.dark_yelo));
            }
            mSearchNetworkQueryHelper = new SearchViewNetworkQueryHelper(mSearchView, this);
            // Suggestions start from zero typed characters after a 400 wait, and each settled
            // query comes back through performQuery.
            mSearchNetworkQueryHelper.setSuggestCountThreshold(0);
            mSearchNetworkQueryHelper.setSuggestWaitThreshold(400);
        }

    }


    @Override
    public void onSuggestionClicked(NetworkedAutoCompleteTextView textView, KeywordSuggestionsResponseModel.Keywords suggestion) {
        Logger.d(TAG, "textView = " + textView);
    }


    @Override
    protected Object getTaskTag() {
        // Tags this fragment's tasks with its own hash code, so they are tied to this instance.
        return hashCode();
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // With a category id, collapsing only resets paging. Without one, collapsing the search
        // closes the screen.
        if (!TextUtils.isEmpty(mCategoryId)) {
            mCurrentpage = 1;
        } else {
            getActivity().finish();

        }


        return true;
    }

    @Override
    public void onClick(View v) {
        // The empty view's add button opens the post composer and closes this screen.
        if (v.getId() == R.id.add_new_post) {
            Intent postonWall = new Intent(getActivity(), PostOnWallActivity.class);
            startActivity(postonWall);
            getActivity().finish();
        }

    }

    @Override
    public void performQuery(String query) {
        Logger.d(TAG, "query = " + query);

        // An empty query goes back to the two placeholder rows and drops the query, so typing it
        // again sends it and scrolling loads nothing. A query equal to the current one, ignoring
        // case, sends no request; a new one drops the page still running for the previous one.
        if (query.length() == 0) {
            setdefaultData();
            searchText = "";
            allFetched = true;
        } else {
            allFetched = false;
            if (!searchText.equalsIgnoreCase(query)) {
                searchText = query;
                mCurrentpage = 1;
                // Only search pages are cancelled. The category fetch (116) and the view report
                // (135) keep running.
                for (RetroCallback callback : retroCallbackList) {
                    if (callback.getRequestId() == 142) {
                        callback.cancel();
                    }
                }
                // A new query always starts at page 1.
                fetchWallSearchFromServer(query, mCurrentpage);
            }
        }


    }

    @Override
    public void onChatClicked(String wallId, int type) {
        // Type 1 sends the count-update broadcast and closes. Type 2 opens ordering only
        // while orderSDK is true. Any other case, including type 2 with orderSDK false, opens
        // the post.
        if (type == 1) {
            Intent intent = new Intent("red-yelo-update-count");
            intent.putExtra("isbadge", false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            getActivity().finish();
        } else if (type == 2 && orderSDK) {
            // Reports the opening as request 135 before ordering starts. success has no case for
            // that id, so its answer changes nothing here.
            updateOnOpenSDK(101, 2);
            // Passes the stored coordinates and the user's name and phone to the ordering library
            // before starting it.
            OrderSDK.setCoordinates(Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_latitude)), Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_longitude)));
            OrderSDK.setUsername(AppConstants.UserInfo.INSTANCE.getFirstName());
            OrderSDK.setPhone(AppConstants.UserInfo.INSTANCE.getMobileNumber());
            Typeface  regulartypeface ;
            Typeface boldtypeface ;
            Typeface semiboldtypeface ;
            Typeface thintypeface ;
            // All four weights get the same typeface, the normal style.
            regulartypeface = TypefaceCache.get(getActivity().getAssets(), Typeface.NORMAL);
            boldtypeface = TypefaceCache.get(getActivity().getAssets(), Typeface.NORMAL);
            semiboldtypeface = TypefaceCache.get(getActivity().getAssets(), Typeface.NORMAL);
            thintypeface = TypefaceCache.get(getActivity().getAssets(), Typeface.NORMAL);
            OrderSDK.getInstance().allowLocationSearch(true);
            OrderSDK.getInstance().setCustomRegularFont(regulartypeface);
            OrderSDK.getInstance().setCustomBoldFont(boldtypeface);
            OrderSDK.getInstance().setCustomSemiBoldFont(semiboldtypeface);
            OrderSDK.getInstance().setCustomThinFont(thintypeface);
            // Called last, after all the coordinates, user details and fonts above are set.
            OrderSDK.startOnlineOrdering(getActivity());

        } else {
            // Opens the tapped post by id, flagged as an edit coming from the wall.
            Intent wallPostIntent = new Intent(getActivity(), WallPostActivity.class);
            wallPostIntent.putExtra("edit_post", true);
            wallPostIntent.putExtra("id", wallId);
            wallPostIntent.putExtra("from_wall", true);

            startActivity(wallPostIntent);
        }

    }

    /**
     * Sends the given id and type to sdkViewed as request 135, tracked with the others so onPause
     * cancels it.
     */
    private void updateOnOpenSDK(int id, int type) {
        Map<String, String> params = new HashMap<>(2);
        params.put("id", id + "");
        params.put("type", type + "");
        final RetroCallback<Object> retroCallback = new RetroCallback<>(this);
        retroCallback.setRequestId(135);
        retroCallbackList.add(retroCallback);
        mYeloApi.sdkViewed(params, retroCallback);
    }

    private void setdefaultData() {
        // Drops all results and leaves only the two placeholder rows, then redraws the list.
        wallSearch.clear();

        wallSearch.add(0, new Wall("-1", "", "", "", "", "", "", ""));
        wallSearch.add(1, new Wall("-2", "", "", "", "", "", "", ""));

        mWallSearchAdapter.notifyDataSetChanged();

    }

    /**
     * orderSDK starts false and a cached list holding id 101 sets it true. An empty or null cached
     * list, or one that fails to parse, fetches the list, whose answer sets orderSDK.
     */
    private void getSdkStatus() {


        Gson gson = new Gson();
        Type type = new TypeToken<List<SdkCatResponseModel>>() {
        }.getType();
        try {
            // When nothing is stored, the default text is a JSON object rather than an array, so
            // Gson's list parse throws and the catch fetches the list.
            sdkCat = gson.fromJson(SharedPreferenceHelper.getString(R.string.pref_sdks, "{\"sdk_sub_cat\":[]}"),
                    type);
            if (sdkCat!=null&&sdkCat.size()!=0) {
                for (int i = 0; i < sdkCat.size(); i++) {
                    for (int j = 0; j < sdkCat.get(i).sdkSubCat.size(); j++) {


                        if (sdkCat.get(i).sdkSubCat.get(j).id == 101) {
                            orderSDK = true;

                            break;
                        }


                    }
                }
            } else {
                fetchGocs();
                orderSDK = false;
            }
        } catch (Exception e) {
            fetchGocs();
        }

    }

    /**
     * Asks for the category list as request 116. Its answer is handled in success, which caches it
     * and sets orderSDK.
     */
    private void fetchGocs() {
        final RetroCallback<GetCollectionResponseModel> retroCallback = new RetroCallback<>(this);
        retroCallback.setRequestId(116);
        retroCallbackList.add(retroCallback);
        mYeloApi.getGocs(retroCallback);
    }
}
