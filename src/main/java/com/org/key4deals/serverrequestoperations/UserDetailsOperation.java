/*
 * Loads one user's profile by username and delivers it as a UserInfo to a callback. serverRequest
 * sends the "username" parameter to the getUserDetails path, parses the reply as a single JSON
 * object and maps its fields through getString, which turns missing keys and the literal text
 * "null" into empty strings. The usertype field is converted with UserType.getType only when it is
 * non-empty. onServerResponce passes the result to the callback when one was given.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.constants.UserType;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.UserInfo;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsOperation extends ServerOperation<UserInfo>
{
	private String requestURL = "http://www.coupon-host.example/restcall/user/";
	ServerOperationCallback<UserInfo> callback;
	String username;
	public UserDetailsOperation(ServerOperationCallback<UserInfo> call, String username)
	{
		super(call);
		this.callback = call;
		this.username = username;
	}
	/* (non-Javadoc)
	 * @see com.org.key4deals.operations.ServerOperation#serverRequest()
	 */
	@Override
	protected UserInfo serverRequest() throws IOException, JSONException
	{
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		String url = generateURL(requestURL + "getUserDetails", params);
		String response = execute(url);
		// A reply that is not a JSON object throws JSONException here, before any field is read.
		JSONObject readerObj = new JSONObject(response);
		return getUserDetails(readerObj);
	}
	private UserInfo getUserDetails(JSONObject jsonObj)
	{
		UserInfo userInfoDetails = new UserInfo();
		userInfoDetails.set_id(getString(jsonObj, "iduserinfo"));
		userInfoDetails.set_emailAddress(getString(jsonObj, "emailaddress"));
		userInfoDetails.set_username(getString(jsonObj, "username"));
		userInfoDetails.setDisplayname(getString(jsonObj, "displayname"));
		userInfoDetails.setGender(getString(jsonObj, "gender"));
		userInfoDetails.setPincode(getString(jsonObj,"pincode"));
		String type = getString(jsonObj, "usertype");
		// getString never returns null, so the length check is what skips a missing usertype; a
		// non-numeric value such as "abc" throws NumberFormatException from Integer.parseInt.
		if(isNotNull(type) && type.length() > 0)
		{
			int utype = Integer.parseInt(type);
			userInfoDetails.set_usertype(UserType.getType(utype));
		}
	return userInfoDetails;
	}
	/**
	 * Returns the key's value, or an empty string when the key is missing (the JSONException is
	 * caught and ignored) or when its text is exactly "null".
	 */
	public String getString(JSONObject json, String key)
	{
		String s = "";
			try
			{
				s = (json.getString(key) != null && !(json.getString(key).equals("null"))) ? json.getString(key) : "";
			}
			catch (JSONException jsonException)
			{
			}
		return s;
	}
	public boolean isNotNull(Object obj)
	{
		return obj != null;
	}
	@Override
	protected void onServerResponce(UserInfo userinfo)
	{
		if(callback != null)
			callback.onSuccess(userinfo);
		
	}
}
