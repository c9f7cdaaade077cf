/*
 * Registers a new user. serverRequest sends the account fields to the signup endpoint through
 * execute, with a password only for custom accounts, and reads the display name and username back
 * from the JSON reply into a SignUpResponse. onServerResponce passes it to the callback if one was
 * given.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.constants.UserType;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.requestmodel.SignUpRequest;
import com.org.key4deals.responsemodel.SignUpResponse;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpOperations extends ServerOperation<SignUpResponse>{

	private SignUpRequest request;
	private ServerOperationCallback<SignUpResponse> callbackres;
	private String requestURL = "http://www.coupon-portal.example/restcall/user/";

	public SignUpOperations(SignUpRequest request,ServerOperationCallback<SignUpResponse> call) {
		super(call);
		this.callbackres = call;
		this.request = request;
	}

	@Override
	protected SignUpResponse serverRequest() throws IOException, JSONException {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", request.getUsername()));
		
		// The branch depends on getUserType, while the usertype parameter itself is taken from
		// getSignUpType.
		if(request.getUserType() == UserType.CUSTOM){
			params.add(new BasicNameValuePair("password", request.getPassword()));
		}
		// The profile fields are sent as the request object returns them, with the date of birth
		// included as a string.
		params.add(new BasicNameValuePair("emailaddress", request.getEmailAddress()));
		params.add(new BasicNameValuePair("dateofbirth", request.getDateOfBirth()));
		params.add(new BasicNameValuePair("firstname", request.getFirstName()));
		params.add(new BasicNameValuePair("lastname", request.getLastName()));
		params.add(new BasicNameValuePair("usertype", request.getSignUpType()));
		params.add(new BasicNameValuePair("displayname", request.getDisplayname()));


		String response = execute(requestURL+"signup", params);
		SignUpResponse signUpResponse =  new SignUpResponse();
		// Only displayName and username are read, so the other SignUpResponse fields keep their
		// defaults. A missing key throws JSONException.
		JSONObject reader = new JSONObject(response);
		String displayName = reader.getString("displayName");
		String username = reader.getString("username");

		signUpResponse.setDisplayName(displayName);
		signUpResponse.setUsername(username);

		return signUpResponse;
	}

	@Override
	protected void onServerResponce(SignUpResponse responce) {
		if (callbackres != null) {
			callbackres.onSuccess(responce);
		}
	}
}
