/*
 * Shows one service's reviews from the local COMMENTS table and saves a new review there. A
 * SQLiteLoader on COMMENTS filtered by service_id feeds the adapter. The send button inserts
 * straight into the table with autoNotify, which makes that loader query again, so the new review
 * appears without a manual refresh.
 */
package red.yelo.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import red.yelo.R;
import red.yelo.activities.UserProfileActivity;
import red.yelo.adapters.CommentAdapter;
import red.yelo.data.DBInterface;
import red.yelo.data.SQLiteLoader;
import red.yelo.utils.AppConstants;
import red.yelo.utils.Utils;

/**
 * The reviews of a service (arg service_id) from COMMENTS, and a new one written there.
 */
public class CommentFragment extends AbstractYeloFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        CommentAdapter.CommentViewClickListener, View.OnClickListener {

    /**
     * The insert and the loader use the same name, so the write's notification matches the
     * loader's table exactly.
     */
    private static final String COMMENTS = "COMMENTS";

    private String mServiceId;
    private CommentAdapter mCommentAdapter;
    private EditText mCommentText;
    private RatingBar mStars;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_comment, container, false);
        Toolbar toolbar = contentView.findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(R.string.reviews);
        setToolbar(toolbar);
        // Must be set before initLoader, since onCreateLoader reads it; the arguments must carry
        // service_id.
        mServiceId = getArguments().getString("service_id");
        mCommentAdapter = new CommentAdapter(getActivity(), this);
        RecyclerView list = contentView.findViewById(R.id.comment_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(mCommentAdapter);
        mCommentText = contentView.findViewById(R.id.comment_text);
        mStars = contentView.findViewById(R.id.comment_stars);
        contentView.findViewById(R.id.comment_send).setOnClickListener(this);
        // initLoader reuses an existing loader with id 0 across view recreation instead of
        // querying again.
        getLoaderManager().initLoader(0, null, this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        String comment = mCommentText.getText().toString().trim();
        // Either part is enough: empty text with three stars saves a rating-only row, while empty
        // text and zero stars saves nothing.
        if (TextUtils.isEmpty(comment) && mStars.getRating() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        // COMMENTS.id is UNIQUE, so each row needs a fresh id; the current time in milliseconds
        // supplies it.
        values.put("id", String.valueOf(System.currentTimeMillis()));
        values.put("service_id", mServiceId);
        values.put("user_id", AppConstants.UserInfo.INSTANCE.getId());
        values.put("user_name", AppConstants.UserInfo.INSTANCE.getFirstName());
        // Stars are truncated to a whole number: a rating of 3.5 is stored as "3".
        values.put("stars", String.valueOf((int) mStars.getRating()));
        values.put("comment", comment);
        values.put("global_points", "0");
        values.put("timestamp_epoch_updated_at", String.valueOf(Utils.getCurrentEpochTime()));
        // Runs on the main thread; the notification reloads the list, where the new row shows
        // first because the loader orders by _id DESC.
        DBInterface.insert(COMMENTS, null, values, true);
        mCommentText.setText("");
        mStars.setRating(0);
    }

    @Override
    public void onImageClicked(View view, String userID, String userName) {
        Intent profile = new Intent(getActivity(), UserProfileActivity.class);
        profile.putExtra("user_id", userID);
        profile.putExtra("user_name", userName);
        startActivity(profile);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new SQLiteLoader(getActivity(), false, COMMENTS, null, "service_id=?", new String[]{mServiceId},
                null, null, "_id DESC", null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loader closes the previous cursor right after this delivery, so the adapter must
        // stop using it here.
        mCommentAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mCommentAdapter.swapCursor(null);
    }
}
