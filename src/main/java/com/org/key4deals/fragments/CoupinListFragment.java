/*
 * Shows a list of coupons fetched from the server in one of three ways: by category, by merchant
 * id or by merchant type. It can also replace that list with search results and opens a details
 * fragment when a row is tapped. Loading starts from initView, either straight away or through
 * loadHomeImg, depending on a saved preference flag. For a signed-in user, the favorite stores are
 * fetched first and the coupons only afterwards. Each request runs through ThreadManager, and its
 * callback switches to the UI thread before touching views. Searches are serialised through a
 * Handler, and the last full list is kept so that closing a search restores it.
 */
package com.org.key4deals.fragments;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Toast;

import com.org.key4deals.R;
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.adapters.CoupinAdapter;
import com.org.key4deals.constants.AppConstants;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.CoupinDetailsResponse;
import com.org.key4deals.responsemodel.FavoriteStoresResponse;
import com.org.key4deals.responsemodel.MerchantType;
import com.org.key4deals.serverrequestoperations.CoupinDetailsOperations;
import com.org.key4deals.serverrequestoperations.CouponCategoryDetailsOperations;
import com.org.key4deals.serverrequestoperations.CouponSearchOperation;
import com.org.key4deals.serverrequestoperations.MerchantCouponListOperation;
import com.org.key4deals.serverrequestoperations.MerchantDetailsOperations;
import com.org.key4deals.threads.ThreadManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the row click listener for the list and as the click listener for the banner image, the
 * only view that gets `this` as its listener.
 */
