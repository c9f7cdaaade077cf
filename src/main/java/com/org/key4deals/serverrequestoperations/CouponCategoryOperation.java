/*
 * Fetches the list of coupon category names from the getCouponCategories endpoint, which takes no
 * parameters, and returns them as strings in reply order. serverRequest makes the call and
 * converts the JSON array. onServerResponce gives the list to the callback when the callback is
 * not null.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.CoupinDetailsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponCategoryOperation extends ServerOperation<List<String>>
{
	private String requestURL = "http://www.coupon-service.example/restcall/coupin/";

	private ServerOperationCallback<List<String>> callbackres;

	public CouponCategoryOperation(ServerOperationCallback<List<String>> call)
	{
		super(call);
		callbackres = call;
	}

	@Override
	protected List<String> serverRequest() throws IOException,
			JSONException
	{
		String url = requestURL + "getCouponCategories";
		String response = execute(url);

		List<String> couponcategorydetails = new ArrayList<String>();
		// A reply that is not a JSON array throws JSONException; an empty array yields an empty
		// list.
		JSONArray reader = new JSONArray(response);

		for (int coupiniter = 0; coupiniter < reader.length(); coupiniter++)
		{
			// Elements are read with get rather than getString, so any element type is accepted
			// and turned into text by toString. For example, the number 5 becomes "5", JSON null
			// becomes "null" and a nested object becomes its JSON text.
			Object readerObj = reader.get(coupiniter);
			couponcategorydetails.add(readerObj.toString());
		}
		return couponcategorydetails;
	}

	@Override
	protected void onServerResponce(List<String> responce)
	{

		if (callbackres != null)
			callbackres.onSuccess(responce);

	}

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
