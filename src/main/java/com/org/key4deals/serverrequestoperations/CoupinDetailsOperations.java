/*
 * Requests the coupons for one merchant type from the online or store endpoint and turns the JSON
 * array reply into CoupinDetailsResponse records, one per element, in the server's order. The type
 * is fixed at construction. serverRequest makes the call and does the parsing, and
 * onServerResponce hands a list to the callback if one was given. A malformed reply, or a missing
 * key in any element, throws JSONException, so no partial list is returned.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.CoupinDetailsResponse;
import com.org.key4deals.responsemodel.MerchantType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the online or store coupins depending on the merchant type
 */
public class CoupinDetailsOperations extends
		ServerOperation<List<CoupinDetailsResponse>>
{
	private String requestURL = "http://www.coupon-service.example/restcall/coupin/";

	private MerchantType coupinType;

	private ServerOperationCallback<List<CoupinDetailsResponse>> callbackres;

	public CoupinDetailsOperations(
			ServerOperationCallback<List<CoupinDetailsResponse>> call,
			MerchantType type)
	{
		super(call);
		callbackres = call;
		coupinType = type;
	}

	@Override
	protected List<CoupinDetailsResponse> serverRequest() throws IOException,
			JSONException
	{
		
		String response;
		// Only ONLINE selects the online endpoint; STORE, and also a null type, fall through to
		// the store endpoint.
		if(coupinType==MerchantType.ONLINE)
			response = execute(requestURL + "getOnlineCoupins");
		else
			response = execute(requestURL + "getStoreCoupins");

		List<CoupinDetailsResponse> coupinDetailsList = new ArrayList<CoupinDetailsResponse>();
		// An empty array reply gives an empty list; a reply that is not a JSON array throws here.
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
	 * Maps ten string keys onto a new record with getString, which throws JSONException if a key
	 * is absent.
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
