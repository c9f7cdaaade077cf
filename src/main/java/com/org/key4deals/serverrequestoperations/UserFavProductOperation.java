/*
 * Fetches a user's favourite products as a list of strings. serverRequest sends the "username"
 * parameter to the getFavProducts path, parses the reply as a JSON array and stores each element's
 * toString form in order, so numbers or nested objects become their text. onServerResponce then
 * forwards the list to the callback, if one was given.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class UserFavProductOperation extends ServerOperation<ArrayList<String>>
{
	private String requestURL = "http://www.coupon-host.example/restcall/user/";
	ServerOperationCallback<ArrayList<String>> callback;
	String username;
	
	public UserFavProductOperation(ServerOperationCallback<ArrayList<String>> call, String username)
	{
		super(call);
		this.callback = call;
		this.username = username;
	}
	@Override
	protected ArrayList<String> serverRequest() throws IOException, JSONException
	{
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		String url = generateURL(requestURL + "getFavProducts", params);
		String response = execute(url);
		ArrayList<String> list = new ArrayList<>();
		// An empty array yields an empty list; a reply that is not a JSON array throws
		// JSONException.
		JSONArray reader = new JSONArray(response);
		for (int i = 0; i < reader.length(); i++)
		{
			list.add(reader.get(i).toString());
		}
		return list;
	}

	@Override
	protected void onServerResponce(ArrayList<String> userfavprod)
	{
		if(callback != null)
			callback.onSuccess(userfavprod);
	}

}
