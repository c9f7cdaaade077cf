/*
 * Looks up the stores tied to a coupon. serverRequest puts the coupon id into the query URL as
 * idcoupininfo, runs it with execute, and maps each object in the JSON array reply to a
 * StoreDetailsResponse through getStoreDetails. onServerResponce forwards the list to the callback
 * when one exists.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.StoreDetailsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailsOperations  extends ServerOperation<List<StoreDetailsResponse>>{

	ServerOperationCallback<List<StoreDetailsResponse>> responseCallback;
	private String requestURL = "http://www.coupon-portal.example/restcall/stores/";
	String coupinId;
	public StoreDetailsOperations(ServerOperationCallback<List<StoreDetailsResponse>> call,String coupinId) {
		super(call);
		this.responseCallback = call;
		this.coupinId = coupinId;
	}

	@Override
	protected List<StoreDetailsResponse> serverRequest() throws IOException, JSONException {
	
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("idcoupininfo", coupinId));
		String url = generateURL(requestURL+"getStoreDetails", params);
		String response = execute(url);
		
		List<StoreDetailsResponse>  storeDetailsList= new ArrayList<StoreDetailsResponse>();
		
		JSONArray reader = new JSONArray(response);
		// Array order is kept, and an empty array yields an empty list.
		for(int storeidcount=0;storeidcount<reader.length();storeidcount++){
			JSONObject readerObj = reader.getJSONObject(storeidcount);
			StoreDetailsResponse storeres = getStoreDetails(readerObj);
			storeDetailsList.add(storeres);
		}
		return storeDetailsList;
	}


	/**
	 * The JSON keys differ from the setter names: address fills the store address and idstoreinfo
	 * fills the store id. Every key is required, and a missing one throws JSONException for the
	 * whole list.
	 */
	private StoreDetailsResponse getStoreDetails(JSONObject json) throws JSONException{
		StoreDetailsResponse storeRes = new StoreDetailsResponse();
		storeRes.setCityid(json.getString("cityid"));
		storeRes.setCityName(json.getString("cityname"));
		storeRes.setStoreaddress(json.getString("address"));
		storeRes.setStoreid(json.getString("idstoreinfo"));
		storeRes.setStorename(json.getString("storename"));
		storeRes.setStorephoneno(json.getString("storephoneno"));
		return storeRes;
	}
	
	@Override
	protected void onServerResponce(List<StoreDetailsResponse> responce) {
		// A null callback drops the result.
		if (responseCallback != null) {
			responseCallback.onSuccess(responce);
		}
	}

}
