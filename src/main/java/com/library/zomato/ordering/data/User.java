/*
 * Holds one user's profile as a serializable bean. Fields get their defaults at declaration:
 * mostly "" for strings and 0 for counts, with -1 for rank, levelNum and networkRank. Callers read
 * values through getters, and only a few fields have setters. equals() and hashCode() both use the
 * id alone, so the id is the user's identity. Many fields have package or public access, so code
 * outside this class can change them without a setter, and getAddresses() likewise returns the
 * stored list itself.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes the addresses list, so every Address2 it holds must be
 * Serializable or writing throws NotSerializableException.
 */
public class User implements Serializable {

    int eligiblePoints;
    /**
     * These strings have package access and start as "", so their getters return "" rather than
     * null when nothing has been stored.
     */
    String email = "", twitterHandle = "", websiteLink = "", facebookConnectFlag = "", facebookName = "",
            postToFacebookFlag = "", twitterName = "", twitterId = "", twitterProfileImage = "",
            dateOfBirth = "", vanityUrl = "";
    long facebookId = 0;
    /**
     * twitterPopupFlag starts at 1, not 0, while twitterStatus starts at 0.
     */
    int twitterStatus = 0, twitterPopupFlag = 1;
    private int id = 0;
    /**
     * Unlike the other strings declared here, countryCode has no initializer, so getCountryCode()
     * returns null until it is set. bio, templateText, blogLink and the Google Plus fields also
     * start null.
     */
    private String name = "", phone = "", level = "", city = "", countryCode;
    private String largeImage = "", levelColor = "";
    private String thumbImage = "";
    private String joiningDate = "", friendlyJoiningDate = "";
    private String url = "";
    private String bio;
    private boolean thumbExists;
    /**
     * These counts are public and have no setters, so any code can assign them directly.
     * getFavorites_count() and getFavourites_count() both read favorites_count.
     */
    public int reviews_count = 0;
    public int favorites_count = 0;
    public int wishlist_count = 0;
    public int beenthere_count = 0;
    public int ratings_count = 0;
    public int following_count = 0;
    public int followers_count = 0;
    public int blogs_count = 0;

    private boolean followStatus = false;

    public boolean moreActivitiesAvailable;

    /**
     * Starts at -1 rather than 0, as do levelNum and networkRank, so getRank() returns -1 until a
     * rank is stored.
     */
    public int rank = -1;

    public String blogLink;

    /**
     * No access modifier, so classes in this package can read and write photosCount,
     * featuredReviewsCount and the three flags on the next line directly.
     */
    int photosCount, featuredReviewsCount;
    boolean followingBack, verifiedUser, invitedToZomato;

    private int followEmailFlag, reviewReplyEmailFlag, reviewFeaturedEmailFlag, reviewPhotoCommentFlag, reviewPhotoLikedFlag;
    int points;
    int levelNum = -1;

    private int totalFoodieLevels;
    private int resultCount;
    public boolean followedByBrowser;
    private int cityId;
    int instagramConnectFlag;
    private int unreadNotificationsCount;
    private int unreadCount;
    private String templateText;
    /**
     * Each instance gets its own empty list, so addresses added to one user never appear on
     * another.
     */
    private ArrayList<Address2> addresses = new ArrayList<Address2>();
    boolean phoneVerified;
    boolean extraFlag = false, mezzoSupported = false, paymentsFlag = false;
    String instagramAccessToken = "", instagramId = "", instagramUsername = "", instagramProfileImage = "";
    int networkRank = -1;
    String journeyFriendlyJoiningDate = "";
    private boolean subzoneExpert;
    private String subzoneExpertText = "";
    String googlePlusId, googlePlusName, googlePlusProfileImage;
    boolean onlineOrderingEnabled = false;
    /**
     * Starts at 1 rather than 0, and setPhoneCountryId() stores any int without checks.
     */
    private int phoneCountryId = 1;
    String deliveryAlias = "";

    public boolean isInvitedToZomato() {
        return invitedToZomato;
    }

