/*
 * Runs a free-text coupon search. The user's text is sent as the text parameter to the
 * searchCoupons endpoint, and the JSON array reply is mapped into CoupinDetailsResponse records in
 * reply order. The text is fixed at construction. serverRequest builds the URL, calls the server
 * and parses the reply, and onServerResponce forwards a list to the callback unless the callback
 * is null. Any missing key or non-object element throws JSONException, and no list is produced.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.CoupinDetailsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TEXT Searches for the texts given by the User
 */
public class CouponSearchOperation extends
		ServerOperation<List<CoupinDetailsResponse>>
{
	private String requestURL = "http://www.coupon-service.example/restcall/coupin/";

	private String searchtext;

	private ServerOperationCallback<List<CoupinDetailsResponse>> callbackres;

	public CouponSearchOperation(
			ServerOperationCallback<List<CoupinDetailsResponse>> call,
			String searchtext)
	{
		super(call);
		callbackres = call;
		this.searchtext = searchtext;
	}

	@Override
	protected List<CoupinDetailsResponse> serverRequest() throws IOException,
			JSONException
	{
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		// The search text is added unchanged under the parameter name text, with no null or empty
		// check before the call.
		params.add(new BasicNameValuePair("text", searchtext));

		String url = generateURL(requestURL + "searchCoupons", params);

		String response = execute(url);

		List<CoupinDetailsResponse> coupinDetailsList = new ArrayList<CoupinDetailsResponse>();
		// A reply of two objects gives a two-element list; a reply of [] gives an empty list
		// rather than null.
		JSONArray reader = new JSONArray(response);

		for (int coupiniter = 0; coupiniter < reader.length(); coupiniter++)
		{
			JSONObject readerObj = reader.getJSONObject(coupiniter);

			CoupinDetailsResponse coupinres = getCoupinDetails(readerObj);
			coupinDetailsList.add(coupinres);
		}
		return coupinDetailsList;
	}

	@Override
	protected void onServerResponce(List<CoupinDetailsResponse> responce)
	{

		if (callbackres != null)
			callbackres.onSuccess(responce);

	}

	/**
	 * Each getString call throws JSONException if its key is absent, so one incomplete object
	 * fails the whole search.
	 */
	private CoupinDetailsResponse getCoupinDetails(JSONObject jsonCoupin)
			throws JSONException
	{
		CoupinDetailsResponse coupinDetailsRec = new CoupinDetailsResponse();

		coupinDetailsRec.set_coupinId(jsonCoupin.getString("_coupinId"));
		coupinDetailsRec.set_merchantId(jsonCoupin.getString("_merchantId"));
		coupinDetailsRec.setCoupinCode(jsonCoupin.getString("coupinCode"));
		coupinDetailsRec.set_merchantName(jsonCoupin.getString("_merchantName"));
		coupinDetailsRec.setCoupinProductType(jsonCoupin.getString("coupinProductType"));
		coupinDetailsRec.setCoupinText(jsonCoupin.getString("coupinText"));
		coupinDetailsRec.setCoupinValidity(jsonCoupin.getString("coupinValidity"));
		coupinDetailsRec.setEndsOn(jsonCoupin.getString("endsOn"));
		coupinDetailsRec.setPublishDate(jsonCoupin.getString("publishDate"));
		coupinDetailsRec.setRedirectUrl(jsonCoupin.getString("redirectUrl"));

		return coupinDetailsRec;
	}

}
