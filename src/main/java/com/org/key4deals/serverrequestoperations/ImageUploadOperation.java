/*
 * Uploads a bitmap as a JPEG in a multipart POST, along with extra string fields, and returns the
 * HttpResponse. Subclasses must supply onServerResponce to handle that response. The image, target
 * URL and fields are fixed at construction and are read only in serverRequest.
 */
package com.org.key4deals.serverrequestoperations;

import android.graphics.Bitmap;

import com.org.key4deals.UrlManager;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public abstract class ImageUploadOperation extends ServerOperation<HttpResponse>
{
	
	
	HashMap<String, String> params;

	String uploadURL;

	Bitmap bitMap;

	protected ImageUploadOperation(String url, Bitmap bitMap,
			ServerOperationCallback<HttpResponse> call,
			HashMap<String, String> params)
	{
		super(call);
		this.bitMap = bitMap;
		this.params = params;
		this.uploadURL = url;
	}

	@Override
	protected HttpResponse serverRequest() throws IOException, JSONException
	{
	 
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Compresses at quality 75 out of 100 into memory, so the full JPEG bytes exist before the
		// request is built.
		bitMap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
		byte[] data = bos.toByteArray();
		HttpClient httpClient = new DefaultHttpClient();

		HttpPost postRequest = new HttpPost(UrlManager.resolve(uploadURL));
		// The image always goes in a part named imageuploaded with the file name merchant.jpeg,
		// whatever the bitmap holds.
		ByteArrayBody body = new ByteArrayBody(data, "merchant.jpeg");
		MultipartEntity reqEntity = new MultipartEntity();

		reqEntity.addPart("imageuploaded", body);

		// Each map entry becomes one text part; params must not be null, because the loop reads
		// its entries directly.
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			reqEntity.addPart(entry.getKey(), new StringBody(entry
					.getValue()));
		}
		postRequest.setEntity(reqEntity);
		HttpResponse response = httpClient.execute(postRequest);
		// Only the status line is read, so the connection is released here.
		httpClient.getConnectionManager().shutdown();
		return response;
	}

	@Override
	protected abstract void onServerResponce(HttpResponse response) ;

}
