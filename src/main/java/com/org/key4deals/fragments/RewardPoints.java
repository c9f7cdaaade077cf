/*
 * Shows a signed-in user's reward history and total reward points, and lets the user add a bill or
 * ask to redeem points. onActivityCreated looks up the views and picks either the sign-in notice
 * or the reward details from the cached display name. Each onResume, if that name is non-empty,
 * starts two server operations through ThreadManager. One fills the list with reward rows. The
 * other stores the reward amount and pending-redeem flag in ShoppingHubApplication, then shows or
 * hides the redeem button and total. Callbacks post view changes with runOnUiThread and skip them
 * when getActivity() is null.
 */
package com.org.key4deals.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.org.key4deals.R;
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.adapters.RewardListAdapter;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.RewardDetailsResponse;
import com.org.key4deals.responsemodel.UserRedeemResponse;
import com.org.key4deals.serverrequestoperations.RedeemDetailsOperation;
import com.org.key4deals.serverrequestoperations.RedeemRequestOperation;
import com.org.key4deals.serverrequestoperations.RewardDetailsOperation;
import com.org.key4deals.threads.ThreadManager;

import java.util.List;

public class RewardPoints extends ShoppingBaseFragment implements View.OnClickListener {

	FontTextView addReward;

	FontTextView redeemreward;

	ListView rewardList;

	/**
	 * Root view from onCreateView; initView reads some views through it and the rest through
	 * getView(), which returns this same view once created.
	 */
	View mRoot;
	
	FontTextView totalrewardpoints;
	
	FontTextView signindetails;
	
	LinearLayout rewarddetailscontainer;
	
	ProgressBar rewardprogress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRoot = inflater.inflate(R.layout.addrewarddetails, container, false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before wireEvents, which sets listeners on the fields that initView
		// assigns.
		initView();
		wireEvents();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A non-null, non-empty display name counts as signed in, the same test as in initView and
		// onActivityResult.
		String usertext = ShoppingHubApplication.getInstance().getDisplayName();
		if (usertext != null && !"".equals(usertext)) {
			// This runs on every resume, so coming back from another screen reloads both the list
			// and the redeem state; onActivityCreated has already set the views these calls use.
			showRewardList();
			fetchRedeemPointDetails();
		}
	}

	private void initView() {
		addReward = (FontTextView) mRoot.findViewById(R.id.addbill);
		redeemreward = (FontTextView) mRoot.findViewById(R.id.redeemrewards);
		rewardList = (ListView) mRoot.findViewById(R.id.rewardlist);
		totalrewardpoints = (FontTextView) mRoot.findViewById(R.id.totalrewardpoints);
		signindetails = (FontTextView) getView().findViewById(R.id.signindetailspopup);
		rewarddetailscontainer = (LinearLayout) getView().findViewById(R.id.rewarddetailscontainer);
		String usertext = ShoppingHubApplication.getInstance().getDisplayName();
		if(usertext!=null&&!"".equals(usertext)){
			signindetails.setVisibility(View.GONE);
			rewarddetailscontainer.setVisibility(View.VISIBLE);
		}
		else{
			signindetails.setVisibility(View.VISIBLE);
			rewarddetailscontainer.setVisibility(View.GONE);
		}
		// Sets the first state from the cached amount; if it is null, the total and redeem views
		// keep their layout visibility.
		if(ShoppingHubApplication.getInstance().getRewardAmount() != null){
			int rewardamount = 0;
			try{
				// An unparsable amount leaves rewardamount at 0, which hides the total and redeem
				// button below; for example "120" with no pending request shows "Total Reward
				// Points: 120", while "abc" hides both.
				rewardamount = Integer.parseInt(ShoppingHubApplication.getInstance().getRewardAmount());
			}catch (NumberFormatException nE){
				
			}
			if(rewardamount > 0 && !ShoppingHubApplication.getInstance().isRedeemRequestPending()){
				totalrewardpoints.setText("Total Reward Points: "+rewardamount);
			}else{
				redeemreward.setVisibility(View.GONE);
				totalrewardpoints.setVisibility(View.GONE);
			}
		}
		
		// Only showRewardList uses the spinner, and it runs from onResume, after this assignment.
		rewardprogress = (ProgressBar) getView().findViewById(R.id.rewardprogress);
	}

	private void wireEvents() {
		addReward.setOnClickListener(this);
		redeemreward.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		setTitle("Reward Points");
	}

