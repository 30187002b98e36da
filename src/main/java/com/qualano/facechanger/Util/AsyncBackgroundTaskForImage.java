/*
 * Sends one image action to the server on a background thread and passes the server's Message
 * text, along with the method name, to an OnImageDetailsTaskCompleted listener. The action is
 * selected by the method string: Like, Dislike, Report_Abuse or Download. Each request method
 * fetches XML, scans every LikeDetail element and keeps the Message of the last one. It returns an
 * empty string when none match or when the request or parsing fails. A progress dialog is built in
 * the constructors but not shown.
 */
package com.qualano.facechanger.Util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.qualano.facechanger.interfacepackage.OnImageDetailsTaskCompleted;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AsyncBackgroundTaskForImage extends AsyncTask<Void, String, String> {

    private Activity mContext;
    private ProgressDialog dialog;
    private OnImageDetailsTaskCompleted listener;
    /**
     * Stays null when Method matches none of the four names, and the listener then receives null.
     */
    private String Result;

    private String Method;
    private String Imageid;
    private String userID;
    private String SpamID;

    public AsyncBackgroundTaskForImage(Activity _activity, OnImageDetailsTaskCompleted _listener, String ApiMethod, String ImageId, String UserID) {
        mContext = _activity;
        listener = _listener;
        this.Method = ApiMethod;
        this.Imageid = ImageId;
        this.userID = UserID;
        this.dialog = new ProgressDialog(mContext);

    }

    /**
     * Adds the abuse id needed by Report_Abuse.
     */
    public AsyncBackgroundTaskForImage(Activity _activity, OnImageDetailsTaskCompleted _listener, String ApiMethod, String ImageId, String UserID, String spamId) {
        mContext = _activity;
        listener = _listener;
        this.Method = ApiMethod;
        this.Imageid = ImageId;
        this.userID = UserID;
        this.dialog = new ProgressDialog(mContext);
        this.SpamID = spamId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        if (Method.equals("Like")) {
            Result = LikeImage(Imageid, userID);
        } else if (Method.equals("Dislike")) {
            Result = "Dislike";
        } else if (Method.equals("Report_Abuse")) {
            Result = ReportAbuse(Imageid, userID, SpamID);
        } else if (Method.equals("Download"))
            Result = Download(Imageid);
        return Result;
    }

    /**
     * The URL's Type parameter is chosen from the Method field, Like or DisLike. For any other
     * value mURL stays empty.
     */
    private String LikeImage(String imageId, String userId) {
        String mLikeStatus = "";

        String mURL = "";

        try {
            XMLParser parser = new XMLParser();

            if (Method.equals("Like")) {
                mURL = "http://api.server.example/PictureManagement/API/xml_ImageLike.aspx?ImageId=" + Imageid + "&UserId=" + userID + "&Type=Like";
            } else if (Method.equals("Dislike")) {
                mURL = "http://api.server.example/PictureManagement/API/xml_ImageLike.aspx?ImageId=" + Imageid + "&UserId=" + userID + "&Type=DisLike";
            }

            String xml = parser.getXmlFromUrl(mURL);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName("LikeDetail");

            // Keeps only the last Message. Elements with "A" then "B" yield "B".
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                mLikeStatus = parser.getValue(e, "Message");
            }
            return mLikeStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLikeStatus;
    }

    private String ReportAbuse(String imageId, String userId, String spamId) {
        String mLikeStatus = "";

        try {
            XMLParser parser = new XMLParser();

            // Ids go into the query without URL encoding.
            String mURL = "http://api.server.example/PictureManagement/API/xml_reportspam.aspx?ImageId=" + Imageid + "&uid=" + userId + "&abuseid=" + spamId;

            String xml = parser.getXmlFromUrl(mURL);
            Document doc = parser.getDomElement(xml);
            // The response is read with the same LikeDetail tag as the like call.
            NodeList nl = doc.getElementsByTagName("LikeDetail");

            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                mLikeStatus = parser.getValue(e, "Message");
            }
            return mLikeStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLikeStatus;
    }

    /**
     * Asks the server to count a download for the image via Type=download, and returns its
     * Message.
     */
    private String Download(String imageId) {

        String mLikeStatus = "";

        try {
            XMLParser parser = new XMLParser();

            String mURL = "http://api.server.example/PictureManagement/API/xml_updatecount.aspx?ImageId=" + Imageid + "&Type=download";

            String xml = parser.getXmlFromUrl(mURL);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName("LikeDetail");

            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                mLikeStatus = parser.getValue(e, "Message");
            }
            return mLikeStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLikeStatus;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Method is passed back so one listener can tell which action finished.
        listener.onTaskCompleted(result, Method);
    }
}
