/*
 * Read-only holder for a thumbnail's id and uri, which Gson fills from the JSON keys "id" and
 * "uri".
 */
package com.sromku.simple.fb.entities;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {

	private static final String ID = "id";
	private static final String URI = "uri";

	@SerializedName(value = ID)
	private String id;

	@SerializedName(value = URI)
	private String uri;

	public String getId() {
		return id;
	}

	public String getUri() {
		return uri;
	}

}
