package com.qualano.facechanger.Util;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads one page of the server's feed of recent pictures.
 */
public class Recent_Image_Parser {

    /**
     * The pictures of category tag on page (counted from 1); an empty list past the last page or
     * when the request fails.
     */
    public static ArrayList<Recent_Photo> getPhotos(String tag, int page) {
        ArrayList<Recent_Photo> photos = new ArrayList<>();
        try {
            XMLParser parser = new XMLParser();
            // The query reads, for example, cid=5&page=1. tag is inserted as given.
            String xml = parser.getXmlFromUrl("http://api.server.example/PictureManagement/API/xml_RecentImages.aspx?cid=" + tag + "&page=" + page);
            // On a failed download or bad XML, doc is null and the next line throws. The catch
            // then returns the list as it stands, which is empty.
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName("Image");

            // Pictures keep the feed's order. A missing child element gives "" rather than null,
            // and an exception partway keeps the pictures already added.
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                Recent_Photo photo = new Recent_Photo();
                photo.setImageId(parser.getValue(e, "ImageId"));
                photo.setCategoryId(parser.getValue(e, "CategoryId"));
                photo.setImageName(parser.getValue(e, "OrgImage"));
                photo.setImageThumbnail(parser.getValue(e, "ThumbImage"));
                photo.setGridThumbnail(parser.getValue(e, "GridImage"));
                photos.add(photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photos;
    }
}
