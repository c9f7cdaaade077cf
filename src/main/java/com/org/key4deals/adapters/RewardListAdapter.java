/*
 * Lists reward entries, each row showing a bill image fetched by reward id, the points earned and
 * a status line. getView reuses the holder kept in a recycled row's tag. It builds the image URL
 * through getUrl and generateURL and hands it to the adapter's ImageLoader together with the row's
 * ImageView.
 */
package com.org.key4deals.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.org.key4deals.R;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.imageload.ImageLoader;
import com.org.key4deals.responsemodel.RewardDetailsResponse;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RewardListAdapter extends ArrayAdapter<RewardDetailsResponse> {

	Context context;
	int layoutResourceId;
	List<RewardDetailsResponse> rewardList;
	ImageLoader imageLoader;

	public RewardListAdapter(Context context, int layoutResourceId,
			List<RewardDetailsResponse> rewardListItems) {
		super(context, layoutResourceId, rewardListItems);
		this.rewardList = rewardListItems;
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		// The loader is created once per adapter, on the application context, and reused for every
		// row.
		imageLoader = new ImageLoader(this.context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RewardListRow rewardListRow = null;

		if (row == null) {
			// Inflation goes through the Activity's inflater, so the context must be an Activity
			// or this cast throws.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			rewardListRow = new RewardListRow();
			rewardListRow.billImage = (ImageView) row
					.findViewById(R.id.billimage);
			rewardListRow.rewardStatus = (FontTextView) row.findViewById(R.id.status);
			rewardListRow.rewardamount = (FontTextView) row
					.findViewById(R.id.rewardpoints);
			row.setTag(rewardListRow);

		} else {
			rewardListRow = (RewardListRow) row.getTag();
		}

		RewardDetailsResponse content = rewardList.get(position);
		imageLoader.DisplayImage(getUrl(content.getIdrewardpoint()),
				rewardListRow.billImage );
		// The labels are joined to the values as plain strings. An amount of 50 shows as Points
		// Earned:50, with no space after the colon.
		rewardListRow.rewardamount.setText("Points Earned:"
				+ content.getRewardamount());
		rewardListRow.rewardStatus.setText("Status: " + content.getStatus());

		return row;
	}

	/**
	 * Uses the reward image endpoint, with the id under the parameter name idrewardpointdetails
	 * rather than idmerchant.
	 */
	public String getUrl(String rewardId) {
		StringBuilder requestUrlBuilder = new StringBuilder();

		requestUrlBuilder.append("http://www.shophub.example/").append(
				"restcall/reward/getRewardImage");

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(
				"idrewardpointdetails", rewardId));

		return generateURL(requestUrlBuilder.toString(), params);
	}

	protected String generateURL(String url,
			List<BasicNameValuePair> nameValuePair) {
		// The base from getUrl has no trailing question mark, so one is added here. An id of 12
		// gives a URL ending in getRewardImage?idrewardpointdetails=12.
		if (!url.endsWith("?"))
			url += "?";

		String paramString = URLEncodedUtils.format(nameValuePair, "utf-8");
		url += paramString;
		return url;
	}

	static class RewardListRow {
		ImageView billImage;
		FontTextView rewardStatus;
		FontTextView rewardamount;
	}
}
