/*
 * Drives wall-post search the way the app opens it. Each test builds the home at a stored
 * position, clicks its search action, and builds the search screen from the resulting intent, made
 * visible so its list can lay out. search submits a query through the toolbar SearchView and waits
 * for the progress wheel to hide. text forces a layout so that a row's views exist, then reads one
 * of them. Tests cover the results and their paging, a retried failed page, an empty result, stale
 * group labels in reused rows, and the header's ordering and service-card entries.
 */
package red.yelo.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.activities.ChatInit;
import red.yelo.activities.HomeActivity;
import red.yelo.activities.PostOnWallActivity;
import red.yelo.activities.SearchWallPostActivity;
import red.yelo.activities.WallPostActivity;
import red.yelo.utils.SharedPreferenceHelper;
import stubs.YeloApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchWallPostFragmentTest {

    private SearchWallPostActivity mSearch;
    private RecyclerView mList;

    @BeforeClass
    public static void server() throws Exception {
        // The stub API server serves the search pages and the categories.
        YeloTestSupport.startServers();
    }

    /** Opens the search the way the app does: the home's search action. */
    @Before
    public void openFromHome() {
        // The tutorial flag and a stored latitude and longitude are set before the home is built.
        SharedPreferenceHelper.set(R.string.pref_tutorial_shown, true);
        SharedPreferenceHelper.set(R.string.pref_latitude, "12.936");
        SharedPreferenceHelper.set(R.string.pref_longitude, "77.625");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchWallPostActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window so the list can lay out and scroll.
        mSearch = Robolectric.buildActivity(SearchWallPostActivity.class, intent).setup().visible().get();
        mList = (RecyclerView) mSearch.findViewById(R.id.wall_post_list);
    }

    private void search(String query) throws InterruptedException {
        Toolbar toolbar = (Toolbar) mSearch.findViewById(R.id.my_awesome_toolbar);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        // Passing submit as true fires the same query submit that pressing enter would.
        searchView.setQuery(query, true);
        // The wheel hides when a request ends, whether it succeeded or failed, which the
        // failed-page test relies on.
        YeloTestSupport.waitFor(() -> mSearch.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
    }

    private String text(int position, int id) {
        // Uses an exact 480x800 spec, and the pass runs both before and after scrollToPosition,
        // which takes effect only on the next layout; without the second pass, an off-screen row
        // has no holder.
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 800);
        mList.scrollToPosition(position);
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 800);
        return ((TextView) mList.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsMatchingPostsLoadsMoreOnScrollAndOpensAPost() throws Exception {
        search("looking");

        // Title, header, title, then a page of ten posts.
        assertEquals(13, mList.getAdapter().getItemCount());
        // 13 rows means 3 leading rows plus 10 posts, so position 3 is the first post.
        assertEquals("Looking for a plumber who can come today", text(3, R.id.text_wall_text));
        assertEquals("Asha Rao", text(3, R.id.text_user_name));

        // A very large scroll reaches the end of the list and asks for the next page, which adds
        // one post, for 14.
        mList.scrollBy(0, 100000);
        YeloTestSupport.waitFor(() -> mList.getAdapter().getItemCount() == 14);

        // Lays the list out again so row 3 has a holder before it is clicked.
        text(3, R.id.text_wall_text);
        mList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.card_view_item).performClick();
        Intent post = shadowOf(mSearch).getNextStartedActivity();
        assertEquals(WallPostActivity.class.getName(), post.getComponent().getClassName());
        // The post screen gets post id "100" and the from_wall flag.
        assertEquals("100", post.getStringExtra("id"));
        assertTrue(post.getBooleanExtra("from_wall", false));

        WallPostActivity wall = Robolectric.buildActivity(WallPostActivity.class, post).setup().get();
        assertEquals("Looking for a plumber who can come today",
                ((TextView) wall.findViewById(R.id.text_wall_text)).getText().toString());
        wall.findViewById(R.id.post_chat).performClick();
        Intent chat = shadowOf(wall).getNextStartedActivity();
        assertEquals(ChatInit.class.getName(), chat.getComponent().getClassName());
        assertEquals("100", chat.getStringExtra("wall_id"));
        assertEquals("1", chat.getStringExtra("user_id"));
        // The default of -1 makes a missing extra fail; the post tags no users, so the count is 0.
        assertEquals(0, chat.getIntExtra("tag_user_count", -1));
        assertTrue(chat.getBooleanExtra("from_wall", false));
    }

    @Test
    public void aPostWithoutAGroupShowsNoGroupLabelOfThePostItsRowShowedBefore() throws Exception {
        search("looking");
        assertEquals("HOME SERVICES", text(3, R.id.tag_name));

        // The same row position now shows a post with no group, so its label must be cleared to ""
        // rather than keep the previous post's text.
        search("study table");

        assertEquals("Anyone selling a second-hand study table?", text(3, R.id.text_wall_text));
        assertEquals("", text(3, R.id.tag_name));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainForTheSameQueryOnTheNextScroll() throws Exception {
        search("looking");
        text(3, R.id.text_wall_text);
        // down makes the stub server fail requests until it is reset in finally, so later tests
        // find the server up even if this wait fails.
        YeloApiServer.down = true;
        try {
            mList.scrollBy(0, 100000);
            YeloTestSupport.waitFor(() -> mSearch.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
        } finally {
            YeloApiServer.down = false;
        }
        // The failed page added no rows.
        assertEquals(13, mList.getAdapter().getItemCount());

        // Scrolling up a little and then down again triggers the end-of-list check anew; the same
        // page for the same query is asked for and this time answered.
        mList.scrollBy(0, -100);
        mList.scrollBy(0, 100000);

        YeloTestSupport.waitFor(() -> mList.getAdapter().getItemCount() == 14);
        // Position 13 is the one post from the second page.
        assertEquals("Looking for a carpool to Whitefield", text(13, R.id.text_wall_text));
    }

    @Test
    public void anEmptyResultOffersANewPost() throws Exception {
        search("submarine");

        View empty = mSearch.findViewById(R.id.empty_view);
        // An empty result shows the empty view; its add button starts post creation and finishes
        // the search screen.
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.findViewById(R.id.add_new_post).performClick();
        assertEquals(PostOnWallActivity.class.getName(),
                shadowOf(mSearch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mSearch.isFinishing());
    }

    private View header(int id) {
        // Lays out the list with row 1 in view so the header's holder exists, then finds the
        // requested view inside it.
        text(1, R.id.service_card_view);
        return mList.findViewHolderForAdapterPosition(1).itemView.findViewById(id);
    }

    @Test
    public void categoriesFetchedWhenNoneAreStoredOfferOrderingFromTheHeader() throws Exception {
        // Cleared categories force a fetch, and openFromHome is called a second time after @Before
        // so a new home and search screen see the empty value.
        SharedPreferenceHelper.set(R.string.pref_sdks, "");
        openFromHome();
        YeloTestSupport.waitFor(() -> SharedPreferenceHelper.getString(R.string.pref_sdks).contains("101"));
        // The home's menu fetches the categories too; wait for this screen's own answer.
        final Object fragment = mSearch.getSupportFragmentManager().getFragments().get(0);
        // Reads the fragment's private orderSDK flag by reflection and waits until it turns true.
        final java.lang.reflect.Field orderSDK = SearchWallPostFragment.class.getDeclaredField("orderSDK");
        orderSDK.setAccessible(true);
        YeloTestSupport.waitFor(() -> {
            try {
                return orderSDK.getBoolean(fragment);
            } catch (IllegalAccessException e) {
                // Rethrown as an AssertionError so the lambda can throw it without a checked
                // exception.
                throw new AssertionError(e);
            }
        });

        header(R.id.orderfood_view).performClick();

        assertEquals("com.library.zomato.ordering.order.ZomatoOrderingHome",
                shadowOf(mSearch).getNextStartedActivity().getComponent().getClassName());
        YeloTestSupport.waitFor(() -> YeloApiServer.sdkViews.contains("101:2"));
    }

    @Test
    public void serviceCardsHeaderAsksForTheBadgeUpdateAndCloses() {
        final Intent[] received = new Intent[1];
        // Captures the local broadcast the header sends under the action red-yelo-update-count.
        LocalBroadcastManager.getInstance(mSearch).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("red-yelo-update-count"));

        header(R.id.service_card_view).performClick();
        // Local broadcasts are delivered through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The default of true makes a missing extra fail, so the header must send isbadge as false
        // explicitly.
        assertEquals(false, received[0].getBooleanExtra("isbadge", true));
        assertTrue(mSearch.isFinishing());
    }
}
