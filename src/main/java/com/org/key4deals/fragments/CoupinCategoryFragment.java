/*
 * Shows coupon categories: the list fetched from the server, with each locally known category it
 * lacks appended, every entry drawn by CategoryAdapter with an icon map. Tapping a row opens a
 * CoupinListFragment for that category in the tab content area. While that child is open, onBack
 * asks it first and removes it once it declines the back press. couponList and isCoupinListStarted
 * are the state shared between opening and going back.
 */
package com.org.key4deals.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.org.key4deals.R;
import com.org.key4deals.adapters.CategoryAdapter;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.serverrequestoperations.CouponCategoryOperation;
import com.org.key4deals.threads.ThreadManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CoupinCategoryFragment extends ShoppingBaseFragment implements OnItemClickListener {

	View mRoot;
	
	ListView couponlist;
	
	CategoryAdapter coupincategoryAdapter;
	
	/**
	 * Child list opened most recently; replaced on every category tap.
	 */
	CoupinListFragment couponList;
	ProgressBar categoryProgress;
	/**
	 * Maps category name to icon; its keys are also merged into the server list.
	 */
	HashMap<String, Bitmap> categoriesMap = new HashMap<String, Bitmap>();
	/**
	 * True while a child list opened here is showing; onBack reads and updates it.
	 */
	boolean isCoupinListStarted;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.couponcategorylist, container, false);
		return mRoot;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// The map is filled before the request starts, so the merge in the success callback sees
		// all ten entries.
		fillCategoriesMap();
		showCouponCategorys();
	}

	private void fillCategoriesMap() {
		// HashMap keeps no insertion order, so categories appended during the merge come out in
		// hash order.
		categoriesMap.put("Fashion",getBitmap(R.drawable.icon_fashion));
		categoriesMap.put("Mobile Tablet and Accessories",getBitmap(R.drawable.mobiletablet));
		categoriesMap.put("Beauty & Health",getBitmap(R.drawable.icon_female));
		categoriesMap.put("Food & Drink",getBitmap(R.drawable.icon_food));
		categoriesMap.put("Furniture",getBitmap(R.drawable.icon_furniture));
		categoriesMap.put("Sports and Fitness",getBitmap(R.drawable.icon_sports));
		categoriesMap.put("Kids,Babies and Toys",getBitmap(R.drawable.icon_home));
		categoriesMap.put("Travel",getBitmap(R.drawable.icon_travel));
		categoriesMap.put("Automotive",getBitmap(R.drawable.icon_automative));
		categoriesMap.put("Events",getBitmap(R.drawable.icon_calender));
	}
	private Bitmap getBitmap(int id){
		// Decodes the resource into a full Bitmap each time it is called, ten times per
		// onActivityCreated.
		return BitmapFactory.decodeResource(getResources(),id);
	}
	/**
	 * initialize all your views.
	 */
	private void initView() {
		couponlist = (ListView) getView().findViewById(R.id.couponcategory);
		couponlist.setOnItemClickListener(this);
		categoryProgress = (ProgressBar) getView().findViewById(R.id.categoryprogress);
		
	}
	/**
	 * load the coupon categories and display them in the list.
	 */
	private void showCouponCategorys() {
		// The list stays hidden behind the progress bar until a callback runs.
		couponlist.setVisibility(View.GONE);
		categoryProgress.setVisibility(View.VISIBLE);
		ServerOperation<List<String>> coupinOperations = new CouponCategoryOperation(new ServerOperationCallback<List<String>>() {

			@Override
			public void onSuccess(final List<String> responseObject) {
				// A null activity means the fragment is detached, so the result is dropped.
				if(getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							categoryProgress.setVisibility(View.GONE);
							couponlist.setVisibility(View.VISIBLE);
							couponlist.setAdapter(null);
							// Appends every local category the server did not send; if the server
							// returns ["Fashion", "Books"], the list becomes Fashion, Books and
							// then the other nine local names. The server list must accept add.
							Iterator it = categoriesMap.entrySet().iterator();
							while(it.hasNext()){
								Map.Entry pair = (Map.Entry)it.next();
								String key = pair.getKey().toString();
								if(!responseObject.contains(key)){
									responseObject.add(key);
								}
							}
							coupincategoryAdapter = new CategoryAdapter(getActivity(),R.layout.categoryrow,responseObject, categoriesMap);
							couponlist.setAdapter(coupincategoryAdapter);
						}
					});
				}
			}

			@Override
			public void onNetworkError() {
				if(getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showInternetAlert();
							// On failure the progress bar is hidden but the list stays gone.
							categoryProgress.setVisibility(View.GONE);
						}
					});
					}
			}

			@Override
			public void onException(String msg) {
				// Exceptions get the same alert as network errors.
				onNetworkError();
			}

			@Override
			public void onError(List<String> responseObject) {
				
			}
		});
		
		ThreadManager.init();
		ThreadManager.execute(coupinOperations);
	}
	
	
	
	@Override
	public void setTitle() {
		setTitle("Deal Categories");
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The adapter item's toString is taken as the category name.
		Object category = couponlist.getItemAtPosition(position);
		startCouponListFragment(category.toString());
	}
	
	private void startCouponListFragment(final String category) {
		// A new child is built on each tap, filtered by CATEGORY.
		couponList = new CoupinListFragment(category, CoupinListFragment.couponlistype.CATEGORY);
		isCoupinListStarted = true;
		couponList.setTitleText(category);
		replaceFragment(R.id.tabcontent, couponList);
	}
	
	@Override
	public boolean onBack() {
		// With a child open: if the child returns false it is removed and true is returned; if it
		// returns true, true is returned and it stays. With no child open, false is returned.
		boolean keypressed = false;
		if (isCoupinListStarted) {
			isCoupinListStarted = couponList.onBack();
			if (!isCoupinListStarted) {
				removeFragment(couponList);
				keypressed = true;
			}else
				keypressed = isCoupinListStarted;
		}
		return keypressed;
	}

}
