/*
 * Lists the signed-in user's food orders from the ORDER_DETAILS table, read through a cursor
 * loader. Creating the view starts the pending-orders loader, and onLoadFinished either hands the
 * cursor to OrderSummaryAdapter or, when nothing matched, shows the empty view with its
 * place-order button. A tapped row comes back through onPostClicked, which opens the ordering
 * SDK's details page for that order. The place-order button sets HomeScreenFragment.placeOrder and
 * closes the host activity.
 */
package red.yelo.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.zomato.ordering.common.OrderSDK;

import java.util.Locale;

import red.yelo.R;
import red.yelo.adapters.OrderSummaryAdapter;
import red.yelo.data.DBInterface;
import red.yelo.data.SQLiteLoader;
import red.yelo.utils.Logger;

/**
 * The fragment is its own loader callback, its adapter's row-click listener and the click listener
 * for the empty view's button, so every result and tap comes back to one of its methods.
 */
public class PendingOrderListFragment extends AbstractYeloFragment implements DBInterface.AsyncDbQueryCallback,LoaderManager.LoaderCallbacks<Cursor>,OrderSummaryAdapter.ViewClickListener, View.OnClickListener{
    public static final String TAG = "PendingOrderListFragment";
    /**
     * Loader ids select the query in onCreateLoader and the branch in onLoadFinished; only the
     * pending id is started from this class.
     */
    private static final int PAST_ORDERS_POINTS_LOADER_ID = 252;
    private static final int PENDING_ORDERS_POINTS_LOADER_ID = 253;

    private OrderSummaryAdapter orderSummaryAdapter;
    private RecyclerView mOrderList;
    private View mEmptyView;
    private TextView placeOrder;

    private Cursor mCursor;

    int mOrderType;

    public PendingOrderListFragment() {

    }

    public static PendingOrderListFragment newInstance(Bundle options) {
        PendingOrderListFragment fragment = new PendingOrderListFragment();
        fragment.setArguments(options);
        return fragment;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance; a fragment built without a Bundle gets null
        // from getArguments() and throws here.
        mOrderType = getArguments().getInt("order_type");
        Logger.d(TAG, mOrderType + " = mOrderType");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        init(container, savedInstanceState);
        setHasOptionsMenu(false);

        View view = inflater.inflate(R.layout.fragment_sdk_order_list, container, false);

        mOrderList = view.findViewById(R.id.list_orders);

        orderSummaryAdapter = new OrderSummaryAdapter(getActivity(), this);
        mOrderList.setAdapter(orderSummaryAdapter);
        mOrderList.setHasFixedSize(true);
        mOrderList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mEmptyView = view.findViewById(R.id.order_empty_view);
        // Stays hidden until the first load result decides between list and empty view.
        mEmptyView.setVisibility(View.GONE);
        placeOrder = mEmptyView.findViewById(R.id.place_order);
        placeOrder.setOnClickListener(this);
        // Runs last because onLoadFinished writes to mOrderList, mEmptyView and the adapter, so
        // all three must already be assigned.
        loadOrderPending();
        return view;
    }

    public void loadOrderPending() {
        // restartLoader drops any earlier loader under this id and queries again, so each call
        // re-reads the table instead of reusing a cached cursor.
        getLoaderManager().restartLoader(PENDING_ORDERS_POINTS_LOADER_ID, null, PendingOrderListFragment.this);
    }

    @Override
    protected Object getTaskTag() {
        return null;
    }

    @Override
    public void onInsertComplete(int taskId, Object cookie, long insertRowId) {

    }

    @Override
    public void onDeleteComplete(int taskId, Object cookie, int deleteCount) {
    }

    @Override
    public void onUpdateComplete(int taskId, Object cookie, int updateCount) {

    }

    @Override
    public void onQueryComplete(int taskId, Object cookie, Cursor cursor) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for an id neither branch matches, and that null is returned.
        SQLiteLoader sqLiteLoader = null;

        if (id == PAST_ORDERS_POINTS_LOADER_ID) {
            // Builds the clause order_status IN ('6', '7', '8') with the values written into the
            // SQL itself, so no selection arguments are passed.
            String selection = String.format(Locale.US, "%s IN (%s)", "order_status", "'6', '7', '8'");
            Logger.d(TAG, "selection = " + selection);
            sqLiteLoader = new SQLiteLoader(getActivity(), false,
                    "ORDER_DETAILS", null, selection, null, null, null, null, null);
        } else if (id == PENDING_ORDERS_POINTS_LOADER_ID) {
            // The status value is bound separately as a selection argument rather than placed in
            // the SQL string.
            String selection = "yelo_status=?";
            Logger.d(TAG, "selection = " + selection);
            String[] selectionArg = new String[]{"0"};
            sqLiteLoader = new SQLiteLoader(getActivity(), false,
                    "ORDER_DETAILS", null, selection, selectionArg, null, null, null, null);
        }
        return sqLiteLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Unlike the pending branch, an empty result here hides the list but does not show the
        // empty view.
        if (loader.getId() == PAST_ORDERS_POINTS_LOADER_ID) {
            Logger.d(TAG, "User Cursor Loaded with count: %d", data.getCount());
            if (data.getCount() == 0) {
                mOrderList.setVisibility(View.GONE);
            } else {
                mOrderList.setVisibility(View.VISIBLE);
                orderSummaryAdapter.swapCursor(data);
            }
        } else if (loader.getId() == PENDING_ORDERS_POINTS_LOADER_ID) {
            Logger.d(TAG, "Cursor Loaded with count: %d", data.getCount());
            if (data.getCount() == 0) {
                mOrderList.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mOrderList.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                orderSummaryAdapter.swapCursor(data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onPostClicked(final View view, final String orderId, final String sdk_id) {
        // Throws NumberFormatException if sdk_id is null or not a whole number.
        int sdkid = Integer.parseInt(sdk_id);

        switch (sdkid) {

            // Only this sdk id opens a page; a tap on a row with any other id does nothing.
            case 101:
                OrderSDK.getInstance().openOrderDetailsPage(getActivity(), orderId);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.place_order) {
            // Set on the static field before the activity finishes, so the value outlives this
            // fragment.
            HomeScreenFragment.placeOrder = true;
            getActivity().finish();
        }
    }
}
