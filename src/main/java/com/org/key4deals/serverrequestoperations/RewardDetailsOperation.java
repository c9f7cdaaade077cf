/*
 * Lists a user's reward point entries. serverRequest sends the username as a URL parameter, runs
 * the request, and turns each object of the JSON array reply into a RewardDetailsResponse with
 * getRewardDetails. The resulting list keeps the server's order and reaches the callback through
 * onServerResponce when a callback is set.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.RewardDetailsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardDetailsOperation  extends ServerOperation<List<RewardDetailsResponse>>{

	private ServerOperationCallback<List<RewardDetailsResponse>> callbackres;
	private String requestURL = "http://www.coupon-portal.example/restcall/reward/";
	private String username;

	public RewardDetailsOperation(String userName,ServerOperationCallback<List<RewardDetailsResponse>> call) {
		super(call);
		this.username = userName;
		this.callbackres = call;
	}

	@Override
	protected List<RewardDetailsResponse> serverRequest() throws IOException, JSONException {
		List<RewardDetailsResponse> rewardList =  new ArrayList<RewardDetailsResponse>();	
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("username", username));

		String url = generateURL(requestURL+"getRewardDetails", params);
		String response = execute(url);

		JSONArray reader = new JSONArray(response);
		// An empty array gives an empty list; a non-object element throws JSONException.
		for(int rewardno=0;rewardno<reader.length();rewardno++){
			JSONObject readerObj = reader.getJSONObject(rewardno);
			RewardDetailsResponse rewDetails = getRewardDetails(readerObj);
			rewardList.add(rewDetails);
		}
		return rewardList;
	}

	@Override
	protected void onServerResponce(List<RewardDetailsResponse> responce) {
		// Without a callback the list is discarded.
		if (callbackres != null) {
			callbackres.onSuccess(responce);
		}
	}

	/**
	 * The id, amount and status are all kept as strings. A missing key throws JSONException and
	 * ends the whole request rather than skipping that entry.
	 */
	private RewardDetailsResponse getRewardDetails(JSONObject rewardJson) throws JSONException{
		RewardDetailsResponse rewDetailsRes = new RewardDetailsResponse();
		rewDetailsRes.setIdrewardpoint(rewardJson.getString("idrewardpoint"));
		rewDetailsRes.setRewardamount(rewardJson.getString("rewardamount"));
		rewDetailsRes.setStatus(rewardJson.getString("status"));
		return rewDetailsRes;
	}
}
