/*
 * Process-wide holder for the current user's id and name, links to photos from several sources,
 * Flickr details, a file location and two string flags. Callers share state by reaching the single
 * instance through getInstance and reading or writing its fields. getInstance uses the
 * holder-class idiom: the JVM builds the instance once, on first access, with class-initialization
 * locking. The fields themselves have no synchronization.
 */
package com.qualano.facechanger.Util;

public class UserObject {

    String mUserId;
    String mUserName;

    String mPhotoLink;
    String mDropboxLink;
    String mInstaGramLink;

    String mFlickrUserName;
    String mFlickrUserId;
    String mFlickrImageURL;

    /**
     * Defaults to a single space rather than null, so getRatingDialog returns a non-null value
     * before any set.
     */
    String mShowDialog = " ";

    /**
     * Same single-space default, read through getIsFromMainActivity.
     */
    String isFromMainActivity = " ";

    String mFileLocation;

    public static UserObject getInstance() {
        return LazyInitializer.instance;
    }

    /**
     * Loaded only when getInstance first reads it, which is when the instance is created.
     */
    private static class LazyInitializer {
        private static final UserObject instance = new UserObject();
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String Name) {
        mUserName = Name;
    }

    public String getPhotoLink() {
        return mPhotoLink;
    }

    public void setPhotoLink(String mLink) {
        mPhotoLink = mLink;
    }

    public String getDropboxPhotoLink() {
        return mDropboxLink;
    }

    public void setDropboxPhotoLink(String mLink) {
        mDropboxLink = mLink;
    }

    public String getInstagramPhotoLink() {
        return mInstaGramLink;
    }

    public void setInstagramPhotoLink(String mLink) {
        mInstaGramLink = mLink;
    }

    public String getFlickrUserName() {
        return mFlickrUserName;
    }

    public void setFlickrUserName(String name) {
        mFlickrUserName = name;
    }

    public String getFlickrUserId() {
        return mFlickrUserId;
    }

    public void setFlickrUserId(String Id) {
        mFlickrUserId = Id;
    }

    public String getFlickrImage() {
        return mFlickrImageURL;
    }

    public void setFlickrImage(String mUrl) {
        mFlickrImageURL = mUrl;
    }

    public String getRatingDialog() {
        return mShowDialog;

    }

    public void setRatingDialog(String no) {
        mShowDialog = no;

    }

    public void setFileLocation(String location) {
        mFileLocation = location;
    }

    public String getFileLocation() {
        return mFileLocation;
    }

    public String getIsFromMainActivity() {
        return isFromMainActivity;
    }

    public void setIsFromMainActivity(String mainActivity) {
        isFromMainActivity = mainActivity;
    }
}
