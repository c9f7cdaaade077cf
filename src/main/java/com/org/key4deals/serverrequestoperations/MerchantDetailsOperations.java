/*
 * Loads a user's favourite stores. serverRequest sends the username as a URL parameter built by
 * generateURL, runs the request with execute, and maps each object in the JSON array reply to a
 * FavoriteStoresResponse through getFavoriteStores. onServerResponce passes the finished list to
 * the callback when one was supplied.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.FavoriteStoresResponse;
import com.org.key4deals.responsemodel.MerchantType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDetailsOperations extends ServerOperation<List<FavoriteStoresResponse>>{

	private ServerOperationCallback<List<FavoriteStoresResponse>> callbackres;
	private String requestURL = "http://www.coupon-portal.example/restcall/stores/";
	private String username;

	public MerchantDetailsOperations(String userName,ServerOperationCallback<List<FavoriteStoresResponse>> call) {
		super(call);
		this.username = userName;
		this.callbackres = call;
	}

	@Override
	protected List<FavoriteStoresResponse> serverRequest() throws IOException, JSONException {
		List<FavoriteStoresResponse> merchantList = new ArrayList<FavoriteStoresResponse>();	
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("username", username));

		String url = generateURL(requestURL+"getFavoriteStores", params);
		String response = execute(url);
		JSONArray reader = new JSONArray(response);
		// Entries are added in array order, and an empty array gives an empty list.
		for(int merchantidno=0;merchantidno<reader.length();merchantidno++){
			JSONObject readerObj = reader.getJSONObject(merchantidno);
			FavoriteStoresResponse favStorRes = getFavoriteStores(readerObj);
			merchantList.add(favStorRes);
		}
		return merchantList;
	}

	@Override
	protected void onServerResponce(List<FavoriteStoresResponse> responce) {
		if (callbackres != null) {
			callbackres.onSuccess(responce);
		}
	}

	private FavoriteStoresResponse getFavoriteStores(JSONObject merchantJson) throws JSONException{
		FavoriteStoresResponse favStoreResponse = new FavoriteStoresResponse ();
		// Only the text "true", in any letter case, marks a store as favourite; anything else
		// reads as false.
		favStoreResponse.setFavorite(Boolean.parseBoolean(merchantJson.getString("favorite")));
		favStoreResponse.setIdmerchant(merchantJson.getString("idmerchant"));
		favStoreResponse.setPhoneno(merchantJson.getString("phoneno"));
		favStoreResponse.setMerchantname(merchantJson.getString("merchantname"));
		// merchanttype comes as a number in text form and is mapped with MerchantType.getType. A
		// value such as "3" becomes 3 first, while non-numeric text makes Integer.parseInt throw
		// NumberFormatException, which is not a JSONException.
		favStoreResponse.setMerchanttype(MerchantType.getType(Integer.parseInt(merchantJson.getString("merchanttype"))));
		return favStoreResponse;
	}
}
