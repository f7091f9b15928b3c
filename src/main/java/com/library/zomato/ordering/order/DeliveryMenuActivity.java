/*
 * Drives a restaurant's delivery menu screen: one pager page per menu category under a collapsing
 * restaurant header, a search list, and a cart panel that slides up from the bottom. onCreate
 * reads the intent extras, builds the action bar, tabs, cart list and search list, then starts
 * DeliveryMenuLoadTask to fill deliveryMenuInfo and categories. Adding a dish flows through
 * addItemToCart, createOrderItem and updateExistingItem into the shared cart Order, and then
 * through showCart or updateCartTotals to updateCartButton and updateMinOrderText. proceed decides
 * which checkout, phone or address screen comes next, and onActivityResult resumes the flow when
 * that screen returns. setupActionBar must run before anything touches titleView, subTitleView,
 * searchIcon or toolbarBackground, and updateRestaurantHeader must run before scrolling, because
 * it sets the header heights that onMenuScroll reads.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.SdkSettings;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.data.AddressLines;
import com.library.zomato.ordering.data.CartItem;
import com.library.zomato.ordering.data.CartItemGroup;
import com.library.zomato.ordering.data.CartSection;
import com.library.zomato.ordering.data.CartSubsection;
import com.library.zomato.ordering.data.DeliveryLocation;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderDetails;
import com.library.zomato.ordering.data.OrderGroup;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.OrderMeta;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.imagedownloader.ImageDownloader;
import com.library.zomato.ordering.listeners.Listener;
import com.library.zomato.ordering.listeners.ListenerRegistry;
import com.library.zomato.ordering.ui.FontRegistry;
import com.library.zomato.ordering.ui.FontWeight;
import com.library.zomato.ordering.ui.IconFont;
import com.library.zomato.ordering.ui.ZRatingBar;
import com.library.zomato.ordering.ui.ZomatoPagerTabs;
import com.library.zomato.ordering.utils.AnalyticsTracker;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.utils.DialogHelper;
import com.library.zomato.ordering.views.ItemClickListener;
import com.library.zomato.ordering.views.StickyExpandableAdapter;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * The ItemClickListener callbacks at the end of the class are empty; clicks, scrolls and text
 * changes are handled by separate listener classes, each built with a reference to this activity.
 */
public class DeliveryMenuActivity extends AppCompatActivity implements ItemClickListener {
	/**
	 * Raw display width in pixels, read once in onCreate; most spacing on this screen is a
	 * fraction of it.
	 */
	int screenWidth;
	/**
	 * One eighth of screenWidth, so a 1080 px wide display gives 135 px thumbnails.
	 */
	int thumbnailSize;
	private int screenHeight;
	/**
	 * Set in onCreate from screenWidth: footerHeight = width*3/20 and smallSpacing = width/40, and
	 * listBottomPadding adds two smallSpacings to the footer. At 1080 px that is 162 + 27 + 27 =
	 * 216 px.
	 */
	private int footerHeight, smallSpacing, listBottomPadding;
	/**
	 * Y position that parks the cart container just below the screen; it equals screenHeight.
	 * animateCart(0, ...) slides the cart open and animateCart(cartHiddenY, ...) slides it shut.
	 */
	int cartHiddenY;
	/**
	 * The chosen delivery address. An id above 0 marks it selected, and proceed and
	 * updateCartButton only treat an id above 1 as a usable saved address. After checkout or a
	 * cancelled phone check the id is reset to 0, except in Dominos mode.
	 */
	Address2 selectedAddress = new Address2();
	View backIcon, searchIcon, searchContainer, headerView;
	EditText searchEditText;
	
	/**
	 * Request codes that onActivityResult matches one by one. They must stay distinct, or a result
	 * would be routed to the wrong branch.
	 */
	int checkoutRequestCode = 911;
	int phoneRequestCode = 300;
	int ageRequestCode = 129;
	int addressRequestCode = 100;
	int fallbackAddressRequestCode = 200;
	int headerHeight, horizontalMargin, smallMargin;
    private int menuHeaderHeight;
    
    /**
     * When true, onResume starts a fresh DeliveryMenuLoadTask and clears the flag, so the menu is
     * reloaded at most once per resume.
     */
    boolean needsReload = false;
	OrderSDK orderSdk;
    
    SharedPreferences prefs;
    LayoutInflater inflater;
    TextView minOrderText, titleView, subTitleView;
    ListView searchList;
    MenuSearchAdapter searchAdapter;
    EditText specialInstructionsEdit;
    
    /**
     * Stays null until the age verification screen returns a date. While it is null, items that
     * need an age check start that screen instead of going into the cart. proceed sends it on in
     * dd-MM-yyyy form.
     */
    Date birthDate;
    private Listener dataListener;
    /**
     * The most negative translationY the header may reach, set in updateRestaurantHeader.
     * onMenuScroll clamps the header movement to it.
     */
    private int minTranslation;
    View toolbarBackground;
    private View homeIconContainer;
    /**
     * The last toolbar alpha worked out from scrolling, from 0 (transparent) to 1 (opaque).
     * exitSearchMode puts it back after the cart or search view forced the toolbar opaque.
     */
    private float scrollAlpha;
    View actionBarCustomView, cartContainer, cartSummary, proceedButton, cartIconContainer;
    StickyHeaderExpandableListView cartListView;
    StickyExpandableAdapter cartExpandableAdapter;
    CartAdapter cartAdapter;
    
    /**
     * Restaurant and menu details that drive the header, the minimum-order checks and the checkout
     * extras. It is replaced wholesale when saved state is restored.
     */
    OrderDetails deliveryMenuInfo = new OrderDetails();
    OrderMeta paymentMethods = new OrderMeta();
    /**
     * Mirrors the "cartFirstRunShown" preference being 1, so the first-run cart tip is shown at
     * most once per install.
     */
    boolean cartTipShown;

	// EXTRAS
	int restaurantId;
	int cityId;
	
	/**
	 * The order being built. getDishes() holds one OrderItem per distinct dish-and-choices
	 * combination, and getSubtotal2().get(0) carries the running subtotal that updateCartButton
	 * and updateMinOrderText read.
	 */
	Order cart = new Order();
	/**
	 * Order passed in through the "avaialableOrder" extra, or restored from the "currentOrder" key
	 * in saved state.
	 */
	Order availableOrder = new Order();
	ArrayList<CartItem> searchResults = new ArrayList<>();
	CartItem defaultDish = new CartItem();
	
	/**
	 * Group rows for the cart list, rebuilt by setupCartList: only group 0 in Dominos mode, and
	 * groups 0 and 1 otherwise.
	 */
	ArrayList<CartGroup> cartGroups = new ArrayList<>();
	DialogHelper animationHelper;
	/**
	 * Menu sections, one per pager page; a section's index in this list is the page position used
	 * by setupCategoryList and refreshCategoryAt.
	 */
	ArrayList<CartSection> categories = new ArrayList<>();
	
	ViewPager viewPager;
	DeliveryMenuPagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private int headerLayoutHeight;
    private int toolbarHeight;
    private boolean isDominos;
	ZomatoPagerTabs tabs;
    private ImageDownloader imageDownloader;
    String currency = "";
    
    /**
     * Public flag that starts true; nothing in this class reads it.
     */
    public boolean showMinOrderHint = true;
    
    String searchQuery = "";
    final String logTag = "DeliveryMenuActivity";
    /**
     * Constant quantity of 1; the add paths in this class use the literal 1 instead of this field.
     */
    final int defaultQuantity = 1;
    int userId;
    /**
     * Declared here, but no method in this class assigns or reads it.
     */
    ArrayList<DeliveryLocation> deliverySubzones;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Lifecycle order matters: saved state is restored first, the extras are read next and can
		// overwrite the restored address and payment methods, and the views and adapters are built
		// after setContentView.
		super.onCreate(savedInstanceState);

