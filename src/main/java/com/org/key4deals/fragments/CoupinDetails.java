/*
 * Shows one coupon's details, which must be handed in through init before the fragment's activity
 * is created. Once the activity exists, it binds views, fills them from the coupon response, and
 * starts two server operations on ThreadManager, for store details and for user comments. Their
 * callbacks post results back to the UI thread. A deal-code view is shown only when the
 * application has a non-empty display name. Tapping it derives a numeric code from the user name,
 * merchant name and today's date, and shows that code in a dialog.
 */
package com.org.key4deals.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.org.key4deals.R;
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.adapters.UserCommentsAdapter;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.CoupinDetailsResponse;
import com.org.key4deals.responsemodel.StoreDetailsResponse;
import com.org.key4deals.responsemodel.UserCommentsResponse;
import com.org.key4deals.serverrequestoperations.StoreDetailsOperations;
import com.org.key4deals.serverrequestoperations.UserCommentOperation;
import com.org.key4deals.threads.ThreadManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CoupinDetails extends ShoppingBaseFragment implements View.OnClickListener{
	View mRoot;
	Drawable couponBitmap;
	CoupinDetailsResponse coupinDetails;
	ListView userComments;
	FontTextView merchantAddress;
	ImageView couponImage;
	FontTextView coupinText;
	FontTextView coupinCode;
	FontTextView merchantphoneno;
	FontTextView coupinEndsOn;
	FontTextView coupinPublishDate;
	FontTextView validitytime;
	UserCommentsAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.coupondetailsnew, container, false);
		return mRoot;
	}
	
	/**
	 * Must run before onActivityCreated, because initComponents dereferences coupinDetails without
	 * a null check; the drawable is applied as the image background as given.
	 */
	public void init(CoupinDetailsResponse coupinDetails,Drawable bitmap){
		this.coupinDetails=coupinDetails;
		this.couponBitmap=bitmap;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initView assigns the view fields that initComponents writes to, and
		// getView is non-null here because onCreateView returned the inflated root.
		initView();
		initComponents();
	}

	private void initView() {
		coupinCode=(FontTextView)getView().findViewById(R.id.viewcode);
        coupinText=(FontTextView)getView().findViewById(R.id.coupintext);
        merchantAddress=(FontTextView)getView().findViewById(R.id.merchantaddress);
        merchantphoneno=(FontTextView)getView().findViewById(R.id.merchantphoneno);
        coupinEndsOn=(FontTextView)getView().findViewById(R.id.coupinendson);
        coupinPublishDate=(FontTextView)getView().findViewById(R.id.coupinpublishdate);
        couponImage=(ImageView)getView().findViewById(R.id.couponimage);
        validitytime=(FontTextView)getView().findViewById(R.id.validitytime);
        userComments=(ListView)getView().findViewById(R.id.usercomments);
		
	}
	
	private void initComponents(){
		coupinText.setText(coupinDetails.getCoupinText());
		setTitle(coupinDetails.get_merchantName());
	    // Both requests are keyed by the same coupon id and run in the background, so either may
	    // finish first; each writes only its own views.
	    fetchStoreDetails(coupinDetails.get_coupinId());
	    setUserCommentAdapter(coupinDetails.get_coupinId());
	    coupinEndsOn.setText(coupinDetails.getEndsOn());
	    coupinPublishDate.setText(coupinDetails.getPublishDate());
	    validitytime.setText(coupinDetails.getCoupinValidity());
	    couponImage.setBackground(couponBitmap);
	    coupinCode.setOnClickListener(this);
	    String usertext=ShoppingHubApplication.getInstance().getDisplayName();
	    // A null or empty display name hides the code view, so generateCode cannot be reached
	    // through a tap.
	    if(usertext!=null && !"".equals(usertext)){
	    	coupinCode.setVisibility(View.VISIBLE);
	    }else{
	    	coupinCode.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Hands the parsed URL to whatever activity handles ACTION_VIEW for it.
	 */
	private void openBrowser(String url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
	}
	
	private void setUserCommentAdapter(String coupinId){
		ServerOperation<List<UserCommentsResponse>> ops=new UserCommentOperation(new ServerOperationCallback<List<UserCommentsResponse>>() {

			@Override
			public void onNetworkError() {
				
			}

			@Override
			public void onException(String msg) {
				// Callbacks arrive off the UI thread, possibly after the fragment has been
				// detached; with no activity the result is dropped.
				if(getActivity()!=null)
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getActivity(), "Exception usercomment", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onSuccess(final List<UserCommentsResponse> responseObject) {
				if(getActivity()!=null)
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A null list keeps whatever adapter is already set; otherwise the old
						// adapter is cleared and replaced by a fresh one over the new list.
						if(responseObject!=null){
							userComments.setAdapter(null);
							adapter=new UserCommentsAdapter(getActivity(), R.layout.usercommentrow, responseObject);
							userComments.setAdapter(adapter);
						}
					}
				});
			}

			@Override
			public void onError(List<UserCommentsResponse> responseObject) {
				
			}
		},coupinId);
		ThreadManager.execute(ops);
	}
	
	private void fetchStoreDetails(String coupinId){
		ServerOperation<List<StoreDetailsResponse>> storeDetailsOps = new StoreDetailsOperations(new ServerOperationCallback<List<StoreDetailsResponse>>() {
		
			@Override
			public void onSuccess(final List<StoreDetailsResponse> responseObject) {
				if(getActivity()!=null)
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Only the first store in the list is shown; an empty list leaves the
						// address and phone text unchanged.
						if(!responseObject.isEmpty()){
							merchantAddress.setText(responseObject.get(0).getStoreaddress());
							merchantphoneno.setText(responseObject.get(0).getStorephoneno());
						}
					}
				});
			}

			@Override
			public void onException(String msg) {
				if(getActivity()!=null)
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getActivity(), "Unable to fetch merchant address", Toast.LENGTH_SHORT).show();
					}
				});
				
			}

				@Override
				public void onNetworkError() {
					
				}

				@Override
				public void onError(List<StoreDetailsResponse> responseObject) {
					
				}
		}, coupinId);
		ThreadManager.execute(storeDetailsOps);
	}

	@Override
	public boolean onBack() {
		return false;
	}
	@Override
	public void setTitle() {
		 
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the deal-code view registers this fragment as its click listener, so other ids fall
		// through.
		case R.id.viewcode:
			generateCode();
			break;
		default:
			break;
		}
	}

	// Deal code: MD5 of "user#merchant#date", hex-joined, then the absolute hash code of that string
	private void generateCode(){
		byte[] bytesOfMessage;
		String originalString=coupinDetails.get_merchantName();
		String username =ShoppingHubApplication.getInstance().getUserName();
		
		 Calendar c = Calendar.getInstance();

		 System.out.println("Current time => "+c.getTime());

		 // Uses the default locale and time zone, so the same user and merchant get the same code
		 // all day and a new one after local midnight.
		 SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		 String formattedDate = df.format(c.getTime());
		
		// The message has the form user#merchant#dd-MM-yyyy; for a user "u" at merchant "M" it is
		// "u#M#" followed by the date.
		originalString=username.concat("#").concat(originalString).concat("#").concat(formattedDate);
		try {
			bytesOfMessage = originalString.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] thedigest = md.digest(bytesOfMessage);
			StringBuffer hexString = new StringBuffer();
	     	for (int i=0;i<thedigest.length;i++) {
	     		// Hex digits are not zero-padded, so a byte 0x0A adds "a" rather than "0a"; the
	     		// joined string therefore has between 16 and 32 characters.
	     		hexString.append(Integer.toHexString(0xFF & thedigest[i]));
	     	}
	     	// For most inputs k lies in 0 to 2147483647. If hashCode is Integer.MIN_VALUE,
	     	// Math.abs returns it unchanged and the text starts with "-".
	     	int k =  Math.abs(hexString.toString().hashCode());
	     	String MD5String =String.valueOf(k);
			showAlert(MD5String);
		} catch (UnsupportedEncodingException e) {
			// The exception is only printed and no dialog appears, though UTF-8 and MD5 are both
			// standard on the platform.
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	private void showAlert(String text){
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());     

		// The code sits on its own first line, above the numbered redemption steps.
		String s=text+"\n";
		String dealText = "\n1. Make sure Retailer write's this code on your bill with signature "+
						"\n2. Upload Bill in Reward Points"+
						"\n3. Earn cash back";
		dlgAlert.setMessage(s+dealText);
		dlgAlert.setTitle("Deal Code");
		// The listener does nothing itself; the dialog dismisses on its own when OK is pressed,
		// and setCancelable lets back or an outside tap close it too.
		dlgAlert.setPositiveButton("OK",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		dlgAlert.setCancelable(true);
		dlgAlert.show();
	}

}
