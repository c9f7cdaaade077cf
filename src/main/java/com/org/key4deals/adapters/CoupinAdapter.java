/*
 * Lists coupons, each row showing the merchant's image, name, coupon text, coloured end-date and
 * timing lines, and a favorite toggle. Favorite state is not stored on the coupon. It is read from
 * the favorites list held by the ShoppingHubApplication instance, so all rows for the same
 * merchant show the same state. Tapping the toggle flips the icon at once and queues a
 * FavoriteStoreOperation on ThreadManager. On success, fillFavMerchants fetches the favorites
 * again and replaces the shared list; on a network error or exception the rows are rebound from
 * the unchanged list.
 */
package com.org.key4deals.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.org.key4deals.R;
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.imageload.ImageLoader;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.CoupinDetailsResponse;
import com.org.key4deals.responsemodel.FavoriteStoresResponse;
import com.org.key4deals.serverrequestoperations.FavoriteStoreOperation;
import com.org.key4deals.serverrequestoperations.MerchantDetailsOperations;
import com.org.key4deals.threads.ThreadManager;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CoupinAdapter extends ArrayAdapter<CoupinDetailsResponse> {

	Context context;
	int layoutResourceId;
	List<CoupinDetailsResponse> mCoupinItems;
	ImageLoader imageLoader;

	public CoupinAdapter(Context context, int layoutResourceId,
			List<CoupinDetailsResponse> coupinItems) {
		super(context, layoutResourceId, coupinItems);
		this.mCoupinItems = coupinItems;
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		imageLoader = new ImageLoader(this.context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ShoppingCoupinListRow shoppingCoupinListRow = null;

		if (row == null) {
			// The context must be an Activity, both here for its inflater and later for
			// runOnUiThread.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			shoppingCoupinListRow = new ShoppingCoupinListRow();
			shoppingCoupinListRow.coupinImg = (ImageView) row
					.findViewById(R.id.offerimage);
			shoppingCoupinListRow.coupinMerchant = (FontTextView) row
					.findViewById(R.id.offermerchant);
			shoppingCoupinListRow.coupinText = (FontTextView) row
					.findViewById(R.id.offertext);
			shoppingCoupinListRow.coupinValidity = (FontTextView) row
					.findViewById(R.id.offervalidity);
			shoppingCoupinListRow.coupintimings = (FontTextView) row
					.findViewById(R.id.offertimings);
			shoppingCoupinListRow.couponfavorite=(ImageView) row
					.findViewById(R.id.couponfavorite);
			row.setTag(shoppingCoupinListRow);

		} else {
			shoppingCoupinListRow = (ShoppingCoupinListRow) row.getTag();
		}

		final CoupinDetailsResponse content = mCoupinItems.get(position);
		imageLoader.DisplayImage(getUrl(content.get_merchantId()),
				shoppingCoupinListRow.coupinImg);
		shoppingCoupinListRow.coupinMerchant.setText(content.get_merchantName());
		shoppingCoupinListRow.coupinText.setText(content.getCoupinText());
		// Html.fromHtml turns the font tags into coloured spans, so the label and the value appear
		// in different colours on one line.
		String timingtext = "<font color=#00CC66>Timings: </font>"
				+ " <font color=#000000>" + content.getCoupinValidity()
				+ "</font>";
		String validitytext = "<font color=#00CC66>Ends On: </font>"
				+ " <font color=#C80000>" + content.getEndsOn() + "</font>";
		shoppingCoupinListRow.coupinValidity.setText(Html.fromHtml(validitytext));
		shoppingCoupinListRow.coupintimings.setText(Html.fromHtml(timingtext));
		
		// The icon is reset on every bind, because a recycled row may still show the state of the
		// merchant it held before.
		if(isMerchantIdAvailable(content.get_merchantId())){
			shoppingCoupinListRow.couponfavorite.setImageResource(R.drawable.favorite);
		}else{
			shoppingCoupinListRow.couponfavorite.setImageResource(R.drawable.unfavorite);
		}
		// row1 exists because the listener may only capture final locals, and the holder variable
		// is assigned in two branches.
		final ShoppingCoupinListRow row1=shoppingCoupinListRow;
		// A new listener replaces the one from the row's previous use, so a tap always acts on the
		// coupon now bound at this position.
		shoppingCoupinListRow.couponfavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String username = ShoppingHubApplication.getInstance()
						.getUserName();
				// An empty user name is treated the same as null, as signed out.
				if (username == null || "".equals(username)) {
					Toast.makeText(getContext(), "Please sign in",
							Toast.LENGTH_SHORT).show();
				} else {
					// The direction comes from the shared list at tap time, not from the icon
					// currently shown.
					if(isMerchantIdAvailable(content.get_merchantId())){
						row1.couponfavorite.setImageResource(R.drawable.unfavorite);
						favoriteOperation(false, content.get_merchantId(),ShoppingHubApplication.getInstance().getUserName());
						Toast.makeText(context, "Unmarked Merchant", Toast.LENGTH_SHORT).show();
					}else{
						row1.couponfavorite.setImageResource(R.drawable.favorite);
						favoriteOperation(true, content.get_merchantId(),ShoppingHubApplication.getInstance().getUserName());
						Toast.makeText(context, "Favorite Marked", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		return row;
	}
	/**
	 * Scans the shared favorites list in order for an entry whose idmerchant equals merchantId,
	 * stopping at the first match. An empty merchantId never matches, and an empty list gives
	 * false.
	 */
	private boolean isMerchantIdAvailable(String merchantId){
		boolean isMerchantAvailable = false;
		List<FavoriteStoresResponse> favStore= ShoppingHubApplication.getInstance().getFavStores();
		int favStoresize=favStore.size();
		for(int merlist=0; merlist<favStoresize; merlist++){
			if(!"".equals(merchantId)){
					if(merchantId.equals(favStore.get(merlist).getIdmerchant())){
						isMerchantAvailable=true;
						break;
					}
			}
		}
		
		return isMerchantAvailable;
	}

	/**
	 * markFavorite is true when the tap marks the merchant and false when it unmarks it. The
	 * request runs through ThreadManager and reports back through the callback below, so the
	 * shared list changes only after the follow-up fetch succeeds.
	 */
	private void favoriteOperation(boolean markFavorite, String merchantId, String username) {
		ServerOperation<String> favOps=new FavoriteStoreOperation(new ServerOperationCallback<String>() {
			@Override
			public void onSuccess(String responseObject) {
            fillFavMerchants();
			}

			@Override
			public void onError(String responseObject) {
				
			}

			@Override
			public void onNetworkError() {
				// A network error is handled the same way as an exception.
				onException(null);
			}

			@Override
			public void onException(String msg) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The shared list still holds the saved state, so the rebound rows show it.
						notifyDataSetChanged();
						Toast.makeText(context, "Unable to update the favorite", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, username,merchantId, markFavorite);
		
		ThreadManager.execute(favOps);
	}

	/**
	 * Builds the merchant image URL from the fixed endpoint plus an idmerchant query parameter.
	 * For the id a&b, the query part is idmerchant=a%26b.
	 */
	public String getUrl(String merchantId) {
		StringBuilder requestUrlBuilder = new StringBuilder();

		requestUrlBuilder.append("http://www.shophub.example/").append(
				"restcall/stores/getMerchantImage");

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("idmerchant",
				merchantId));

		return generateURL(requestUrlBuilder.toString(), params);
	}

	protected String generateURL(String url,
			List<BasicNameValuePair> nameValuePair) {
		// A question mark is added only when the URL lacks a trailing one, so a base that already
		// ends in a question mark does not get a second one. With several pairs, format joins them
		// with an ampersand.
		if (!url.endsWith("?"))
			url += "?";

		String paramString = URLEncodedUtils.format(nameValuePair, "utf-8");
		url += paramString;
		return url;
	}

	private void fillFavMerchants() {
		ServerOperation<List<FavoriteStoresResponse>> merchantListOps=new MerchantDetailsOperations(ShoppingHubApplication.getInstance().getUserName(),
				new ServerOperationCallback<List<FavoriteStoresResponse>>() {
			
			@Override
			public void onSuccess(List<FavoriteStoresResponse> responseObject) {
				// This replaces the shared list but does not notify the adapter, so rows on screen
				// pick up the new state the next time they are bound.
				ShoppingHubApplication.getInstance().setFavStores(responseObject);
			}
			
			@Override
			public void onNetworkError() {
				
			}
			
			@Override
			public void onException(String msg) {
				
			}
			
			@Override
			public void onError(List<FavoriteStoresResponse> responseObject) {
				
			}
		});
		ThreadManager.init();
		ThreadManager.execute(merchantListOps);
	}

	static class ShoppingCoupinListRow {

		ImageView coupinImg;
		FontTextView coupinMerchant;
		FontTextView coupinText;
		FontTextView coupinValidity;
		FontTextView coupintimings;
		ImageView couponfavorite;
	}
}
