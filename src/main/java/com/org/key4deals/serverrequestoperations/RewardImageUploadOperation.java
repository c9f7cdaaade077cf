/*
 * Uploads a reward image for a user through ImageUploadOperation. It supplies a fixed reward
 * upload URL, the bitmap, the callback and a form map holding the username, and routes the reply
 * by its HTTP status.
 */
package com.org.key4deals.serverrequestoperations;

import android.graphics.Bitmap;

import com.org.key4deals.operations.ServerOperationCallback;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

public class RewardImageUploadOperation extends ImageUploadOperation {

	private ServerOperationCallback<HttpResponse> callback;
	private static String imageurl = "http://www.coupon-portal.example/restcall/reward/uploadRewardImage";

	public RewardImageUploadOperation(Bitmap bitMap, ServerOperationCallback<HttpResponse> call,String userName) {
		super(imageurl, bitMap, call, generateMap(userName));
		callback = call;
	}

	/**
	 * This method is static because it is evaluated in the argument of the super call, before the
	 * instance exists.
	 */
	private static HashMap<String, String> generateMap(String username) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		return map;
	}

	@Override
	protected void onServerResponce(HttpResponse responce) {
		StatusLine statusLine = responce.getStatusLine();
		// Status 200 goes to onSuccess. Any other status goes to onError with the response, and a
		// null callback drops it.
		if (callback != null && statusLine.getStatusCode() == HttpStatus.SC_OK) {
			callback.onSuccess(responce);
		} else if (callback != null) {
			callback.onError(responce);
		}
	}

}
