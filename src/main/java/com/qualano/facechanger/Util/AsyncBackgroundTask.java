/*
 * Runs one XML web-service call off the UI thread and hands the parsed rows to an OnTaskCompleted
 * listener; the method string given to a constructor picks the call. The constructor used decides
 * which fields are filled, and the ImageId field carries either an image id or a user id depending
 * on the call. onPreExecute shows a blocking progress dialog, doInBackground dispatches to one
 * fetch method, and onPostExecute dismisses the dialog before calling the listener. Each fetch
 * method builds a query URL, downloads and parses it with XMLParser, and turns every matching
 * element into a HashMap of its child values.
 */
package com.qualano.facechanger.Util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.qualano.facechanger.interfacepackage.OnTaskCompleted;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AsyncBackgroundTask extends AsyncTask<Void, String, ArrayList<HashMap<String, String>>> {

    private Activity mContext;
    private ProgressDialog dialog;
    private OnTaskCompleted listener;
    /**
     * List handed to the listener. It starts empty, so an unmatched method name or an exception
     * caught in doInBackground still delivers an empty list, never null.
     */
    private ArrayList<HashMap<String, String>> Result;

    private String Method;
    private String Email;
    private String Password;
    private String Name;
    private String Mobile;
    /**
     * Set only by the four-argument constructor. It is read as an image id for Image_Details and
     * as a user id for get_user_details, get_user_upload_pics and get_user_like_pics.
     */
    private String ImageId;

    /**
     * Sent only by the Registration call.
     */
    private String mDeviceId;

    /**
     * For a method name that needs no other arguments; every request field stays null.
     */
    public AsyncBackgroundTask(Activity activity, OnTaskCompleted listener, String ApiMethod) {
        mContext = activity;
        this.listener = listener;
        this.Method = ApiMethod;
        this.dialog = new ProgressDialog(mContext);
        this.Result = new ArrayList<>();
    }

    /**
     * Used for the four id-based calls, which read nothing but this id.
     */
    public AsyncBackgroundTask(Activity activity, OnTaskCompleted listener, String ApiMethod, String ImageID) {
        mContext = activity;
        this.listener = listener;
        this.Method = ApiMethod;
        this.dialog = new ProgressDialog(mContext);
        this.Result = new ArrayList<>();
        this.ImageId = ImageID;
    }

    /**
     * Used for Login, which reads only email and password.
     */
    public AsyncBackgroundTask(Activity activity, OnTaskCompleted listener, String ApiMethod, String email, String password) {
        mContext = activity;
        this.listener = listener;
        this.Method = ApiMethod;
        this.dialog = new ProgressDialog(mContext);
        this.Result = new ArrayList<>();

        this.Email = email;
        this.Password = password;
    }

    /**
     * Used for Registration, the only call that reads name, mobile and device id.
     */
    public AsyncBackgroundTask(Activity activity, OnTaskCompleted listener, String ApiMethod, String email, String password, String name, String mobile, String deviceId) {
        mContext = activity;
        this.listener = listener;
        this.Method = ApiMethod;
        this.dialog = new ProgressDialog(mContext);
        this.Result = new ArrayList<>();

        this.Email = email;
        this.Password = password;
        this.Name = name;
        this.Mobile = mobile;
        this.mDeviceId = deviceId;
    }

    @Override
    protected void onPreExecute() {
        dialog.setTitle("请稍候");
        dialog.setMessage("正在加载...");
        // Not cancelable, so the user cannot dismiss it before onPostExecute does.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

        try {

            // Names are matched exactly and case-sensitively. A null Method throws
            // NullPointerException here, which the catch below absorbs, leaving Result as the
            // empty list.
            if (Method.equals("Login")) {
                Result = getUserLogin(Email, Password);
            } else if (Method.equals("Registration")) {

                Result = getUserRegistration(Email, Password, Name, Mobile, mDeviceId);

            } else if (Method.equals("Image_Details")) {

                Result = getImageDetails(ImageId);
            } else if (Method.equals("get_user_details")) {

                Result = getUserDetails(ImageId);
            } else if (Method.equals("get_user_upload_pics")) {
                Result = getImagesUploadedByUser(ImageId);
            } else if (Method.equals("get_user_like_pics")) {
                Result = getImagesLikeByUser(ImageId);
            }

        } catch (Exception e) {
            // Any failure in a fetch method that lets an exception escape ends up here, and the
            // field's earlier value, the empty list, is returned.
            e.printStackTrace();
        }

        return Result;
    }

    @Override
    protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
        super.onPostExecute(result);
        dialog.dismiss();
        // Runs on the UI thread after the dialog is gone, so the listener may start new UI work.
        // Its list may be empty but is not null.
        listener.onTaskCompleted(result);
    }


    public ArrayList<HashMap<String, String>> getUserLogin(String email, String password) {

        ArrayList<HashMap<String, String>> Result = new ArrayList<>();

        try {

            // If encoding throws, the catch keeps whatever values were already assigned and the
            // request still goes out.
            email = URLEncoder.encode(email.trim(), "utf-8");
            password = URLEncoder.encode(password.trim(), "utf-8");

        } catch (Exception e) {

        }

        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl("http://api.server.example/PictureManagement/API/xml_login.aspx?uname=" + email + "&pwd=" + password);
        Document doc = parser.getDomElement(xml);
        // Each UserDetail element becomes one map with six keys. No matching elements gives an
        // empty list.
        NodeList nl = doc.getElementsByTagName("UserDetail");

        for (int i = 0; i < nl.getLength(); i++) {
            // creating new HashMap
            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            map.put("UserId", parser.getValue(e, "UserId"));
            map.put("Name", parser.getValue(e, "Name"));
            map.put("UserName", parser.getValue(e, "UserName"));
            map.put("Password", parser.getValue(e, "Password"));
            map.put("MobileNumber", parser.getValue(e, "MobileNumber"));
            map.put("Message", parser.getValue(e, "Message"));

            Result.add(map);
        }

        return Result;
    }


    /**
     * Same flow as getUserLogin, with name and mobile also encoded. The device id goes into the
     * query unchanged.
     */
    public ArrayList<HashMap<String, String>> getUserRegistration(String email, String password, String name, String mobile, String deviceId) {

        ArrayList<HashMap<String, String>> Result = new ArrayList<>();

        try {

            email =URLEncoder.encode(email.trim(), "utf-8");
            password =URLEncoder.encode(password.trim(), "utf-8");
            name =URLEncoder.encode(name.trim(), "utf-8");
            mobile =URLEncoder.encode(mobile, "utf-8");

        } catch (Exception e) {

        }
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl("http://api.server.example/PictureManagement/API/xml_registration.aspx?uname=" + email + "&pwd=" + password + "&name=" + name + "&mobile=" + mobile + "&deviceid=" + deviceId);
        Document doc = parser.getDomElement(xml);
        // Maps carry the login keys minus MobileNumber.
        NodeList nl = doc.getElementsByTagName("UserDetail");

        for (int i = 0; i < nl.getLength(); i++) {
            // creating new HashMap
            HashMap<String, String> map = new HashMap<>();
            Element e = (Element) nl.item(i);

            map.put("UserId", parser.getValue(e, "UserId"));
            map.put("Name", parser.getValue(e, "Name"));
            map.put("UserName", parser.getValue(e, "UserName"));
            map.put("Password", parser.getValue(e, "Password"));

            map.put("Message", parser.getValue(e, "Message"));

            Result.add(map);
        }

        return Result;
    }


    /**
     * Unlike the login and registration calls, the whole fetch sits in a try. A mid-loop failure
     * returns the maps already added, for example two of three Image elements.
     */
    public ArrayList<HashMap<String, String>> getImageDetails(String imageID) {

        ArrayList<HashMap<String, String>> Result = new ArrayList<>();
        try {
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl("http://api.server.example/PictureManagement/API/xml_imagebyid.aspx?id=" + imageID);
            Document doc = parser.getDomElement(xml);
            // Each Image element yields twelve keys covering ownership, file names, counters and
            // description.
            NodeList nl = doc.getElementsByTagName("Image");

            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<>();
                Element e = (Element) nl.item(i);

                map.put("ImageId", parser.getValue(e, "ImageId"));
                map.put("UserId", parser.getValue(e, "UserId"));
                map.put("Name", parser.getValue(e, "Name"));
                map.put("UserImage", parser.getValue(e, "UserImage"));
                map.put("CategoryId", parser.getValue(e, "CategoryId"));
                map.put("OrgImage", parser.getValue(e, "OrgImage"));
                map.put("ViewCount", parser.getValue(e, "ViewCount"));
                map.put("DownloadCount", parser.getValue(e, "DownloadCount"));
                map.put("SpamCount", parser.getValue(e, "SpamCount"));
                map.put("LikeCount", parser.getValue(e, "LikeCount"));
                map.put("Description", parser.getValue(e, "Description"));
                map.put("Message", parser.getValue(e, "Message"));

                Result.add(map);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

    /**
     * Has no try, so a network or parse exception propagates to doInBackground. There it is caught
     * and the empty field list is returned instead of a partial one.
     */
    private ArrayList<HashMap<String, String>> getUserDetails(String ID) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl("http://api.server.example/PictureManagement/API/xml_userprofile.aspx?uid=" + ID);
        Document doc = parser.getDomElement(xml);
        // Reads User elements: profile names, image and four counters.
        NodeList nl = doc.getElementsByTagName("User");
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<>();

            Element e = (Element) nl.item(i);

            map.put("UserId", parser.getValue(e, "UserId"));
            map.put("Name", parser.getValue(e, "Name"));
            map.put("UserName", parser.getValue(e, "UserName"));
            map.put("UserImage", parser.getValue(e, "UserImage"));
            map.put("LikeCount", parser.getValue(e, "LikeCount"));
            map.put("UploadCount", parser.getValue(e, "UploadCount"));
            map.put("FollowingCount", parser.getValue(e, "FollowingCount"));
            map.put("FollowersCount", parser.getValue(e, "FollowersCount"));
            map.put("Message", parser.getValue(e, "Message"));

            UserDetails.add(map);
        }
        return UserDetails;
    }


    /**
     * Same shape as getImagesLikeByUser and differs only in endpoint. Each Image element gives ids
     * plus thumbnail, grid and original file values.
     */
    private ArrayList<HashMap<String, String>> getImagesUploadedByUser(String userId) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl("http://api.server.example/PictureManagement/API/xml_UploadedImageByUser.aspx?uid=" + userId);
        Document doc = parser.getDomElement(xml);
        NodeList nl = doc.getElementsByTagName("Image");
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<>();

            Element e = (Element) nl.item(i);
            map.put("ImageId", parser.getValue(e, "ImageId"));
            map.put("CategoryId", parser.getValue(e, "CategoryId"));
            map.put("ThumbImage", parser.getValue(e, "ThumbImage"));
            map.put("GridImage", parser.getValue(e, "GridImage"));
            map.put("OrgImage", parser.getValue(e, "OrgImage"));
            map.put("Message", parser.getValue(e, "Message"));

            UserDetails.add(map);
        }
        return UserDetails;
    }

    /**
     * Lists the images a user has liked, with the same keys as getImagesUploadedByUser.
     */
    private ArrayList<HashMap<String, String>> getImagesLikeByUser(String userId) {
        ArrayList<HashMap<String, String>> UserDetails = new ArrayList<>();
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl("http://api.server.example/PictureManagement/API/xml_ImageLikeUserId.aspx?uid=" + userId);
        Document doc = parser.getDomElement(xml);
        NodeList nl = doc.getElementsByTagName("Image");
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<>();

            Element e = (Element) nl.item(i);
            map.put("ImageId", parser.getValue(e, "ImageId"));
            map.put("CategoryId", parser.getValue(e, "CategoryId"));
            map.put("ThumbImage", parser.getValue(e, "ThumbImage"));
            map.put("GridImage", parser.getValue(e, "GridImage"));
            map.put("OrgImage", parser.getValue(e, "OrgImage"));
            map.put("Message", parser.getValue(e, "Message"));

            UserDetails.add(map);
        }
        return UserDetails;
    }
}
