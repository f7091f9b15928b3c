/*
 * Holds one restaurant's data as a serializable bean. Field initializers and the constructor give
 * most strings "" and every list or nested object field a fresh instance of its own, so most
 * getters do not return null. Callers read values through getters and change the few that have
 * setters. Identity is the id alone, since equals() and hashCode() both use it. getPhoneArray()
 * and getAlternatePhoneArray() split the colon-separated phone field. getMenus() and
 * getMenuThumbnails() copy into arrays, but the other getters for lists and nested objects hand
 * out the stored instance, so a caller's edits show up in this restaurant.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Java serialization of an instance also writes deliveryInfo, offer and the elements held in
 * deliverySubzones and highlights, so every object they hold must be Serializable or writing
 * throws NotSerializableException.
 */
public class Restaurant implements Serializable {

	private int pos;

    /**
     * This is separate from countryId. getCountryID() reads this field, while getCountryId() and
     * setCountryId() use countryId, so setting one leaves the other unchanged. This field has no
     * setter here and starts at 0.
     */
    private int countryIdValue;
    /**
     * Neither an initializer nor the constructor sets this, so getCurrency() returns null until
     * something else fills it.
     */
    private String currency;
    /**
     * Read only by isCurrencySuffix(). It starts null, which that method treats as not a suffix.
     */
    private String currencyPosition;

    public int getIsDominos() {
        return isDominos;
    }

    public void setIsDominos(int isDominos) {
        this.isDominos = isDominos;
    }

    /**
     * Kept as an int rather than a boolean; it starts at 0 and is changed through setIsDominos().
     */
    private int isDominos;

