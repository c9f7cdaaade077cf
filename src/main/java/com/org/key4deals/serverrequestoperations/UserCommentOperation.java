/*
 * Fetches the comments for one coupon id from the server and hands them to a callback as a list.
 * serverRequest passes the getComments path and a single "coupinid" parameter to generateURL,
 * sends the result through execute, parses the reply as a JSON array and maps each element with
 * getUserCommentInfo, keeping the server's order. onServerResponce then forwards that list to the
 * callback.
 */
package com.org.key4deals.serverrequestoperations;

import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.UserCommentsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCommentOperation extends ServerOperation<List<UserCommentsResponse>>
{
	private String requestURL = "http://www.coupon-host.example/restcall/comments/";
	/**
	 * Kept besides the copy given to super so onServerResponce can reach it; it may be null, in
	 * which case nothing is delivered.
	 */
	ServerOperationCallback<List<UserCommentsResponse>> call;
	String coupinid;
	public UserCommentOperation(ServerOperationCallback<List<UserCommentsResponse>> call, String coupinid)
	{
		super(call);
		this.call = call;
		this.coupinid = coupinid;
	}
	@Override
	protected List<UserCommentsResponse> serverRequest() throws IOException, JSONException
	{
		List<UserCommentsResponse> usercommentlist = new ArrayList<UserCommentsResponse>();
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("coupinid",coupinid));
		String url = generateURL(requestURL + "getComments", params);
		String response = execute(url);
		// An empty array gives an empty list; a reply that is not a JSON array throws
		// JSONException out of serverRequest.
		JSONArray reader = new JSONArray(response);
		for (int i = 0; i < reader.length(); i++)
		{
			JSONObject readerObj = reader.getJSONObject(i);
			UserCommentsResponse userComment = getUserCommentInfo(readerObj);
			usercommentlist.add(userComment);
		}
		return usercommentlist;
	}
	private UserCommentsResponse getUserCommentInfo(JSONObject readerObj) throws JSONException
	{
		UserCommentsResponse res = new UserCommentsResponse();
		res.setCoupinid(readerObj.getString("coupinid"));
		// Only idusercomments uses optString, so a missing id becomes an empty string, while a
		// missing coupinid, usercomment, userid or username throws JSONException and fails the
		// whole list.
		res.setIdusercomments(readerObj.optString("idusercomments"));
		res.setUsercomment(readerObj.getString("usercomment"));
		res.setUserId(readerObj.getString("userid"));
		res.setUsername(readerObj.getString("username"));
		return res;
	}
	@Override
	protected void onServerResponce(List<UserCommentsResponse> responce)
	{
		if (call != null)
			call.onSuccess(responce);
	}
}