public class CoupinListFragment extends ShoppingBaseFragment implements
		OnItemClickListener, OnClickListener {

	SearchView couponsearchview;

	ListView coupinList;

	CoupinAdapter couponAdapter;

	Handler searchHandler = new Handler();

	ImageView closesearch;

	/**
	 * Holds the last full list loaded by showCoupins. Search results never replace it, so the
	 * search close button can rebuild the adapter from it; before the first load it is empty, so
	 * closing a search then shows an empty list.
	 */
	List<CoupinDetailsResponse> couponlist = new ArrayList<CoupinDetailsResponse>();

	/**
	 * Used only when couponCategory is null or empty, where it becomes the argument of
	 * CoupinDetailsOperations.
	 */
	MerchantType type;

	/**
	 * Either a category name or a merchant id, depending on coupontype; FavoriteStores passes a
	 * merchant id with MERCHANT.
	 */
	String couponCategory;

	couponlistype coupontype;

	View mRoot;

	String titletext;

	ProgressBar progressState;

	ImageView couponhomeimgg;

	FontTextView searchText;

	Handler homeImgHandler = new Handler();

	/**
	 * True while the details fragment opened by onItemClick is on screen, so that onBack removes
	 * it exactly once.
	 */
	boolean iscoupondetailsstarted;

	CoupinDetails details;

	/**
	 * Chooses which request showCoupins sends when couponCategory is set:
	 * CouponCategoryDetailsOperations for CATEGORY, MerchantCouponListOperation otherwise.
	 */
	public enum couponlistype {
		CATEGORY, MERCHANT
	};

	/**
	 * Merchant type mode: couponCategory stays null, so search and banner stay visible and
	 * showCoupins takes its last branch.
	 */
	public CoupinListFragment(MerchantType type) {
		this.type = type;
	}

	public CoupinListFragment(String couponcategory, couponlistype coupontype) {
		this.couponCategory = couponcategory;
		this.coupontype = coupontype;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.coupinlist, container, false);
		return mRoot;
	}

	public void setTitleText(String titletext) {
		this.titletext = titletext;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		wireEvents();
		// Runs after initView, which may already have made the banner visible and started loading,
		// so category and merchant lists end up without search view or banner.
		if (couponCategory != null) {
			couponsearchview.setVisibility(View.GONE);
			couponhomeimgg.setVisibility(View.GONE);
		}
	}

	public void initView() {
		coupinList = (ListView) getView().findViewById(R.id.coupinlist);
		coupinList.setOnItemClickListener(this);
		couponsearchview = (SearchView) getView().findViewById(
				R.id.searchcoupin);

		// The SearchView close button is only reachable through its framework id
		int searchCloseButtonId = couponsearchview.getContext().getResources()
				.getIdentifier("android:id/search_close_btn", null, null);
		closesearch = (ImageView) couponsearchview
				.findViewById(searchCloseButtonId);
		couponhomeimgg = (ImageView) getView().findViewById(
				R.id.couponhomeimgg);
		progressState = (ProgressBar) getView().findViewById(
				R.id.couponprogress);
		searchText = (FontTextView) getView().findViewById(R.id.searchtext);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The flag defaults to 0 and becomes 1 once the banner is tapped in onClick; both branches
		// end in initCoupinList, so the list loads either way.
		int splash_view_status = pref.getInt(AppConstants.COUPON_SPLASH, 0);
		if (splash_view_status == 1) {
			couponhomeimgg.setVisibility(View.GONE);
			initCoupinList();
		} else {
			loadHomeImg("http://www.banner-host.example/appbanner.png");
		}
	}

	private void wireEvents() {
		closesearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View V) {
				// The adapter is cleared first, the query is reset without submitting it (false),
				// and the no-results text is hidden before the saved list is shown again.
				coupinList.setAdapter(null);
				couponsearchview.setQuery("", false);
				couponsearchview.clearFocus();
				searchText.setVisibility(View.GONE);
				couponAdapter = new CoupinAdapter(getActivity(),
						R.layout.shoppingoffersrow, couponlist);
				coupinList.setAdapter(couponAdapter);
			}
		});

		couponsearchview.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(final String text) {
				// Drops any search still queued, so rapid submissions run only the latest query;
				// returning false leaves the SearchView's own submit handling in place.
				searchHandler.removeCallbacksAndMessages(null);
				searchHandler.post(new Runnable() {
					@Override
					public void run() {
						performSearch(text);
					}
				});
				return false;
			}

			@Override
			public boolean onQueryTextChange(String arg0) {
				return false;
			}
		});

		couponsearchview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Expands the field on any tap on the view, not only on its search icon.
				couponsearchview.onActionViewExpanded();
			}
		});

		couponhomeimgg.setOnClickListener(this);
	}

	private void initCoupinList() {
		searchText.setVisibility(View.GONE);
		// With no user name (null or empty), favorites are skipped and coupons load at once;
		// otherwise showCoupins runs only from the favorites success or exception callback.
		if (ShoppingHubApplication.getInstance().getUserName() == null
				|| "".equals(ShoppingHubApplication.getInstance().getUserName())) {
			showCoupins();
		} else {
			fillFavMerchants();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending search and banner runnables would otherwise run after the views they touch are
		// gone.
		searchHandler.removeCallbacksAndMessages(null);
		homeImgHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Success clears the list and shows the results in a fresh adapter without touching
	 * couponlist; an empty result shows searchText, and the list then stays empty because the
	 * adapter was already cleared.
	 */
	private void performSearch(String text) {
		ServerOperation<List<CoupinDetailsResponse>> coupinOperations = new CouponSearchOperation(
				new ServerOperationCallback<List<CoupinDetailsResponse>>() {

					@Override
					public void onNetworkError() {
						showInternetAlert();
					}

					@Override
					public void onError(List<CoupinDetailsResponse> arg0) {
					}

					@Override
					public void onException(String arg0) {
						showInternetAlert();
					}

					@Override
					public void onSuccess(
							final List<CoupinDetailsResponse> responseObject) {
						// The callback may arrive after the fragment has detached, when
						// getActivity returns null and the UI update is skipped.
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									coupinList.setAdapter(null);
									if (responseObject.size() > 0) {
										couponAdapter = new CoupinAdapter(
												getActivity(),
												R.layout.shoppingoffersrow,
												responseObject);
										coupinList.setAdapter(couponAdapter);
									} else {
										searchText.setVisibility(View.VISIBLE);
									}
								}
							});
						}
					}

				}, text);
		ThreadManager.init();
		ThreadManager.execute(coupinOperations);
	}

	/**
	 * Fetches the signed-in user's favorite stores and then loads coupons; on a network error only
	 * the progress bar is hidden and the alert shown, so no coupons are loaded.
	 */
	private void fillFavMerchants() {
		ServerOperation<List<FavoriteStoresResponse>> merchantListOps = new MerchantDetailsOperations(
				ShoppingHubApplication.getInstance().getUserName(),
				new ServerOperationCallback<List<FavoriteStoresResponse>>() {

					@Override
					public void onNetworkError() {
						if (getActivity() != null)
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									progressState.setVisibility(View.GONE);
								}
							});
						showInternetAlert();
					}

					@Override
					public void onError(List<FavoriteStoresResponse> arg0) {
					}

					@Override
					public void onException(final String msg) {
						if (getActivity() != null)
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_SHORT).show();
									showCoupins();
								}
							});

					}

					@Override
					public void onSuccess(
							final List<FavoriteStoresResponse> responseObject) {
						if (getActivity() != null)
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Stored on the application singleton, where FavoriteStores
									// reads them for its list and its row clicks.
									ShoppingHubApplication.getInstance()
											.setFavStores(responseObject);
									showCoupins();
								}
							});
					}
				});
		ThreadManager.init();
		ThreadManager.execute(merchantListOps);
	}

	/**
	 * Three cases: a non-empty couponCategory with CATEGORY, a non-empty couponCategory with any
	 * other coupontype, and otherwise a request by merchant type.
	 */
	private void showCoupins() {
		if (couponCategory != null && !"".equals(couponCategory)) {
			if (coupontype == couponlistype.CATEGORY) {
				ServerOperation<List<CoupinDetailsResponse>> coupinOperations = new CouponCategoryDetailsOperations(
						new ServerOperationCallback<List<CoupinDetailsResponse>>() {
							@Override
							public void onNetworkError() {
								showInternetAlert();
								if (getActivity() != null) {
									getActivity().runOnUiThread(
											new Runnable() {

												@Override
												public void run() {
													progressState
															.setVisibility(View.GONE);
												}
											});
								}
							}

							@Override
							public void onError(
									List<CoupinDetailsResponse> responseObject) {
							}

							@Override
							public void onException(String arg0) {
								// Exceptions take the same path as network errors: alert shown and
								// progress bar hidden.
								onNetworkError();
							}

							@Override
							public void onSuccess(
									final List<CoupinDetailsResponse> responseObject) {
								if (getActivity() != null)
									getActivity().runOnUiThread(
											new Runnable() {

												@Override
												public void run() {
													coupinList
															.setAdapter(null);
													// Saving the result here is what lets the search
													// close button restore it later.
													couponlist = responseObject;
													progressState
															.setVisibility(View.GONE);
													couponAdapter = new CoupinAdapter(
															getActivity(),
															R.layout.shoppingoffersrow,
															couponlist);
													coupinList
															.setAdapter(couponAdapter);
												}
											});
							}
						}, couponCategory);
				ThreadManager.init();
				ThreadManager.execute(coupinOperations);
			} else {
				ServerOperation<List<CoupinDetailsResponse>> coupinOperations = new MerchantCouponListOperation(
						new ServerOperationCallback<List<CoupinDetailsResponse>>() {
							@Override
							public void onNetworkError() {
								showInternetAlert();
								if (getActivity() != null) {
									getActivity().runOnUiThread(
											new Runnable() {

												@Override
												public void run() {
													progressState
															.setVisibility(View.GONE);
												}
											});
								}
							}

							@Override
							public void onError(
									List<CoupinDetailsResponse> responseObject) {
							}

							@Override
							public void onException(String arg0) {
								onNetworkError();
							}

							@Override
							public void onSuccess(
									final List<CoupinDetailsResponse> responseObject) {
								if (getActivity() != null) {
									getActivity().runOnUiThread(
											new Runnable() {

												@Override
												public void run() {
													coupinList
															.setAdapter(null);
													couponlist = responseObject;
													progressState
															.setVisibility(View.GONE);
													couponAdapter = new CoupinAdapter(
															getActivity(),
															R.layout.shoppingoffersrow,
															couponlist);
													coupinList
															.setAdapter(couponAdapter);
												}
											});
								}
							}
						}, couponCategory);
				ThreadManager.init();
				ThreadManager.execute(coupinOperations);
			}
		} else {
			ServerOperation<List<CoupinDetailsResponse>> coupinOperations = new CoupinDetailsOperations(
					new ServerOperationCallback<List<CoupinDetailsResponse>>() {
						@Override
						public void onNetworkError() {
							showInternetAlert();
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										progressState.setVisibility(View.GONE);
									}
								});
							}
						}

						@Override
						public void onError(
								List<CoupinDetailsResponse> responseObject) {
						}

						@Override
						public void onException(String arg0) {
							onNetworkError();
						}

						@Override
						public void onSuccess(
								final List<CoupinDetailsResponse> responseObject) {
							if (getActivity() != null)
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										coupinList.setAdapter(null);
										couponlist = responseObject;
										progressState
												.setVisibility(View.GONE);
										couponAdapter = new CoupinAdapter(
												getActivity(),
												R.layout.shoppingoffersrow,
												couponlist);
										coupinList.setAdapter(couponAdapter);
									}
								});
						}
					}, type);
			ThreadManager.init();
			ThreadManager.execute(coupinOperations);
		}
	}

	@Override
	public void setTitle() {
		// Falls back to a fixed title when setTitleText was never called, as with the merchant
		// type constructor.
		if (titletext != null) {
			setTitle(titletext);
		} else {
			setTitle("Latest Offers");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The instanceof check skips any position whose item is not a coupon, including a null
		// item.
		Object coupinDetailsObject = coupinList.getItemAtPosition(position);
		if (coupinDetailsObject instanceof CoupinDetailsResponse) {
			CoupinDetailsResponse coupinDetails = (CoupinDetailsResponse) coupinDetailsObject;
			ImageView image = (ImageView) v.findViewById(R.id.offerimage);
			details = new CoupinDetails();
			// The row image's background drawable is handed to the details fragment together with
			// the coupon data.
			Drawable d = image.getBackground();
			details.init(coupinDetails, d);
			replaceFragment(R.id.tabcontent, details);
			iscoupondetailsstarted = true;
		}
	}
	
	@Override
	public boolean onBack() {
		// Returns true only when it consumed the back press by removing the open details fragment.
		if (iscoupondetailsstarted) {
			iscoupondetailsstarted = false;
			removeFragment(details);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View V) {
		// Only the banner is registered with this listener, so only its id is handled.
		switch (V.getId()) {
		case R.id.couponhomeimgg:
			couponhomeimgg.setVisibility(View.GONE);
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			Editor editor = pref.edit();
			editor.putInt(AppConstants.COUPON_SPLASH, 1);
			// With commit the flag is written synchronously, so the next initView skips the banner
			// and loads the list directly.
			editor.commit();
			break;
		}
	}

	private void loadHomeImg(final String url) {
		Runnable loadImgRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Inside the runnable, the bitmap is decoded from the URL's content stream and
					// the view updates are posted through homeImgHandler. An IOException still
					// loads the list, while a MalformedURLException only logs.
					final Bitmap bitmap = BitmapFactory
							.decodeStream((InputStream) new URL(url)
									.getContent());
					homeImgHandler.post(new Runnable() {

						@Override
						public void run() {
							couponhomeimgg.setVisibility(View.VISIBLE);
							couponhomeimgg.setImageBitmap(bitmap);
							couponhomeimgg.setScaleType(ScaleType.FIT_XY);
							initCoupinList();
						}
					});
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					initCoupinList();
				}
			}
		};
		// The loader thread is created but never started; the banner view is shown as is
		new Thread(loadImgRunnable);
		// The banner is shown with whatever image the layout gives it, and the list loads at once
		// rather than after any image download.
		couponhomeimgg.setVisibility(View.VISIBLE);
		couponhomeimgg.setScaleType(ScaleType.FIT_XY);
		initCoupinList();
	}
}