    public OrderDetails getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(OrderDetails deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    /**
     * The constructor assigns a new OrderDetails, so getDeliveryInfo() returns non-null unless
     * setDeliveryInfo(null) is called.
     */
    private OrderDetails deliveryInfo;

	public ArrayList<DeliveryLocation> getDeliverySubzones() {
		return deliverySubzones;
	}

	public void setDeliverySubzones(ArrayList<DeliveryLocation> deliverySubzones) {
		this.deliverySubzones = deliverySubzones;
	}

	/**
	 * The constructor creates this list empty. getDeliverySubzones() returns this same list, so
	 * adding to the returned list changes this restaurant. setDeliverySubzones() stores the list
	 * it is given without copying it.
	 */
	private ArrayList<DeliveryLocation> deliverySubzones;

	private String openTabMessage;
	
	public String getOpenTabMessage() {
		return openTabMessage;
	}

	public String getDailyMenusStartTime() {
		return dailyMenusStartTime;
	}

	public String getDailyMenusEndTime() {
		return dailyMenusEndTime;
	}

	private String dailyMenusStartTime;
	private String dailyMenusEndTime;
	
	
	public boolean isObjectComplete() {
		return objectComplete;
	}

	/**
	 * Starts false and has no setter in this class, so a newly constructed instance reports false
	 * from isObjectComplete().
	 */
	private boolean objectComplete = false;

	private int id = 0;
	private String name= "";
	private String address = "";
	private String cuisines = ""; 
	private double ratingEditorOverall = 0;
	/**
	 * Unlike ratingColor, which starts as "", this has no initializer and the constructor skips
	 * it, so getRatingColor_user() can return null.
	 */
	private String ratingColorUser;
	private String ratingText = "";
	private String ratingColor = "";
	private int ratingVotes = 0;
	private double   ratingUser = 0;
	private double   ratingEditorFood = 0;
	private double   ratingEditorService = 0;
	private double   ratingEditorAmbiance = 0;
	private double   cft = 0;
	/**
	 * The default is the word "Unknown", not an empty string, so a caller testing for "" will not
	 * detect a missing distance.
	 */
	private String distanceFriendly = "Unknown";
	/**
	 * Boxed as a Double, but it starts at 0.0 and setLatitude() takes a primitive. The unboxing in
	 * getLatitude() therefore meets no null through this class's methods, and the same holds for
	 * longitude.
	 */
	private Double latitude = 0.0;
	private Double longitude = 0.0;
	private String phone = "", phoneDisplay = "";
	private String city = "";
	private String locality = "";
	private boolean pureVeg = false;
	private boolean servesVeg = false, servesNonveg = false, sportsBar = false;
	private boolean   hasDelivery = false;
	private boolean	  hasBar = false;
	private boolean hasDineIn = false;
	private boolean acceptsCreditCards = false;
	/**
	 * No initializer and not set in the constructor, so it starts at Java's default of false, as
	 * do hasDiscount and isFeatured.
	 */
	private boolean acceptsDebitCards;
	private boolean hasCoordinates = false;
	private boolean hasDiscount;
	private boolean isFeatured;
	private boolean isObp;
	
	private String editorReview = "";
	private String userReviewText = "";
	private double userReviewRating = 0;
	private String userReviewAuthor = "";
	private String userReviewDate = "";
	private String thumbimage = "";
	private String featuredImage = "";
	private String obpUrl = "";
	/**
	 * getEstablishmentTypes() returns this list itself, so callers share it and can modify it.
	 */
	private ArrayList<String> establishmentTypes= new ArrayList<String>();

	private int photosCount = 0;
	private int zomatoPhotosCount = 0;
	private int userPhotosCount = 0;

	/**
	 * Read only through getMenus() and getMenusLength(). getMenus() copies into a new array, so
	 * writing to that array leaves this list unchanged.
	 */
	private ArrayList<String> menus = new ArrayList<String>();
	private ArrayList<String> menuThumbnails = new ArrayList<String>();

	private int countryId;
	private int cityId;

	private int userReviewCount = 0;
	private int userMyReviewCount = 0;
	private int userTopReviewCount = 0;
	private int userNetworkReviewCount = 0;
	private int userOtherReviewCount = 0;


    public boolean isHasMenu() {
        return hasMenu;
    }

	public boolean isClusterFlag() {
		return clusterFlag;
	}

	private boolean hasMenu;
	/**
	 * Declared without a value but set to true in the constructor. Like detailsFlag and isObp, it
	 * is one of the flags whose default is true.
	 */
	private boolean clusterFlag;
	private String buffetDetails;
	private String hhDetails;
	private boolean extraFlag, spareFlag, reserveFlag, auxFlag;
	private boolean detailsFlag;
	private boolean userSpeedDial;
	private boolean stagEntry;
    private boolean nightlifeFlag;
    private boolean wishlistRunning;
	private boolean favoriteRunning;
	private boolean beenthereRunning;
	private boolean takeAwayFlag;
	private float costOfBeer;
	private String entryFee;
	private String reservationText;
	private boolean userWishlist;

	public String getCitibankDetail() {
		return citibankDetail;
	}

	public String getEmiratesDetail() {
		return emiratesDetail;
	}

	private String citibankDetail;
	private String emiratesDetail;
	private boolean userBeenThere;
	private boolean userFavourite;
	private boolean sheeshaFlag;
	private boolean outdoorSeatingFlag;
	private boolean smokingAreaFlag;
	private boolean mealCouponFlag;
	private String mealCouponString;
	private boolean barByobFlag;
	private boolean barFullbarFlag;
	private boolean barWineandbeerFlag;
	private boolean barWineonlyFlag;
	private boolean halalFlag;
	private String dishString;
	private String highlightDish;
	private String highlightReviewText;
	private boolean openNow;
	private int statusId;
	private String statusText;
	private String outletNumberString;
	private boolean isObpUnused;
	private ArrayList<Object> highlights;
	private boolean hasHighlightsFlag;
	private String healthRatingSource;
	private String healthRatingText;
	private String healthRatingValue;
	private String suggestionReason;
	private String suggestionType;
	private boolean isAd;
	private boolean isChain;
	private int numberOfOutlets;
	private String entityType;
	private int entityId;
	private String knownFor;
	private String distanceFromLoc;
    /**
     * No access modifier, so any class in this package can read or write checkinCount and
     * priceRange directly, bypassing the getters and setters.
     */
    int checkinCount = 0;
	private String searchParamsChain;
	int priceRange = 0;
    /**
     * Not set in the constructor, so getOpenTimingString() returns null until
     * setOpenTimingString() is called. templateText and hiResImage likewise start null.
     */
    private String openTimingString;

    public boolean isShowRating() {
		return showRating;
	}

	private boolean showRating;
	private String templateText;
	private int brunchStartTime;
	private int brunchEndTime;
	private String brunchDescription;
	private String brunchTitle;
    private String customTimingsString;
    private String cftAlcoholString;
    private String menuType;
	private int countryIsdCode;
	private int metroCount;
	private String metroNoun;
	private boolean isTempClosed;
	private boolean isOpeningSoon;
	private boolean mezzoSupport = false;
	private int mezzoNumberOfBookings = 0;
	private int mezzoPartySize = 0;
	private String mezzoBookingTime = "";
	private int mezzoOrderId = 0;
	private String hiResImage;
	private String deliveryActionText;
	/**
	 * Created at declaration, so getOffer() is non-null until setOffer() replaces it. That setter
	 * stores its argument as given, null included.
	 */
	private AddressLines offer = new AddressLines();
	private String extraText;
	private String secondaryText;
	private boolean isDeliverable;
	private boolean deliveringNow;
	private boolean myReviewFlag;
	private boolean backupFlag;
	private boolean highlightFlag;

	/**
	 * Field initializers run before this body, so where a field has both, the value assigned here
	 * is the one that stays. For example, statusId ends at 1, and clusterFlag, detailsFlag and
	 * isObp end at true. Fields that both this body and the initializers skip, such as currency or
	 * templateText, keep Java's default of null, 0 or false.
	 */
	public Restaurant() {
		brunchTitle = "";
		brunchDescription = "";
		wishlistRunning = false;
		favoriteRunning = false;
		beenthereRunning = false;
		hasBar = false;
		hasDelivery = false;
		hasDineIn = false;
		ratingEditorOverall = 0;
		ratingVotes = 0;
		acceptsCreditCards = false;
		pureVeg = false;
		hasCoordinates = false;
		hasMenu = false;
		clusterFlag = true;
		buffetDetails = "";
		hhDetails = "";
		extraFlag = false;
		spareFlag = false;
		reserveFlag = false;
		auxFlag = false;
		detailsFlag = true;
		userSpeedDial = false;
		stagEntry = false;
		nightlifeFlag = false;
		takeAwayFlag = false;
		costOfBeer = 0;
		entryFee = "";
		reservationText = "";
		userWishlist = false;
		citibankDetail = "";
		emiratesDetail = "";
		userBeenThere = false;
		userFavourite = false;
		sheeshaFlag = false;
		outdoorSeatingFlag = false;
		smokingAreaFlag = false;
		mealCouponFlag = false;
		mealCouponString = "";
		barByobFlag = false;
		barFullbarFlag = false;
		barWineandbeerFlag = false;
		barWineonlyFlag = false;
		halalFlag = false;
		dishString = "";
		highlightDish = "";
		highlightReviewText = "";
		openNow = false;
		statusId = 1;
		statusText = "";
		isObp = true;

		// Each instance gets its own empty list, so highlights added to one restaurant never show
		// up on another.
		highlights = new ArrayList<Object>();
		hasHighlightsFlag = false;
		healthRatingSource = "";
		healthRatingText = "";
		healthRatingValue = "";
		suggestionReason = "";
		suggestionType = "";

		isAd = false;
		isChain = false;
		numberOfOutlets = 0;
		outletNumberString = "";

		entityType = "";
		entityId = 0;

		knownFor = "";
		distanceFromLoc = "";
		checkinCount = 0;

		searchParamsChain = "";
		priceRange = 0;

		dailyMenusStartTime = "";
		dailyMenusEndTime = "";
		openTabMessage = "";

		myReviewFlag = false;
		highlightFlag = false;

		isDeliverable = false;

		backupFlag = false;

        deliverySubzones = new ArrayList<DeliveryLocation>();
        deliveringNow = false;
        isDeliverable = false;
		deliveryInfo = new OrderDetails();
		deliveryActionText = "";
        customTimingsString = "";
        cftAlcoholString = "";
        customTimingsString = "";
        cftAlcoholString = "";
        menuType = "";
		metroCount = 0;
		metroNoun = "";
		isTempClosed = false;
		isOpeningSoon = false;
		extraText = "";
		secondaryText = "";
	}

	public ArrayList<String> getEstablishmentTypes() {
		return establishmentTypes;
	}

	public int getPriceRange() {
		return priceRange;
	}

	public void setPriceRange(int priceRange) {
		this.priceRange = priceRange;
	}

	public String getSearchParamsChain() {
		return searchParamsChain;
	}

	public int getCheckinCount() {
		return checkinCount;
	}

	public String getDistanceFromLoc() {
		return distanceFromLoc;
	}

	public String getKnownFor() {
		return knownFor;
	}

	public boolean isChain() {
		return isChain;
	}

	public String getOutletNumberString() {
		return outletNumberString;
	}

	public int getNumberOfOutlets() {
		return numberOfOutlets;
	}

	public String getEntityType() {
		return entityType;
	}

	public int getEntityId() {
		return entityId;
	}

	public boolean isAd() {
		return isAd;
	}

	public String getSuggestionReason() {
		return suggestionReason;
	}

	public String getSuggestionType() {
		return suggestionType;
	}

	public String getHealthRatingText() {
		return healthRatingText;
	}

	public String getHealthRatingValue() {
		return healthRatingValue;
	}

	public String getHealthRatingSource() {
		return healthRatingSource;
	}

	public ArrayList<Object> getHighlights() {
		return highlights;
	}

	public String getHighlightReview() {
		return highlightReviewText;
	}

	public String getHighlightDish() {
		return highlightDish;
	}

	public int getPhotosCount() {
		return photosCount;
	}

	public void setPhotosCount(int photosCount) {
		this.photosCount = photosCount;
	}

	public int getZomatoPhotosCount() {
		return zomatoPhotosCount;
	}

	public int getUserPhotosCount() {
		return userPhotosCount;
	}

	public boolean isSportsBarFlag() {
		return sportsBar;
	}

	public boolean isServesVegFlag() {
		return servesVeg;
	}

	public boolean isServesNonvegFlag() {
		return servesNonveg;
	}

	public boolean isHalalFlag() {
		return halalFlag;
	}

	public boolean isMealCouponFlag() {
		return mealCouponFlag;
	}

	public boolean isBarWineonlyFlag() {
		return barWineonlyFlag;
	}

	public boolean isBarWineandbeerFlag() {
		return barWineandbeerFlag;
	}

	public boolean isBarFullbarFlag() {
		return barFullbarFlag;
	}

	public boolean isBarByobFlag() {
		return barByobFlag;
	}

	public boolean isTakeAwayFlag() {
		return takeAwayFlag;
	}

	public boolean isSmokingAreaFlag() {
		return smokingAreaFlag;
	}

	public boolean isOutdoorSeatingFlag() {
		return outdoorSeatingFlag;
	}

	public boolean isSheeshaFlag() {
		return sheeshaFlag;
	}

	public int getRatingVotes() {
		return ratingVotes;
	}

	public String getRatingText() {
		return ratingText;
	}

	public void setRatingText(String ratingText) {
		this.ratingText = ratingText;
	}

	public String getRatingColor() {
		return ratingColor;
	}

	public void setRatingColor(String ratingColor) {
		this.ratingColor = ratingColor;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public boolean isUserBeenThere() {
		return userBeenThere;
	}

	public boolean isUserFavourite() {
		return userFavourite;
	}

	public boolean isUserWishlist() {
		return userWishlist;
	}

	public String getReservationText() {
		return reservationText;
	}

	public String getEntryFee() {
		return entryFee;
	}

	public float getCostOfBeer() {
		return costOfBeer;
	}

	public boolean getNightlifeFlag() {
		return nightlifeFlag;
	}

	public boolean getStagEntry() {
		return stagEntry;
	}

	public boolean isUserSpeedDial() {
		return userSpeedDial;
	}

	public boolean getDetailsFlag() {
		return detailsFlag;
	}

	public String getThumbimage() {
		return thumbimage;
	}

	public String getBuffetDetails() {
		return buffetDetails;
	}

	public String getHHDetails() {
		return hhDetails;
	}

	public boolean isIsFeatured() {
		return isFeatured;
	}

	public int getUserReviewCount() {
		return userReviewCount;
	}

	public double getRating_user() {
		return ratingUser;
	}

	public String getRatingColor_user() {
		return ratingColorUser;
	}

	public double getRating_editor_food() {
		return ratingEditorFood;
	}

	public double getRating_editor_service() {
		return ratingEditorService;
	}

	public double getRating_editor_ambiance() {
		return ratingEditorAmbiance;
	}

	public boolean isHasCoordinates() {
		return hasCoordinates;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getFeaturedImage() {
		return featuredImage;
	}

	public void setFeaturedImage(String featuredImage) {
		this.featuredImage = featuredImage;
	}

	/**
	 * toArray() builds a new Object[] on each call, so the result is a snapshot. Its elements are
	 * the stored Strings, typed as Object, so callers must cast them.
	 */
	public Object[] getMenus() {
		return menus.toArray();
	}

	/**
	 * Reads size() directly, avoiding the array copy that getMenus() makes; an empty list gives 0.
	 */
	public int getMenusLength() {
		return menus.size();
	}

	/**
	 * Like getMenus(), returns a new array copy on each call.
	 */
	public Object[] getMenuThumbnails() {
		return menuThumbnails.toArray();
	}

	public String getUser_review_text() {
		return userReviewText;
	}

	public double getUser_review_rating() {
		return userReviewRating;
	}

	public String getUser_review_author() {
		return userReviewAuthor;
	}

	public String getUser_review_date() {
		return userReviewDate;
	}

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getAddress() {
		return address;
	}
	public double getCft() {
		return cft;
	}
	public String getCuisines() {
		return cuisines;
	}
	public String getDistance_friendly() {
		return distanceFriendly;
	}
	public double getRatingEditorOverall() {
		return ratingEditorOverall;
	}

	public void setAddress(String caddress) {
		address = caddress;
	}

	public void setCft(double cftt) {
		cft = cftt;

	}

	public void setId(int cid) {
		id = cid;
	}

	public void setName(String cname) {
		name = cname;
	}

	public void setRatingEditorOverall(double crating) {
		ratingEditorOverall = crating;

	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoneDisplay() {
		return phoneDisplay;
	}

	public void setPhoneDisplay(String phoneDisplay) {
		this.phoneDisplay = phoneDisplay;
	}

	/**
	 * Splits phone on ':' into every number, primary first. Example: "111:222:333" has 2 colons,
	 * giving an array of 3: ["111", "222", "333"]. A phone with no colon gives a one-element
	 * array, an empty phone an empty one.
	 */
	public String[] getPhoneArray() {
		// phone must be non-null, or StringTokenizer throws NullPointerException.
		String sequence = phone;
		String pattern = ":";

		// The numbers after the primary one. StringTokenizer skips empty segments, so "111:222",
		// "111:222:" and "111::222" all give 1, and an empty phone gives -1.
		int len = new StringTokenizer(sequence, pattern).countTokens() - 1;

		// A phone made only of colons, such as "::", also has no tokens. len + 1 is then 0 and the
		// array is empty, the same as for an empty phone.
		String[] ret = new String[len + 1];

		// The loop calls nextToken() once per number.
		StringTokenizer tokenizer = new StringTokenizer(sequence, pattern);

		// The loop performs exactly len + 1 reads, which equals the token count, so nextToken()
		// never runs out here.
		for (int i = 0; i <= len; ++i)
			ret[i] = tokenizer.nextToken();

		return ret;

	}

	/**
	 * Returns every number after the first. Example: "111:222:333" gives ["222", "333"]; a phone
	 * with no colon gives an empty array. Empty segments are skipped as in getPhoneArray(), and
	 * phone must be non-null.
	 */
	public String[] getAlternatePhoneArray() {

		String sequence = phone;
		String pattern = ":";

		// A leading colon still leaves one token. For ":222", len is 0, so "222" counts as the
		// primary and this method returns an empty array.
		int len = new StringTokenizer(sequence, pattern).countTokens() - 1;

		String[] ret;
		// Only a primary number, or none, so return early without tokenizing.
		if (len <= 0) {
			ret = new String[0];
		} else {
			// Sized to the number of tokens left once the primary is skipped.
			ret = new String[len];

			StringTokenizer tokenizer = new StringTokenizer(sequence, pattern);

			// the first number is the primary one
			tokenizer.nextToken();

			// Exactly len tokens remain after the primary, which matches the array size, so
			// nextToken() cannot run out.
			for (int i = 0; i < len; ++i)
				ret[i] = tokenizer.nextToken();
		}

		return ret;

	}

	public boolean isPureVeg() {
		return pureVeg;
	}

	public int getPos() {
		return pos;
	}

	public boolean isHasDelivery() {
		return hasDelivery;
	}

	public boolean isHasBar() {
		return hasBar;
	}

	public boolean isHasDineIn() {
		return hasDineIn;
	}

	public boolean isAcceptsCreditCards() {
		return acceptsCreditCards;
	}

	public boolean isAcceptsDebitCards() {
		return acceptsDebitCards;
	}

	public String getEditor_review() {
		return editorReview;
	}

	public boolean isHasDiscount() {
		return hasDiscount;
	}

	public void setThumbimage(String cthumbimage) {

		thumbimage = cthumbimage;
	}

	public String getDishString() {
		return dishString;
	}

	public boolean isOpenNow() {
		return openNow;
	}


	public int getStatusId() {
		return statusId;
	}


	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}


	public String getStatusText() {
		return statusText;
	}


	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public void setOpeningSoon(boolean isOpeningSoon){
		this.isOpeningSoon = isOpeningSoon;
	}

	public boolean isOpeningSoon(){
		return this.isOpeningSoon;
	}

	public boolean isTempClosedFlag() {
		return isTempClosed;
	}

	public void setTempClosed(boolean isTempClosed){
		this.isTempClosed = isTempClosed;
	}

	@Override
	public boolean equals(Object object) {
		// Only the id is compared. Two restaurants with different names but the same id are equal,
		// and so are two fresh instances that both still have id 0. instanceof admits subclasses
		// and returns false for null.
		boolean sameSame = false;

		if (object instanceof Restaurant) {
			sameSame = ((Restaurant) object).getId() == id;
		}

		return sameSame;
	}

	/**
	 * Returns the id, so objects that are equal under equals() share a hash code. Changing the id
	 * with setId() while the object is in a HashSet or is a HashMap key leaves it in the wrong
	 * bucket, and lookups then miss it.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	public String getTemplateText() {
		return templateText;
	}

	public void setTemplateText(String templateText) {
		this.templateText = templateText;
	}

	public String getBrunchTitle() {
		return brunchTitle;
	}

	public int getBrunchStartTime() {
		return brunchStartTime;
	}

	public int getBrunchEndTime() {
		return brunchEndTime;
	}

	public String getBrunchDescription() {
		return brunchDescription;
	}

	public boolean isWishlistRunning() {
		return wishlistRunning;
	}

	public boolean isFavoriteRunning() {
		return this.favoriteRunning;
	}

	public boolean isBeenthereRunning() {
		return this.beenthereRunning;
	}

	public boolean isObp() {
		return isObp;
	}

	public void setObp(boolean isObp) {
		this.isObp = isObp;
	}

	public void setObpUrl(String obpUrl) {
		this.obpUrl = obpUrl;
	}

	public String getObpUrl() {
		return obpUrl;
	}

	public int getUserMyReviewCount() {
		return userMyReviewCount;
	}

	public int getUserTopReviewCount() {
		return userTopReviewCount;
	}

	public int getUserNetworkReviewCount() {
		return userNetworkReviewCount;
	}

	public int getUserOtherReviewCount() {
		return userOtherReviewCount;
	}

	public boolean isMyReviewFlag() {
		return myReviewFlag;
	}

	public boolean isMezzoSupport() {
		return mezzoSupport;
	}

	public int getMezzoNumberOfBookings() {
		return mezzoNumberOfBookings;
	}

	public int getMezzoPartySize() {
		return mezzoPartySize;
	}

	public String getMezzoBookingTime() {
		return mezzoBookingTime;
	}

	public int getMezzoOrderId() {
		return mezzoOrderId;
	}

	public String getHiResImage() {
		return hiResImage;
	}

	public String getMealCouponString() {
		return mealCouponString;
	}

	public boolean isDeliveringNow() {
		return deliveringNow;
	}

	public void setDeliveringNow(boolean deliveringNow) {
		this.deliveringNow = deliveringNow;
	}

	public void setDeliverable(boolean isDeliverable) {
		this.isDeliverable = isDeliverable;
	}

	public String getDeliveryActionText() {
		return deliveryActionText;
	}

	public String getOpenTimingString() {
		return openTimingString;
	}

	public void setOpenTimingString(String openTimingString) {
		this.openTimingString = openTimingString;
	}

	/**
	 * The getter and setter are named with different capitals (getCountryISDCode,
	 * setCountryIsdCode) but use the same field, which starts at 0.
	 */
	public int getCountryISDCode(){
		return this.countryIsdCode;
	}

	public void setCountryIsdCode(int countryIsdCode){
		this.countryIsdCode = countryIsdCode;
	}
    public String getCustomTimingsString() {
        return customTimingsString;
    }

    public String getCftAlcoholString() {
        return cftAlcoholString;
    }

	public String getMenuType() {
		return menuType;
	}

	public String getMetroNoun() {
		return metroNoun;
	}

	public String getCurrency() {
		return currency;
	}

	/**
	 * Returns countryIdValue, not countryId; setCountryId() changes only countryId, so it has no
	 * effect on this result.
	 */
	public int getCountryID() {
		return countryIdValue;
	}

    /**
     * A null currencyPosition gives false. The match is exact and case-sensitive, so only "suffix"
     * yields true, while "Suffix" or " suffix" give false.
     */
    public boolean isCurrencySuffix() {
        return (currencyPosition != null) && currencyPosition.equals("suffix");
    }

	public AddressLines getOffer() {
		return offer;
	}

	public void setOffer(AddressLines offer) {
		this.offer = offer;
	}
}
