/*
 * Covers several secondary screens through the intents that open them. The tests check your own
 * profile with its category grid, the ordering entry, adding a service card and reviewing it, and
 * a post on the wall found again under your own posts. They also check settings rejecting a blank
 * name, another user's profile, and a rating with no text. Most screens are opened from the home
 * menu through fromHome. Lists are laid out by hand at 480 by 800 so their child views exist for
 * clicks and text checks.
 */
package red.yelo.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.adapters.ServicesGridAdapter;
import red.yelo.data.DBInterface;
import red.yelo.data.TableUsers;
import red.yelo.utils.AppConstants;
import red.yelo.utils.SharedPreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Without an exact measure and layout a RecyclerView or ListView has no children, and
     * getChildAt returns null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @BeforeClass
    public static void servers() throws Exception {
        YeloTestSupport.startServers();
    }

    private static void type(AbstractYeloActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The profile as the home's menu opens it: categories (food opens ordering) with the add tile, a new card, its reviews. */
    @Test
    public void profileAddsAServiceCardAndItsReview() throws Exception {
        // One category with one subcategory: the grid shows its tile plus the add tile, 2 items.
        // Compare the empty subcategory list below, which gives one tile that opens nothing.
        SharedPreferenceHelper.set(R.string.pref_sdks, "[{\"id\":1,\"name\":\"Food\",\"sdk_sub_cat\":[{\"id\":101}]}]");
        String me = AppConstants.UserInfo.INSTANCE.getId();
        YeloTestSupport.placeDevice(12.936, 77.625);
        Intent open = YeloTestSupport.fromHome(R.id.profile_card);
        // visible() attaches the window so clicks and drawables behave as on screen.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, open).setup().visible().get();
        assertEquals(AppConstants.UserInfo.INSTANCE.getFirstName(),
                ((Toolbar) profile.findViewById(R.id.my_awesome_toolbar)).getTitle());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_points).getVisibility()); // no points held for me
        RecyclerView grid = (RecyclerView) profile.findViewById(R.id.services_grid);
        layout(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Food", ((TextView) grid.getChildAt(0).findViewById(R.id.country_name)).getText().toString());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.country_photo)).getDrawable());

        grid.getChildAt(0).findViewById(R.id.service_layout).performClick();
        // The tile's intent is replayed into HomeActivity, which must go on to start the ordering
        // SDK's home screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("com.library.zomato.ordering.order.ZomatoOrderingHome",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The second tile is the add tile, and it opens card creation for the current user's id.
        grid.getChildAt(1).findViewById(R.id.layout_frame).performClick();
        Intent create = shadowOf(profile).getNextStartedActivity();
        assertEquals(me, create.getStringExtra("user_id"));
        CreateServiceCardActivity card = Robolectric.buildActivity(CreateServiceCardActivity.class, create).setup().get();
        type(card, R.id.service_title, "Home cooked lunch");
        type(card, R.id.service_description, "Veg thali");
        card.findViewById(R.id.service_save).performClick();
        assertTrue(card.isFinishing());

        // Rebuilt from the same intent, so the stored card now shows as the one row of the service
        // list.
        profile = Robolectric.buildActivity(UserProfileActivity.class, open).setup().get();
        ListView services = (ListView) profile.findViewById(R.id.service_list);
        layout(services);
        assertEquals(1, services.getCount());
        shadowOf(services).performItemClick(0);
        Intent reviews = shadowOf(profile).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), reviews.getComponent().getClassName());

        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, reviews).setup().visible().get();
        type(comments, R.id.comment_text, "Tasty and on time");
        ((RatingBar) comments.findViewById(R.id.comment_stars)).setRating(4);
        comments.findViewById(R.id.comment_send).performClick();
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment_list);
        // The review is posted in the background, so the test waits for the row.
        YeloTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("Tasty and on time", ((TextView) list.getChildAt(0).findViewById(R.id.comment_textview)).getText().toString());
        // The rating shows as a float, so 4 stars reads "4.0".
        assertEquals("4.0", ((TextView) list.getChildAt(0).findViewById(R.id.rating_view)).getText().toString());
    }

    /** A new post (from the search's empty view) shows, is listed under my posts, and offers no chat with myself. */
    @Test
    public void postOnWallIsShownAndListedInMyPosts() {
        PostOnWallActivity post = Robolectric.setupActivity(PostOnWallActivity.class);
        type(post, R.id.post_message, "Need a cycle repair shop");
        post.findViewById(R.id.post_submit).performClick();
        Intent shown = shadowOf(post).getNextStartedActivity();
        WallPostActivity wall = Robolectric.buildActivity(WallPostActivity.class, shown).setup().get();
        assertEquals("Need a cycle repair shop", ((TextView) wall.findViewById(R.id.text_wall_text)).getText().toString());
        // The chat entry is hidden on a post made by the current user.
        assertEquals(View.GONE, wall.findViewById(R.id.post_chat).getVisibility());

        WallsViewActivity mine = Robolectric.buildActivity(WallsViewActivity.class, YeloTestSupport.fromHome(R.id.activity_card)).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.wall_list);
        layout(list);
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        // Clicking the listed post opens it by the same id the post screen handed over.
        assertEquals(shown.getStringExtra("id"), shadowOf(mine).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void settingsSaveTheNameAndNumberButNoEmptyName() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, YeloTestSupport.fromHome(R.id.setting_card)).setup().get();
        // A name of only a space is rejected: the stored first name stays as it was and the screen
        // stays open.
        type(settings, R.id.settings_name, " ");
        settings.findViewById(R.id.settings_save).performClick();
        assertEquals("Asha", AppConstants.UserInfo.INSTANCE.getFirstName());
        assertFalse(settings.isFinishing());
        type(settings, R.id.settings_name, "Asha R");
        type(settings, R.id.settings_mobile, "9000000001");
        settings.findViewById(R.id.settings_save).performClick();
        assertEquals("Asha R", AppConstants.UserInfo.INSTANCE.getFirstName());
        assertEquals("9000000001", AppConstants.UserInfo.INSTANCE.getMobileNumber());
    }

    /** Another user's profile, as the leaderboard opens it: the name handed over, points from USERS, no add tile; a tile without ordering opens nothing. */
    @Test
    public void anotherUsersProfileHasNoAddTile() {
        // No subcategories, so the category tile is the only item and clicking it starts nothing.
        SharedPreferenceHelper.set(R.string.pref_sdks, "[{\"id\":1,\"name\":\"Food\",\"sdk_sub_cat\":[]}]");
        ContentValues user = new ContentValues();
        user.put("id", "7");
        user.put("user_name", "Kavya");
        user.put("global_points", "28");
        // The points shown come from this USERS row, formatted with the global_points string.
        DBInterface.insert(TableUsers.NAME, null, user, false);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, new Intent()
                .putExtra("user_id", "7").putExtra("user_name", "Kavya Reddy").putExtra("service_screen_type", 2))
                .setup().get();

        assertEquals("Kavya Reddy", ((Toolbar) profile.findViewById(R.id.my_awesome_toolbar)).getTitle());
        assertEquals(profile.getString(R.string.global_points, "28"),
                ((TextView) profile.findViewById(R.id.profile_points)).getText().toString());
        RecyclerView grid = (RecyclerView) profile.findViewById(R.id.services_grid);
        layout(grid);
        assertEquals(1, grid.getAdapter().getItemCount());
        // With service_screen_type 2 there is no add tile, so the single item is a card.
        assertEquals(ServicesGridAdapter.VIEW_TYPE_CARD, grid.getAdapter().getItemViewType(0));
        grid.getChildAt(0).findViewById(R.id.service_layout).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /** A rating without words is kept, and its row shows the stars without an empty comment line. */
    @Test
    public void aRatingWithoutWordsShowsNoCommentLine() throws Exception {
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("service_id", "42")).setup().visible().get();
        // A send with neither stars nor text adds nothing, so only the later rated send makes a
        // row.
        comments.findViewById(R.id.comment_send).performClick();
        ((RatingBar) comments.findViewById(R.id.comment_stars)).setRating(3);
        comments.findViewById(R.id.comment_send).performClick();

        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment_list);
        YeloTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.comment_textview).getVisibility());
        assertEquals("3.0", ((TextView) list.getChildAt(0).findViewById(R.id.rating_view)).getText().toString());
    }
}
