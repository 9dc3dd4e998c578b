/*
 * Gson maps the reply's "data" array into a list of Datum; getData gives null when the reply has
 * no "data" key.
 */
package com.talretra.data.model.cattlelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of api/society/cattle: the society's cattle.
 */
public class CattleListBean {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }
}
