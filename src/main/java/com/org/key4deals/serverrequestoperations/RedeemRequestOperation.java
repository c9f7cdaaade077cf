/*
 * Submits a redeem request for a user. The username goes into the query URL, and the reply body is
 * read as a plain integer result that onServerResponce passes to the callback.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RedeemRequestOperation extends ServerOperation<Integer>{

	private ServerOperationCallback<Integer> callbackres;
	private String requestURL = "http://www.coupon-portal.example/restcall/reward/";
	private String username;

	public RedeemRequestOperation(ServerOperationCallback<Integer> call,String username) {
		super(call);
		this.callbackres = call;
		this.username = username;
	}

	@Override
	protected Integer serverRequest() throws IOException, JSONException {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", username)); 

		String url = generateURL(requestURL+"redeemrewardpointrequest", params);
		String response = execute(url);
		// The whole body must be digits with an optional sign: "1" gives 1, while text, JSON or
		// surrounding whitespace throws NumberFormatException.
		return Integer.parseInt(response);
	}

	@Override
	protected void onServerResponce(Integer responce) {
		if (callbackres != null) {
			callbackres.onSuccess(responce);
		}
	}

}
