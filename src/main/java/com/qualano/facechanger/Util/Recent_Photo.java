/*
 * Serializable value holder for one photo's image id, category id, name and two thumbnail strings.
 * Its plain getters and setters do no validation.
 */
package com.qualano.facechanger.Util;

import java.io.Serializable;

public class Recent_Photo implements Serializable {

    /**
     * Fixed so serialized instances stay readable across builds while the fields keep their shape.
     */
    private static final long serialVersionUID = 1L;

    private String imageid;
    private String categoryid;
    private String imagename;
    private String imagethumbnail;
    /**
     * Read and written through getGridThumbnail and setGridThumbnail.
     */
    private String imageGridTumbnail;

    public String getImageId() {
        return imageid;
    }

    public void setImageId(String imageID) {
        imageid = imageID;
    }

    public String getCategoryId() {
        return categoryid;
    }

    public void setCategoryId(String categoryId) {
        categoryid = categoryId;
    }

    public String getImageName() {
        return imagename;
    }

    public void setImageName(String imageName) {
        imagename = imageName;
    }

    public String getImageThumbnail() {
        return imagethumbnail;
    }

    public void setImageThumbnail(String imageName) {
        imagethumbnail = imageName;
    }

    public String getGridThumbnail() {
        return imageGridTumbnail;
    }

    public void setGridThumbnail(String imageName) {
        imageGridTumbnail = imageName;
    }
}
