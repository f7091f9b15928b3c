/*
 * Shows one locally stored wall post looked up by its id extra and offers a chat with its author.
 * onCreate reads the row once into the views and keeps the author id and tag user count for the
 * chat intent. The static saveWalls writes server posts into the same table by updating an
 * existing id or inserting a new one.
 */
package red.yelo.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import red.yelo.R;
import red.yelo.data.DBInterface;
import red.yelo.data.TableWallPosts;
import red.yelo.data.YeloSQLiteOpenHelper;
import red.yelo.retromodels.response.Wall;
import red.yelo.utils.AppConstants;
import red.yelo.utils.Utils;

/**
 * One wall post (extra id) from WALL_POSTS; its chat button starts a chat about the post with its
 * author.
 */
public class WallPostActivity extends AbstractYeloActivity implements View.OnClickListener {

    private String mWallId;
    private String mUserId;
    /**
     * Read from the row's tag_user_count column and passed to the chat screen unchanged.
     */
    private int mTagUserCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_post);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        mWallId = getIntent().getStringExtra("id");
        Cursor wall = YeloSQLiteOpenHelper.getInstance(this).query(false, TableWallPosts.NAME, null, "id=?",
                new String[]{mWallId}, null, null, null, "1");
        // With no matching row, the fields stay null and 0, the toolbar has no title and the chat
        // button is hidden below.
        if (wall.moveToFirst()) {
            mUserId = wall.getString(wall.getColumnIndex("user_id"));
            mTagUserCount = Integer.parseInt(wall.getString(wall.getColumnIndex("tag_user_count")));
            toolbar.setTitle(wall.getString(wall.getColumnIndex("user_name")));
            ((TextView) findViewById(R.id.tag_name)).setText(wall.getString(wall.getColumnIndex("tag_name")));
            ((TextView) findViewById(R.id.text_wall_text)).setText(wall.getString(wall.getColumnIndex("message")));
            // A non-empty address is shown; otherwise the post's city.
            String address = wall.getString(wall.getColumnIndex("address"));
            ((TextView) findViewById(R.id.text_location)).setText(TextUtils.isEmpty(address)
                    ? wall.getString(wall.getColumnIndex("city")) : address);
            // If the elapsed-time formatting fails, the time view keeps its layout text.
            try {
                ((TextView) findViewById(R.id.post_time)).setText(Utils.getElapsedTimeFormat(
                        wall.getString(wall.getColumnIndex("timestamp_epoch")), this));
            } catch (Exception e) {
            }
        }
        wall.close();
        // The toolbar becomes the action bar only after its title has been set from the row.
        setSupportActionBar(toolbar);
        View chat = findViewById(R.id.post_chat);
        chat.setOnClickListener(this);
        // Hidden when the author is unknown or is the signed-in user, since a chat needs another
        // person.
        chat.setVisibility(TextUtils.isEmpty(mUserId) || mUserId.equals(AppConstants.UserInfo.INSTANCE.getId())
                ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent chat = new Intent(this, ChatInit.class);
        chat.putExtra("wall_id", mWallId);
        chat.putExtra("user_id", mUserId);
        chat.putExtra("tag_user_count", mTagUserCount);
        // Passes on the caller's from_wall flag, false when it was not given.
        chat.putExtra("from_wall", getIntent().getBooleanExtra("from_wall", false));
        startActivity(chat);
    }

    /**
     * Keeps posts fetched from the server in WALL_POSTS, where this screen reads them.
     */
    public static void saveWalls(List<Wall> walls) {
        for (Wall wall : walls) {
            ContentValues values = new ContentValues();
            values.put("id", wall.id);
            values.put("user_id", wall.userId);
            values.put("user_name", wall.name);
            values.put("message", wall.message);
            values.put("tag_name", wall.groupName);
            values.put("color", wall.groupColor);
            values.put("timestamp_epoch", wall.createdAt);
            values.put("address", wall.address);
            values.put("city", wall.city);
            if (DBInterface.update(TableWallPosts.NAME, values, "id=?", new String[]{wall.id}, true) == 0) {
                DBInterface.insert(TableWallPosts.NAME, null, values, true);
            }
        }
    }
}
