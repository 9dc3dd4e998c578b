package com.talretra.data.model.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the pincode service's reply. PostOffice is null when the pincode is unknown.
 */
public class Address {

	@SerializedName("PostOffice")
	private List<PostOfficeItem> postOffice;

	public List<PostOfficeItem> getPostOffice() {
		return postOffice;
	}
}