	@Override
	public boolean onBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addbill:
			startAddBillFragment();
			break;
		case R.id.redeemrewards: {
			// Sends the account user name, not the display name checked elsewhere.
			startRedeemRequest(ShoppingHubApplication.getInstance().getUserName());
			break;
		}
		}

	}

	/**
	 * Runs a RedeemRequestOperation in the background. On success it shows a toast and calls
	 * fetchRedeemPointDetails, so the pending flag and visibility update from the server; onError
	 * and onNetworkError show nothing.
	 */
	private void startRedeemRequest(String username){
		ServerOperation<Integer> ops = new RedeemRequestOperation(
				new ServerOperationCallback<Integer>() {

					@Override
					public void onSuccess(Integer responseObject) {
						if(getActivity()!=null)
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getActivity(),
										"Request registered successfully", Toast.LENGTH_SHORT).show();		
							}
						});
						// Called outside the getActivity() check, because fetchRedeemPointDetails
						// does its own check before touching views and still updates the
						// application state.
						fetchRedeemPointDetails();
						
					}

					@Override
					public void onError(Integer responseObject) {		
					}

					@Override
					public void onNetworkError() {
					}

					@Override
					public void onException(String msg) {
						if(getActivity()!=null)
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getActivity(),
										"Unable to registered request", Toast.LENGTH_SHORT).show();		
							}
						});
						
					}
				}, username);
		ThreadManager.execute(ops);
	}
	
	private void startAddBillFragment() {
		AddBill addBill = new AddBill();
		// Request code 1111 is the one case handled in onActivityResult.
		addBill.setTargetFragment(this, 1111);
		// The AddBill screen takes this fragment's place in the tabcontent container.
		replaceFragment(R.id.tabcontent, addBill);
	}

	private void fetchRedeemPointDetails() {
		ServerOperation<UserRedeemResponse> rewardDetailsOps = new RedeemDetailsOperation(ShoppingHubApplication.getInstance().getUserName(),
						new ServerOperationCallback<UserRedeemResponse>() {
							
							@Override
							public void onSuccess(UserRedeemResponse responseObject) {
								// Only response code "0" is applied; any other code leaves the
								// cached amount, the flag and the views as they were.
								if(responseObject.getResponseCode().equalsIgnoreCase("0")){
									// Stored before the getActivity() check so the values survive
									// a detached fragment; initView reads them the next time the
									// screen is built.
									ShoppingHubApplication.getInstance().setRewardAmount(responseObject.getRewardamount());
									ShoppingHubApplication.getInstance().setRedeemRequestPending(responseObject.isRedeemRequestPending());
									if(getActivity()!=null){
										getActivity().runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												// Same rule as in initView, except this branch also
												// sets both views VISIBLE again, since initView or
												// an earlier reply may have hidden them.
												if(ShoppingHubApplication.getInstance().getRewardAmount() != null){
													int rewardamount = 0;
													try{
														rewardamount = Integer.parseInt(ShoppingHubApplication.getInstance().getRewardAmount());
													}catch (NumberFormatException nE){
														
													}
													if(rewardamount > 0 && !ShoppingHubApplication.getInstance().isRedeemRequestPending()){
														redeemreward.setVisibility(View.VISIBLE);
														totalrewardpoints.setVisibility(View.VISIBLE);
														totalrewardpoints.setText("Total Reward Points: "+rewardamount);
													}else{
														redeemreward.setVisibility(View.GONE);
														totalrewardpoints.setVisibility(View.GONE);
													}
												}
											}
										});
										
									}	
								}
							}
							
							@Override
							public void onError(UserRedeemResponse responseObject) {
								
							}
							
							@Override
							public void onNetworkError() {
								
							}
							
							@Override
							public void onException(String msg) {
								
								
							}
						});
		// ThreadManager.init is called before execute here and in showRewardList.
		ThreadManager.init();
		ThreadManager.execute(rewardDetailsOps);
	}
	/**
	 * Hides the list behind the spinner until a reply. onSuccess and onException swap them back,
	 * and onNetworkError goes through onException.
	 */
	private void showRewardList() {
		rewardList.setVisibility(View.GONE);
		rewardprogress.setVisibility(View.VISIBLE);
		ServerOperation<List<RewardDetailsResponse>> rewardDetailsOps = new RewardDetailsOperation(ShoppingHubApplication.getInstance().getUserName(),
				new ServerOperationCallback<List<RewardDetailsResponse>>() {

					@Override
					public void onSuccess(
							final List<RewardDetailsResponse> responseObject) {
						if(getActivity()!=null)
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The response list is final so this Runnable can capture it; each
								// reply builds a fresh RewardListAdapter with the rewardlistrow
								// layout.
								rewardList.setAdapter(null);
								rewardList.setAdapter(new RewardListAdapter(
										getActivity(),
										R.layout.rewardlistrow, responseObject));
								rewardList.refreshDrawableState();
								rewardList.setVisibility(View.VISIBLE);
								rewardprogress.setVisibility(View.GONE);
							}
						});
					}

					@Override
					public void onError(
							List<RewardDetailsResponse> responseObject) {

					}

					@Override
					public void onNetworkError() {
						onException("Unable to reach the server");
					}

					@Override
					public void onException(final String msg) {
						if(getActivity()!=null){
							getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// When called from onNetworkError, msg is "Unable to reach the
								// server".
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
								rewardList.setVisibility(View.VISIBLE);
								rewardprogress.setVisibility(View.GONE);
							}
						});
						
					}
					}
				});
		ThreadManager.init();
		ThreadManager.execute(rewardDetailsOps);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 1111 is handled; resultCode and data are not read.
		switch (requestCode) {
		case 1111:
			String usertext = ShoppingHubApplication.getInstance().getDisplayName();
			if(usertext!=null&&!"".equals(usertext)){
				// A new RewardPoints instance builds its views and runs the onResume loads again;
				// when signed out, nothing changes.
				replaceFragment(R.id.tabcontent, new RewardPoints());
			}
			break;
		}
	}
}
