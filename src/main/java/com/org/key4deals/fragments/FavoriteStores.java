/*
 * Lists the favorite stores that CoupinListFragment saved on the application singleton, or a
 * sign-in hint when there is no display name. Tapping a store opens a CoupinListFragment in
 * MERCHANT mode with the store's merchant id and its name as title. Back presses go to that child
 * first, so it can close its own details before it is removed.
 */
package com.org.key4deals.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.org.key4deals.R;
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.adapters.MerchantAdapter;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.fragments.CoupinListFragment.couponlistype;
import com.org.key4deals.responsemodel.FavoriteStoresResponse;

import java.util.List;

public class FavoriteStores extends ShoppingBaseFragment implements OnItemClickListener {
	
	View mRoot;
	
	ListView merchantList;
	
	FontTextView signindetails;
	
	CoupinListFragment couponList;
	
	boolean isCoupinListStarted;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.favoritestores,container,false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		merchantList.setAdapter(null);
		// The adapter wraps the same getFavStores list that onItemClick indexes, so row positions
		// map straight to stores.
		merchantList.setAdapter(new MerchantAdapter(getActivity(),R.layout.merchantlistrow,ShoppingHubApplication.getInstance().getFavStores()));
	}
	
	private void initViews() {
		merchantList = (ListView)getView().findViewById(R.id.merchantlist);
		signindetails = (FontTextView)getView().findViewById(R.id.signindetailspopup);
		String usertext =ShoppingHubApplication.getInstance().getDisplayName();
		// The display name alone decides whether the store list or the sign-in hint is visible.
		if(usertext!=null && !"".equals(usertext)){
			signindetails.setVisibility(View.GONE);
			merchantList.setVisibility(View.VISIBLE);
		}else{
			signindetails.setVisibility(View.VISIBLE);
			merchantList.setVisibility(View.GONE);
		}
		merchantList.setOnItemClickListener(this);
	}

	@Override
	public void setTitle() {
		setTitle("Favorite Stores");
	}

	@Override
	public boolean onBack(){
		if(isCoupinListStarted){
			// Trace: with coupon details open, the child returns true, the flag stays true and
			// back is consumed. On the next press the child returns false, so the child list is
			// removed and true is returned. A third press returns false to the caller.
			isCoupinListStarted  = couponList.onBack();
			if(!isCoupinListStarted){
				removeFragment(couponList);
				return true;
			}
			return isCoupinListStarted;	
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		List<FavoriteStoresResponse> favStores = ShoppingHubApplication.getInstance().getFavStores();
		// The position indexes the singleton's list directly, which assumes the list has not
		// changed since the adapter was built.
		final FavoriteStoresResponse favStore = favStores.get(position);
		couponList = new CoupinListFragment(favStore.getIdmerchant(),couponlistype.MERCHANT);
		couponList.setTitleText(favStore.getMerchantname());
		isCoupinListStarted = true;
		replaceFragment(R.id.tabcontent,couponList);
	}
}
