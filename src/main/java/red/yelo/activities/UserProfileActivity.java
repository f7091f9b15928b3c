/*
 * Builds a user's profile from local tables and preferences. onCreate resolves the title and
 * points, with intent extras winning over USERS, falling back to WEEKLY_LEADERS. It also parses
 * the stored category list into a four-column grid and sets up an empty service list. onResume
 * fills that list from SERVICES, onDestroy releases its cursor, and onPostClicked turns a tile tap
 * into an order flow on the home screen.
 */
package red.yelo.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import red.yelo.R;
import red.yelo.adapters.ServicesGridAdapter;
import red.yelo.data.TableLeaders;
import red.yelo.data.TableServices;
import red.yelo.data.TableUsers;
import red.yelo.data.YeloSQLiteOpenHelper;
import red.yelo.fragments.HomeScreenFragment;
import red.yelo.retromodels.response.SdkCatResponseModel;
import red.yelo.utils.AppConstants;
import red.yelo.utils.SharedPreferenceHelper;

/**
 * A user's profile (extra user_id, optional user_name): name and points from USERS (points else
 * from the user's WEEKLY_LEADERS row, none shown when neither holds them), the service
 * categories with the add tile on the user's own profile, and the user's service cards from
 * SERVICES; a card opens its reviews. The tile of the category holding sub-category 101 opens
 * ordering.
 */
public class UserProfileActivity extends AbstractYeloActivity implements ServicesGridAdapter.GridClickListener {

    private String mUserId;
    private SimpleCursorAdapter mServiceAdapter;
    private List<SdkCatResponseModel> mCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        mUserId = getIntent().getStringExtra("user_id");
        // The profile is the user's own only when the extra equals the signed-in id; a missing
        // extra never matches.
        boolean own = AppConstants.UserInfo.INSTANCE.getId().equals(mUserId);
        String name = getIntent().getStringExtra("user_name");
        String points = null;
        Cursor user = YeloSQLiteOpenHelper.getInstance(this).query(false, TableUsers.NAME, null, "id=?",
                new String[]{mUserId}, null, null, null, "1");
        if (user.moveToFirst()) {
            // A user_name extra wins over the stored name; the stored one fills in only when the
            // extra is absent.
            name = name == null ? user.getString(user.getColumnIndex("user_name")) : name;
            points = user.getString(user.getColumnIndex("global_points"));
        }
        user.close();
        // Falls back to the leaderboard's referral_count when USERS has no row for the user or its
        // global_points is empty.
        if (TextUtils.isEmpty(points)) {
            Cursor leader = YeloSQLiteOpenHelper.getInstance(this).query(false, TableLeaders.NAME,
                    new String[]{"referral_count"}, "user_id=?", new String[]{mUserId}, null, null, null, "1");
            if (leader.moveToFirst()) {
                points = leader.getString(0);
            }
            leader.close();
        }
        // Other users with no name anywhere get a null toolbar title; only the own profile falls
        // back to the signed-in first name.
        if (name == null && own) {
            name = AppConstants.UserInfo.INSTANCE.getFirstName();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.profile_points)).setText(getString(R.string.global_points, points));
        // The text is always set, but the view is hidden whenever no points were found, so a
        // placeholder string with null never shows.
        findViewById(R.id.profile_points).setVisibility(TextUtils.isEmpty(points) ? View.GONE : View.VISIBLE);

        List<SdkCatResponseModel> categories = new ArrayList<>();
        // Unparseable JSON leaves the empty list, so the grid simply has no categories; a missing
        // preference parses as "[]".
        try {
            categories = new Gson().fromJson(SharedPreferenceHelper.getString(R.string.pref_sdks, "[]"),
                    new TypeToken<List<SdkCatResponseModel>>() {
                    }.getType());
        } catch (Exception e) {
        }
        // mCategories is the same list the grid gets, so a tile position in onPostClicked indexes
        // the same entry, the add tile included.
        mCategories = categories;
        ServicesGridAdapter gridAdapter = new ServicesGridAdapter(this, this, categories);
        if (own) {
            // The last cell becomes the add tile.
            categories.add(new SdkCatResponseModel());
            gridAdapter.setAddGraphic(true);
        }
        RecyclerView grid = (RecyclerView) findViewById(R.id.services_grid);
        // Four tiles per row.
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(gridAdapter);

        // The adapter starts with no cursor; onResume supplies one.
        mServiceAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{"title", "service_description"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ListView services = (ListView) findViewById(R.id.service_list);
        services.setAdapter(mServiceAdapter);
        services.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is the cursor row, as the list shows the cursor rows in order.
                Cursor cursor = mServiceAdapter.getCursor();
                cursor.moveToPosition(position);
                Intent comments = new Intent(UserProfileActivity.this, CommentActivity.class);
                comments.putExtra("service_id", cursor.getString(cursor.getColumnIndex("id")));
                startActivity(comments);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on every resume picks up cards saved in CreateServiceCardActivity.
        // changeCursor closes the previous cursor, and _id DESC puts the latest inserted card
        // first.
        mServiceAdapter.changeCursor(YeloSQLiteOpenHelper.getInstance(this).query(false, TableServices.NAME, null,
                "user_id=?", new String[]{mUserId}, null, null, "_id DESC", null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null closes the last cursor the adapter held.
        mServiceAdapter.changeCursor(null);
    }

    /**
     * The category holding sub-category 101 opens ordering as the home's order-food card does: the
     * home is brought back and starts it (HomeScreenFragment.placeOrder).
     */
    @Override
    public void onPostClicked(int type, int position) {
        // type is not used; every sub-category of the tapped category is checked for id 101.
        for (SdkCatResponseModel.SdkSubCat subCat : mCategories.get(position).sdkSubCat) {
            if (subCat.id == 101) {
                // The static flag tells the home fragment to start ordering. CLEAR_TOP with
                // SINGLE_TOP brings an existing HomeActivity forward, removing the screens above
                // it, and does not create a new one.
                HomeScreenFragment.placeOrder = true;
                startActivity(new Intent(this, HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }
    }
}