    public int getCityId() {
        return cityId;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public String getGooglePlusName() {
        return googlePlusName;
    }

    public String getGooglePlusProfileImage() {
        return googlePlusProfileImage;
    }

    public boolean isOnlineOrderingEnabled() {
        return onlineOrderingEnabled;
    }

    public void setOnlineOrderingEnabled(boolean onlineOrderingEnabled) {
        this.onlineOrderingEnabled = onlineOrderingEnabled;
    }

    public int getResultCount() {
        return resultCount;
    }

    public boolean isSubzoneExpert() {
        return subzoneExpert;
    }

    public String getSubzoneExpertText() {
        return subzoneExpertText;
    }

    public boolean isMoreActivitiesAvailable() {
        return moreActivitiesAvailable;
    }

    public int getFavorites_count() {
        return favorites_count;
    }

    public boolean isThumbExists() {
        return this.thumbExists;
    }

    public void setThumbExists(boolean thumbExists) {
        this.thumbExists = thumbExists;
    }

    public String getLevelColor() {
        return levelColor;
    }

    public int getWishlist_count() {
        return wishlist_count;
    }

    public int getBeenthere_count() {
        return beenthere_count;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email_) {
        email = email_;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getFacebookConnectFlag() {
        return facebookConnectFlag;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public String getPostToFacebookFlag() {
        return postToFacebookFlag;
    }

    public String getTwitterName() {
        return twitterName;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public int getTwitterStatus() {
        return twitterStatus;
    }

    public int getTwitterPopupFlag() {
        return twitterPopupFlag;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public boolean getFollowedByBrowser() {
        return followedByBrowser;
    }

    /**
     * Returns the same field as get_level().
     */
    public String getLevelString() {
        return level;
    }

    public int getFavourites_count() {
        return favorites_count;
    }

    public String get_name() {
        return name;
    }

    public String get_phone() {
        return phone;
    }

    public String get_level() {
        return level;
    }

    public String get_city() {
        return city;
    }

    public String get_joining_date() {
        return joiningDate;
    }

    public String get_friendly_joining_date() {
        return friendlyJoiningDate;
    }

    public String get_url() {
        return url;
    }

    public int getRank() {
        return rank;
    }

    public int getReviewsCount() {
        return reviews_count;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public String get_large_image() {
        return largeImage;
    }

    public String get_thumb_image() {
        return thumbImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int cid) {
        id = cid;
    }

    public void setName(String cname) {
        name = cname;
    }

    public void setPhone(String cphone) {
        phone = cphone;
    }

    public void setLargeImage(String clargeimage) {
        largeImage = clargeimage;
    }

    public void setThumbImage(String cthumbimage) {
        thumbImage = cthumbimage;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public long getFacebookId() {
        return facebookId;
    }

    public String getFacebookProfileImage() {
        return facebookProfileImage;
    }

    public String getTwitterProfileImage() {
        return twitterProfileImage;
    }

    /**
     * Declared after the getter that reads it. Java runs instance initializers before a new object
     * can be used, so getFacebookProfileImage() returns "" on a new object.
     */
    String facebookProfileImage = "";

    public int getPhotosCount() {
        return photosCount;
    }

    public int getFeaturedReviewsCount() {
        return featuredReviewsCount;
    }

    public boolean isFollowingBack() {
        return followingBack;
    }

    public boolean isVerifiedUser() {
        return verifiedUser;
    }

    public void setVerifiedUser(boolean verifiedUser) {
        this.verifiedUser = verifiedUser;
    }

    public int getFollowEmailFlag() {
        return followEmailFlag;
    }

    public int getReviewReplyEmailFlag() {
        return reviewReplyEmailFlag;
    }

    public int getReviewFeaturedEmailFlag() {
        return reviewFeaturedEmailFlag;
    }

    public int getReviewPhotoCommentFlag() {
        return reviewPhotoCommentFlag;
    }

    public int getReviewPhotoLikedFlag() {
        return reviewPhotoLikedFlag;
    }

    /**
     * Compares ids only, so two users both still at id 0 are equal. Any User subclass passes
     * instanceof, and null returns false.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        if (object instanceof User) {
            sameSame = ((User) object).getId() == id;
        }

        return sameSame;
    }

    /**
     * Matches equals() by returning the id. Changing the id with setId() while the user is a key
     * in a HashMap or is in a HashSet makes lookups miss it.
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

    public boolean getFollowStatus() {
        return followStatus;
    }

    public int getPoints() {
        return points;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public int getNetworkRank() {
        return networkRank;
    }

    public int getEligiblePoints() {
        return eligiblePoints;
    }

    public String getBio() {
        return bio;
    }

    public int getTotalFoodieLevels() {
        return totalFoodieLevels;
    }

    public String getVanityUrl() {
        return vanityUrl;
    }

    public void setVanityUrl(String vanityUrl) {
        this.vanityUrl = vanityUrl;
    }

    public int getInstagramConnectFlag() {
        return instagramConnectFlag;
    }

    public String getInstagramId() {
        return instagramId;
    }

    public String getInstagramAccessToken() {
        return instagramAccessToken;
    }

    public String getInstagramUsername() {
        return instagramUsername;
    }

    public String getInstagramProfileImage() {
        return instagramProfileImage;
    }

    public boolean isMezzoSupported() {
        return mezzoSupported;
    }

    public boolean isPaymentsFlag() {
        return paymentsFlag;
    }

    public String getJourney_friendly_joining_date() {
        return journeyFriendlyJoiningDate;
    }

    public int getUnreadNotificationsCount() {
        return unreadNotificationsCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * No copy is made, so a caller that adds or removes addresses modifies this user's list.
     */
    public ArrayList<Address2> getAddresses() {
        return addresses;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }

    public String getDeliveryAlias() {
        return deliveryAlias;
    }

    public int getBlogsCount() {
        return blogs_count;
    }

    public String getBlogLink() {
        return blogLink;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
