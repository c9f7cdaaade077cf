/*
 * Marks or unmarks a store as a user's favorite, chosen by the flag given at construction, and
 * hands the raw server reply string to the callback. Both endpoints get the same two parameters,
 * username and idmerchant.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Used for Adding and Removing Stores from Favorite.
 */
public class FavoriteStoreOperation extends ServerOperation<String>
{
	private String requestURL = "http://www.coupon-service.example/restcall/stores/";

	ServerOperationCallback<String> call;

	String username;

	String merchantId;

	boolean markFavorite;

	public FavoriteStoreOperation(ServerOperationCallback<String> call,
			String username, String merchantId, boolean markFavorite)
	{
		super(call);
		this.call = call;
		this.username = username;
		this.merchantId = merchantId;
		this.markFavorite = markFavorite;
	}

	@Override
	protected String serverRequest() throws IOException, JSONException
	{

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("idmerchant", merchantId));

		String url;

		// true selects markFavorite and false selects unmarkFavorite; the parameter list is the
		// same either way, so only the endpoint name differs.
		if (markFavorite)
		{
			url = generateURL(requestURL + "markFavorite", params);
		}
		else
		{
			url = generateURL(requestURL + "unmarkFavorite", params);
		}
		// The reply is returned unparsed, so the callback sees exactly the text that execute
		// returned.
		return execute(url);
	}

	@Override
	protected void onServerResponce(String favresponce)
	{
		if (call != null)
			call.onSuccess(favresponce);

	}

}
