/*
 * Fetches a resource from the given URL with a plain HTTP GET. It hands the raw HttpResponse to
 * the callback and leaves it to the caller to read the body and check the status.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class MerchantImageOperation extends ServerOperation<HttpResponse> {

	String url;
	ServerOperationCallback<HttpResponse> callback;
	
	public MerchantImageOperation(String url,ServerOperationCallback<HttpResponse> call) {
		super(call);
		this.url =  url;
		this.callback = call;
	}
	
	@Override
	protected HttpResponse serverRequest() throws IOException, JSONException {
		 // A new client is built on every call, so no connection state is shared between
		 // operations.
		 HttpClient httpclient = new DefaultHttpClient();

	        // Prepare a request object
	        HttpGet httpget = new HttpGet(url); 

	        // Execute the request
	        return httpclient.execute(httpget);
	}

	@Override
	protected void onServerResponce(HttpResponse responce) {
		if (callback != null) {
			callback.onSuccess(responce);
		}
	}
}
