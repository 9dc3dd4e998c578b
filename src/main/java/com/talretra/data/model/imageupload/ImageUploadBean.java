/*
 * Gson reads the upload reply's "data" array. ScreenTest.uploadPhoto takes the first entry's
 * image, and that name is later sent as the "image" field when a cattle is added.
 */
package com.talretra.data.model.imageupload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of api/society/cattle/image: the stored name of each uploaded image.
 */
public class ImageUploadBean {

    @SerializedName("data")
    @Expose
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        @SerializedName("image")
        @Expose
        private String image;

        public String getImage() {
            return image;
        }
    }
}
