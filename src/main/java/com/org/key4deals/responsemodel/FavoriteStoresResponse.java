/*
 * Holds one merchant entry for a favorites list: its id, name, phone number, logo, merchant type
 * and a favorite flag, each set and read through plain accessors.
 */
package com.org.key4deals.responsemodel;

public class FavoriteStoresResponse
{
	private String idmerchant;

	private String merchantname;

	private String phoneno;
	
	private String logo;
	
	private MerchantType merchanttype;

	private boolean isFavorite;

	public String getIdmerchant()
	{
		return idmerchant;
	}

	public void setIdmerchant(String idmerchant)
	{
		this.idmerchant = idmerchant;
	}

	public String getMerchantname()
	{
		return merchantname;
	}

	public void setMerchantname(String merchantname)
	{
		this.merchantname = merchantname;
	}

	public String getPhoneno()
	{
		return phoneno;
	}

	public void setPhoneno(String phoneno)
	{
		this.phoneno = phoneno;
	}
	
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Turns the stored enum into its numeric code as a string, so ONLINE gives "1" and STORE gives
	 * "2". setMerchanttype must run first, because a null field makes this call throw.
	 */
	public String getMerchanttype()
	{
		return "" + merchanttype.getType();
	}

	public void setMerchanttype(MerchantType merchanttype)
	{
		this.merchanttype = merchanttype;
	}

	public boolean isFavorite()
	{
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite)
	{
		this.isFavorite = isFavorite;
	}
	 
}
