/*
 * Reads a user's reward state. serverRequest sends the username as a URL parameter, runs the
 * request with execute, and copies the response code, reward amount and pending-redeem flag from
 * the JSON object reply into a UserRedeemResponse. onServerResponce forwards that object to the
 * callback if one is present.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.UserRedeemResponse;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemDetailsOperation extends ServerOperation<UserRedeemResponse> {

	private ServerOperationCallback<UserRedeemResponse> callbackres;
	private String requestURL = "http://www.coupon-portal.example/restcall/reward/";
	private String username;

	public RedeemDetailsOperation(String userName,ServerOperationCallback<UserRedeemResponse> call) {
		super(call);
		this.username = userName;
		this.callbackres = call;
	}

	@Override
	protected UserRedeemResponse serverRequest() throws IOException, JSONException {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("username", username));

		String url = generateURL(requestURL+"getRedeemDetails", params);
		String response = execute(url);

		// Each key must be present; a missing one throws JSONException and no response object is
		// built.
		JSONObject reader = new JSONObject(response);
		String responseCode = reader.getString("responseCode");
		String rewardamount = reader.getString("rewardamount");
		// Only "true" in any letter case sets the pending flag; an empty or other value leaves it
		// false.
		boolean isredeemrequest = Boolean.parseBoolean(reader.getString("isRedeemRequestPending"));

		UserRedeemResponse redeemResponse = new UserRedeemResponse();
		redeemResponse.setResponseCode(responseCode);
		redeemResponse.setRewardamount(rewardamount);
		redeemResponse.setRedeemRequestPending(isredeemrequest);
		return redeemResponse;
	}

	@Override
	protected void onServerResponce(UserRedeemResponse responce) {
		if (callbackres != null) {
			callbackres.onSuccess(responce);
		}
	}
}
