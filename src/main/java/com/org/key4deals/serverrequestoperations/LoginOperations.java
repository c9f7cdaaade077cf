/*
 * Logs a user in. serverRequest sends the username, a password for custom accounts only, and a
 * numeric user type to the login endpoint through execute, then reads the JSON reply into a
 * SignUpResponse. onServerResponce hands that result to the callback given at construction, if
 * there is one.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.constants.UserType;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.requestmodel.LoginRequest;
import com.org.key4deals.responsemodel.SignUpResponse;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginOperations extends ServerOperation<SignUpResponse>{

	private LoginRequest request;
	private ServerOperationCallback<SignUpResponse> callbackres;
	private String requestURL = "http://www.coupon-portal.example/restcall/user/";

	public LoginOperations(LoginRequest request,ServerOperationCallback<SignUpResponse> call) {
		super(call);
		this.callbackres = call;
		this.request = request;
	}

	@Override
	protected SignUpResponse serverRequest() throws IOException, JSONException {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", request.getUsername()));
		
		// Only CUSTOM accounts send a password; other user types log in with the username and type
		// alone.
		if(request.getUserType() == UserType.CUSTOM){
			params.add(new BasicNameValuePair("password", request.getPassword()));
		}
		
		// The type goes out as the numeric code from getType, turned into text.
		params.add(new BasicNameValuePair("usertype", String.valueOf(request.getUserType().getType())));

		String response = execute(requestURL+"login", params);
		SignUpResponse signUpResponse =  new SignUpResponse();
		// Each getString below throws JSONException if its key is missing, so serverRequest fails
		// as a whole rather than returning a half-filled response.
		JSONObject reader = new JSONObject(response);
		String displayName = reader.getString("displayName");
		String username = reader.getString("username");
		String responseCode = reader.getString("responseCode");
		String rewardamount = reader.getString("rewardamount");
		// The flag arrives as text: "true" in any letter case gives true, and any other value,
		// such as "yes" or "1", gives false.
		boolean isredeemrequest = Boolean.parseBoolean(reader.getString("isRedeemRequestPending"));
		
		signUpResponse.setDisplayName(displayName);
		signUpResponse.setUsername(username);
		signUpResponse.setResponseCode(responseCode);
		signUpResponse.setRewardamount(rewardamount);
		signUpResponse.setRedeemRequestPending(isredeemrequest);
	
		return signUpResponse;
	}

	@Override
	protected void onServerResponce(SignUpResponse responce) {
		// With no callback the result is dropped.
		if (callbackres != null) {
			callbackres.onSuccess(responce);
		}
	}

}
