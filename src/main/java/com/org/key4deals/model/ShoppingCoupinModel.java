/*
 * Mutable holder for one coupon entry: string id, merchant, text and validity plus a Bitmap image,
 * each null until its setter runs. No field is validated or parsed.
 */
package com.org.key4deals.model;

import android.graphics.Bitmap;

public class ShoppingCoupinModel {

	private String coupinId;
	/**
	 * Keeps the decoded image in memory for as long as this model is referenced.
	 */
	private Bitmap coupinImg;
	private String coupinMerchant;
	private String coupinText;
	private String coupinValidity;

	public Bitmap getCoupinImg() {
		return coupinImg;
	}

	public void setCoupinImg(Bitmap coupinImg) {
		this.coupinImg = coupinImg;
	}

	public String getCoupinId() {
		return coupinId;
	}

	public void setCoupinId(String coupinId) {
		this.coupinId = coupinId;
	}

	public String getCoupinMerchant() {
		return coupinMerchant;
	}

	public void setCoupinMerchant(String coupinMerchant) {
		this.coupinMerchant = coupinMerchant;
	}

	public String getCoupinText() {
		return coupinText;
	}

	public void setCoupinText(String coupinText) {
		this.coupinText = coupinText;
	}

	public String getCoupinValidity() {
		return coupinValidity;
	}

	public void setCoupinValidity(String coupinValidity) {
		this.coupinValidity = coupinValidity;
	}

}
