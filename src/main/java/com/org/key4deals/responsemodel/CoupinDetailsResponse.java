/*
 * Holds one coupon record as plain mutable fields, with a getter and setter for each. The coupon
 * operations fill it from a JSON object, one setter per key, and hand lists of these records to
 * their callbacks. Every value is kept as the raw string that was read, dates and validity
 * included, except coupinType, which holds a MerchantType.
 */
package com.org.key4deals.responsemodel;

/*
 * Coupin Details Model class
 */

public class CoupinDetailsResponse
{
	private String _coupinId;

	private String _merchantId;

	private String _merchantName;

	private MerchantType coupinType;

	private String coupinCode;

	private String redirectUrl;

	private String coupinText;
	
	private String coupinProductType;

	/**
	 * Stored as the raw string from the JSON key coupinValidity; nothing here parses it or checks
	 * its format.
	 */
	private String coupinValidity;
	
	/**
	 * endsOn and publishDate are also raw strings, so a caller that compares or sorts by them must
	 * parse them first.
	 */
	private String endsOn;
	
	private String publishDate;

	public String get_coupinId()
	{
		return _coupinId;
	}

	public void set_coupinId(String _coupinId)
	{
		this._coupinId = _coupinId;
	}

	public String get_merchantId()
	{
		return _merchantId;
	}

	public void set_merchantId(String _merchantId)
	{
		this._merchantId = _merchantId;
	}

	public String get_merchantName()
	{
		return _merchantName;
	}

	public void set_merchantName(String _merchantName)
	{
		this._merchantName = _merchantName;
	}

	public MerchantType getCoupinType()
	{
		return coupinType;
	}
	
	public void setCoupinType(MerchantType coupinType) 
	{
		this.coupinType = coupinType;
	}

	public String getCoupinCode() 
	{
		return coupinCode;
	}

	public void setCoupinCode(String coupinCode) 
	{
		this.coupinCode = coupinCode;
	}

	public String getRedirectUrl()
	{
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) 
	{
		this.redirectUrl = redirectUrl;
	}

	public String getCoupinText() 
	{
		return coupinText;
	}

	public void setCoupinText(String coupinText)
	{
		this.coupinText = coupinText;
	}

	public String getCoupinProductType() 
	{
		return coupinProductType;
	}

	public void setCoupinProductType(String coupinProductType) 
	{
		this.coupinProductType = coupinProductType;
	}

	public String getCoupinValidity() 
	{
		return coupinValidity;
	}

	public void setCoupinValidity(String coupinValidity) 
	{
		this.coupinValidity = coupinValidity;
	}

	public String getEndsOn()
	{
		return endsOn;
	}

	public void setEndsOn(String endsOn) 
	{
		this.endsOn = endsOn;
	}

	public String getPublishDate() 
	{
		return publishDate;
	}

	public void setPublishDate(String publishDate) 
	{
		this.publishDate = publishDate;
	}
	 
}
