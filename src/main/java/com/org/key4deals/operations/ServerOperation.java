/*
 * Base for HTTP requests run as Runnables through ThreadManager: a subclass sends its request in
 * serverRequest and handles the value in onServerResponce, and run ties them together and maps
 * failures to the callback. The execute helpers send a GET or a form POST through a fresh
 * DefaultHttpClient with a 3 s connect and 5 s read timeout. They return the body of a 200 reply
 * as a String and throw IOException for any other status.
 */
package com.org.key4deals.operations;

import com.org.key4deals.UrlManager;
import com.org.key4deals.threads.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

public abstract class ServerOperation<T> implements Runnable {

	/**
	 * Set by run before onServerResponce; it stays null until the request returns, and also if
	 * serverRequest throws.
	 */
	private T response;

	private ServerOperationCallback<T> callback;

	protected ServerOperation(ServerOperationCallback<T> call) {
		this.callback = call;

	}

	protected abstract T serverRequest() throws IOException, JSONException;

	protected abstract void onServerResponce(T responce);

	@Override
	public void run() {

		// Both timeout exceptions are IOException subclasses, so they must be caught first to
		// reach onNetworkError rather than onException.
		try {

			response = serverRequest();
			// Deregisters before onServerResponce, so ThreadManager no longer tracks this
			// operation while the subclass handles the response.
			ThreadManager.removeOperation(this);
			onServerResponce(response);

		} catch (ConnectTimeoutException e) {
			System.out.println("======>>Connection issue");
			callback.onNetworkError();
		} catch (SocketTimeoutException e) {
			System.out.println("======>>Connection issue");
			callback.onNetworkError();
		} catch (IOException e) {
			e.printStackTrace();
			// A non-200 reply from execute lands here: a 404 with reason phrase Not Found gives
			// onException("java.io.IOException: Not Found").
			callback.onException(e.toString());
		} catch (JSONException e) {
			callback.onException(e.toString());

		}

	}

	public T getResponse() {
		return response;
	}

	/**
	 * run never calls onSuccess itself, so success reaches the callback only if a subclass calls
	 * this method.
	 */
	protected void onResponse(T response) {
		callback.onSuccess(response);
	}

	public String execute(String urlWithParams)
			throws ConnectTimeoutException, IOException {
		return execute(new HttpGet(UrlManager.resolve(urlWithParams)));
	}

	/**
	 * Posts the parameters form-encoded in the request body, so that they stay out of the URL.
	 */
	public String execute(String url, List<BasicNameValuePair> nameValuePair)
			throws ConnectTimeoutException, IOException {
		HttpPost post = new HttpPost(UrlManager.resolve(url));
		post.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));
		return execute(post);
	}

	/**
	 * Shared by the GET and POST overloads; each call builds its own client carrying these timeout
	 * params.
	 */
	private String execute(HttpUriRequest request)
			throws ConnectTimeoutException, IOException {
		String result;

		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.setParams(httpParameters);

		HttpResponse response = httpclient.execute(request);

		StatusLine statusLine = response.getStatusLine();
		// Only status 200 counts as success; a 201 or a 404 falls to the else branch and becomes
		// an IOException.
		if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.getEntity().writeTo(out);
			out.close();
			// Decodes the body bytes with the platform default charset.
			result = out.toString();
		} else {
			// Closes the connection; a status such as 204 or 304 comes with no entity.
			if (response.getEntity() != null) {
				response.getEntity().getContent().close();
			}
			// The reason phrase becomes the exception message, which run passes to onException.
			throw new IOException(statusLine.getReasonPhrase());
		}

		return result;
	}

	/**
	 * Builds a GET URL: ("deals", [q="tv set"]) gives "deals?q=tv+set". A URL already ending in ?
	 * gets no second one, and an empty list leaves just the trailing ?.
	 */
	protected String generateURL(String url,
			List<BasicNameValuePair> nameValuePair) {
		if (!url.endsWith("?")) {
			url += "?";
		}

		String paramString = URLEncodedUtils.format(nameValuePair, "utf-8");
		url += paramString;

		return url;
	}
}
