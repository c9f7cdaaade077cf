/*
 * Store record. Only the address and phone number have getters; the id, name, city id and city
 * name can be set but not read back through this class.
 */
package com.org.key4deals.responsemodel;

public class StoreDetailsResponse {

	private String storeid;

	private String storename;

	private String storeaddress;

	private String storephoneno;

	private String cityid;

	private String cityName;

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getStoreaddress() {
		return storeaddress;
	}

	public void setStoreaddress(String storeaddress) {
		this.storeaddress = storeaddress;
	}

	public String getStorephoneno() {
		return storephoneno;
	}

	public void setStorephoneno(String storephoneno) {
		this.storephoneno = storephoneno;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
