/*
 * Runs the email sign-up form: it checks the terms checkbox and the password confirmation, then
 * sends a CUSTOM sign-up through SignUpOperations on ThreadManager. The callbacks switch to the UI
 * thread to reset the button background. On success they store the username and display name on
 * ShoppingHubApplication and finish with RESULT_OK, which VideoHubLogin then passes on while
 * closing itself. The Google sign-in callbacks only log or show a toast.
 */
package com.org.key4deals;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.org.key4deals.constants.UserType;
import com.org.key4deals.customviews.FontEditTextView;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.googleintegration.GooglePlusProfile;
import com.org.key4deals.googleintegration.GoogleSignInIntegration;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.requestmodel.SignUpRequest;
import com.org.key4deals.responsemodel.SignUpResponse;
import com.org.key4deals.serverrequestoperations.SignUpOperations;
import com.org.key4deals.threads.ThreadManager;

public class VideoHubSignUp extends BaseShopingActivity implements View.OnClickListener,GoogleSignInIntegration.IGoogleSignIn {

	FontEditTextView username;
	FontEditTextView password;
	FontEditTextView emailAddress;
	FontEditTextView confirmpassword;
	CheckBox tnccheckbox;
	FontTextView tnctext;
	FontTextView signup;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_custom);
		initView();
		attachEvents();

	}

	/**
	 * LinkMovementMethod together with the HTML anchor makes the terms text an active link that
	 * opens when tapped.
	 */
	private void initView(){
		username = (FontEditTextView) findViewById(R.id.username);
		password = (FontEditTextView) findViewById(R.id.password);
		emailAddress = (FontEditTextView) findViewById(R.id.emailAddress);
		confirmpassword = (FontEditTextView) findViewById(R.id.confirmpassword);
		tnccheckbox = (CheckBox) findViewById(R.id.tncchecked);
		tnctext = (FontTextView) findViewById(R.id.tnctext);
		signup = (FontTextView) findViewById(R.id.signupbutton);
		tnctext.setClickable(true);
		tnctext.setMovementMethod(LinkMovementMethod.getInstance());
		String text = "<a href='http://www.storefront.example/tnc.html'> Terms and Conditions </a>";
		tnctext.setText(Html.fromHtml(text));
	}
	private  void attachEvents(){
		signup.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.signupbutton:
				// The checks run in order. With the terms unticked, the user always sees the terms
				// message, even when the passwords differ. With the terms ticked, a mismatch
				// blocks sign-up. The username also serves as the display name, and empty fields
				// are not checked here.
				if (tnccheckbox.isChecked() && !password.getText().toString().equals(confirmpassword.getText().toString())) {
					Toast.makeText(getApplicationContext(), "Passwords do not match", Toast.LENGTH_SHORT).show();
				} else if (tnccheckbox.isChecked()) {
					signup.setBackground(getResources().getDrawable(R.drawable.grey4));
					performSignUpOperation(username.getText().toString(),password.getText().toString(),emailAddress.getText().toString(),UserType.CUSTOM,username.getText().toString());
				} else {
					Toast.makeText(getApplicationContext(), "Please select terms and condition", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	private void performSignUpOperation(String username,String password, String emailAddress,UserType userType,String displayname){
		SignUpRequest signUpRequest = new SignUpRequest();
		signUpRequest.setUsername(username);
		signUpRequest.setPassword(password);
		signUpRequest.setEmailAddress(emailAddress);
		signUpRequest.setUserType(userType);
		signUpRequest.setDisplayname(displayname);
		ServerOperation<SignUpResponse> signUpOperation = new SignUpOperations(signUpRequest,new ServerOperationCallback<SignUpResponse>() {
			@Override
			public void onNetworkError() {
				// Network errors go through onException with a fixed message, so they get the same
				// toast and button reset.
				onException("Unable to reach the server");
			}

			@Override
			public void onException(final String exceptionMessage) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),exceptionMessage,Toast.LENGTH_SHORT).show();
						signup.setBackground(getResources().getDrawable(R.drawable.grey3));
					}
				});
			}

			@Override
			public void onSuccess(final SignUpResponse responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						signup.setBackground(getResources().getDrawable(R.drawable.grey3));
						Toast.makeText(getApplicationContext(),"Sign Up Completed...",Toast.LENGTH_SHORT).show();
						ShoppingHubApplication.getInstance().setuserName(responseObject.getUsername());
						ShoppingHubApplication.getInstance().setDisplayName(responseObject.getDisplayName());
						setResult(RESULT_OK);
						finish();
					}
				});
			}

			// A server error only resets the button background and shows no message.
			@Override
			public void onError(SignUpResponse responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						signup.setBackground(getResources().getDrawable(R.drawable.grey3));
					}
				});
			}
		});
		// Same init-then-execute order as the login screen.
		ThreadManager.init();

		ThreadManager.execute(signUpOperation);
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Results go only to the superclass; no Google integration is created here to receive them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A Google connection here only logs the email and triggers no sign-up.
	 */
	@Override
	public void onSuccessfulConnect(GooglePlusProfile profile) {
		System.out.println("================" + profile.getEmailAddress());
	}

	@Override
	public void onFailure() {
		System.out.println("================failure");
		Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
	}
}
