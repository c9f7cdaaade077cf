/*
 * Wraps two background server calls for a user screen: fetchUserdetails loads a UserInfo for the
 * username given at construction, and fetchFavProducts loads a favourite product list for the user
 * name held by ShoppingHubApplication. Each builds a ServerOperation with an anonymous callback,
 * hands it to ThreadManager, and relays the outcome to the single IUserDetailsHelper listener.
 * Network errors and exceptions both end in that listener's failure method for the matching fetch.
 */
package com.org.key4deals.fragments;

import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.UserInfo;
import com.org.key4deals.serverrequestoperations.UserDetailsOperation;
import com.org.key4deals.serverrequestoperations.UserFavProductOperation;
import com.org.key4deals.threads.ThreadManager;

import java.util.ArrayList;

public class UserDetailsHelperOperation {
	
	/**
	 * May be null; every relay checks it first, so with no listener the results are simply
	 * dropped.
	 */
	IUserDetailsHelper callback;
	
	String username;
	
    /**
     * Package-private, so only types in the fragments package can implement it.
     */
    interface IUserDetailsHelper
	{

		void onUserDetailsSuccess(UserInfo details);

		void onUserDetailsFailure();

		void onFavProductSuccess(ArrayList<String> favProducts);

		void onFavProductFailure();
		
		
		
	}
	
	
	public UserDetailsHelperOperation(IUserDetailsHelper callback,String username) {
		this.callback=callback;
		this.username=username;
	}
	
	
	
	public void fetchUserdetails()
	{
				
		ServerOperation<UserInfo> userDetailsOps=new UserDetailsOperation(new ServerOperationCallback<UserInfo>() {
			
			public void onSuccess(UserInfo responseObject) {
				
				
				if(callback!=null)
				{
					callback.onUserDetailsSuccess(responseObject);
				}
				
			}
			
			public void onNetworkError() {
				// Sends timeouts down the same failure path as other exceptions; the null message
				// is never read there.
				onException(null);
			}
			
			public void onException(String msg) {
				if(callback!=null)
				{
					callback.onUserDetailsFailure();
				}				
			
				
			}
			
			public void onError(UserInfo responseObject) {
				
			}
		}, username);
		
		ThreadManager.execute(userDetailsOps);
		
	}
	
	public void fetchFavProducts()
	{
		
		// Queries the application's current user name, not the username field, so the two fetches
		// can target different users if those values differ.
		ServerOperation<ArrayList<String>> userfavProd=new UserFavProductOperation(new ServerOperationCallback<ArrayList<String>>() {
			
			public void onSuccess(ArrayList<String> responseObject) {
				
				if(callback!=null)
				{
					callback.onFavProductSuccess(responseObject);
				}
				
			}
			
			public void onNetworkError() {
				onException(null);
			}
			
			public void onException(String msg) {
				if(callback!=null)
				{
					callback.onFavProductFailure();
				}
				
			}
			
			public void onError(ArrayList<String> responseObject) {
				
			}
		}, ShoppingHubApplication.getInstance().getUserName());
		
		
		ThreadManager.execute(userfavProd);
		
	}
	
	
	public void addPinCode(String pinCode)
	{
		
	}

	public void addGender(String gender) {
		
	}

}
