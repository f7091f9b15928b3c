/*
 * Shows a weekly leaderboard that is read from the local WEEKLY_LEADERS table and filled from the
 * server page by page. A loader feeds the table's rows to the adapter, and its first result after
 * the view is built starts the page-1 request. Each page that comes back is written row by row as
 * an update, falling back to an insert. The page number lives in a shared preference that
 * scroll-paging, the response handler and onResume all read, while mIsLoading and allFetched
 * decide whether more pages may be asked for. A refresh empties the table first and only restarts
 * at page 1 once the delete completes.
 */
package red.yelo.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import red.yelo.R;
import red.yelo.activities.UserProfileActivity;
import red.yelo.adapters.NewLeaderBoardAdapter;
import red.yelo.data.DBInterface;
import red.yelo.data.SQLiteLoader;
import red.yelo.http.RetroCallback;
import red.yelo.retromodels.response.WeeklyLeaders;
import red.yelo.utils.Logger;
import red.yelo.utils.SharedPreferenceHelper;
import red.yelo.utils.Utils;
import red.yelo.utils.mugen.Mugen;
import red.yelo.utils.mugen.MugenCallbacks;

/**
 * Receives swipe-to-refresh, row clicks from the adapter, async DB results, loader results, the
 * reload button and network responses, all on this one instance.
 */
