/*
 * Drives ChatInit against the local API server. It waits for the contacts list, then triggers the
 * fragment's pull-to-refresh and runs the FriendFinderService that the refresh starts by hand. It
 * then filters the list with a search query and clicks the remaining row to check the chat intent
 * and that the screen finishes. Every stage waits on a view condition because the work runs off
 * the main thread.
 */
package red.yelo.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import red.yelo.FriendFinderService;
import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.fragments.ChatInitFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatInitTest {

    @BeforeClass
    public static void server() throws Exception {
        // Sets the API URL property before the activity is created, so its requests reach the
        // local server.
        YeloTestSupport.startServers();
    }

    @Test
    public void listsTheContactsRefreshesSearchesAndOpensAChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatInit.class)
                .putExtra("wall_id", "1").putExtra("user_id", "2").putExtra("tag_user_count", 1).putExtra("from_wall", true);
        ChatInit chatInit = Robolectric.buildActivity(ChatInit.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) chatInit.findViewById(R.id.list_chats);
        // the user's contacts who use the app, less the user
        YeloTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7);

        // pull to refresh: the contacts are synced, then fetched again
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) chatInit.findViewById(R.id.swipe_container);
        // Cleared so the next started service read below is the one the refresh starts, not one
        // started during setup.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ((ChatInitFragment) chatInit.getSupportFragmentManager().findFragmentByTag("tag_user")).onRefresh();
        // The swipe stays disabled while the sync runs and is only expected back once the service
        // has been run.
        assertEquals(false, swipe.isEnabled());
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FriendFinderService.class.getName(), sync.getComponent().getClassName());
        // Robolectric records started services without running them, so the test creates it and
        // delivers the recorded intent with start id 1.
        Robolectric.buildService(FriendFinderService.class, sync).create().startCommand(0, 1);
        YeloTestSupport.waitFor(() -> swipe.isEnabled());

        MenuItem search = ((Toolbar) chatInit.findViewById(R.id.my_awesome_toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("vik", false);
        // Advances the main looper's clock by 400 ms, so tasks the query posted with a delay up to
        // that long run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        YeloTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);

        // A RecyclerView binds no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_full_view).performClick();
        Intent chat = shadowOf(chatInit).getNextStartedActivity();
        assertEquals(ChatScreenActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("user_id"));
        assertEquals("1_2", chat.getStringExtra("chat_id"));
        assertEquals("Vikram Shah", chat.getStringExtra("chat_title"));
        assertEquals(true, chatInit.isFinishing());
    }
}
