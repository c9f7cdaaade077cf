/*
 * Sends a request that adds a named product to a user's favorites, passing the username and
 * product name as parameters to the addFavProduct endpoint. The callback always receives 0,
 * because serverRequest discards whatever execute returns.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class AddUserFavProductOperation extends ServerOperation<Integer>
{
	ServerOperationCallback<Integer> callback;

	String username;

	String productname;

	private String requestURL = "http://www.coupon-service.example/restcall/user/";

	public AddUserFavProductOperation(ServerOperationCallback<Integer> call,
			String username, String productname)
	{
		super(call);
		callback = call;
		this.username = username;
		this.productname = productname;
	}

	@Override
	protected Integer serverRequest() throws IOException, JSONException
	{
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("productname", productname));

		String url = generateURL(requestURL + "addFavProduct", params);

		// Any IOException from execute propagates out of serverRequest, so the return below is
		// reached only when the call completes without throwing.
		execute(url);

		return 0;
	}

	@Override
	protected void onServerResponce(Integer responce)
	{

		if (callback != null)
			callback.onSuccess(responce);

	}

}
