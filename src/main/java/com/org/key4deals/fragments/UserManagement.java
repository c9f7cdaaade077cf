/*
 * Account screen fragment that shows the signed-in display name and a sign-out control. The layout
 * is inflated in onCreateView, and its views are bound in onActivityCreated through getView, which
 * returns that inflated root. Signing out resets the user state in ShoppingHubApplication, ends
 * the Facebook session when that was the login type, and clears every default shared preference,
 * not only login keys. It then starts VideoHubLogin.
 */
package com.org.key4deals.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.facebook.Session;
import com.org.key4deals.R;
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.VideoHubLogin;
import com.org.key4deals.constants.AppConstants;
import com.org.key4deals.constants.UserType;
import com.org.key4deals.customviews.FontTextView;

public class UserManagement extends ShoppingBaseFragment implements OnClickListener {
	
	FontTextView signout,username;
	View mRoot;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot=inflater.inflate(R.layout.usermanagement, container,false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		signout=(FontTextView)getView().findViewById(R.id.signout);
		username=(FontTextView)getView().findViewById(R.id.username);
		signout.setOnClickListener(this);
		username.setText(ShoppingHubApplication.getInstance().getDisplayName());
	}

	@Override
	public void setTitle() {
		
		// Uses the display name as the title; after signout it is the empty string.
		setTitle(ShoppingHubApplication.getInstance().getDisplayName());
		
	}
	
	private void signout()
	 {
		// Resets the in-memory user state on the application singleton; the favourite stores list
		// is emptied in place rather than replaced.
		ShoppingHubApplication.getInstance().setuserName("");
	    ShoppingHubApplication.getInstance().setDisplayName("");
	    ShoppingHubApplication.getInstance().getFavStores().clear();
	    ShoppingHubApplication.getInstance().setRedeemRequestPending(false);
	    ShoppingHubApplication.getInstance().setRewardAmount("0");
	    
	    // Checking for user type
	    int type=PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(AppConstants.LOGIN_TYPE, UserType.CUSTOM.getType());
	    // The login type is read before the preferences are cleared below; read afterwards, it
	    // would fall back to CUSTOM, and a Facebook session would stay open.
	    if(UserType.getType(type)==UserType.FACEBOOK)//Facebook
	    {
	    	Session.getActiveSession().closeAndClearTokenInformation();
	        Session.setActiveSession(null);
	    }
	    
	   
		
		// Clear login details in shared preferences
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
				.clear().commit();
		
	    // Now bring back to login screen.
		
		Intent login=new Intent(getActivity(),VideoHubLogin.class);
		// The activity, not this fragment, starts the login screen, so request code 102 comes back
		// to the host activity's onActivityResult.
		getActivity().startActivityForResult(login,102);
	 }

	@Override
	public boolean onBack() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.signout:
			signout();
			break;

		default:
			break;
		}
		
	}

}