public class NewLeaderBoardFragment extends AbstractYeloFragment implements SwipeRefreshLayout.OnRefreshListener,
        NewLeaderBoardAdapter.LeadersActionClickListener, DBInterface.AsyncDbQueryCallback,
        AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, RetroCallback.RetroResponseListener {

    public static final String TAG = "LeaderBoardFragment";
    private NewLeaderBoardAdapter mLeadersAdapter;
    public ObservableRecyclerView mCardListView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Each fetch adds its callback here so that onPause can cancel every request still pending.
     */
    private List<RetroCallback> retroCallbackList = new ArrayList<>();
    private TextView reloadView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar mToolbar;

    private int mCurrentpage = 1;
    /**
     * Set when a page comes back with no users; the scroll pager and onResume both stop asking for
     * pages once it is true.
     */
    public boolean allFetched;
    /**
     * True from the start of a fetch until success or failure; an empty page leaves it true so the
     * pager keeps reporting busy.
     */
    private boolean mIsLoading = false;

    private View mEmptyView;
    /**
     * Lets only the first loader result after view creation trigger the network fetch, not later
     * reloads of the table.
     */
    private boolean firstTimeFlag = false;
    private int mLastPoints = 0;
    /**
     * Both start at 0, so a first user with a referral count of 0 gets rank 0, since the rank only
     * moves when the count changes.
     */
    private int mRank = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        init(container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        mToolbar = contentView.findViewById(R.id.my_awesome_toolbar);
        initialiseViews(contentView, savedInstanceState, inflater);
        // Set before the loader starts so that its first onLoadFinished fetches page 1.
        firstTimeFlag = true;
        // The page count starts at 1 and the rank counters start over each time the view is
        // created, before any loading begins.
        SharedPreferenceHelper.set(R.string.pref_pages_loaded_leader, "1");
        resetAll();

        // Load cached leaders from the db; the server fetch follows once the first load finishes.
        loadLeaders();
        return contentView;
    }

    private void loadLeaders() {
        // Restarting with id 234 replaces any earlier loader; the same id is checked in
        // onCreateLoader, onLoadFinished and onLoaderReset.
        getLoaderManager().restartLoader(234, null, this);
    }


    private void initialiseViews(View contentView, Bundle savedInstanceState, LayoutInflater inflater) {
        mSwipeRefreshLayout = contentView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        mSwipeRefreshLayout.setProgressBackgroundColor(R.color.primaryColor);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setEnabled(true);
        mCardListView = contentView.findViewById(R.id.yelo_board_list);
        mCardListView.setVerticalScrollBarEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mCardListView.setLayoutManager(mLayoutManager);
        mCardListView.setHasFixedSize(false);
        // The adapter calls back into this fragment, so a tapped leader arrives at
        // onLeaderClicked.
        mLeadersAdapter = new NewLeaderBoardAdapter(getActivity(), this);
        mCardListView.setAdapter(mLeadersAdapter);
        // Hidden until a fetch fails; the reload view then brings the list back.
        mEmptyView = contentView.findViewById(R.id.empty_view);
        mEmptyView.setVisibility(View.GONE);
        reloadView = contentView.findViewById(R.id.reload_data);
        reloadView.setOnClickListener(this);
        mToolbar = contentView.findViewById(R.id.my_awesome_toolbar);
        setToolbar(mToolbar);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached here because mCardListView only exists once onCreateView has run.
        Mugen.with(mCardListView, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                if (!mIsLoading) {
                    // Moves the stored page one step ahead and fetches it; for example a stored
                    // "1" becomes "2" and page 2 is requested, while mCurrentpage keeps the
                    // previous page.
                    mCurrentpage = Integer.parseInt(SharedPreferenceHelper.getString(R.string.pref_pages_loaded_leader, "1"));
                    SharedPreferenceHelper.set(R.string.pref_pages_loaded_leader, "" + (mCurrentpage + 1));
                    newFetchAndLoadLeaders(Integer.parseInt(SharedPreferenceHelper.getString(R.string.pref_pages_loaded_leader)));
                }
            }

            @Override
            public boolean isLoading() {
                return mIsLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return allFetched;
            }
        }).start();
    }

    @Override
    protected Object getTaskTag() {
        // The instance hash code tags every DB task started by this fragment.
        return hashCode();
    }


    public static NewLeaderBoardFragment newInstance() {
        return new NewLeaderBoardFragment();
    }


    @Override
    public void onInsertComplete(int taskId, Object cookie, long insertRowId) {

    }

    @Override
    public void onDeleteComplete(int taskId, Object cookie, int deleteCount) {
        // Task 321 is the refresh delete; with the table empty, paging restarts at 1 and
        // allFetched is cleared so scrolling can load more again.
        if (taskId == 321) {
            mCurrentpage = 1;
            SharedPreferenceHelper.set(R.string.pref_pages_loaded_leader, "1");
            allFetched = false;
            newFetchAndLoadLeaders(mCurrentpage);
        }
    }


    @Override
    public void onUpdateComplete(int taskId, Object cookie, int updateCount) {
        // Upsert step: the update passes its values as the cookie, and when no row matched the id
        // the same values are inserted as task 123.
        if (taskId == 227){
            if(updateCount == 0){
                ContentValues values = (ContentValues) cookie;
                DBInterface.insertAsync(123, getTaskTag(), null, "WEEKLY_LEADERS", null, values, true, this);
            }
        }
    }

    @Override
    public void onQueryComplete(int taskId, Object cookie, Cursor cursor) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Cursor item = (Cursor) adapterView.getItemAtPosition(position);
    }


    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader loader = null;

        // Only id 234 gets a loader: all rows of WEEKLY_LEADERS, with no selection or sort order
        // given here.
        if (id == 234) {
            loader = new SQLiteLoader(getActivity(), false, "WEEKLY_LEADERS",
                    null, null, null, null, null, null, null);

        }
        return loader;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 234) {
            mLeadersAdapter.swapCursor(data);
        }
        // Runs for any loader id, but the flag is only set by onCreateView.
        if(firstTimeFlag){
            firstTimeFlag = false;
            newFetchAndLoadLeaders(1);
        }
    }


    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        // Lets go of the cursor so the adapter holds no closed data.
        if (loader.getId() == 234)
            mLeadersAdapter.swapCursor(null);
    }

    @Override
    public void success(Object model, int requestId) {
        // The refresh spinner stops for every request id; only 121 is handled further.
        mSwipeRefreshLayout.setRefreshing(false);
        switch (requestId){
            case 121:{
                mIsLoading = false;
                allFetched = false;
                WeeklyLeaders response = (WeeklyLeaders)model;
                // An empty page sets both flags, so the pager sees it as busy and finished, and
                // onResume does not retry.
                if (response.data.users.size() == 0) {
                    mIsLoading = true;
                    allFetched = true;
                }
                if(response.data.users.size() >0){
                    // Page 1 replaces the stored board, so it is emptied once, before its rows are
                    // queued.
                    if(Integer.parseInt(SharedPreferenceHelper.getString(R.string.pref_pages_loaded_leader)) == 1){
                        DBInterface.deleteLeaderBoard("WEEKLY_LEADERS");
                    }
                    for(WeeklyLeaders.Users user : response.data.users){
                        ContentValues values = new ContentValues();
                        // The same user id fills id and user_id; the update below matches on id.
                        values.put("id", user.id);
                        values.put("user_id", user.id);
                        values.put("user_image", user.imageUrl);
                        values.put("referral_count", user.referralCount);
                        values.put("user_name", user.name);
                        // Dense ranking: the rank goes up only when the referral count changes
                        // from the previous user, so tied users share a rank. For example, counts
                        // 10, 10, 7 give ranks 1, 1, 2. mLastPoints and mRank are fields, so
                        // ranking carries on across pages and is reset only by resetAll(), on
                        // view creation and on refresh.
                        if (user.referralCount != mLastPoints) {
                            mLastPoints = user.referralCount;
                            mRank++;
                        }
                        values.put("rank", mRank);
                        String selection = "id=?";
                        // values goes in twice, as the row data and as the cookie, so
                        // onUpdateComplete can insert it unchanged.
                        DBInterface.updateAsync(227, getTaskTag(), values, "WEEKLY_LEADERS", values, selection, new String[]{user.id + ""}, true, this);

                    }
                }

                break;
            }
        }
    }

    @Override
    public void failure(int requestId, int status, String message) {
        // Clearing mIsLoading lets a later scroll or resume try again.
        mSwipeRefreshLayout.setRefreshing(false);
        mIsLoading = false;
        Logger.d(TAG, "requestId = " + requestId);
        switch (requestId){
            case 121:
                // A failed leaderboard fetch swaps the list for the empty view, whose reload
                // button starts a refresh.
                mCardListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled requests leave mIsLoading true, which onResume uses to refetch the stored
        // page.
        cancelAllCallbacks(retroCallbackList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page fetch cancelled by onPause left mIsLoading set; its page, still held by the
        // preference, is asked for again.
        if (mIsLoading && !allFetched) {
            newFetchAndLoadLeaders(Integer.parseInt(SharedPreferenceHelper.getString(R.string.pref_pages_loaded_leader, "1")));
        }
    }


    private void newFetchAndLoadLeaders(int page_no) {
        mSwipeRefreshLayout.setRefreshing(true);
        // Stores the time of this fetch as epoch time in preferences.
        SharedPreferenceHelper.set(R.string.pref_last_fetched_weeklyleaders, Utils.getCurrentEpochTime());
        mIsLoading = true;
        Map<String, String> params = new HashMap<>(5);
        params.put("page", "" + page_no);
        RetroCallback<WeeklyLeaders> retroCallback = new RetroCallback(this);
        // Id 121 routes the response to the 121 cases in success and failure.
        retroCallback.setRequestId(121);
        retroCallbackList.add(retroCallback);
        mYeloApi.getNewWeeklyLeaders(params, retroCallback);
    }

    @Override
    public void onLeaderClicked(View view, String userId, String name) {
        loadProfile(userId, name);
    }

    @Override
    public void onLBViewCreated(NewLeaderBoardAdapter.LearderBoardViewHolder viewHolder) {

    }

    private void loadProfile(String user_id, String user_name) {
        Intent userProfileIntent = new Intent(getActivity(), UserProfileActivity.class);
        userProfileIntent.putExtra("user_id", user_id);
        userProfileIntent.putExtra("user_name", user_name);
        // The profile screen gets the user's id and name plus a screen type of 2.
        userProfileIntent.putExtra("service_screen_type", 2);
        startActivity(userProfileIntent);
    }


    @Override
    public void onRefresh() {
        // Ranks restart before the table is cleared; the page-1 fetch waits for onDeleteComplete,
        // so new rows are not written into a table that is still being emptied.
        resetAll();
        DBInterface.deleteAsync(321, getTaskTag(), null, "WEEKLY_LEADERS", null, null, true, this);
    }

    private void resetAll() {
        mLastPoints = 0;
        mRank = 0;
    }



    @Override
    public void onClick(View view) {
        // Reload shows the list again and runs the same path as a swipe refresh.
        if (view.getId() == R.id.reload_data) {
            mCardListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            onRefresh();

        }
    }

}
