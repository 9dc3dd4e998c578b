/*
 * Models a search-categories reply: a metadata object, plus a data object whose seven JSON keys
 * each carry a list of Datum.ImageList entries. Gson fills the fields by their @SerializedName
 * keys, and RestService.getCategories returns this type. Any key absent from the reply leaves its
 * field null, so a caller has to check a list before iterating it.
 */
package com.talretra.data.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talretra.data.model.cattlelist.Datum;
import com.talretra.data.model.cattlelist.Metadata;

import java.util.List;

public class SearchBean {


    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    /**
     * Starts null, and stays null if the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private SearchData data = null;

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public SearchData getData() {
        return data;
    }

    public void setData(SearchData data) {
        this.data = data;
    }





    /**
     * Every list here shares one element type, Datum.ImageList, so code that reads one filter
     * group can read any of them the same way.
     */
    public class SearchData{

        @SerializedName("breeds")
        @Expose
        private List<Datum.ImageList> breeds = null;
        @SerializedName("age")
        @Expose
        private List<Datum.ImageList> age = null;
        @SerializedName("milk_yield")
        @Expose
        private List<Datum.ImageList> milk_yield = null;
        @SerializedName("calving")
        @Expose
        private List<Datum.ImageList> calving = null;
        @SerializedName("district")
        @Expose
        private List<Datum.ImageList> district = null;
        @SerializedName("color")
        @Expose
        private List<Datum.ImageList> color = null;
        /**
         * The JSON key "price_range" fills the field price, so its accessors are getPrice and
         * setPrice, not names that match the key.
         */
        @SerializedName("price_range")
        @Expose
        private List<Datum.ImageList> price = null;

        public List<Datum.ImageList> getBreeds() {
            return breeds;
        }

        public void setBreeds(List<Datum.ImageList> breeds) {
            this.breeds = breeds;
        }

        public List<Datum.ImageList> getAge() {
            return age;
        }

        public void setAge(List<Datum.ImageList> age) {
            this.age = age;
        }

        public List<Datum.ImageList> getMilk_yield() {
            return milk_yield;
        }

        public void setMilk_yield(List<Datum.ImageList> milk_yield) {
            this.milk_yield = milk_yield;
        }

        public List<Datum.ImageList> getCalving() {
            return calving;
        }

        public void setCalving(List<Datum.ImageList> calving) {
            this.calving = calving;
        }

        public List<Datum.ImageList> getDistrict() {
            return district;
        }

        public void setDistrict(List<Datum.ImageList> district) {
            this.district = district;
        }

        public List<Datum.ImageList> getColor() {
            return color;
        }

        public void setColor(List<Datum.ImageList> color) {
            this.color = color;
        }

        public List<Datum.ImageList> getPrice() {
            return price;
        }

        public void setPrice(List<Datum.ImageList> price) {
            this.price = price;
        }
    }

}
