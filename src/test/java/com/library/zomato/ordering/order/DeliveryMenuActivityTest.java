/*
 * Drives the delivery menu screen through Robolectric the way a user would. Each test opens the
 * screen with the extras the restaurant search gives, waits for the loader to hide, then taps
 * rows, dialogs, the search box and the cart. The static helpers find a dish's row by walking the
 * menu page's expandable list adapter and binding it again, so most checks read state back through
 * a fresh or reused row view and the activity's cart fields. Servers start once for the class, and
 * each test builds its own activity, so no cart state carries from one test to the next.
 */
package com.library.zomato.ordering.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static red.yelo.YeloTestSupport.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.CartItem;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;

import red.yelo.YeloTestSupport;

/**
 * The menu screen as the home opens it, against the ordering stand-in: restaurant 1001 is open
 * (Butter Chicken has a Portion choice: Half 0 or Full 150), 1005 is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryMenuActivityTest {

    /**
     * Runs once before any test, since every open call below fetches the menu from these servers.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        // the app's start initialises the SDK against the ordering stand-in
        YeloTestSupport.startServers();
    }

    /** Opens the menu with the extras RestaurantSearchFragment.openRestaurant gives. */
    static DeliveryMenuActivity open(int resId) throws Exception {
        // putExtras merges the bundle into the intent's extras, so res_id and the three bundle
        // values end up side by side on the same intent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DeliveryMenuActivity.class);
        Bundle bundle = new Bundle();
        i.putExtra("res_id", resId);
        bundle.putString("preferred_mode", "delivery");
        bundle.putInt("REQUEST_CODE", 1901);
        bundle.putString("source", "fromHome");
        i.putExtras(bundle);
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // showing before the wait below begins.
        DeliveryMenuActivity a = Robolectric.buildActivity(DeliveryMenuActivity.class, i).setup().get();
        // The loader is hidden once the menu has arrived, so every caller gets an activity whose
        // pages and adapters are already filled.
        waitFor(() -> a.findViewById(R.id.delivery_menu_loader).getVisibility() == View.GONE);
        return a;
    }

    static ExpandableListView page(DeliveryMenuActivity a) {
        // The pager page for position 0 is found by its tag, so this only works while that page
        // exists; its expandable list holds the dishes as CartItem children.
        return (ExpandableListView) a.viewPager.findViewWithTag(0).findViewById(R.id.menu_category_list);
    }

    /** The menu row of a dish, bound into convertView when given. */
    static View row(DeliveryMenuActivity a, String dish, View convertView) {
        ExpandableListView list = page(a);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Scans every group and child in order and binds the first dish whose name matches
        // exactly. Passing the row returned last time as convertView makes the adapter bind that
        // same view again, which is how tests see a count change on the row they clicked.
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (dish.equals(((CartItem) adapter.getChild(g, c)).getName()))
                    return adapter.getChildView(g, c, false, convertView, list);
        // A dish that is not on the page fails the test with its name as the message instead of
        // returning null.
        throw new AssertionError(dish);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensWithTabsAndHeader() throws Exception {
        DeliveryMenuActivity a = open(1001);
        assertEquals(View.VISIBLE, a.findViewById(R.id.delivery_menu_page_content_parent).getVisibility());
        assertEquals("Spice Route", text(a, R.id.restaurant_name));
        assertEquals("Delivery Menu", a.pagerAdapter.getPageTitle(0));
        assertEquals("Paneer Tikka", text(row(a, "Paneer Tikka", null), R.id.delivery_menu_item_name));
        // Nothing is in the cart yet, so the cart bar stays hidden until the first add.
        assertEquals(View.GONE, a.findViewById(R.id.cart_summary_container).getVisibility());
        // the restaurant's picture replaces the placeholder
        waitFor(() -> a.findViewById(R.id.delivery_restaurant_featured_image_default) == null);
        // Once the placeholder view has been removed, the featured image view must hold the loaded
        // drawable.
        assertNotNull(((ImageView) a.findViewById(R.id.delivery_restaurant_featured_image)).getDrawable());
    }

    static String text(DeliveryMenuActivity a, int id) {
        // Overload of text for a view looked up in the activity's whole layout rather than inside
        // one row.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addingAPlainDishTwiceShowsOneLineAndTheCartBar() throws Exception {
        DeliveryMenuActivity a = open(1001);
        View row = row(a, "Paneer Tikka", null);
        // Each click adds one unit of the same plain dish; fetching the row again with the old
        // view as convertView binds it anew before the second click.
        row.findViewById(R.id.delivery_menu_item_add_new).performClick();
        row = row(a, "Paneer Tikka", row);
        row.findViewById(R.id.delivery_menu_item_add_new).performClick();
        row = row(a, "Paneer Tikka", row);
        assertEquals("2 in cart", text(row, R.id.delivery_menu_item_quantity));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cart_summary_container).getVisibility());
        // Two adds of a dish with no choices merge into a single cart line of quantity 2, so at
        // 220 each the subtotal is 2 × 220 = 440.
        assertEquals(1, a.cart.getDishes().size());
        assertEquals(440.0, a.cart.getSubtotal2().get(0).getTotal_cost(), 0.001);
        assertTrue(text(a, R.id.cart_prize).contains("440"));
        assertEquals("2 items in cart", text(a, R.id.cart_item_count));
    }

    /** Opens Butter Chicken's customisation, picks the portion in its group dialog and confirms. */
    static ItemSelectionDialogFragment customise(DeliveryMenuActivity a, String portion) {
        // Tapping add on a dish with choices opens the item dialog instead of adding, and its
        // first group row starts on the default Half.
        row(a, "Butter Chicken", null).findViewById(R.id.delivery_menu_item_add_new).performClick();
        ItemSelectionDialogFragment item = (ItemSelectionDialogFragment) a.getFragmentManager().findFragmentByTag("ItemSelectionDialog");
        assertEquals("Half", text(item.groupsContainer.getChildAt(0), R.id.delivery_menu_group_selection));
        item.groupsContainer.getChildAt(0).findViewById(R.id.delivery_menu_group_container).performClick();
        // Tapping the group row queues a second dialog fragment; running the pending transaction
        // now lets findFragmentByTag find it.
        a.getFragmentManager().executePendingTransactions();
        Dialog groupDialog = ((GroupSelectionDialogFragment) a.getFragmentManager().findFragmentByTag("GroupSelectionDialog")).getDialog();
        ViewGroup rows = (ViewGroup) groupDialog.findViewById(R.id.delivery_menu_group_container);
        // Child 0 of the container is skipped, so portions are matched from index 1 by the
        // CartItem each row carries as its tag. A name that matches nothing clicks nothing, and
        // the default stays selected.
        for (int i = 1; i < rows.getChildCount(); i++)
            if (portion.equals(((CartItem) rows.getChildAt(i).getTag()).getName())) rows.getChildAt(i).performClick();
        groupDialog.findViewById(R.id.confirm_group_selection).performClick();
        // Idling the main looper runs the work posted by the confirm click, so the returned item
        // dialog already shows the new choice.
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    static void addCustomised(DeliveryMenuActivity a, String portion) {
        // Confirms the item dialog after the portion is picked, so one unit with that choice goes
        // into the cart.
        customise(a, portion).dialogView.findViewById(R.id.add_item_to_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChoiceMadeInTheGroupDialogReachesTheCartLine() throws Exception {
        DeliveryMenuActivity a = open(1001);
        ItemSelectionDialogFragment item = customise(a, "Full");
        assertEquals("Full", text(item.groupsContainer.getChildAt(0), R.id.delivery_menu_group_selection));
        // Full adds 150 and the dialog total shows 470, so the dish's base price is 320.
        assertTrue(item.totalPriceView.getText().toString().contains("470"));

        item.dialogView.findViewById(R.id.add_item_to_cart).performClick();
        OrderItem line = a.cart.getDishes().get(0);
        assertEquals(470.0, line.getTotal_cost(), 0.001);
        // The cart list's first child is the new line; its description names the group and the
        // chosen option.
        View cartRow = a.cartListView.getExpandableListAdapter().getChildView(0, 0, false, null, a.cartListView);
        assertEquals("Portion : Full", text(cartRow, R.id.delivery_menu_item_description));
        assertEquals("1 in cart", text(row(a, "Butter Chicken", null), R.id.delivery_menu_item_quantity));
    }

    @Test
    public void aCancelledCustomisationLeavesTheMenuDishWithItsDefaultChoice() throws Exception {
        DeliveryMenuActivity a = open(1001);
        // Picking Full and then cancelling must not leave Full marked on the menu's copy of the
        // dish.
        customise(a, "Full").dialogView.findViewById(R.id.cancel_item_selection).performClick();
        // Every portion in Butter Chicken's first choice group is checked: only Half may be
        // selected, and a failing portion's name is the message.
        ExpandableListAdapter adapter = page(a).getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if ("Butter Chicken".equals(((CartItem) adapter.getChild(g, c)).getName()))
                    for (CartItem portion : ((CartItem) adapter.getChild(g, c)).getSubGroups().get(0).getItems())
                        assertEquals(portion.getName(), "Half".equals(portion.getName()), portion.isSelected());
    }

    @Test
    public void otherChoicesMakeAnotherLineAndTheSameChoicesMerge() throws Exception {
        DeliveryMenuActivity a = open(1001);
        addCustomised(a, "Full");
        addCustomised(a, "Half");
        addCustomised(a, "Full");
        // Full, Half, Full: the two Full adds share one line of quantity 2 and Half gets its own
        // line, giving two lines and 2 × 470 + 320 = 1260. The menu row counts all three units
        // across both lines.
        assertEquals(2, a.cart.getDishes().size());
        assertEquals(2, a.cart.getDishes().get(0).getQuantity());
        assertEquals(1260.0, a.cart.getSubtotal2().get(0).getTotal_cost(), 0.001);
        assertEquals("3 in cart", text(row(a, "Butter Chicken", null), R.id.delivery_menu_item_quantity));
    }

    @Test
    public void menuSearchFindsDishesByWord() throws Exception {
        DeliveryMenuActivity a = open(1001);
        // The search icon shows the search container over the menu.
        a.searchIcon.performClick();
        assertEquals(View.VISIBLE, a.searchContainer.getVisibility());
        a.searchEditText.setText("chicken");
        // Filtering happens after the text change, so the test waits for the expected count
        // instead of reading it at once.
        waitFor(() -> a.searchAdapter.getCount() == 2);
        // a first-word match comes before a later-word one
        assertEquals("Chicken 65", a.searchAdapter.filteredItems.get(0).getName());
        assertEquals("Butter Chicken", a.searchAdapter.filteredItems.get(1).getName());
        // The word lentils is not in the name Dal Makhani, so this match comes from other text of
        // the dish.
        a.searchEditText.setText("lentils");
        waitFor(() -> a.searchAdapter.getCount() == 1 && "Dal Makhani".equals(a.searchAdapter.filteredItems.get(0).getName()));
        // The two-word query butter c narrows the two chicken dishes down to one.
        a.searchEditText.setText("butter c");
        waitFor(() -> a.searchAdapter.getCount() == 1 && "Butter Chicken".equals(a.searchAdapter.filteredItems.get(0).getName()));

        // This view is kept and later passed back as convertView while a different result is
        // shown.
        View found = a.searchAdapter.getView(0, null, a.searchList);
        a.searchEditText.setText("naan");
        waitFor(() -> a.searchAdapter.getCount() == 1);
        // Adds naan from a freshly bound row, then binds the kept view to the same position, so
        // the kept view now shows naan's count.
        a.searchAdapter.getView(0, null, a.searchList).findViewById(R.id.delivery_menu_item_add_new).performClick();
        assertEquals("1 in cart", text(a.searchAdapter.getView(0, found, a.searchList), R.id.delivery_menu_item_quantity));
        // one more from the same row, which is bound again in place
        found.findViewById(R.id.delivery_menu_item_add_new).performClick();
        assertEquals("2 in cart", text(a.searchAdapter.getView(0, found, a.searchList), R.id.delivery_menu_item_quantity));

        // Back closes the search first instead of leaving the screen.
        a.onBackPressed();
        assertEquals(View.GONE, a.searchContainer.getVisibility());
    }

    @Test
    public void aDishTaggedForAdultsAsksTheAgeAndIsAddedOnceConfirmed() throws Exception {
        // Bean There sells its Cold Coffee (tag 17) from 18 on
        DeliveryMenuActivity a = open(1003);
        // Tapping add on the age-limited dish adds nothing and starts the age check for a result
        // instead.
        row(a, "Cold Coffee", null).findViewById(R.id.delivery_menu_item_add_new).performClick();
        assertTrue(a.cart.getDishes().isEmpty());
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        // The started intent is used to build the check screen itself, as the system would.
        ZFragmentContainerActivity check = Robolectric.buildActivity(ZFragmentContainerActivity.class, ask).setup().get();
        assertEquals("Cold Coffee is sold to adults only: please give your date of birth", text(check.findViewById(R.id.fragment), R.id.age_message));
        ((DatePicker) check.findViewById(R.id.birth_date)).updateDate(1990, 0, 1);
        // A 1990 birth date is past 18, so proceeding sets a result, which is then handed back to
        // the menu through receiveResult.
        check.findViewById(R.id.proceed_button).performClick();
        shadowOf(a).receiveResult(ask, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // The dish is added once, and only after the returned result arrives.
        assertEquals(1, a.cart.getDishes().size());
        assertEquals(1, a.cart.getDishes().get(0).getQuantity());
        assertEquals("1 in cart", text(row(a, "Cold Coffee", null), R.id.delivery_menu_item_quantity));
    }

    @Test
    public void aClosedRestaurantShowsItsDialog() throws Exception {
        DeliveryMenuActivity a = open(1005);
        // Restaurant 1005 opens with the cart turned off, so an add shows the closed message in a
        // dialog and leaves the cart empty.
        assertFalse(a.cartEnabled);
        row(a, "Paneer Tikka", null).findViewById(R.id.delivery_menu_item_add_new).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Opens tomorrow at 11 AM", shadowOf(dialog).getMessage().toString());
        assertTrue(a.cart.getDishes().isEmpty());
    }

    @Test
    public void theCartOpensItsLineChangesAndLeavingAsksToDiscard() throws Exception {
        DeliveryMenuActivity a = open(1001);
        row(a, "Dal Makhani", null).findViewById(R.id.delivery_menu_item_add_new).performClick();
        // With a dish in the cart, proceed first opens the cart panel; idling 500 ms lets it
        // settle at y 0.
        a.proceedButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, a.cartContainer.getVisibility());
        assertEquals(0f, a.cartContainer.getY(), 0.01);

        ExpandableListAdapter cart = a.cartListView.getExpandableListAdapter();
        View line = cart.getChildView(0, 0, false, null, a.cartListView);
        // 180 is below the minimum order of 200
        assertFalse(a.proceedButton.isEnabled());
        assertTrue(a.minOrderText.getText().toString().contains("200"));
        // One more unit makes 2 × 180 = 360, which clears the 200 minimum and enables proceed.
        line.findViewById(R.id.cart_item_plus).performClick();
        assertEquals(2, a.cart.getDishes().get(0).getQuantity());
        assertTrue(text(a, R.id.cart_prize).contains("360"));
        assertTrue(a.proceedButton.isEnabled());
        // proceeding hands the cart to checkout (the stand-in's user is verified)
        a.proceedButton.performClick();
        // Checkout is the container activity flagged to show address selection, and it carries an
        // Order whose line has the cart's quantity.
        Intent checkout = shadowOf(a).getNextStartedActivity();
        assertEquals(ZFragmentContainerActivity.class.getName(), checkout.getComponent().getClassName());
        assertTrue(checkout.getBooleanExtra("AddressSelectionFragment", false));
        assertEquals(2, ((Order) checkout.getSerializableExtra("order")).getDishes().get(0).getQuantity());
        assertEquals("2 in cart", text(row(a, "Dal Makhani", null), R.id.delivery_menu_item_quantity));
        // Binding the same line view again and pressing minus brings the quantity back to 1.
        cart.getChildView(0, 0, false, line, a.cartListView).findViewById(R.id.cart_item_minus).performClick();
        assertEquals(1, a.cart.getDishes().get(0).getQuantity());

        // The first back closes the open cart panel; the second, with an item still in the cart,
        // asks before discarding and leaving.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, a.cartContainer.getVisibility());

        a.onBackPressed();
        AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.discard_order_message), shadowOf(discard).getMessage().toString());
        // Only the positive button of the discard dialog finishes the activity.
        discard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theLastUnitRemovedEmptiesTheCart() throws Exception {
        DeliveryMenuActivity a = open(1001);
        row(a, "Dal Makhani", null).findViewById(R.id.delivery_menu_item_add_new).performClick();
        a.proceedButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        a.cartListView.getExpandableListAdapter().getChildView(0, 0, false, null, a.cartListView)
                .findViewById(R.id.cart_item_minus).performClick();
        assertTrue(a.cart.getDishes().isEmpty());
        // Removing the only unit empties the cart, and the menu row hides its count as INVISIBLE,
        // so it keeps its space.
        assertEquals(View.INVISIBLE, row(a, "Dal Makhani", null).findViewById(R.id.delivery_menu_item_quantity).getVisibility());
    }

    /** Opens the menu again with the intent of a shown one and leaves it as a user does. */
    static WeakReference<DeliveryMenuActivity> openAndLeave(Intent intent) throws Exception {
        ActivityController<DeliveryMenuActivity> menu = Robolectric.buildActivity(DeliveryMenuActivity.class, intent).setup();
        waitFor(() -> menu.get().findViewById(R.id.delivery_menu_loader).getVisibility() == View.GONE);
        // Takes the controller through pause, stop and destroy and keeps only a weak reference, so
        // the test itself holds nothing that keeps the activity alive.
        return new WeakReference<>(menu.pause().stop().destroy().get());
    }

    @Test
    public void aClosedMenuIsLetGo() throws Exception {
        WeakReference<DeliveryMenuActivity> closed = openAndLeave(open(1001).getIntent());
        // Idles the looper and asks for a collection up to 20 times, 50 ms apart; if anything
        // still holds the destroyed activity, the reference stays set and the test fails.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.gc();
            Thread.sleep(50);
        }
        assertEquals(null, closed.get());
    }

    @Test
    public void reloadingTheMenuAddsNothingTwice() throws Exception {
        DeliveryMenuActivity a = open(1001);
        // Counts are taken after the first load and must be nonzero, or equal counts after the
        // reload would prove nothing.
        int taxes = a.cart.getTaxes().size(), charges = a.cart.getCharges().size(), dishes = a.searchResults.size();
        assertTrue(taxes > 0 && charges > 0 && dishes > 0);
        // The retry container reloads the menu in the same activity; equal counts afterwards mean
        // taxes, charges and search dishes were replaced, not appended.
        a.findViewById(R.id.no_data_retry_container).performClick();
        waitFor(() -> a.findViewById(R.id.delivery_menu_loader).getVisibility() == View.GONE);
        assertEquals(taxes, a.cart.getTaxes().size());
        assertEquals(charges, a.cart.getCharges().size());
        assertEquals(dishes, a.searchResults.size());
    }
}
