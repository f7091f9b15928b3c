/*
 * Checks that SQLiteLoader reloads only for writes to its own table. Two loaders over different
 * tables each deliver a first load. An insert with auto-notify on reloads the leaders loader, and
 * an update with notify off adds no load of its own. The leaderboard delete reloads the leaders
 * loader again, while the orders loader stays at its first load.
 */
package red.yelo.data;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import red.yelo.YeloTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SQLiteLoaderTest {

    @Test
    public void writesWithAutoNotifyReloadOnlyTheLoadersOfThatTable() throws Exception {
        // Each listener appends the row count of every cursor it receives, so a list's size counts
        // the loads and its entries give the row counts.
        final List<Integer> leaderCounts = new ArrayList<>();
        final List<Integer> orderCounts = new ArrayList<>();
        SQLiteLoader leaders = new SQLiteLoader(RuntimeEnvironment.getApplication(), false, "WEEKLY_LEADERS",
                null, null, null, null, null, null, null);
        SQLiteLoader orders = new SQLiteLoader(RuntimeEnvironment.getApplication(), false, "ORDER_DETAILS",
                null, null, null, null, null, null, null);
        leaders.registerListener(0, (loader, cursor) -> leaderCounts.add(cursor.getCount()));
        orders.registerListener(1, (loader, cursor) -> orderCounts.add(cursor.getCount()));
        leaders.startLoading();
        orders.startLoading();
        // After the first loads, both lists hold exactly one entry.
        YeloTestSupport.waitFor(() -> leaderCounts.size() == 1 && orderCounts.size() == 1);

        ContentValues values = new ContentValues();
        values.put("id", "7");
        values.put("user_name", "Meera");
        // With notify true, the leaders loader reloads and sees the one inserted row.
        DBInterface.insertAsync(1, null, null, "WEEKLY_LEADERS", null, values, true, null);
        YeloTestSupport.waitFor(() -> leaderCounts.size() == 2);
        assertEquals(1, (int) leaderCounts.get(1));

        // With notify false, this update alone triggers no reload; the third load comes from the
        // delete and counts 0 rows.
        DBInterface.updateAsync(2, null, null, "WEEKLY_LEADERS", values, "id=?", new String[]{"7"}, false, null);
        DBInterface.deleteLeaderBoard("WEEKLY_LEADERS");
        YeloTestSupport.waitFor(() -> leaderCounts.size() == 3);
        assertEquals(0, (int) leaderCounts.get(2));
        // The orders loader never reloaded, since none of the writes touched ORDER_DETAILS.
        assertEquals(1, orderCounts.size());
    }
}
