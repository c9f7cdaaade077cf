/*
 * Sends one profile change for a user, either gender or pincode. serverRequest always includes the
 * username; a non-null gender selects the updategender path, otherwise the pincode goes to
 * updatepincode. The reply text is discarded and 0 is always returned, which onServerResponce
 * passes to the callback.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class UserDetailsUpdateOperation extends ServerOperation<Integer>
{
	private String requestURL = "http://www.coupon-host.example/restcall/user/";
	String gender,pincode,username;
	ServerOperationCallback<Integer> call;
	
	public UserDetailsUpdateOperation(ServerOperationCallback<Integer> call, String gender, String pincode, String username)
	{
		super(call);
		this.gender = gender;
		this.pincode = pincode;
		this.username = username;
		this.call = call;
	}

	@Override
	protected Integer serverRequest() throws IOException, JSONException
	{
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		String url=null;
		// With gender non-null any pincode is ignored; with gender null the pincode is sent even
		// if it is null too.
		if(gender != null)
		{
			params.add(new BasicNameValuePair("gender", gender));
			url = generateURL(requestURL + "updategender", params);
		}
		else
		{
			params.add(new BasicNameValuePair("pincode", pincode));
			url = generateURL(requestURL + "updatepincode", params);
		}
		execute(url);
		return 0;
	}

	@Override
	protected void onServerResponce(Integer result)
	{
		if(call != null)
			call.onSuccess(result);
	}

}
