/*
 * Lists merchants, each row showing the merchant's image, name and a favorite toggle. Here the
 * favorite state lives on each FavoriteStoresResponse item. getView draws the icon from
 * isFavorite. A tap flips the icon, queues a FavoriteStoreOperation on ThreadManager, and then
 * inverts the item's flag, so later binds and taps see the new state. The image URL is built by
 * getUrl and generateURL and handed to the adapter's ImageLoader.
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
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.imageload.ImageLoader;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.responsemodel.FavoriteStoresResponse;
import com.org.key4deals.serverrequestoperations.FavoriteStoreOperation;
import com.org.key4deals.threads.ThreadManager;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MerchantAdapter extends ArrayAdapter<FavoriteStoresResponse> {
	Context context;
	int layoutResourceId;
	List<FavoriteStoresResponse> mMerchantList ;
	ImageLoader imageLoader;
    
	public MerchantAdapter(Context context, int layoutResourceId,
			List<FavoriteStoresResponse> merchantItems) {
		super(context, layoutResourceId, merchantItems);
		this.mMerchantList = merchantItems;
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		imageLoader= new ImageLoader(this.context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MerchantListRow merchantListRow = null;

		if (row == null) {
			// Inflation needs the Activity's inflater, so the context must be an Activity or this
			// cast throws.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			merchantListRow = new MerchantListRow();
			merchantListRow.merchantImg = (ImageView) row
					.findViewById(R.id.merchantlogo);
			merchantListRow.merchantName = (FontTextView) row
					.findViewById(R.id.merchantname);
			merchantListRow.favorite = (ImageView) row
					.findViewById(R.id.favorite);

			row.setTag(merchantListRow);

		} else {
			merchantListRow = (MerchantListRow) row.getTag();
		}

		final FavoriteStoresResponse content = mMerchantList.get(position);
		imageLoader.DisplayImage(getUrl(content.getIdmerchant()),merchantListRow.merchantImg);
		merchantListRow.merchantName.setText(content.getMerchantname());
		// row1 is a final copy of the holder, so the click listener can capture it.
		final MerchantListRow row1=merchantListRow;
		if(content.isFavorite()){
			merchantListRow.favorite.setImageResource(R.drawable.favorite);
			
		}else{
			merchantListRow.favorite.setImageResource(R.drawable.unfavorite);
			
		}
		// The listener is set on every bind, so a recycled row's listener refers to the item now
		// at this position, not the one it showed before.
		merchantListRow.favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The direction is read before the flag is flipped at the end. A favorite item
				// therefore sends false to unmark it, and a non-favorite item sends true.
				if(content.isFavorite()){
					row1.favorite.setImageResource(R.drawable.unfavorite);
					favoriteOperation(false, content.getIdmerchant(),ShoppingHubApplication.getInstance().getUserName());
				}else{
					row1.favorite.setImageResource(R.drawable.favorite);
					favoriteOperation(true, content.getIdmerchant(),ShoppingHubApplication.getInstance().getUserName());
				}
				// The flag is flipped locally right after the request is queued, not when the
				// server replies.
				content.setFavorite(!content.isFavorite());
			}
		});
		return row;
	}

	private void favoriteOperation(boolean markFavorite, String merchantId, String username) {
		// No callback object is passed. The operation is queued and this method returns at once,
		// so no result reaches the adapter.
		ServerOperation<String> favOps=new FavoriteStoreOperation(null, username,merchantId, markFavorite);
		ThreadManager.execute(favOps);
	}

	/**
	 * Uses the fixed merchant image endpoint, with the merchant id under the query parameter
	 * idmerchant.
	 */
	public String getUrl(String merchantId){
		StringBuilder requestUrlBuilder =  new StringBuilder();

		requestUrlBuilder.append("http://www.shophub.example/").append("restcall/stores/getMerchantImage");

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("idmerchant",merchantId));

		return generateURL(requestUrlBuilder.toString(),params);
	}


	/**
	 * Appends a question mark unless one is already there, then the UTF-8 form-encoded pairs. For
	 * example, the pair (idmerchant, 7) gives a URL ending in getMerchantImage?idmerchant=7.
	 */
	protected String generateURL(String url , List<BasicNameValuePair> nameValuePair) {
		if(!url.endsWith("?"))
		url += "?";

		String paramString = URLEncodedUtils.format(nameValuePair, "utf-8");
		url += paramString;
		return url;
	}
	static class MerchantListRow {
		FontTextView merchantName;
		ImageView merchantImg;
		ImageView favorite;
	}
}
