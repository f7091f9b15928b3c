/*
 * Tests the leaderboard against the local API server. It reads WEEKLY_LEADERS directly to check
 * what was stored: a first page of ten ranked rows replacing stale ones, how a row draws, and
 * opening a profile from a row. It also checks paging to twenty rows on scroll, a reset to ten on
 * refresh, and a page requested while paused being loaded on resume. The last test shows the
 * reload view after a failed fetch.
 */
package red.yelo.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import red.yelo.R;
import red.yelo.YeloApplication;
import red.yelo.YeloTestSupport;
import red.yelo.data.DBInterface;
import red.yelo.data.YeloSQLiteOpenHelper;
import red.yelo.fragments.NewLeaderBoardFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        YeloTestSupport.startServers();
    }

    /**
     * Returns one "name:rank" string per stored row in _id order, and closes the cursor before
     * returning.
     */
    private static List<String> board() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = YeloSQLiteOpenHelper.getInstance(YeloApplication.getInstance()).query(false, "WEEKLY_LEADERS",
                new String[]{"user_name", "rank"}, null, null, null, null, "_id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + ":" + cursor.getInt(1));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void leadersAreRankedPagedOnScrollAndStartOverOnPull() throws Exception {
        // Row 999 is absent from the expected list, which proves the first fetch clears rows
        // already in the table.
        ContentValues stale = new ContentValues();
        stale.put("id", "999");
        stale.put("user_name", "Last week");
        DBInterface.insert("WEEKLY_LEADERS", null, stale, false);
        Intent intent = YeloTestSupport.fromHome(R.id.leader_board_view);
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) board.findViewById(R.id.yelo_board_list);
        YeloTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Tied users share a rank: two hold 1, three hold 3 and two hold 6, so ranks differ from
        // row positions.
        assertEquals("[Asha Rao:1, Vikram Shah:1, Meera Iyer:2, Arjun Das:3, Rahul Nair:3, Priya Menon:3, "
                + "Kavya Reddy:4, Rohan Gupta:5, Sneha Pillai:6, Aditya Joshi:6]", board().toString());
        // the row's letter tiles fill their views: the rank badge (over its white copy) and the avatar
        final List<String> drawn = new ArrayList<>();
        // Only drawText is overridden, so the row's other drawing goes to the default Canvas and
        // only text is recorded, in call order.
        list.getChildAt(0).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals("[1, 1, A]", drawn.toString());

        list.getChildAt(0).performClick();
        Intent profile = shadowOf(board).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("user_id"));
        assertEquals("Asha Rao", profile.getStringExtra("user_name"));
        UserProfileActivity shown = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        // The profile opened from the row shows the points the server returns for that user.
        assertEquals("42 points", ((TextView) shown.findViewById(R.id.profile_points)).getText().toString());

        // Scrolling far past the last row is expected to request the next page, doubling the count
        // to 20.
        list.scrollBy(0, 5000);
        YeloTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Index 10 is the first row of page two, and its rank continues from the last rank of page
        // one.
        assertEquals("Divya Kumar:7", board().get(10));

        NewLeaderBoardFragment fragment = (NewLeaderBoardFragment) board.getSupportFragmentManager()
                .findFragmentByTag(NewLeaderBoardFragment.TAG);
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        YeloTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Asha Rao:1", board().get(0));
    }

    @Test
    public void aPageAskedForWhenTheBoardPausesIsLoadedOnResume() throws Exception {
        ActivityController<LeaderBoardActivity> controller = Robolectric.buildActivity(LeaderBoardActivity.class,
                YeloTestSupport.fromHome(R.id.leader_board_view)).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.yelo_board_list);
        YeloTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);

        list.scrollBy(0, 5000);
        // Pauses right after the scroll asked for a page; the page must still load and the refresh
        // spinner must stop after resume.
        controller.pause();
        controller.resume();

        YeloTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Divya Kumar:7", board().get(10));
        assertFalse(((SwipeRefreshLayout) controller.get().findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void aFailedFetchShowsTheReloadView() throws Exception {
        String api = System.getProperty("yelo.api.url");
        // Binding port 0 yields a free port, and closing it right away makes requests to that port
        // fail to connect.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("yelo.api.url", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        try {
            final LeaderBoardActivity board = Robolectric.setupActivity(LeaderBoardActivity.class);
            YeloTestSupport.waitFor(() -> board.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, board.findViewById(R.id.yelo_board_list).getVisibility());
        } finally {
            // Restored in finally so later tests reach the server even if this one fails.
            System.setProperty("yelo.api.url", api);
        }
    }
}
