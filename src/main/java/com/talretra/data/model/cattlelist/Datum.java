/*
 * Gson fills one cattle of the list reply, and the tests compare its breed, price and farmer_name
 * and check the first image's avatar_url. A field missing from the reply stays null, and images is
 * then null, not empty.
 */
package com.talretra.data.model.cattlelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One cattle of the list. The list card shows the first of its images.
 */
public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("breed")
    @Expose
    private String breed;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("farmer_name")
    @Expose
    private String farmer_name;
    /**
     * BackendServer sends an empty array for a cattle added without an image, so reading images[0]
     * needs a size check first.
     */
    @SerializedName("images")
    @Expose
    private List<ImageList> images = null;

    public Integer getId() {
        return id;
    }

    public String getBreed() {
        return breed;
    }

    public String getPrice() {
        return price;
    }

    public String getFarmer_name() {
        return farmer_name;
    }

    public List<ImageList> getImages() {
        return images;
    }

    /**
     * Only avatar_url is read. BackendServer builds it as a full URL under /images/ on the host
     * the add request was sent to.
     */
    public static class ImageList {

        @SerializedName("avatar_url")
        @Expose
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
