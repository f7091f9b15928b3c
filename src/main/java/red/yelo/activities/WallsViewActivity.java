/*
 * Lists one user's wall posts from WALL_POSTS with message and tag name per row, newest first, and
 * opens a tapped post in WallPostActivity. The cursor is reloaded on every resume and released on
 * destroy.
 */
package red.yelo.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import red.yelo.R;
import red.yelo.data.TableWallPosts;
import red.yelo.data.YeloSQLiteOpenHelper;

/**
 * The wall posts of a user (extra user_id) from WALL_POSTS, newest first; a post opens it.
 */
public class WallsViewActivity extends AbstractYeloActivity implements AdapterView.OnItemClickListener {

    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walls_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(R.string.menu_my_posts);
        setSupportActionBar(toolbar);
        // No cursor until onResume supplies one.
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{"message", "tag_name"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ListView list = (ListView) findViewById(R.id.wall_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cast orders timestamps as numbers rather than text: as text "999" would sort above
        // "1000" in descending order, as integers 1000 comes first.
        mAdapter.changeCursor(YeloSQLiteOpenHelper.getInstance(this).query(false, TableWallPosts.NAME, null,
                "user_id=?", new String[]{getIntent().getStringExtra("user_id")}, null, null,
                "CAST(timestamp_epoch AS INTEGER) DESC", null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null closes the last cursor the adapter held.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = mAdapter.getCursor();
        // The list position is the cursor row, and that row's id column names the post to open.
        cursor.moveToPosition(position);
        Intent post = new Intent(this, WallPostActivity.class);
        post.putExtra("id", cursor.getString(cursor.getColumnIndex("id")));
        startActivity(post);
    }
}
