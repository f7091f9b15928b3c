/*
 * Lists chat contacts from the local CHAT_INIT table, lets the user search them, and opens a chat
 * on tap. On creation it starts the full-list loader (243) and asks the server for fresh data
 * (request 129). A successful response is built into one INSERT…SELECT…UNION statement held in
 * insertStatement. The table is then cleared asynchronously (task 127), and the delete callback
 * runs the insert on a background thread before reloading. While the fragment is resumed, a
 * broadcast with the custom action triggers another fetch. Typing a query switches to a LIKE
 * loader (244), and an empty query restores the full list.
 */
package red.yelo.fragments;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import red.yelo.R;
import red.yelo.YeloApplication;
import red.yelo.activities.ChatInit;
import red.yelo.activities.ChatScreenActivity;
import red.yelo.adapters.ChatInitAdapter;
import red.yelo.data.DBInterface;
import red.yelo.data.SQLiteLoader;
import red.yelo.http.RetroCallback;
import red.yelo.retromodels.response.GetChatInitModel;
import red.yelo.utils.AppConstants;
import red.yelo.utils.Logger;
import red.yelo.utils.SearchViewNetworkQueryHelper;
import red.yelo.utils.Utils;

public class ChatInitFragment extends AbstractYeloFragment implements DBInterface.AsyncDbQueryCallback,
        RetroCallback.RetroResponseListener, MenuItemCompat.OnActionExpandListener,
        SwipeRefreshLayout.OnRefreshListener,
        ChatInitAdapter.ViewClickListener,
        SearchViewNetworkQueryHelper.NetworkCallbacks,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Action matched by mIntentFilter. The receiver is registered in onResume and unregistered in
     * onPause, so broadcasts only refetch while resumed.
     */
    public static final String mBroadcastStringAction = "com.truiton.broadcast.string";

    /**
     * Host activity, cast in onCreateView; any other host type throws ClassCastException there.
     */
    ChatInit chatInit;
    public static final String TAG = "ChatInitFragment";
    private ChatInitAdapter mChatInitAdapter;
    private Toolbar mToolbar;
    /**
     * True until the first successful fetch, so the swipe spinner is forced on only for the
     * initial request and not for later broadcast-driven fetches.
     */
    private boolean mShowRefreshing = true;
    private boolean firstTym = true;
    private IntentFilter mIntentFilter;
    private SearchView mSearchView;
    private SearchViewNetworkQueryHelper mSearchNetworkQueryHelper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Written on the main thread in saveDbData and read by the background insert thread started in
     * onDeleteComplete.
     */
    String insertStatement = "";
    /**
     * Every request callback is added here so onPause can cancel pending requests.
     */
    private List<RetroCallback> retroCallbackList = new ArrayList<>();
    private Button mDoneButton;
    private RecyclerView mChatInitList;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getChatInitData(AppConstants.UserInfo.INSTANCE.getId());
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(container, savedInstanceState);
        setHasOptionsMenu(true);
        View contentView = inflater.inflate(R.layout.fragment_chat_init, container, false);
        chatInit = (ChatInit) getActivity();
        mChatInitList = contentView.findViewById(R.id.list_chats);
        mChatInitAdapter = new ChatInitAdapter(getActivity(), this);
        mChatInitList.setAdapter(mChatInitAdapter);
        mChatInitList.setHasFixedSize(true);
        mChatInitList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mToolbar = contentView.findViewById(R.id.my_awesome_toolbar);
        setToolbar(mToolbar);
        mSwipeRefreshLayout = contentView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white);
        mSwipeRefreshLayout.setProgressBackgroundColor(R.color.primaryColor);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setEnabled(true);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(mBroadcastStringAction);

        // The cached rows load first so the list is filled while the network request is in flight.
        loadContacts();
        getChatInitData(AppConstants.UserInfo.INSTANCE.getId());
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refer_user_searchmenu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        MenuItemCompat.setOnActionExpandListener(menuItem, this);

        if (isAttached()) {
            // Style the AutoCompleteTextView
            if (mSearchView.getChildAt(0) != null) {
                LinearLayout searchEditLayout = (LinearLayout) mSearchView.getChildAt(0);
                LinearLayout searchEditLayoutInner = (LinearLayout) searchEditLayout.getChildAt(2);
                LinearLayout searchEditLayoutInnerTwo = (LinearLayout) searchEditLayoutInner.getChildAt(1);
                SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) searchEditLayoutInnerTwo.getChildAt(0);
                autoComplete.setTextColor(getResources().getColor(R.color.dark_yelo));
            }


            // This fragment is passed as the callbacks, so typed queries reach performQuery.
            mSearchNetworkQueryHelper = new SearchViewNetworkQueryHelper(mSearchView, this);
            mSearchNetworkQueryHelper.setSuggestCountThreshold(0);
            mSearchNetworkQueryHelper.setSuggestWaitThreshold(400);

        }
    }

    private void getChatInitData(String userId) {
        if (mShowRefreshing) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        RetroCallback<GetChatInitModel> retroCallback = new RetroCallback<GetChatInitModel>(this);
        // 129 is the id that success() switches on.
        retroCallback.setRequestId(129);
        retroCallbackList.add(retroCallback);
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("id", userId);

        mYeloApi.getChatInit(params, retroCallback);
    }

    private void loadContacts() {

        // restartLoader rather than initLoader, so each call re-runs the query even when loader
        // 243 already exists.
        getLoaderManager().restartLoader(243, null, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Object getTaskTag() {
        return hashCode();
    }

    public static ChatInitFragment newInstance() {
        return new ChatInitFragment();
    }

    @Override
    public void onInsertComplete(int taskId, Object cookie, long insertRowId) {

    }

    @Override
    public void onDeleteComplete(int taskId, Object cookie, int deleteCount) {
        // 127 is the CHAT_INIT clear from saveDbData. The insert runs on a plain thread using the
        // insertStatement field, and the list reloads only if the insert returns a row id; the
        // reload is posted to the main thread, where the loader manager must be called.
        if (taskId == 127) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // DBInterface.insert returns -1 when the insert fails; in that case the list
                    // is not reloaded.
                    long rowId = DBInterface.insert(insertStatement);
                    if (rowId != -1) {
                        mChatInitList.post(new Runnable() {
                            @Override
                            public void run() {
                                loadContacts();
                            }
                        });
                    }
                }
            }).start();
            // Runs right after the thread starts, so it logs the statement before the insert has
            // finished.
            Logger.e("new SQL", "query = " + insertStatement);
        }

    }

    @Override
    public void onUpdateComplete(int taskId, Object cookie, int updateCount) {
        // An update of 0 rows means the user is not yet in USERS. The same ContentValues, passed
        // as the cookie by onPostClicked, are then inserted as task 109, which makes the pair an
        // upsert.
        if (taskId == 209 && updateCount == 0) {
            ContentValues values = (ContentValues) cookie;
            DBInterface.insertAsync(109, getTaskTag(), null,
                    "USERS", null, values, true, this);

        }
        if (taskId == 127) {
            Logger.i(TAG, "Row inserted in DB");
        }
    }

    @Override
    public void onQueryComplete(int taskId, Object cookie, Cursor cursor) {

    }

    @Override
    public void success(Object model, int requestId) {
        switch (requestId) {
            case 129:
                hideRefreshing();
                GetChatInitModel chatInitResponseModel = (GetChatInitModel) model;
                // Cleared once, so later fetches don't force the spinner on.
                if (mShowRefreshing) {
                    mShowRefreshing = false;
                }
                saveDbData(chatInitResponseModel);
                break;
        }
    }


    @Override
    public void failure(int requestId, int errorCode, String message) {
        hideRefreshing();
        // The empty-string prefix turns a null message into the text "null" instead of failing.
        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps users whose name is non-null and non-empty, then sorts them with String.compareTo.
     * That order is case-sensitive, so uppercase sorts first: ["bob", "Al", ""] becomes ["Al",
     * "bob"].
     */
    private ArrayList<GetChatInitModel.User> NotNull(ArrayList<GetChatInitModel.User> users) {
        ArrayList<GetChatInitModel.User> not_null = new ArrayList<>();
        not_null.clear();
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).name != null && !users.get(i).name.isEmpty()) {
                not_null.add(users.get(i));
            }
        }
        Collections.sort(not_null, new Comparator<GetChatInitModel.User>() {
            @Override
            public int compare(final GetChatInitModel.User v1, final GetChatInitModel.User v2) {
                return (v1.name.compareTo(v2.name));
            }
        });
        return not_null;
    }

    // Quotes a value as an SQL string literal, doubling any single quotes
    private static String sqlQuote(String value) {
        // For example, O'Neil becomes 'O''Neil'. Through String.valueOf, a null value becomes the
        // literal 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Builds a single statement. Its first row comes from yelo.get(0) with tag_id 0, and a UNION
     * SELECT is added for each device contact with tag_id 2. With one contact B, the statement
     * reads: INSERT INTO CHAT_INIT (...) SELECT 'A' AS user_name, … '0' AS tag_id UNION SELECT
     * 'B', …, '2'. UNION drops rows that are exact duplicates. An empty yelo list throws
     * IndexOutOfBoundsException at get(0).
     */
    private void saveDbData(GetChatInitModel chatInitResponseModel) {
        String userName, userImage, chatId;
        int tagId;

        StringBuilder sb = new StringBuilder();
        // Base SQL statement
        String baseQuery = "INSERT INTO " + " CHAT_INIT (" +
                "user_name, user_image, chat_id, tag_id"
                + ") ";
        sb.append(baseQuery);
        userName = chatInitResponseModel.dataValue.yelo.get(0).name;
        userImage = chatInitResponseModel.dataValue.yelo.get(0).image_url;
        chatId = chatInitResponseModel.dataValue.yelo.get(0).id;
        // Loader 243 selects only tag_id 2, so this tag-0 row is left out of the full list. It
        // shows only in search results, which have no tag filter.
        tagId = 0;
        sb.append("SELECT " + sqlQuote(userName) + " AS user_name, " + sqlQuote(userImage) +
                " AS user_image, " + sqlQuote(chatId) + " AS chat_id, " + "'" + tagId + "'" + " AS tag_id");

        for (int i = 0; i < chatInitResponseModel.dataValue.deviceContact.size(); i++) {
            try {
                userName = chatInitResponseModel.dataValue.deviceContact.get(i).name;
                userImage = chatInitResponseModel.dataValue.deviceContact.get(i).image_url;
                chatId = chatInitResponseModel.dataValue.deviceContact.get(i).id;
                tagId = 2;

                // Contacts with a null or empty name are skipped. Any exception while reading a
                // contact is swallowed, and that contact is left out.
                if (!TextUtils.isEmpty(userName)) {
                    sb.append(" UNION SELECT " + sqlQuote(userName) + ", "
                            + sqlQuote(userImage) + ", " + sqlQuote(chatId) + ", " + "'" + tagId + "'");
                }
            } catch (Exception e) {
            }
        }
        // Kept for onDeleteComplete. The insert must wait for the table to be cleared, or the old
        // rows would remain alongside the new ones.
        this.insertStatement = sb.toString();
        // Clear the table; the insert runs once the delete completes
        DBInterface.deleteAsync(127, getTaskTag(), null, "CHAT_INIT", null, null, true, this);
    }


    @Override
    public void onPause() {
        super.onPause();
        chatInit.unregisterReceiver(mReceiver);
        // Pending requests are cancelled so their callbacks don't touch the views while paused.
        cancelAllCallbacks(retroCallbackList);
    }

    private void loadChat(String userId, String chatId, String chatTitle, String image) {

        Intent chatScreenActivity = new Intent(getActivity(), ChatScreenActivity.class);
        chatScreenActivity.putExtra("user_id", userId);
        chatScreenActivity.putExtra("chat_id", chatId);
        chatScreenActivity.putExtra("chat_title", chatTitle);
        chatScreenActivity.putExtra("profile_image", image);
        startActivity(chatScreenActivity);
        // The host is finished, so going back from the chat doesn't return to this list.
        getActivity().finish();
    }

    @Override
    public void performQuery(SearchView searchView, String query) {

        // A non-empty query runs the search and disables pull-to-refresh. An empty query reloads
        // the full list and enables pull-to-refresh again.
        if (query.length() > 0) {
            searchContact(query);
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            loadContacts();
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    private void searchContact(String q) {
        // Wraps the query in wildcards: "ann" becomes "%ann%". onCreateLoader wraps it again,
        // giving "%%ann%%", which matches the same names because % also matches an empty run.
        String query = MessageFormat.format("%{0}%", q);
        Bundle bundle = new Bundle();
        bundle.putString("keywords", query);
        getLoaderManager().restartLoader(244, bundle, this);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        // Returning true lets the search action view expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        return true;  // Return true to collapse action view
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        SQLiteLoader loader = null;
        // Full list: only tag_id 2 rows, the device contacts.
        if (id == 243) {
            String selection = "tag_id" + "=?";
            loader =
                    new SQLiteLoader(getActivity(), false, "CHAT_INIT" /**tables**/, null, selection,
                            new String[]{"2"}, null, null, "tag_id" + " ASC " /**order by **/,
                            null /**limit**/);
        } else if (id == 244) {
            // Search: a LIKE match over all tags, so the tag-0 row can appear; tag_id ASC puts it
            // first. Ids other than 243 and 244 return a null loader.
            String selection = "user_name" + " LIKE ?";
            String keyword = bundle.getString("keywords");
            loader = new SQLiteLoader(getActivity(), true, "CHAT_INIT", null, selection,
                    new String[]{"%" + keyword + "%"}, null, null, "tag_id" + " ASC ", null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursorLoader.getId() == 243) {
            mChatInitAdapter.swapCursor(cursor, true);
        } else if (cursorLoader.getId() == 244) {
            mChatInitAdapter.swapCursor(cursor, false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (cursorLoader.getId() == 243) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        chatInit.registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh stays disabled until hideRefreshing re-enables it after a fetch. This
        // drops the contact table and forces a contact sync.
        mSwipeRefreshLayout.setEnabled(false);
        DBInterface.deleteContactTable();
        YeloApplication.syncContactsIfNecessary(true);
    }

    private void hideRefreshing() {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPostClicked(View view, String userId, String chatTitle, String image) {
        // The chat id is derived from the tapped user's id together with the current user's id.
        String chatId = Utils.generateChatId(userId, AppConstants.UserInfo.INSTANCE.getId());
        ContentValues values = new ContentValues();
        values.put("id", userId);
        values.put("user_image", image);
        values.put("user_name", chatTitle);
        String updateCondition = "id" + "=?";
        // The USERS row is updated first, and onUpdateComplete inserts it if no row matched. The
        // chat opens right away without waiting for either write.
        DBInterface.updateAsync(209, getTaskTag(),
                values, "USERS", values, updateCondition, new String[]{userId}, true, this);
        loadChat(userId, chatId, chatTitle, image);
    }
}
