/*
 * Uploads a merchant image. It passes a fixed upload URL, the bitmap, the callback and a form map
 * holding idmerchant to ImageUploadOperation, then routes the reply by its HTTP status.
 */
package com.org.key4deals.serverrequestoperations;

import android.graphics.Bitmap;

import com.org.key4deals.operations.ServerOperationCallback;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

public class MerchantImageUploadOperation extends ImageUploadOperation {

	private ServerOperationCallback<HttpResponse> callback;
	private static String imageurl = "http://www.coupon-portal.example/restcall/stores/uploadImage";

	public MerchantImageUploadOperation(Bitmap bitMap, ServerOperationCallback<HttpResponse> call,String merchantId) {
		super(imageurl, bitMap, call, generateMap(merchantId));
		callback = call;
	}

	/**
	 * This method is static because it runs inside the super call, where Java forbids calling
	 * instance methods.
	 */
	private static HashMap<String, String> generateMap(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("idmerchant", id);
		return map;
	}

	@Override
	protected void onServerResponce(HttpResponse responce) {
		StatusLine statusLine = responce.getStatusLine();
		// Only status 200 counts as success. Any other code, such as 404 or 500, goes to onError
		// with the same response, and a null callback drops it.
		if (callback != null && statusLine.getStatusCode() == HttpStatus.SC_OK) {
			callback.onSuccess(responce);
		} else if (callback != null) {
			callback.onError(responce);
		}
	}

}