        // On Lollipop and later the status bar is painted black to match the transparent toolbar
        // over the header image; any failure is only logged.
        if(AppUtils.isLollipopOrAbove()){
            try {
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(getResources().getColor(R.color.color_black));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The "savedState" key is written by onSaveInstanceState, so restoreState only runs when
        // this activity is recreated, not when it is first launched.
        if(savedInstanceState!=null && savedInstanceState.containsKey("savedState")){
            restoreState(savedInstanceState);
        }
        
        orderSdk = OrderSDK.getInstance();
        imageDownloader = new ImageDownloader(orderSdk, null, this);
	    screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	    screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // One eighth of the width, e.g. 1080 / 8 = 135 px.
        thumbnailSize = screenWidth/8;
        prefs = SdkSettings.getPreferences();
        // A missing "uid" preference gives 0.
        userId = prefs.getInt("uid", 0);
	    inflater = LayoutInflater.from(this);
	    
	    setContentView(R.layout.ordering_delivery_menu_layout);
        // Read after prefs is set; addItemToCart checks this flag before showing the cart tip.
        cartTipShown = prefs.getInt("cartFirstRunShown", 0) == 1;
	    animationHelper = new DialogHelper(this);
	    
	    // load extras
	    Bundle extras = getIntent().getExtras();
	    // Each extra is optional; a missing key leaves the field at its default from the
	    // declarations above.
	    if(extras != null) {
            if (extras.containsKey("res_id"))
	            restaurantId = extras.getInt("res_id");
            if(extras.containsKey("avaialableOrder"))
                availableOrder =  (Order) extras.getSerializable("avaialableOrder");
	        if(extras.containsKey("paymentMethodsCollection"))
                paymentMethods =  (OrderMeta) extras.getSerializable("paymentMethodsCollection");
            if(extras.containsKey("is_dominos")) {
                isDominos = extras.getBoolean("is_dominos", false);
            }
            // The address extra is only read in Dominos mode. Its selected flag is set only for
            // ids above 0.
            if(isDominos){
                if(extras.containsKey("selectedAddress")) {
                    selectedAddress = (Address2) extras.getSerializable("selectedAddress");
                    if(selectedAddress!=null && selectedAddress.getId()>0){
                        selectedAddress.setSelected(true);
                    }
                }
            }
            if (extras.containsKey("preferred_mode"))
                preferredMode = extras.getString("preferred_mode",""); 
	    }
	    
	    // setup action bar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Catching NoClassDefFoundError lets onCreate go on when the support toolbar cannot be
        // installed.
        try {
        	setSupportActionBar(toolbar);
        } catch (NoClassDefFoundError e) {
        	e.printStackTrace();
        }
        
		// Must run here: it creates titleView, subTitleView, searchIcon, searchEditText and
		// toolbarBackground, which later code in onCreate and in the load task uses.
		setupActionBar();

		// At 1080 px: footerHeight 162, smallSpacing 27, and listBottomPadding 162 + 27 + 27 =
		// 216.
		footerHeight = screenWidth*3/20;
		smallSpacing = screenWidth/40;
        cartHiddenY = screenHeight;
        listBottomPadding = footerHeight + smallSpacing + smallSpacing;
        // SET DATA
		new DeliveryMenuLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		viewPager = (ViewPager) findViewById(R.id.delivery_menu_view_pager);
		// The adapter is created here but not attached to viewPager in this method.
		pagerAdapter = new DeliveryMenuPagerAdapter(this);
				
		tabs = (ZomatoPagerTabs) findViewById(R.id.delivery_menu_tabs);
		// Styles the tab strip: a red indicator, no dividers or underline, a left-aligned
		// non-expanding layout, and horizontal padding of screenWidth/25 per tab.
		tabs.tabBackgroundResId = R.drawable.ordersdk_tabs_background_tab;
		tabs.setAllCaps(true);
        tabs.setForegroundGravity(Gravity.LEFT);
		tabs.setShouldExpand(false);
		tabs.setIndicatorColor(getResources().getColor(R.color.color_red));
		tabs.setIndicatorHeight((int) getResources().getDimension(R.dimen.ordersdk_height1));
		tabs.setDividerColor(getResources().getColor(R.color.color_transparent));
		tabs.setBackgroundColor(getResources().getColor(R.color.color_light_grey_for_tabs));
		tabs.setTextSize((int) getResources().getDimension(R.dimen.ordersdk_size14));
		tabs.setTextColor(getResources().getColor(R.color.color_black));
		tabs.setTypeface(FontRegistry.getTypeface(getApplicationContext(), FontWeight.Regular), Typeface.NORMAL);
		tabs.setUnderlineColor(getResources().getColor(R.color.color_light_grey_for_tabs));
		tabs.setUnderlineHeight(0);
		tabs.setTabPaddingLeftRight(screenWidth/25);
        // Both colours are black, so updateTabColors gives selected and unselected tabs the same
        // text colour.
        textColorNormal = R.color.color_black;
        textColorSelected = R.color.color_black;
		
	    // SETUP CART LIST
	    cartContainer = findViewById(R.id.cart_layout_container);
	    cartSummary = findViewById(R.id.cart_summary_container);
	    
	    // The cart panel and the bottom summary bar start hidden; showCart reveals the summary
	    // once the cart holds at least one dish.
	    cartContainer.setVisibility(View.GONE);
	    cartSummary.setVisibility(View.GONE);
	    
	    // Needs cartContainer, which is looked up just above, since the cart list view lives
	    // inside it.
	    setupCartList();

        cartContainer.setOnClickListener(new CartContainerClickListener(this));
	    
	    // SETUP CART BAR
	    proceedButton = cartSummary.findViewById(R.id.proceed_button);
	    // proceedClickListener is a field built when the activity object is created, so it already
	    // exists here.
	    proceedButton.setOnClickListener(proceedClickListener);
	    cartIconContainer = cartSummary.findViewById(R.id.cart_icon_container);
        // The cart icon area takes 30% of the width, e.g. 324 px of 1080; the proceed button fills
        // the rest by weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth*0.3), LayoutParams.MATCH_PARENT);
        cartIconContainer.setLayoutParams(params);
        
        cartIconContainer.setOnClickListener(new CartIconClickListener(this));
	    
	    minOrderText = cartContainer.findViewById(R.id.min_order_text);
	    
	    horizontalMargin = screenWidth/20;
	    smallMargin = screenWidth/40;
	    
	    // The retry button is a square of screenWidth/7 px per side; RetryClickListener handles
	    // taps on it.
	    View noDataReloadView = findViewById(R.id.no_data_retry_container);
	    noDataReloadView.getLayoutParams().height = screenWidth/7;
	    noDataReloadView.getLayoutParams().width = screenWidth/7;
	    noDataReloadView.setOnClickListener(new RetryClickListener(this));
	    
	    // SETUP SEARCH LIST
	    searchContainer = findViewById(R.id.delivery_menu_search_container);
	    // The adapter wraps the shared searchResults list, so changes to that list show up once
	    // notifyDataSetChanged is called, as addItemToCart does.
	    searchAdapter = new MenuSearchAdapter(this, getApplicationContext(),
                R.layout.ordering_delivery_menu_item_snippet, searchResults);
        searchList = (ListView) findViewById(R.id.delivery_menu_search_list);
	    searchList.setAdapter(searchAdapter);
	    searchList.setItemsCanFocus(true);
	    
	    headerView = findViewById(R.id.delivery_menu_page_header);
	    
	    // registerDataListener is skipped when AppUtils reports listeners as disabled for this
	    // context; onDestroy removes dataListener in either case.
	    if(!AppUtils.isListenerDisabled(this)){
	    	registerDataListener();
	    }
	}

    /**
     * The DataListener keeps a reference to this activity and stays in the global ListenerRegistry
     * until onDestroy removes it.
     */
    private void registerDataListener() {
		dataListener = new DataListener(this);
        ListenerRegistry.addListener(dataListener);
	}
    
    /**
     * Builds the cart's expandable list, wrapped in StickyExpandableAdapter so group headers stick
     * while scrolling. Calling it again replaces cartGroups with a fresh list.
     */
    private void setupCartList() {
    	
    	cartGroups = new ArrayList<>();
    	
	    cartGroups.add(new CartGroup(this, 0));
	    if(!isDominos) {
	    	cartGroups.add(new CartGroup(this, 1));
	    }
	    
	    cartListView = cartContainer.findViewById(R.id.cart_items_list_view);
	    // The bottom padding equals the summary bar height plus margins, so the last cart rows can
	    // scroll clear of the bar that overlaps them.
	    cartListView.setPadding(0,0,0,smallSpacing+footerHeight+screenWidth/40);
	    cartAdapter = new CartAdapter(this, cartGroups, cartListView);
	    cartExpandableAdapter = new StickyExpandableAdapter(cartAdapter);
	    cartListView.setGroupIndicator(null);
	    cartListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.color_separator_background_light)));
	    cartListView.setAdapter(cartExpandableAdapter);
	    cartListView.setOnGroupClickListener(new CartGroupClickListener(this));
	    
	    // Expanding every group shows all cart rows at once; group clicks are handled by
	    // CartGroupClickListener.
	    for(int i=0; i < cartExpandableAdapter.getGroupCount(); i++) {
	        cartListView.expandGroup(i);
	    }

    }
    
    /**
     * Has two modes. With the cart panel open it sets the proceed button's enabled state and a
     * label naming the next checkout step. With the panel closed it shows "view cart" and colours
     * the cart icon by whether the subtotal has reached the minimum. It reads
     * cart.getSubtotal2().get(0), which must exist.
     */
    final void updateCartButton() {
        
    	if(cartContainer.getVisibility() == View.VISIBLE) {
    		// update bottom button actions
    		cartIconContainer.setVisibility(View.GONE);

    		// The minimum is only enforced when isFree() is false; the amount compared is
    		// getDiscount(), which the header shows as the minimum order. A subtotal of 150
    		// against 200 greys out and disables the button; 250 enables it. When isFree() is
    		// true, the button state is left as it was.
    		if(!deliveryMenuInfo.isFree()) {
    			if(cart.getSubtotal2().get(0).getTotal_cost() < deliveryMenuInfo.getDiscount()) {
    				proceedButton.setBackgroundResource(R.color.color_mid_grey);
    				proceedButton.setEnabled(false);
    			} else {
    				proceedButton.setBackgroundResource(R.drawable.ordersdk_green_dark_feedback);
    				proceedButton.setEnabled(true);
    			}
    		}

    		// The label shows the next step in the order proceed checks: phone verification first,
    		// then pickup mode, then a known address (id above 1 or a saved "address_string"), and
    		// otherwise address selection.
    		if(prefs.getBoolean("is_phone_verified", false)) {
                if("pickup".equalsIgnoreCase(deliveryMenuInfo.getRestaurant().getDeliveryInfo().getCouponCode())) {
                    ((TextView) cartSummary.findViewById(R.id.proceedTextView)).setText(R.string.proceed_review_restaurant_address);
                } else if ((selectedAddress!=null && selectedAddress.getId()>1) || prefs.getString("address_string", "").trim().length()>0){
    				((TextView) cartSummary.findViewById(R.id.proceedTextView)).setText(R.string.proceed_for_payment);
    			} else {
    				((TextView) cartSummary.findViewById(R.id.proceedTextView)).setText(R.string.proceed_select_delivery_address);
    			}
    		} else {
   				((TextView) cartSummary.findViewById(R.id.proceedTextView)).setText(R.string.proceed_verify_phone_number);
    		}
    		
    	} else {
    		((TextView) cartSummary.findViewById(R.id.proceedTextView)).setText(R.string.view_cart);
    		// Collapsed mode always restores the green proceed background; only the cart icon
    		// background reflects the minimum.
    		proceedButton.setBackgroundResource(R.drawable.ordersdk_green_dark_feedback);
    		if(!deliveryMenuInfo.isFree()) {
    			// wasBelowMinimum makes the colour transition play only once, at the moment the
    			// subtotal crosses the minimum. Going from 150 to 250 against 200 plays the 500 ms
    			// transition and clears the flag; later calls above the minimum just set the plain
    			// green background.
    			if(cart.getSubtotal2().get(0).getTotal_cost() < deliveryMenuInfo.getDiscount()) {
    				cartIconContainer.setBackgroundResource(R.drawable.ordersdk_zhl_button_feedback);
    				wasBelowMinimum = true;
    			} else {
    				if(wasBelowMinimum) {
    					// play transition animation
    					cartIconContainer.setBackgroundResource(R.drawable.ordersdk_cart_bg_transition);
    					((TransitionDrawable) cartIconContainer.getBackground()).startTransition(500);
    					wasBelowMinimum = false;
    				} else {
    					cartIconContainer.setBackgroundResource(R.drawable.ordersdk_greenbuttonfeedback);
    				}
    			}
    		}
    	}
    	
    }

	/**
	 * Set each time the collapsed bar shows a subtotal below the minimum; updateCartButton clears
	 * it after playing the transition.
	 */
	boolean wasBelowMinimum;
    /**
     * Colour resource ids, not colours; updateTabColors resolves them through
     * getResources().getColor.
     */
    int textColorNormal;
    int textColorSelected;


    
    /**
     * Switches from menu mode to cart mode: it logs the item count, forces the toolbar opaque,
     * hides the keyboard, slides the cart up and retitles the bar. exitSearchMode undoes these
     * changes.
     */
    final void viewCart() {
        try{
            // Analytics failures are only logged, so tracking cannot stop the cart from opening.
            AnalyticsTracker.trackEvent(this, "O2_CHECKOUT_FLOW", "ViewCart", "itemCount="+cart.getDishes().size());
        }catch (Exception e){
            e.printStackTrace();
        }
    	// inCartView must be set here, because while it is true onMenuScroll leaves the toolbar
    	// alpha alone.
    	resetHeaderAlpha();
    	inCartView = true;
    	
    	// step 1 - hide keyboard
	    try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(viewPager.getRootView().getWindowToken(), 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

    	
    	// Slides the panel to Y 0, refreshes the cart adapter first, and passes the forward
    	// direction to CartAnimationListener.
    	animateCart(0,true,true);
    	// step 2. widen the proceed button
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) proceedButton.getLayoutParams();
    	// Widens the proceed button to weight 1; exitSearchMode sets it back to 0.7.
    	params.weight = 1;
    	// update titles
    	if(titleView.getVisibility() != View.VISIBLE) {
    		titleView.setVisibility(View.VISIBLE);
    	}
    	
    	titleView.setText(getResources().getString(R.string.cart));
    	subTitleView.setVisibility(View.GONE);
    	searchIcon.setVisibility(View.INVISIBLE);
    	searchEditText.setVisibility(View.GONE);
    	cartIconContainer.setVisibility(View.GONE);
    	
    }
    
    /**
     * The tab strip's first child is a LinearLayout holding one TextView per tab, and only the tab
     * at position gets the selected colour. A cast failure or missing child is caught and logged.
     */
    void updateTabColors(int position){
    	
    	try {
    		int tabsNumber = ((LinearLayout) tabs.getChildAt(0)).getChildCount();
	    	if (tabsNumber > 0){
	    		for (int i = 0; i < tabsNumber; i++) {
	    			TextView tv = (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(i);
	    			if (position == i) {
	    				tv.setTextColor(getResources().getColor(textColorSelected));
	    			} else {
	    				tv.setTextColor(getResources().getColor(textColorNormal));
	    			}
	    		}
	    	}
    	} catch (Exception e) {
			e.printStackTrace();
		}

    }
    
    /**
     * Colours tab 0 first, since no page-change event fires for the starting page.
     */
    final void setupTabListener() {
    	updateTabColors(0);
    	tabs.setOnPageChangeListener(new PageChangeListener(this));
	}
    
    /**
     * Each page's list reports its own scrolls, so only the page on screen may move the shared
     * header. It also toggles headerTitleShown and fades the toolbar in while the header scrolls
     * away.
     */
    void onMenuScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount, final int page) {

	    if(viewPager.getCurrentItem() == page ) {
		    int yOffset = getScrollOffset(view);
		    // yOffset is positive when scrolled down. The header moves up by it but never past
		    // minTranslation: with minTranslation -350, an offset of 200 gives -200 and an offset
		    // of 500 stops at -350.
		    int ytrans = Math.max(-yOffset, minTranslation);
		    headerView.setTranslationY(ytrans);
		    
		    // headerTitleShown becomes true when the header is fully collapsed and the title has
		    // text. It drops back only when the header is partly visible and the restaurant has
		    // locality and city.
		    if(ytrans == minTranslation){
			    if(!headerTitleShown){
				    if(titleView!=null){
					    if(!"".equals(titleView.getText().toString())){
						    headerTitleShown = true;
					    }
				    }
			    }
		    } else {
			    if(headerTitleShown){
				    if(titleView!=null){
					    if(!"".equals(titleView.getText().toString())){
						    if(deliveryMenuInfo.getRestaurant()!=null && deliveryMenuInfo.getRestaurant().getLocality()!=null &&
									    deliveryMenuInfo.getRestaurant().getCity()!=null) {
							    headerTitleShown = false;
						    }
					    }
				    }
			    }
		    }

    		// The fade range is the header layout height minus the toolbar height. With 600 and
    		// 150 the range is 450, so an offset of 225 gives alpha 0.5; past the range the
    		// toolbar is fully opaque.
    		if(yOffset < headerLayoutHeight-toolbarHeight) {
	    		// While the cart is open the toolbar stays opaque, so scroll events must not
	    		// change its alpha.
	    		if(!inCartView) {
	    			scrollAlpha = ((float) yOffset / (headerLayoutHeight-toolbarHeight));
    				toolbarBackground.setAlpha(scrollAlpha);
	    			homeIconContainer.setAlpha(scrollAlpha);
	    			try{
	    				if(AppUtils.isLollipopOrAbove()) {
	    					getWindow().setStatusBarColor(getResources().getColor(R.color.color_black));
	    				}
	    			}catch(Exception e){}
	    		}
	    	} else {
	    		resetHeaderAlpha();
    			scrollAlpha= 1.0f;
    		}

	    }
	}

    /**
     * Estimates how far the list has scrolled from the first visible child's top and position,
     * treating every row as the same height. Position 0 is the header spacer row of
     * menuHeaderHeight, so it is subtracted for later rows. Example: position 3, top -20, row
     * height 100 and header 500 give 520 + 300 = 820. An empty list gives 0.
     */
    public int getScrollOffset(final AbsListView view) {
	    int position = 0;
	    int listoffset = 0;
	    View c = view.getChildAt(0);
	    if (c != null) {
		    position = view.getFirstVisiblePosition();
		    int firstOffset = c.getTop();
		    if (position >= 1) {
			    firstOffset -= (menuHeaderHeight);
		    }
		    int itemHeight = (c.getHeight());
		    listoffset = -firstOffset + itemHeight * position;
	    }
	    return listoffset;
    }

    /**
     * Replaces the stock action bar title with a custom view holding the back icon, titles, search
     * icon and search field. getSupportActionBar must be non-null here.
     */
    private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
	    actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);


    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBarCustomView = inflater.inflate(R.layout.ordering_menu_custom_action_bar, null);
	    actionBarCustomView.findViewById(R.id.home_icon_container).setVisibility(View.VISIBLE);
        actionBar.setCustomView(actionBarCustomView);
        
        titleView = actionBarCustomView.findViewById(R.id.title);
        subTitleView = actionBarCustomView.findViewById(R.id.sub_title);

        titleView.setText(getResources().getString(R.string.Menu));
        
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.color_transparent));

	    // Each title is limited to a text width measured against two thirds of the screen, e.g.
	    // 720 px on a 1080 px screen.
	    titleView.getLayoutParams().width = AppUtils.measureText(titleView ,(screenWidth * 2 / 3)).getWidth();
	    subTitleView.getLayoutParams().width = AppUtils.measureText(subTitleView, screenWidth * 2 / 3).getWidth();
	    
	    searchIcon = actionBarCustomView.findViewById(R.id.search_icon);
        toolbarBackground = actionBarCustomView.findViewById(R.id.toolbar_background);
        // The toolbar background starts fully transparent over the header image; scrolling or
        // viewCart raises its alpha.
        toolbarBackground.setAlpha(0);
        homeIconContainer = actionBarCustomView.findViewById(R.id.home_icon_container);
        backIcon = actionBarCustomView.findViewById(R.id.custom_back_icon);
	    backIcon.setOnClickListener(new BackIconClickListener(this));
	    
	    searchEditText = actionBarCustomView.findViewById(R.id.menu_search);
	    searchIcon.setOnClickListener(new SearchIconClickListener(this));
	    // The search icon stays hidden until exitSearchMode shows it.
	    searchIcon.setVisibility(View.GONE);
        // MenuSearchTextWatcher reacts to edits of the search field.
        searchEditText.addTextChangedListener(new MenuSearchTextWatcher(this));
	}
	
	/**
	 * Empty handler that takes a View.
	 */
	public void actionBarSelected(View actionBar) {}

    /**
     * True while the cart panel is open; viewCart sets it and exitSearchMode clears it.
     */
    boolean inCartView = false;
    boolean headerTitleShown = false;
    
    /**
     * Fills one pager page with its category's expandable list. It does nothing when position has
     * no section or the section id is negative. It can be called again for a recycled page view,
     * so the header spacer is added only once.
     */
    public void setupCategoryList(LinearLayout view, int position) {
    	if (categories!=null && categories.size() > position 
                && categories.get(position) != null && categories.get(position).getSectionId() >= 0) {
    		
    		// The page's top area is one standard action bar high, matching the space the header
    		// leaves visible when collapsed.
    		view.findViewById(R.id.menu_category_top).getLayoutParams().height =
    				(int) getResources().getDimension(R.dimen.actionbar_standard_height);
		    
		    StickyHeaderExpandableListView categoryList = view.findViewById(R.id.menu_category_list);
		    categoryList.setGroupIndicator(null);
		    categoryList.setChildDivider(new ColorDrawable(getResources().getColor(R.color.color_transparent)));
		    
		    //only add headerView once, else will keep adding extra headerviews on top
		    if (categoryList.getHeaderViewsCount() == 0) {
		    	// The spacer row pushes the first list row below the restaurant header drawn over
		    	// the list; its height is menuHeaderHeight minus one action bar height.
		    	View headerView = new View(getApplicationContext());
		    	headerView.setLayoutParams(new AbsListView.LayoutParams(screenWidth,
                        (menuHeaderHeight - (int)this.getResources().getDimension(R.dimen.actionbar_standard_height))));
		    	categoryList.addHeaderView(headerView);
		    }
		    
	    	// The restricted-item flag is passed to DeliveryMenuAdapter for the whole section.
	    	boolean restrictedItems = containsRestrictedItem(categories.get(position).getItems());
	    	
	    	DeliveryMenuAdapter menuAdapter = new DeliveryMenuAdapter(this, categories.get(position).getItems(), categoryList,restrictedItems);
		    StickyExpandableAdapter expandableAdapter = new StickyExpandableAdapter(menuAdapter);
		    
		    categoryList.setAdapter(expandableAdapter);
		    categoryList.setClipToPadding(false);
		    
		    categoryList.setOnGroupClickListener(new MenuGroupClickListener(this));
		    // Each page's scroll listener knows its position, which lets onMenuScroll ignore pages
		    // that are off screen.
		    categoryList.setOnScrollListener(new MenuScrollListener(this, position));
		    
		    // open all groups by default
		    for(int i=0; i < expandableAdapter.getGroupCount(); i++) {
		        categoryList.expandGroup(i);
		    }

		    // Bottom padding keeps the last dishes clear of the cart summary bar.
		    categoryList.setPadding(0, 0, 0, listBottomPadding);
		    // short lists (at most 9 dishes) get footer padding so the header can still scroll away
		    int numItems = 0;
            boolean shouldAddFooterPadding = true;
		    for (CartSubsection subsection : categories.get(position).getItems()){
		    	if(subsection.getDishes()!=null){
		    		numItems += subsection.getDishes().size();
		    	}

		    	// The count runs across subsections and stops once it passes 9: sections of 4, 4
		    	// and 3 dishes reach 11, so no footer padding is added.
		    	if(numItems > 9){
                    shouldAddFooterPadding = false;
		    		break;
		    	}
		    }

		    if(shouldAddFooterPadding){
		    	addFooterPadding(categoryList);
		    }
    	}
	}

	/**
	 * Returns true if any dish in the subsections has an image URL whose comma-separated tokens
	 * include exactly "1" or "2". Tokens are not trimmed, so " 1" does not match. Each
	 * subsection's dish list must be non-null.
	 */
	private boolean containsRestrictedItem(ArrayList<CartSubsection> subsections) {
		
		for(CartSubsection subsection : subsections){
			for(CartItem item : subsection.getDishes()){
				
				if(item.getImageUrl() != null && item.getImageUrl().trim().length()>0){
					String[] imgUrlArr = item.getImageUrl().split(",");
					if(imgUrlArr != null){
						for(String imgUrl : imgUrlArr){
							if(imgUrl.equals("1") || imgUrl.equals("2")){
								return true;
							}
						}
					}
				}
				
			}
		}
		
		return false;
	}

	/**
	 * Measures every group and child row by hand to get the list's content height. If that is
	 * shorter than the screen area under the toolbar and above the bottom padding, it adds one
	 * spacer footer that fills the gap, so a short list can still scroll far enough to collapse
	 * the header.
	 */
	private void addFooterPadding(StickyHeaderExpandableListView categoryList){
		
		StickyExpandableAdapter mAdapter = ((StickyExpandableAdapter)(categoryList.getExpandableListAdapter()));
		
		if(mAdapter != null) {
    	    
    	    int totalHeight = categoryList.getPaddingTop() + categoryList.getPaddingBottom();

    	    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
    	    	
    	        View groupItem = mAdapter.getGroupView(i, false, null, categoryList);
    	        if(groupItem.getVisibility() == View.VISIBLE) {
	                groupItem.measure(0, 0);
	                totalHeight += groupItem.getMeasuredHeight();
    	        }
    	        // The child width spec is bounded by the list's current width, so rows wrap their
    	        // text as they would on screen.
    	        int widthSpec = View.MeasureSpec.makeMeasureSpec(categoryList.getWidth(), View.MeasureSpec.AT_MOST);
    	 
    	        for(int j = 0; j < mAdapter.getChildrenCount(i); j++) {
    	            View listItem = mAdapter.getChildView(i, j, false, null, categoryList);
    	            listItem.setLayoutParams(new RelativeLayout.LayoutParams(
    	                    RelativeLayout.LayoutParams.WRAP_CONTENT,
    	                    RelativeLayout.LayoutParams.WRAP_CONTENT));
    	            listItem.measure(widthSpec, 0);
    	            totalHeight += listItem.getMeasuredHeight();
    	        }
    	    }
    	        	    
    	    int actionBarHeight = (int) getResources().getDimension(R.dimen.ordersdk_toolbar_height);
    	    // Example: screen 1920, toolbar 168, bottom padding 216 and content 900 give a spacer
    	    // of 1920 - 168 - 900 - 216 = 636, plus 5 px, i.e. 641. The footer count check stops a
    	    // second spacer being added.
    	    if(totalHeight < (screenHeight - actionBarHeight - listBottomPadding) && categoryList.getFooterViewsCount() == 0) {
    	    	View footerHeightView = new View(getApplicationContext());
                int spacerHeight = screenHeight - actionBarHeight - totalHeight - listBottomPadding;
                footerHeightView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, spacerHeight + 5, 0));
    	    	categoryList.addFooterView(footerHeightView, null, false);
    	    }
    	}
		
	}

    /**
     * Fills the action bar titles and the header card from deliveryMenuInfo, then measures the
     * toolbar, header layout and info container. That measuring sets toolbarHeight,
     * headerLayoutHeight, headerHeight, menuHeaderHeight and minTranslation, which scrolling and
     * the page spacers depend on. It does nothing while there is no restaurant.
     */
    final void updateRestaurantHeader() {
        if(deliveryMenuInfo.getRestaurant()!=null){

            final String subTitle;

            // With both isRefundable and isClosed the subtitle shows the pickup-and-delivery
            // string; otherwise it joins the service rating in minutes and the short minimum-order
            // price with a bullet, e.g. "35 min • 200 min order" with the currency formatted by
            // AppUtils.
            if(deliveryMenuInfo.isRefundable() && deliveryMenuInfo.isClosed()) {
        		subTitle = getResources().getString(R.string.pickup_delivery_available);
        	} else {
        		String scoreText = String.valueOf(deliveryMenuInfo.getServiceRating()) + " " + getResources().getString(R.string.min);                				
        		String minOrder = AppUtils.formatPriceShort(deliveryMenuInfo.getDeliveryNote(), deliveryMenuInfo.getDiscount(), deliveryMenuInfo.isPriority()) 
        				+ " " + getResources().getString(R.string.min_order_short);
	        	
	        	subTitle = scoreText + " \u2022 " + minOrder;
        	}

            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
            if(deliveryMenuInfo.getRestaurant()!=null){
                titleView.setText(deliveryMenuInfo.getRestaurant().getName());
            }
            
            if(deliveryMenuInfo.getRestaurant().getOpenTimingString() != null && deliveryMenuInfo.getRestaurant().getOpenTimingString().trim().length() > 0){
            	
            	String openTimingStr = deliveryMenuInfo.getRestaurant().getOpenTimingString();
            	
            	findViewById(R.id.resClosedTextView).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.resClosedTextView)).setText(openTimingStr);
            	
            }else{
            	findViewById(R.id.resClosedTextView).setVisibility(View.GONE);
            }

            ((TextView) findViewById(R.id.restaurant_name)).setText(deliveryMenuInfo.getRestaurant().getName());
            ((TextView) findViewById(R.id.restaurant_locality)).setText(
            		deliveryMenuInfo.getRestaurant().getLocality() + ", " +deliveryMenuInfo.getRestaurant().getCity());
            ((ZRatingBar) findViewById(R.id.delivery_exp_rating)).setRatingValue(deliveryMenuInfo.getFoodRating(), true);
            ((IconFont) findViewById(R.id.loyalty_icon)).setVisibility(View.GONE);
            
            RelativeLayout promoLayout = (RelativeLayout) findViewById(R.id.promoLayout);
            TextView promoTxt = (TextView) findViewById(R.id.offer_text);
            
            AddressLines offerLines = deliveryMenuInfo.getRestaurant().getOffer();
            if(offerLines!=null && offerLines.getLine1()!=null && offerLines.getLine1().trim().length()>0){
            	promoLayout.setVisibility(View.VISIBLE);
            	promoTxt.setText(offerLines.getLine2() + ": " + offerLines.getLine1());
            }else{
            	promoLayout.setVisibility(View.GONE);
            }
            
            TextView minOrder = (TextView) findViewById(R.id.restaurant_min_order);
            TextView delExp = (TextView) findViewById(R.id.restaurant_estimated_delivery);
            TextView pickupTimeText = (TextView) findViewById(R.id.pickup_time);
            
            // The delivery time row needs isClosed and a positive service rating; the rating is
            // cast to int, so 32.7 shows as 32 minutes.
            if(deliveryMenuInfo.isClosed() && deliveryMenuInfo.getServiceRating() > 0) {
            	findViewById(R.id.delivery_time_container).setVisibility(View.VISIBLE);
            	
            	int deliveryTime = (int) deliveryMenuInfo.getServiceRating();
            	
            	delExp.setText(Html.fromHtml(getResources().getString(R.string.delivers_in) + " <b>" + deliveryTime + " " 
            			+ getResources().getString(R.string.min)+ "</b>"));
            }else{
            	findViewById(R.id.delivery_time_container).setVisibility(View.GONE);
            }
            
            // The pickup time row follows the same pattern, using isRefundable and the delivery
            // rating.
            if(deliveryMenuInfo.isRefundable() && deliveryMenuInfo.getDeliveryRating()>0) {
            	findViewById(R.id.pickup_time_container).setVisibility(View.VISIBLE);
            	
            	int pickupTime = (int) deliveryMenuInfo.getDeliveryRating();
            	
            	pickupTimeText.setText(Html.fromHtml(getResources().getString(R.string.pickup_available_in) + " <b>" + pickupTime + " " 
            			+ getResources().getString(R.string.min)+ "</b>"));
            }else{
            	findViewById(R.id.pickup_time_container).setVisibility(View.GONE);
            }

            String minOrderAmount = getResources().getString(R.string.min_order_short_of) + " <b>" + 
            		AppUtils.formatPriceShort(deliveryMenuInfo.getDeliveryNote(), deliveryMenuInfo.getDiscount(), deliveryMenuInfo.isPriority()) + "</b>";
            
            // A minimum of 0 or less shows the no-minimum string; otherwise the formatted amount
            // is shown in bold.
            if(deliveryMenuInfo.getDiscount() <= 0) {
            	minOrderAmount = getResources().getString(R.string.no_min_order);
            } else {
            	minOrderAmount = getResources().getString(R.string.min_order_short_of) + " <b>" + 
                		AppUtils.formatPriceShort(deliveryMenuInfo.getDeliveryNote(), deliveryMenuInfo.getDiscount(), deliveryMenuInfo.isPriority()) + "</b>";
            }
            minOrder.setText(Html.fromHtml(minOrderAmount));
            
            ((LinearLayout) findViewById(R.id.rest_image_container)).setVisibility(View.GONE);

            // The online payment badge needs both isConfirmed and isNotified, and is never shown
            // in Dominos mode.
            if(deliveryMenuInfo.isConfirmed() && deliveryMenuInfo.isNotified() && !isDominos) {
            	findViewById(R.id.online_payment_container).setVisibility(View.VISIBLE);
            } else {
            	findViewById(R.id.online_payment_container).setVisibility(View.GONE);
            }
            
            // The width is capped at the screen and the height is unspecified, so the measured
            // height is the toolbar's natural height.
            toolbar.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            toolbarHeight = toolbar.getMeasuredHeight();
            
        	findViewById(R.id.header_layout_empty_view).getLayoutParams().height = toolbarHeight;
            findViewById(R.id.card_layout_header).getLayoutParams().height = toolbarHeight;
            
            FrameLayout headerLayout = (FrameLayout) findViewById(R.id.header_layout);
            headerLayout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headerLayoutHeight = headerLayout.getMeasuredHeight();
            
            headerView.invalidate();
            //get height for headerview
        	headerView.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	RelativeLayout restInfoContainer = (RelativeLayout) findViewById(R.id.delivery_restaurant_info_container);
        	restInfoContainer.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        	// headerHeight and menuHeaderHeight both get the info container height plus one
        	// standard action bar height.
        	headerHeight = menuHeaderHeight = restInfoContainer.getMeasuredHeight()
        			+ (int) getResources().getDimension(R.dimen.actionbar_standard_height);     
        	// With info 500, action bar 112 and toolbar 150: headerHeight is 612 and
        	// minTranslation is -612 + 112 + 150 = -350, so a collapsed header keeps 262 px
        	// visible.
        	minTranslation = -headerHeight + (int) getResources().getDimension(R.dimen.actionbar_standard_height) + toolbarHeight;
        	
        	
        	headerView.getLayoutParams().height = menuHeaderHeight;
        	// Runs last because ImageLoadTask is handed menuHeaderHeight as its target height.
        	loadRestaurantImage(deliveryMenuInfo.getRestaurant());
        	
        }
    }

    /**
     * Picks the hero image in this order: getObpUrl, then getFeaturedImage, then none. In the
     * default case the URL stays empty and heroImageType is "default". ImageLoadTask gets both
     * image views and loads in the background.
     */
    private void loadRestaurantImage(Restaurant restaurant) {

    	// use OBP, if not available use featured image, else use default
    	String imageUrl = "";
    	String heroImageType = "";
        if(restaurant.getObpUrl()!=null && restaurant.getObpUrl().length()>0){
        	heroImageType = "obp";
    		imageUrl = restaurant.getObpUrl();
    	}else if (restaurant.getFeaturedImage()!=null && restaurant.getFeaturedImage().length()>0){
        	heroImageType = "featured";
    		imageUrl = restaurant.getFeaturedImage();
    	}else{
        	heroImageType = "default";
    	}

    	ImageView defaultImage = (ImageView) findViewById(R.id.delivery_restaurant_featured_image_default);
    	ImageView featuredImage = (ImageView) findViewById(R.id.delivery_restaurant_featured_image);

    	new ImageLoadTask(this, defaultImage, featuredImage, imageUrl, screenWidth, menuHeaderHeight, heroImageType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    	
	}

	/**
	 * Built when the activity object is constructed, before onCreate, and attached to the proceed
	 * button there.
	 */
	View.OnClickListener proceedClickListener = new ProceedClickListener(this);

	/**
	 *
	 * @param quantityChange causes quantity to be set to 1 instead
	 * @return false if age verification was started instead of adding the item
	 */
	public boolean addItemToCart(CartItem item, boolean quantityChange) {
        
        // The age check applies only when the item carries the "17" token, no birth date is known
        // yet, and the restaurant extras give an age limit above 0. After verification,
        // onActivityResult calls this method again with quantityChange true.
        if(requiresAgeVerification(item)&&(birthDate==null)
                && deliveryMenuInfo.getExtras()!=null
                && deliveryMenuInfo.getExtras().getAgeLimit()>0){
            startAgeVerification(item);
            return false;
        }

	    // createOrderItem also clears the selected flags on the item's chosen options, so the next
	    // customisation starts from a clean state.
	    OrderItem orderItem = createOrderItem(item, quantityChange);
	    
	    // Scratch item for the decrement path of updateExistingItem; with op 1 nothing is written
	    // to it.
	    OrderItem qty0Item = new OrderItem();
	
	    // op 1 means add. A matching cart entry (same dish id and same chosen option ids) has its
	    // quantity raised; otherwise the new entry is appended with quantity 1 or with the item's
	    // own quantity.
	    if(!updateExistingItem(orderItem, 1, qty0Item, item.getQuantity(), quantityChange)){
		    // dish is not in the cart yet
		    if(quantityChange) {
			    orderItem.setQuantity(1);
		    } else {
			    orderItem.setQuantity(item.getQuantity());
		    }
		    // add new item
		    cart.getDishes().add(orderItem);
	    }
	    
	    // Both the cart list and the search list show quantities, so both are refreshed.
	    cartExpandableAdapter.notifyDataSetChanged();
	    searchAdapter.notifyDataSetChanged();

	    // The tip needs all of the following: it has not been shown, search is not on screen, and
	    // an address with an id above 0 is selected.
	    if(!cartTipShown && prefs.getInt("cartFirstRunShown", 0)==0){
		    if((searchContainer==null || searchContainer.getVisibility()!=View.VISIBLE) && (selectedAddress!=null && selectedAddress.getId()>0)){
			    showFirstRunTip();
		    }
	    }

	    // show cart 
	    if(cartSummary.getVisibility() != View.VISIBLE) {
	    	// showCart calls updateCartTotals itself, so only one of the two runs.
	    	showCart();
	    } else {
	    	// update prize for cart summary
	    	updateCartTotals();
	    }
	    return true;
	}

	/**
	 * Converts a menu CartItem into an OrderItem. Selected options from up to three nested levels
	 * are copied into one flat groups list, and choice_text is built from them. The quantity is 1
	 * when quantityChange is true, otherwise the item's own quantity.
	 */
	private OrderItem createOrderItem(CartItem item, boolean quantityChange){
		
		OrderItem orderItem = new OrderItem();
	    orderItem.item_id = item.getId();
	    orderItem.item_name = item.getName();
	    if(quantityChange) {
	    	orderItem.quantity = 1;
	    } else {
	    	orderItem.quantity = item.getQuantity();
	    }
	    
	    orderItem.unit_cost = Double.valueOf(item.getDisplayPrice());
	    // For example, 2 x 150.0 = 300.0; updateCartTotals recomputes this later from the current
	    // quantity.
	    orderItem.total_cost = orderItem.quantity * orderItem.unit_cost;
	    orderItem.type = "dish";
	    orderItem.max_quantity = item.maxQuantity;
	    orderItem.sold_out = item.isSoldOut();
	    orderItem.spicy = item.isSpicy();
	    orderItem.thumb_url = item.imageUrl; 

	    // Each nested group is added to orderItem.groups only after its own inner groups, so with
	    // outer group A holding B, which holds C, the list is built as [C, B, A].
	    if(item.getSubGroups() != null && !item.getSubGroups().isEmpty()){
	    	
	    	for(CartItemGroup group : item.getSubGroups()){
	    		
	    		// FIRST LEVEL GROUPS
	    		OrderGroup odrItmGroup = new OrderGroup();
	    		odrItmGroup.group_id = group.getGroupId();
	    		odrItmGroup.label = group.getName();
	    		odrItmGroup.description = group.getDescription();
	    		odrItmGroup.setItems(new ArrayList<>());
	    		
	    		for(CartItem secndItm : group.getItems()){
	    			
	    				if(secndItm.isSelected()){
	        				
	    					// FIRST LEVEL ITEMS
	    					OrderItem orderSubItem = new OrderItem();
	    					orderSubItem.item_id = secndItm.getId();
	    					orderSubItem.item_name = secndItm.getName();
	    		            orderSubItem.max_quantity = secndItm.getMaxQuantity();
	    		            odrItmGroup.getItems().add(orderSubItem);
	    		            
	    		            
	        				if(secndItm.getSubGroups() != null && !secndItm.getSubGroups().isEmpty()){
	            	    		
	            	    		for(CartItemGroup thrdGroup : secndItm.getSubGroups()){
	                        		
	            	    			// SECOND LEVEL GROUPS
	            	    			OrderGroup thrdOdrItmGroup = new OrderGroup();
	            	    			thrdOdrItmGroup.group_id = thrdGroup.getGroupId();
	            	    			thrdOdrItmGroup.label = thrdGroup.getName();
	            	    			thrdOdrItmGroup.description = thrdGroup.getDescription();
	            	    			thrdOdrItmGroup.setItems(new ArrayList<>());
	                        		
	            	    			for(CartItem thrdItm : thrdGroup.getItems()){
	            	    				
	            	    				if(thrdItm.isSelected()){ 
	            	    					
	            	    					// SECOND LEVEL ITEMS
	            	    					OrderItem orderSubItem2 = new OrderItem();
	            	    					orderSubItem2.item_id = thrdItm.getId();
	            	    					orderSubItem2.item_name = thrdItm.getName();
	            	    		            orderSubItem2.max_quantity = thrdItm.getMaxQuantity();
	            	    		            thrdOdrItmGroup.getItems().add(orderSubItem2);
		            	    		            
	            	    		            
	            	                		if(thrdItm.getSubGroups() != null && !thrdItm.getSubGroups().isEmpty()){
	            	        	    		
	            	        	    		for(CartItemGroup fourthGroup : thrdItm.getSubGroups()){
	            	                    		
	            	        	    			// THIRD LEVEL GROUPS
	            	        	    			OrderGroup fourthOdrItmGroup = new OrderGroup();
	            	        	    			fourthOdrItmGroup.group_id = fourthGroup.getGroupId();
	            	        	    			fourthOdrItmGroup.label = fourthGroup.getName();
	            	        	    			fourthOdrItmGroup.description = fourthGroup.getDescription();
	            	        	    			fourthOdrItmGroup.setItems(new ArrayList<>());
	            	                    		
	            	        	    			for(CartItem fourthItm : fourthGroup.getItems()){
	            	        	    				
	            	        	    				if(fourthItm.isSelected()){
	            	        	    					
	            	        	    					// THIRD LEVEL ITEMS
	            	        	    					OrderItem orderSubItem3 = new OrderItem();
	            	        	    					orderSubItem3.item_id = fourthItm.getId();
	            	        	    					orderSubItem3.item_name = fourthItm.getName();
	            	        	    		            orderSubItem3.max_quantity = fourthItm.getMaxQuantity();
	            	        	    		            fourthOdrItmGroup.getItems().add(orderSubItem3);
	            	        	    		            fourthItm.setSelected(false);
	            	        	    		            
	            	        	    				}
	            	        	    			}
	            	        	                // Groups with no selected option are dropped, so
	            	        	                // only groups with at least one choice reach the
	            	        	                // order.
	            	        	                if(fourthOdrItmGroup.getItems().size()>0){
	            	        	                    orderItem.groups.add(fourthOdrItmGroup);
	            	        	                }
	            	                    		
	            	        	    		}

	            	                		}
	            	    					
	            	        	    		// Selection flags are cleared after copying, so the
	            	        	    		// same CartItem objects can be customised afresh next
	            	        	    		// time.
	            	        	    		thrdItm.setSelected(false);

	            	    				}
	            	    			}
	            	                if(thrdOdrItmGroup.getItems().size()>0){
	            	                    orderItem.groups.add(thrdOdrItmGroup);
	            	                }
	                        	}
	                		}
	        				
	    					secndItm.setSelected(false);
	    				}
	    			}
	    		

	    		if(odrItmGroup.getItems().size()>0){
	    			orderItem.groups.add(odrItmGroup);
	    		}
	    	}
	    	
	    }
	    
	    // Reversing puts outer groups before inner ones: [C, B, A] becomes [A, B, C]. Sibling
	    // groups with no nesting are flipped as well, so [A, B] becomes [B, A].
	    if(orderItem.getGroups()!=null && !orderItem.getGroups().isEmpty()){
	        
	    	// reverse groups
	    	Collections.reverse(orderItem.getGroups());
	    	
	    	
	    	// Builds one line per group in the form "label : name1, name2", skipping blank names;
	    	// lines are joined with the system line separator. Example: "Size : Large", a newline,
	    	// then "Toppings : Olives, Onion".
	    	String groupString = "";

	        for(OrderGroup group : orderItem.getGroups()){
	        	
	        	String groupLevelString = "";
	            String firstItemStr = "";

	            if(group.getItems()!= null && !group.getItems().isEmpty()){
	        		
	            	firstItemStr = group.getLabel() + " : ";
	                for(OrderItem groupI : group.getItems()){
	            	
	                	 if(groupI.getItem_name() != null && groupI.getItem_name().trim().length()>0){
		                		   	 
		                	 if(groupLevelString.trim().length()>0){
		                         groupLevelString += ", " + groupI.getItem_name();
		                     }else{
		                    	 groupLevelString = groupLevelString + groupI.getItem_name();
		                     }
	                	 
		         		}
	            	
	            	}
	        		
	        	}

	            firstItemStr = firstItemStr+groupLevelString;

	            if(groupString.trim().length()>0){
	                 
	                try{
	                  String newLine =  System.getProperty("line.separator");
	                  groupString = groupString + newLine + firstItemStr;
	                 }catch(Exception e){
	                     
	                     // If reading the line separator throws, the groups are joined with ", "
	                     // instead.
	                     groupString += ", " + firstItemStr;
	                     
	                 }
	             }else{
	                 groupString += firstItemStr;
	             }
	            
	            
	        	
	        }
	        
	        orderItem.setChoice_text(groupString);
	        
	    }
	    
	    return orderItem;
	
	}
	
	
	/**
	 * Looks for a cart entry with the same dish id and the same set of option ids; returns true
	 * once one is found and updated. op 1 adds qty and op 0 subtracts it; quantityChange forces
	 * qty to 1. An entry whose option ids differ is skipped, so the same dish with other choices
	 * becomes a separate entry.
	 */
	boolean updateExistingItem (OrderItem orderItem, int op, OrderItem qty0Item, int qty, boolean quantityChange) {

        if(quantityChange) {
	    	qty = 1;
	    }
	    boolean found = false;
	    for (OrderItem cartItem : cart.getDishes()){

	    	if (cartItem.getItem_id() == orderItem.getItem_id() ) {
	    		
	    		ArrayList<OrderGroup> ordrGrp = orderItem.getGroups();
	    		ArrayList<OrderGroup> cartOrdrGrp = cartItem.getGroups();
	    		
	    		ArrayList<OrderItem> allNewItems = new ArrayList<>();
	    		ArrayList<OrderItem> allOldItems = new ArrayList<>();
	    		
	    		for(OrderGroup newGroup : ordrGrp){
	    			allNewItems.addAll(newGroup.getItems());
	    		}
	    		
	    		for(OrderGroup oldGroup : cartOrdrGrp){
	    			allOldItems.addAll(oldGroup.getItems());
	    		}
	    		
	    		// Different option counts can never match, so the search moves on to the next cart
	    		// entry.
	    		if(allNewItems.size()!=allOldItems.size()){
	    			continue;
	    		}
	    		
	    		if(allNewItems.size()>0 && allOldItems.size()>0){
	    			
	    			if(sameItemIds(allNewItems, allOldItems)){
	    				if(op==1){
	    					cartItem.setQuantity(cartItem.getQuantity() + qty);
	       		      } else if (op==0){
	       		    	  // Decrementing 3 by 1 gives 2. Decrementing 1 gives 0, and that entry's
	       		    	  // id is copied into qty0Item; the entry stays in the list until
	       		    	  // updateCartTotals removes it.
	       		    	  if(cartItem.getQuantity() > 1 && (cartItem.getQuantity() - qty) > 0) {
	      	  				 cartItem.setQuantity(cartItem.getQuantity() - qty);
	      	  			  } else {
	      	  				 cartItem.setQuantity(0);
	      	  				 qty0Item.item_id = cartItem.item_id ;
	      	  			  }
	       		      }
	    				
	    			}else{
	    				continue;
	    			}
	    		}else if(allNewItems.size()==0 && allOldItems.size()==0){
	    			
	    			if(op==1){
    					cartItem.setQuantity(cartItem.getQuantity() + qty);
    					
       		      } else if (op==0){
       		    	  if(cartItem.getQuantity() > 1 && (cartItem.getQuantity() - qty) > 0) {
      	  				 cartItem.setQuantity(cartItem.getQuantity() - qty);
      	  			  } else {
      	  				 cartItem.setQuantity(0);
      	  				 qty0Item.item_id = cartItem.item_id ;
      	  			  }
       		      }
	    		}
	    		
	    		found = true;
	    		break;
	    		
	    	}
	    	
	    }

	    return found;
		
	}
	
    /**
     * Compares ids as sorted arrays, so order does not matter but repeats do: [5, 3] equals [3,
     * 5], while [3, 3] does not equal [3, 5].
     */
    private boolean sameItemIds(ArrayList<OrderItem> item1, ArrayList<OrderItem> item2) {

		Integer[] list1 = new Integer[item1.size()];
		Integer[] list2 = new Integer[item2.size()];
		
		for (int i = 0; i < list1.length; i++) {
			list1[i] = item1.get(i).getItem_id();
	    }
		
		for (int i = 0; i < list2.length; i++) {
			list2[i] = item2.get(i).getItem_id();
	    }
		
		Arrays.sort(list1);
		Arrays.sort(list2);
		return (Arrays.equals(list1, list2));
    }
	
	/**
	 * Pages are tagged with their Integer position, so findViewWithTag finds the page on screen.
	 * Nothing happens if that page view does not exist.
	 */
	public void refreshCategoryAdapter(){
		View categoryView = viewPager.findViewWithTag(viewPager.getCurrentItem());
		if(categoryView!=null){
			StickyHeaderExpandableListView list = categoryView.findViewById(R.id.menu_category_list);
		    StickyExpandableAdapter mAdapter = (StickyExpandableAdapter) list.getExpandableListAdapter();
		    mAdapter.notifyDataSetChanged();
		    list.invalidate();
		}
	}
	
	/**
	 * Same as refreshCategoryAdapter for any position; a page that is not instantiated is skipped.
	 */
	private void refreshCategoryAt(int position){
		View categoryView = viewPager.findViewWithTag(position);
		if(categoryView!=null){
			StickyHeaderExpandableListView list = categoryView.findViewById(R.id.menu_category_list);
		    StickyExpandableAdapter mAdapter = (StickyExpandableAdapter) list.getExpandableListAdapter();
		    mAdapter.notifyDataSetChanged();
		    list.invalidate();
		}
	}

	/**
	 * Recomputes each entry's total cost from quantity times unit cost and sums the quantities and
	 * the subtotal. Entries with a quantity below 1 are removed after the loop rather than during
	 * it, which would break the iteration. Example: 2 x 150 and 1 x 80 give quantity 3 and
	 * subtotal 380.
	 */
	public void updateCartTotals() {

		int quantity = 0;
		double subtotal = 0;
		
		ArrayList<OrderItem> itemsToRemove = new ArrayList<OrderItem>();
		
        for(OrderItem item : cart.getDishes()){
            quantity += item.getQuantity();
            item.setTotal_cost(item.getQuantity() * item.unit_cost);
            subtotal += item.getTotal_cost();
            if(item.getQuantity() < 1) {
            	itemsToRemove.add(item);
            }
        }

        if(itemsToRemove.size() > 0) {
        	cart.getDishes().removeAll(itemsToRemove);
        	cartExpandableAdapter.notifyDataSetChanged();
        }
        
        // The subtotal goes into the first subtotal2 entry, the value updateCartButton and
        // updateMinOrderText compare against the minimum.
        if(cart.getSubtotal2()!=null && cart.getSubtotal2().size()>0 && cart.getSubtotal2().get(0)!=null){
        	cart.getSubtotal2().get(0).setTotal_cost(subtotal);
        	cart.getSubtotal2().get(0).setUnit_cost(subtotal);
        }
        
        // Must run after the subtotal is written, since the button state depends on it.
        updateCartButton();

        // An empty cart slides the panel away; otherwise the singular or plural count string is
        // chosen.
        if(quantity<1){
        	hideCart();
        }else {
        	String itemCountStr;
	        if(quantity>1) {
	        	itemCountStr = getResources().getString(R.string.items_in_cart, quantity);
	        } else {
	        	itemCountStr = getResources().getString(R.string.item_in_cart, quantity);
	        }

			((TextView) cartSummary.findViewById(R.id.cart_item_count)).setText(itemCountStr);
	        ((TextView) cartSummary.findViewById(R.id.cart_prize)).setText(itemCountStr);
	        // The price view briefly holds the count text, is animated, and then ends up showing
	        // the formatted subtotal.
	        animationHelper.animateView(cartSummary.findViewById(R.id.cart_prize));
            ((TextView) cartSummary.findViewById(R.id.cart_prize)).setText(AppUtils.formatPrice(deliveryMenuInfo.getDeliveryNote(), cart.getSubtotal2().get(0).getTotal_cost(), deliveryMenuInfo.isPriority()));

        }
        
        updateMinOrderText();
	}

	
	/**
	 * Does nothing for an empty cart. When the summary bar first appears, the cart panel is parked
	 * at cartHiddenY so a later animateCart(0, ...) slides it up from below.
	 */
	final void showCart() {
		if (cart == null || cart.getDishes() == null || cart.getDishes().isEmpty()) 
			return;
		cartIconContainer.setVisibility(View.VISIBLE);
		updateCartTotals();
		
		if(cartSummary.getVisibility() != View.VISIBLE) {
			cartSummary.setVisibility(View.VISIBLE);
			cartContainer.setY(cartHiddenY);
		}
	}

	/**
	 * y is the target translation: 0 opens the panel and cartHiddenY closes it. The 300 ms
	 * animation hands the direction flag to CartAnimationListener for its end handling.
	 */
	final void animateCart(int y, boolean refresh, boolean foreward) {
		if (refresh) {
			cartExpandableAdapter.notifyDataSetChanged();
		}
		cartContainer.animate().translationY(y).setDuration(300).setListener(new CartAnimationListener(this, foreward));
		
	}

	/**
	 * Plays the slide-out-bottom animation over 300 ms; SlideOutListener handles the end of it.
	 */
	public void hideCart() {
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        slide.setDuration(300);

		// register slideout listener
        slide.setAnimationListener(new SlideOutListener(this));
        cartContainer.startAnimation(slide);
    }

	/**
	 * Starts true; no method in this class reads it.
	 */
	boolean cartEnabled = true;
	/**
	 * Does nothing for an empty cart. If the cart panel is not yet open, the first call only opens
	 * it. Once it is open, a verified phone leads to a ZFragmentContainerActivity step chosen from
	 * the delivery info and address; otherwise phone verification starts, and its result calls
	 * proceed again.
	 */
	final void proceed() {
		if (cart == null || cart.getDishes() == null || cart.getDishes().isEmpty()) 
			return;
		
		if(cartContainer != null) {
			// The panel counts as closed only when its Y is not 0 and it is not visible.
			if(cartContainer.getY() != 0 && cartContainer.getVisibility() != View.VISIBLE) {
				viewCart();
				return;
			}
		}

		// check if phone is verified or not and redirect user accordingly
		if(prefs.getBoolean("is_phone_verified", false)) {
			Intent i = new Intent(this, ZFragmentContainerActivity.class);
			Bundle b = new Bundle();

			b.putInt("res_id", restaurantId);
            b.putInt("city_id", cityId);
            b.putBoolean("is_dominos", isDominos);

            b.putInt("country_id", deliveryMenuInfo.getRestaurant().getCountryId());
            b.putInt("country_isd_code", deliveryMenuInfo.getRestaurant().getCountryISDCode());
			b.putInt("restaurant_city_id", deliveryMenuInfo.getRestaurant().getCityId());
			b.putBoolean("has_online_payment", deliveryMenuInfo.isConfirmed());
            b.putSerializable("paymentMethodsCollection", paymentMethods);

            b.putString("res_name", deliveryMenuInfo.getRestaurant().getName());
            b.putString("res_address", deliveryMenuInfo.getRestaurant().getAddress());
            b.putDouble("res_latitude", deliveryMenuInfo.getRestaurant().getLatitude());
            b.putDouble("res_longitude", deliveryMenuInfo.getRestaurant().getLongitude());
            b.putDouble("minOrderAmount", deliveryMenuInfo.getDiscount());
            b.putString("currency", deliveryMenuInfo.getDeliveryNote());
            b.putBoolean("isCurrencySuffix", deliveryMenuInfo.isPriority());
            
            if(birthDate!=null){
                b.putString("dob", new SimpleDateFormat("dd-MM-yyyy").format(birthDate));
            }
            
            if(specialInstructionsEdit!=null && specialInstructionsEdit.getText()!=null){
            	b.putString("specialInstructions", specialInstructionsEdit.getText().toString());
            }

            // Branch order sets the precedence: a settled delivery info goes to address selection
            // with the mode details, a "pickup" code goes to pickup details, a known address goes
            // to payment, and anything else goes to address selection.
            if(deliveryMenuInfo.getRestaurant().getDeliveryInfo().isSettled()){
	        	b.putBoolean("show_screen", deliveryMenuInfo.getRestaurant().getDeliveryInfo().isSettled());
	        	b.putString("preferred_mode", deliveryMenuInfo.getRestaurant().getDeliveryInfo().getCouponCode());
		        b.putBoolean("has_pickup_mode", deliveryMenuInfo.getRestaurant().getDeliveryInfo().isRefundable());
		        b.putBoolean("has_delivery_mode", deliveryMenuInfo.getRestaurant().getDeliveryInfo().isClosed());
		        b.putFloat("delivery_time", deliveryMenuInfo.getRestaurant().getDeliveryInfo().getServiceRating());
		        b.putFloat("pick_up_time", deliveryMenuInfo.getRestaurant().getDeliveryInfo().getDeliveryRating());
	        	b.putBoolean("AddressSelectionFragment", true);
	        } else if ("pickup".equalsIgnoreCase(deliveryMenuInfo.getRestaurant().getDeliveryInfo().getCouponCode())) {
                AnalyticsTracker.trackEvent(DeliveryMenuActivity.this, "O2_CHECKOUT_FLOW", "SelectPickup", "");
                b.putBoolean("PickupDetailsFragment", true);
            } else if ((selectedAddress!=null && selectedAddress.getId()>1) || prefs.getString("address_string","").trim().length()>0){
                // last selected address available, go to payment details next
                AnalyticsTracker.trackEvent(DeliveryMenuActivity.this, "O2_CHECKOUT_FLOW", "SelectPayment", "");
                b.putInt("addressId", selectedAddress.getId());
                b.putSerializable("selectedAddress", selectedAddress);
	        	b.putBoolean("PaymentDetailsFragment", true);
	        } else {
                AnalyticsTracker.trackEvent(DeliveryMenuActivity.this, "O2_CHECKOUT_FLOW", "SelectAddress", "");
                b.putBoolean("AddressSelectionFragment", true);
	        }
			// Putting a large serialized order can run out of memory. After AppUtils.clearMemory
			// the launch is tried once more, and a second failure is swallowed, so no screen
			// opens.
			try {
				b.putSerializable("order", cart);
				i.putExtras(b);
				startActivityForResult(i, checkoutRequestCode);
			} catch (OutOfMemoryError e) {
				AppUtils.clearMemory(DeliveryMenuActivity.this);
				try {
					b.putSerializable("order", cart);
					i.putExtras(b);
					startActivityForResult(i, checkoutRequestCode);
				} catch (OutOfMemoryError e1) {

				}
			}
		} else {
			// Without a verified phone the user goes to phone verification; a successful result
			// comes back through phoneRequestCode and calls proceed again.
			Intent phoneVerificationIntent = new Intent(this, PhoneVerificationActivity.class);
			Bundle pVBundle = new Bundle(); 
			pVBundle.putBoolean("PhoneVerificationFragment", true);
			pVBundle.putInt("res_id", restaurantId);
			pVBundle.putBoolean("display_phone_no", false);
			pVBundle.putInt("country_isd_code", deliveryMenuInfo.getRestaurant().getCountryISDCode());

            AppUtils.log("country_id", " "+deliveryMenuInfo.getRestaurant().getCountryId());
			pVBundle.putInt("country_id", deliveryMenuInfo.getRestaurant().getCountryId());
			
			phoneVerificationIntent.putExtras(pVBundle);
			startActivityForResult(phoneVerificationIntent, phoneRequestCode);
		}
	}
	
	/**
	 * Updates the matching menu dish: op 0 subtracts 1 but not below 0, op 1 adds 1, and op 2
	 * copies the order item's quantity. Each matching dish refreshes the page at its category's
	 * index.
	 */
	void updateCategoryQuantity(OrderItem item, int op) {
		   for(CartSection cat : categories){
			   for(CartSubsection scat : cat.getItems()) {
				   for(CartItem dish : scat.getDishes()){
					   if (dish.getId() == item.getItem_id()){
						   if(op==0){
							   dish.setQuantity(dish.getQuantity() -1>=0?dish.getQuantity() -1:0);
						   }else if(op==1){
							   dish.setQuantity(dish.getQuantity() +1);
						   }else if(op==2){
							   dish.setQuantity(item.getQuantity());
						   }
						   refreshCategoryAt(categories.indexOf(cat));
					   }
				   }
			   }
		   }
	   }

	/**
	 * Only runs when a minimum (getDiscount()) above 0 is set. When isFree() is true, it states
	 * the extra charge only if the delivery charge is positive; otherwise it uses the reject
	 * message. The current order value is appended once the subtotal is positive. If the message
	 * stays blank, the view keeps its old text.
	 */
	final void updateMinOrderText() {
		if(deliveryMenuInfo.getDiscount() > 0) {

			String newMinOrder = "";
			
			String newAmount = AppUtils.formatPrice(deliveryMenuInfo.getDeliveryNote(), deliveryMenuInfo.getDiscount(), deliveryMenuInfo.isPriority());
			if(deliveryMenuInfo.isFree()) {
				if(deliveryMenuInfo.getDeliveryCharge() > 0 ) {
					newMinOrder += getResources().getString(R.string.min_order_extra_charge, 
						AppUtils.formatPrice(deliveryMenuInfo.getDeliveryNote(), deliveryMenuInfo.getDeliveryCharge(), deliveryMenuInfo.isPriority()), 
					newAmount);
				}
			} else {
				newMinOrder += getResources().getString(R.string.min_order_reject, newAmount);
			}
			
			if(cart.getSubtotal2().get(0).getTotal_cost() > 0) {
				newMinOrder += " " + getResources().getString(R.string.current_order_value, 
						AppUtils.formatPrice(deliveryMenuInfo.getDeliveryNote(), cart.getSubtotal2().get(0).getTotal_cost(), deliveryMenuInfo.isPriority()));
			}
			
			if(newMinOrder.trim().length() > 0) {

				// The tag keeps the same message as the text.
				minOrderText.setTag(newMinOrder);
				minOrderText.setText(newMinOrder);
			}
		}
	}

	/**
	 * Set from the "preferred_mode" extra; an empty string when absent.
	 */
	String preferredMode = "";
	
	/**
	 * Shows a single OK button with no handler, so tapping it only closes the dialog.
	 */
	private void showErrorDialog(String errorMessage) {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(DeliveryMenuActivity.this, R.style.ZomatoActionBarTheme));
		builder.setMessage(errorMessage);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);

		builder.show();
		
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code has its own branch; super.onActivityResult is called afterwards in
		// every case.
		if (requestCode == checkoutRequestCode) {
			if (resultCode == RESULT_OK) {
				// A successful checkout that sets "killParent" is passed on to this activity's
				// caller, and this screen finishes.
				if (data != null && data.getExtras() != null && data.getExtras().containsKey("killParent") && data.getExtras().getBoolean("killParent", false)) {
                    setResult(RESULT_OK, data);
                    finish();
				}
				
			} else if (resultCode == 3) {

				// Result code 3 carries an optional "message", shown in an error dialog when it is
				// non-empty.
				if (data != null && data.getExtras() != null && data.getExtras().containsKey("message")) {

					String msg = data.getExtras().getString("message", "") ;

					if (msg != null && msg.length() > 0) {
						showErrorDialog(msg);
					}
				}
			}
			// After any checkout result the address id is reset to 0 outside Dominos mode, so the
			// next proceed relies on the "address_string" preference or a fresh selection.
			if(!isDominos) {
                selectedAddress.setId(0);
            }
		} else if (requestCode == phoneRequestCode) {
			if (resultCode == RESULT_OK) {
                // Only a completed verification continues; it may bring updated payment methods,
                // and then retries proceed.
                if(data!=null && data.getExtras()!=null && 
        				data.getExtras().containsKey("phone_verification_complete") && 
						data.getExtras().getBoolean("phone_verification_complete", false)) {
                	if(data.getExtras().containsKey("paymentMethodsCollection")){
                		paymentMethods = (OrderMeta) data.getExtras().getSerializable("paymentMethodsCollection");
                	}
                    proceed();
                } 
			} else if (resultCode == RESULT_CANCELED) {
	            if(!isDominos) {
                    selectedAddress.setId(0);
                }
			}
		} else if (requestCode == addressRequestCode) {
			// Result code 101 means an address was chosen. Only an address with an id above 0
			// replaces the current one. The cart button and summary are refreshed whatever the
			// result.
			if(resultCode == 101 && data!= null) {
				// address selected
				Bundle b = data.getExtras();
				if(b!=null && b.containsKey("addressSelected") && b.containsKey("selectedAddress")) {
                    if(b.getSerializable("selectedAddress") != null && ((Address2) b.getSerializable("selectedAddress")).getId() > 0) {
						selectedAddress = (Address2) b.getSerializable("selectedAddress");
                        selectedAddress.setSelected(true);
					}
					if(b.containsKey("paymentMethodsCollection")){
                		paymentMethods = (OrderMeta) b.getSerializable("paymentMethodsCollection");
                	}
				}
			}
			updateCartButton();
			 showCart();
		} else if (requestCode == fallbackAddressRequestCode) {
			// Same handling as the address branch, but proceed is called right away so checkout
			// continues.
			if(resultCode == 101 && data!= null) {
				// address selected
				Bundle b = data.getExtras();
				if(b!=null && b.containsKey("addressSelected") && b.containsKey("selectedAddress")) {
                    if(b.getSerializable("selectedAddress") != null && ((Address2) b.getSerializable("selectedAddress")).getId() > 0) {
						selectedAddress = (Address2) b.getSerializable("selectedAddress");
                        selectedAddress.setSelected(true);
					}
					if(b.containsKey("paymentMethodsCollection")){
                		paymentMethods = (OrderMeta) b.getSerializable("paymentMethodsCollection");
                	}
					proceed();
				}
			}
			updateCartButton();
			 showCart();
		}else if (requestCode == ageRequestCode) {
            // Stores the verified birth date and adds the returned item with quantity 1. When that
            // succeeds, the item's quantity is raised by one and copied to the matching menu
            // dishes.
            if(resultCode == RESULT_OK && data!= null) {
                Bundle b = data.getExtras();
                if(b!=null && b.containsKey("ageVerified") && b.containsKey("item")) {
                        birthDate = (Date) b.getSerializable("birthDate");
                        CartItem item = (CartItem) b.getSerializable("item");
                        if(addItemToCart(item, true)){
                            item.setQuantity(item.getQuantity() + 1);
                            updateItemQuantity(item);
                        }
                }
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Set once onDestroy starts, so work still in flight can check whether the screen is gone.
     */
    boolean destroyed = false;
	
	@Override
	protected void onDestroy() {
		// Removes dataListener from the global registry so it no longer holds this activity.
		destroyed = true;
        animationHelper = null;
        ListenerRegistry.removeListener(dataListener);

		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {

		// Back handling, in order: leave search, close an open cart, leave the menu when the cart
		// is empty, or otherwise ask before discarding the order.
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Search mode counts as active whenever the search field is not GONE.
		if (searchEditText != null && searchEditText.getVisibility()!=View.GONE) {
			exitSearchMode();	                    

		} else if (cartContainer != null && cartContainer.getY() == 0 && cartContainer.getVisibility() == View.VISIBLE) {
            AnalyticsTracker.trackEvent(DeliveryMenuActivity.this, "O2_CHECKOUT_FLOW", "Back", "Cart");
			// exitSearchMode also restores the menu-mode bar and titles before the cart slides
			// shut.
			exitSearchMode();
	    	animateCart(cartHiddenY, false, false);

		} else if (cart == null || cart.getDishes() == null || cart.getDishes().size() <= 0) {
            AnalyticsTracker.trackEvent(DeliveryMenuActivity.this, "O2_CHECKOUT_FLOW", "Back", "Menu");
			super.onBackPressed();

		} else {
            AnalyticsTracker.trackEvent(DeliveryMenuActivity.this, "O2_CHECKOUT_FLOW", "Back", "Menu");
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ZomatoActionBarTheme));
			builder.setMessage(getResources().getString(R.string.discard_order_message));
			builder.setCancelable(false)
			.setPositiveButton(getResources().getString(R.string.discard), new DiscardPositiveListener(this))
			.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DiscardCancelListener(this));
			// Not cancellable, so the user must pick discard or cancel; DiscardPositiveListener
			// and DiscardCancelListener handle each choice.
			builder.create().show();
		}

	}

	/**
	 * Restores menu mode after search or the cart: it hides the keyboard, shrinks the proceed
	 * button to weight 0.7 and shows the search icon. It also puts back the title and the
	 * scroll-based toolbar alpha, and clears inCartView.
	 */
	final void exitSearchMode() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(viewPager.getRootView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) proceedButton.getLayoutParams();
		params.weight = 0.7f;
		// updateCartButton runs first; the lines after it then force the closed-bar state
		// (enabled, green, "view cart") whatever minimum it applied.
		updateCartButton();
		proceedButton.setEnabled(true);
		proceedButton.setBackgroundResource(R.drawable.ordersdk_green_dark_feedback);
		((TextView) cartSummary.findViewById(R.id.proceedTextView)).setText(R.string.view_cart);
		
		// hide search field and list, show search icon
		searchEditText.setVisibility(View.GONE);
		searchContainer.setVisibility(View.GONE);
		searchIcon.setVisibility(View.VISIBLE);
		
		// update titles
		titleView.setVisibility(View.VISIBLE);
		subTitleView.setVisibility(View.VISIBLE);

		// The generic menu title is replaced by the restaurant name when one is loaded.
		titleView.setText(getResources().getString(R.string.Menu));
		if(deliveryMenuInfo != null && deliveryMenuInfo.getRestaurant()!=null){
			titleView.setText(deliveryMenuInfo.getRestaurant().getName());
			}
		
		toolbarBackground.setAlpha(scrollAlpha);
		// A partly faded toolbar keeps the black status bar; a fully opaque one gets the dark
		// primary colour through resetHeaderAlpha.
		if(scrollAlpha<1){
			try{
				if(AppUtils.isLollipopOrAbove()) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.color_black));
				}
			}catch(Exception e){}
		} else {
			resetHeaderAlpha();
		}
		
		homeIconContainer.setAlpha(scrollAlpha);
		inCartView = false; 
			
		cartIconContainer.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Shows a full-screen transparent dialog whose message box sits at the bottom, just above the
	 * cart bar. The margin is footerHeight plus screenWidth/80, and a down arrow points at the
	 * bar. The preference is written synchronously with commit, so the tip is not shown again.
	 */
	private void showFirstRunTip() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.ordering_first_run_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        
        View rootView = dialog.findViewById(R.id.first_run_root_view);
        rootView.setOnClickListener(new FirstRunRootClickListener(this, dialog));

        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.first_run_ok).getLayoutParams().width = screenWidth / 5;
        dialog.findViewById(R.id.first_run_text_container).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        View firstRunContainer = dialog.findViewById(R.id.first_run_container);

        ((RelativeLayout.LayoutParams) firstRunContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        TextView messageView = dialog.findViewById(R.id.first_run_text);
        messageView.setText(getResources().getString(R.string.first_run_cart));
        messageView.measure(0,0);
        // The separator line is as tall as the measured message text.
        dialog.findViewById(R.id.first_run_seperator_line).getLayoutParams().height = messageView.getMeasuredHeight();
        dialog.findViewById(R.id.arrow_down).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.arrow_up).setVisibility(View.GONE);

        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.arrow_down).getLayoutParams();
        arrowParams.setMargins(screenWidth/40, 0, 0, 0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) firstRunContainer.getLayoutParams();
        layoutParams.setMargins(screenWidth/20, 0, screenWidth/20,footerHeight+screenWidth/80);
                
        dialog.findViewById(R.id.first_run_ok).setOnClickListener(new FirstRunOkClickListener(this, dialog));

        dialog.getWindow().getAttributes().windowAnimations = R.style.fade_animation;
		dialog.show();
		 
		cartTipShown = true;    
        prefs.edit().putInt("cartFirstRunShown", 1).commit();
	}	

	@Override
	public void onItemClick(View view, int position) {

	}

	@Override
	public void onItemSelected(View view, int position) {
	}

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    	// The reload happens at most once per resume, and only after something set needsReload.
    	if(needsReload) {
    		// SET DATA
    		new DeliveryMenuLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    		needsReload = false;
    	}
    }

    // save state
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the keys restoreState reads back; the cart is stored under "currentOrder" and
        // comes back as availableOrder.
        outState.putBoolean("savedState", true);
        outState.putSerializable("currentOrder", cart);
        outState.putSerializable("currentSelectedAddress", selectedAddress);
        outState.putSerializable("currentDeliveryMenuInfo", deliveryMenuInfo);
        outState.putSerializable("currentPaymentMethodsCollection", paymentMethods);

        // The item, group and delivery-closed dialogs are dismissed before saving, so they are not
        // recreated with the activity.
        Fragment dialog1 = getFragmentManager().findFragmentByTag("ItemSelectionDialog");
        if(dialog1 != null && dialog1 instanceof DialogFragment) {
            ((DialogFragment) dialog1).dismiss();
        }
        Fragment dialog2 = getFragmentManager().findFragmentByTag("GroupSelectionDialog");
        if(dialog2 != null && dialog2 instanceof DialogFragment) {
            ((DialogFragment) dialog2).dismiss();
        }
        
        Fragment dialog3 = getFragmentManager().findFragmentByTag("DeliveryClosedDialog");
        if(dialog3 != null && dialog3 instanceof DialogFragment) {
            ((DialogFragment) dialog3).dismiss();
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Called from onCreate before any views exist, so it only restores data fields. An address
     * with an id above 0 is marked selected again.
     */
    private void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState.containsKey("currentOrder")) {
            availableOrder = (Order) savedInstanceState.getSerializable("currentOrder");
        }

        if(savedInstanceState.containsKey("currentSelectedAddress")){
            selectedAddress = (Address2) savedInstanceState.getSerializable("currentSelectedAddress");
            if(selectedAddress!=null && selectedAddress.getId()>0){
                selectedAddress.setSelected(true);
            }
        }

        if(savedInstanceState.containsKey("currentDeliveryMenuInfo")){
            deliveryMenuInfo = (OrderDetails) savedInstanceState.getSerializable("currentDeliveryMenuInfo");
        }
        
        if(savedInstanceState.containsKey("currentPaymentMethodsCollection")){
            paymentMethods = (OrderMeta) savedInstanceState.getSerializable("currentPaymentMethodsCollection");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        // The toolbar home button goes through onBackPressed, so it follows the same search, cart
        // and discard rules.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;

    }

	/**
	 * Copies the quantity to every menu dish with the same id; each match refreshes the page at
	 * its category's index in deliveryMenuInfo.getSections().
	 */
	public void updateItemQuantity(CartItem itemToUpdate) {
	    if(categories != null) {
	        for(CartSection category : categories) {
	            for(CartSubsection subCategory : category.getItems()) {
	                for(CartItem item : subCategory.getDishes()) {
	                    if(item.getId() == itemToUpdate.getId()) {
	                        item.setQuantity(itemToUpdate.getQuantity());
	                        refreshCategoryAt(deliveryMenuInfo.getSections().indexOf(category));
	                    }
	                }
	            }
	        }
	    }
	}
	/**
	 * Makes the toolbar and home icon fully opaque and sets the status bar to the dark primary
	 * colour on Lollipop and later.
	 */
	final void resetHeaderAlpha(){
		toolbarBackground.setAlpha(1);
		homeIconContainer.setAlpha(1);
		try{
			if(AppUtils.isLollipopOrAbove()) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
			}
		}catch(Exception e){}
	}
	
	/**
	 * True when any comma-separated token of the item's image URL is exactly "17"; tokens are not
	 * trimmed and a blank URL gives false.
	 */
	private boolean requiresAgeVerification(CartItem item) {
        if(item.getImageUrl() != null && item.getImageUrl().trim().length()>0){
            String[] imgUrlArr = item.getImageUrl().split(",");
            if(imgUrlArr != null){
                for(String imgUrl : imgUrlArr){
                    if(imgUrl.equals("17")){
                       return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Passes the item and the restaurant's age-limit extras to the verification screen; its result
     * comes back under ageRequestCode.
     */
    private void startAgeVerification(CartItem item){
        Intent iAgeVerification = new Intent(this, ZFragmentContainerActivity.class);
        iAgeVerification.putExtra("AgeVerificationFragment", true);
        iAgeVerification.putExtra("item", item);
        iAgeVerification.putExtra("ageLimitData", deliveryMenuInfo.getExtras());
        startActivityForResult(iAgeVerification, ageRequestCode);
    }

}
