/*
 * Holds the shared strings for this package: a screen-origin flag, endpoint URL prefixes,
 * action-type names, and the keys used to read fields out of server replies. Login and
 * Registration pass LOGIN or REGISTRATION as the task type to AsyncBackgroundTask. They then read
 * the callback's string maps with the matching KEY_LOGIN_* or KEY_REGISTRATION_* keys. Several key
 * groups reuse the same strings, such as "Message", "Name" and "UserId", so a lookup gives the
 * same result whichever group's constant is used.
 */
package com.qualano.facechanger.upload;

public class Constants {
	
	/**
	 * Login compares UserObject's from-main flag against this value: when they are equal it opens
	 * UploadActivity after a successful login, and otherwise it just closes.
	 */
	public static final String FROM_MAIN_ACTIVITY = "from_main_activity";
	public static final String IMAGE_DETAILS = "Image_Details";
	public static final String GET_USER_DETAILS = "get_user_details";
	public static final String GET_USER_UPLOAD_PICS = "get_user_upload_pics";
	public static final String GET_USER_LIKE_PICS = "get_user_like_pics";
	
	/**
	 * Each endpoint string ends with an open query parameter ("...=") and so is incomplete as it
	 * stands; the id or user name has to be appended before the request is made.
	 */
	public static final String IMAGE_SPAM_API = "http://pictures.example/PictureManagement/API/xml_reportspam.aspx?ImageId=";
	public static final String IMAGE_LIKE_API = "http://pictures.example/PictureManagement/API/xml_ImageLike.aspx?ImageId=";
	public static final String IMAGE_DOWNLOAD_API = "http://pictures.example/PictureManagement/API/xml_updatecount.aspx?ImageId=";
	public static final String IMAGE_DETAIL_API = "http://pictures.example/PictureManagement/API/xml_imagebyid.aspx?id=";
	public static final String REGISTRATION_API = "http://pictures.example/PictureManagement/API/xml_registration.aspx?uname=";
	public static final String LOGIN_API = "http://pictures.example/PictureManagement/API/xml_login.aspx?uname=";
	public static final String GET_USER_DETAILS_API = "http://pictures.example/PictureManagement/API/xml_userprofile.aspx?uid=";
	public static final String GET_FOLLOWERS_LIST = "http://pictures.example/PictureManagement/API/xml_getFollowers.aspx?userid=";
	public static final String GET_FOLLOWING_LIST = "http://pictures.example/PictureManagement/API/xml_getFollowing.aspx?userid=";
	public static final String GET_PICS_UPLOADED_BY_USER_API = "http://pictures.example/PictureManagement/API/xml_UploadedImageByUser.aspx?uid=";
	public static final String GET_PICS_LIKE_BY_USER_API = "http://pictures.example/PictureManagement/API/xml_ImageLikeUserId.aspx?uid=";
	public static final String FOLLOW_API = "http://pictures.example/PictureManagement/API/xml_Follow.aspx?userid=";
	
	
	/* string constants for login, image like, download, dislike, follow, unfollow, report abuse and registration*/
	public static final String LOGIN = "Login";
	/**
	 * Registration passes this value as the task type to AsyncBackgroundTask, just as Login passes
	 * LOGIN.
	 */
	public static final String REGISTRATION = "Registration";
	public static final String REPORT_ABUSE = "Report_Abuse";
	public static final String LIKE = "Like";
	public static final String DISLIKE = "Dislike";
	public static final String DOWNLOAD = "Download";
	public static final String FOLLOW = "Follow";
	public static final String UNFOLLOW = "Unfollow";
	
	
	
	
	
	/*String constants for user registration*/
	public static final String KEY_REGISTRATION_PARENT = "UserDetail";
	/**
	 * Registration's callback reads the first result map with these keys and passes name, email,
	 * id and password to UserSession.createLoginSession in that order.
	 */
	public static final String KEY_REGISTRATION_USER_NAME = "Name";
	/**
	 * The field named EMAIL reads the "UserName" element; the session stores it as the user's
	 * email.
	 */
	public static final String KEY_REGISTRATION_USER_EMAIL = "UserName";
	public static final String KEY_REGISTRATION_USER_ID = "UserId";
	public static final String KEY_REGISTRATION_USER_PASSWORD = "Password";
	/**
	 * An empty value under this key is what the registration callback takes as success; any other
	 * text makes it show a generic error toast.
	 */
	public static final String KEY_REGISTRATION_USER_ERROR = "Message";
	
	
	
	/*String constants for user login*/
	public static final String KEY_LOGIN_PARENT = "UserDetail";
	/**
	 * These are the same strings as the registration keys, and the parent is also "UserDetail", so
	 * login and registration replies are read the same way.
	 */
	public static final String KEY_LOGIN_USER_NAME = "Name";
	public static final String KEY_LOGIN_USER_EMAIL = "UserName";
	public static final String KEY_LOGIN_USER_ID = "UserId";
	public static final String KEY_LOGIN_USER_PASSWORD = "Password";
	public static final String KEY_LOGIN_USER_MOBILE = "MobileNumber";
	/**
	 * As in registration, an empty Message means the login succeeded.
	 */
	public static final String KEY_LOGIN_USER_ERROR = "Message";
		
	
	/*String constants for any image details or like/ dislike etc*/
	public static final String KEY_IMAGE_PARENT = "Image";
	/**
	 * KEY_IMAGE_URL and KEY_PICS_ORIGINAL_IMAGE both read "OrgImage". KEY_IMAGE_PARENT and
	 * KEY_PICS_PARENT are both "Image".
	 */
	public static final String KEY_IMAGE_ID = "ImageId";
	public static final String KEY_IMAGE_CATEGORY_ID = "CategoryId";
	public static final String KEY_IMAGE_URL = "OrgImage";
	public static final String KEY_IMAGE_VIEW_COUNT = "ViewCount";
	public static final String KEY_IMAGE__ERROR = "Message";
	public static final String KEY_IMAGE_LIKE_COUNT = "LikeCount";
	public static final String KEY_IMAGE_DOWNLOAD_COUNT = "DownloadCount";
	public static final String KEY_IMAGE_SPAM_COUNT = "SpamCount";
	public static final String KEY_IMAGE_DESCRIPTION = "Description";
	public static final String KEY_IMAGE_USER_NAME = "Name";
	public static final String KEY_IMAGE_USER_ID = "UserId";
	public static final String KEY_IMAGE_USER_IMAGE = "UserImage";
	
	
	/*String constants for like response*/
	public static final String KEY_LIKE_PARENT = "LikeDetail";
	/**
	 * The like reply has only a Message node under its parent "LikeDetail".
	 */
	public static final String KEY_LIKE_NODE = "Message";
	
	/*String constants for profile*/
	public static final String KEY_PROFILE_PARENT = "User";
	/**
	 * Profile replies use the parent "User" rather than "UserDetail", but the name, email, id and
	 * error keys are the same strings as in login.
	 */
	public static final String KEY_PROFILE_USER_NAME = "Name";
	public static final String KEY_PROFILE_USER_EMAIL = "UserName";
	public static final String KEY_PROFILE_USER_ID = "UserId";
	public static final String KEY_PROFILE_USER_ERROR = "Message";
	public static final String KEY_PROFILE_USER_IMAGE = "UserImage";
	public static final String KEY_PROFILE_FOLLOWERS_COUNT = "FollowersCount";
	public static final String KEY_PROFILE_FOLLOWING_COUNT = "FollowingCount";
	public static final String KEY_PROFILE_UPLOAD_COUNT = "UploadCount";
	public static final String KEY_PROFILE_LIKE_COUNT = "LikeCount";
	
	
	/* string constants for image GridPics*/
	public static final String KEY_PICS_PARENT = "Image";
	/**
	 * KEY_PICS_THUMB_IMAGE, KEY_PICS_ORIGINAL_IMAGE and KEY_PICS_GRID_IMAGE each name a separate
	 * image field for the same picture.
	 */
	public static final String KEY_PICS_ID = "ImageId";
	public static final String KEY_PICS_CATEGORY_ID = "CategoryId";
	public static final String KEY_PICS_THUMB_IMAGE = "ThumbImage";
	public static final String KEY_PICS_ORIGINAL_IMAGE = "OrgImage";
	public static final String KEY_PICS_GRID_IMAGE = "GridImage";
	


}
