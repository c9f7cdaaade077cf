/*
 * Runs the login screen, which offers server login with username and password, or Facebook and
 * Google sign-in that register the account by email through a sign-up request. Each path fills a
 * request model and wraps it with a callback in a server operation that ThreadManager runs. The
 * callbacks switch to the UI thread to reset the button background, show a toast or store user
 * details on ShoppingHubApplication, and on success set RESULT_OK and finish. The Facebook
 * UiLifecycleHelper and the Google integration are created in onCreate and then driven by the
 * lifecycle methods and onActivityResult.
 */
package com.org.key4deals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.org.key4deals.constants.AppConstants;
import com.org.key4deals.constants.UserType;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.googleintegration.GooglePlusProfile;
import com.org.key4deals.googleintegration.GoogleSignInIntegration;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.requestmodel.LoginRequest;
import com.org.key4deals.requestmodel.SignUpRequest;
import com.org.key4deals.responsemodel.SignUpResponse;
import com.org.key4deals.serverrequestoperations.LoginOperations;
import com.org.key4deals.serverrequestoperations.SignUpOperations;
import com.org.key4deals.threads.ThreadManager;

import java.util.Arrays;

public class VideoHubLogin extends BaseShopingActivity
		implements View.OnClickListener, GoogleSignInIntegration.IGoogleSignIn {

	/**
	 * Request code for starting VideoHubSignUp; onActivityResult uses it to keep that result apart
	 * from the Google and Facebook results, which go to their helpers.
	 */
	static final int signuprequestcode = 101;
	FontTextView login;
	FontTextView signUp;
	EditText username;
	EditText password;
	EditText configureUrl;
	FontTextView emailSignup;
	GoogleSignInIntegration signInIntegration;
	private UiLifecycleHelper uiHelper;
	SignInButton googleSignUp;
	private LoginButton loginBtn;
	private LoginButton viewloginBtn;
	/**
	 * UiLifecycleHelper calls this whenever the Facebook session changes: an opened session starts
	 * the Graph "me" request, a closed one only shows a toast, and other states are ignored.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {
				Toast.makeText(getApplicationContext(), "Facebook login", Toast.LENGTH_SHORT).show();
				requestUserDetails(session);
			} else if (state.isClosed()) {
				Toast.makeText(getApplicationContext(), "Facebook not login", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();

		 // Built here because onStop and onActivityResult call it without a null check.
		 signInIntegration = new GoogleSignInIntegration(this);

		// The helper has to exist before onResume, onPause and onStop, which call it without a
		// null check.
		uiHelper = new UiLifecycleHelper(this, statusCallback);
		uiHelper.onCreate(savedInstanceState);
	}


	@Override
	protected void onResume() {
		super.onResume();

		uiHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	public void initView() {
		login = (FontTextView) findViewById(R.id.login);
		login.setOnClickListener(this);
		// The layout's Facebook button gets no listener here; onClick triggers it and
		// onActivityResult passes results to it.
		viewloginBtn = (LoginButton) findViewById(R.id.fb_login_button);
		signUp = (FontTextView) findViewById(R.id.signup);
		signUp.setOnClickListener(this);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		configureUrl = (EditText) findViewById(R.id.configureurl);
		configureUrl.addTextChangedListener(new UrlManager());
	}

	/**
	 * One handler serves both this layout and the sign-up option dialog, because openSignUpDialog
	 * registers this activity as the listener for the dialog's buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// A login is sent only when both fields are non-empty, and otherwise the click does
			// nothing. The grey4 background marks the request as running, and every callback path
			// in performCustomLoginRequest sets it back to grey3.
			if (username.getText().length() > 0 && password.getText().length() > 0) {
				login.setBackground(getResources().getDrawable(R.drawable.grey4));
				performCustomLoginRequest(username.getText().toString(),password.getText().toString(),UserType.CUSTOM);
			}
			break;
		case R.id.signup:
			startSignUp();
			break;
		case R.id.fb_login_button:
			// The dialog's LoginButton shares this id, so a click on it reaches this case and is
			// passed on to the layout's button.
			viewloginBtn.performClick();
			break;
		case R.id.googlesignup:
			// googleSignUp is set only when openSignUpDialog runs, and this id belongs to a dialog
			// view, so this case is reached only after the dialog has been shown.
			googleSignUp.setBackground(getResources().getDrawable(R.drawable.grey4));
			signInIntegration.start();
			break;
		case R.id.customsignup:
			startActivityForResult(new Intent(VideoHubLogin.this, VideoHubSignUp.class), signuprequestcode);
			break;
		}
		
	}

	public void startSignUp() {
		openSignUpDialog();
	}

	/**
	 * Each call builds a new full-width dialog anchored at the bottom of the screen and points
	 * googleSignUp, loginBtn and emailSignup at that dialog's views. The email read permission is
	 * what lets the Graph user later carry the "email" property that requestUserDetails needs.
	 */
	private void openSignUpDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.signupoptiondialog);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		googleSignUp = (SignInButton) dialog.findViewById(R.id.googlesignup);
		googleSignUp.setOnClickListener(this);
		loginBtn = (LoginButton)  dialog.findViewById(R.id.fb_login_button);
		loginBtn.setOnClickListener(this);
		loginBtn.setReadPermissions(Arrays.asList("email"));
		emailSignup = (FontTextView) dialog.findViewById(R.id.customsignup);
		emailSignup.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Divides by the density scale against the 160 dpi baseline: at 480 dpi the factor is 3, so 90
	 * px gives 30 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return px / (metrics.densityDpi / 160f);
	}


	@Override
	protected void onStop() {
		super.onStop();
		signInIntegration.stop();
		uiHelper.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When sign-up returns RESULT_OK, that result is passed on and this screen closes; a
		// cancelled sign-up leaves the user here. All other request codes go to both the Google
		// integration and the Facebook button.
		if(requestCode==signuprequestcode){
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		}
		else {
			signInIntegration.onActivityResult(requestCode, resultCode, data);

			viewloginBtn.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The Google account is registered with its email as both username and email address and an
	 * empty password. The GMAIL login type is saved as soon as the request is queued, before the
	 * server answers.
	 */
	@Override
	public void onSuccessfulConnect(GooglePlusProfile profile) {
		System.out.println("================" + profile.getEmailAddress());
		performSignUpOperation(profile.getEmailAddress(),"",profile.getEmailAddress(),UserType.GMAIL,profile.getDisplayName());

		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(AppConstants.LOGIN_TYPE, UserType.GMAIL.getType()).commit();

	}

	/**
	 * The callbacks may arrive off the UI thread, so each one wraps its view and toast work in
	 * runOnUiThread.
	 */
	private void performCustomLoginRequest(String username,String password,UserType userType){
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setUsername(username);
		loginRequest.setPassword(password);
		loginRequest.setUserType(userType);

		ServerOperation<SignUpResponse> serverOperation = new LoginOperations(loginRequest, new ServerOperationCallback<SignUpResponse>() {
			@Override
			public void onNetworkError() {
				// A network error gets the same reset and toast as an exception.
				onException(null);
			}

			@Override
			public void onException(String exceptionMessage) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						login.setBackground(getResources().getDrawable(R.drawable.grey3));
						Toast.makeText(getApplicationContext(),"Unable to perform login",Toast.LENGTH_SHORT).show();
					}
				});

			}

			@Override
			public void onSuccess(final SignUpResponse responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The response code arrives as a string and is parsed as an integer. -1
						// counts as failure and any other value counts as success.
						int responseCode = Integer.parseInt(responseObject.getResponseCode());
						if (responseCode == -1) {
							login.setBackground(getResources().getDrawable(R.drawable.grey3));
							Toast.makeText(getApplicationContext(), "Unable to perform login", Toast.LENGTH_SHORT).show();
						} else {
							// Stores the user details on the application object. Only this login
							// path sets the reward amount and the pending-redeem flag; the sign-up
							// paths set just the username and display name.
							ShoppingHubApplication.getInstance().setuserName(responseObject.getUsername());
							ShoppingHubApplication.getInstance().setDisplayName(responseObject.getDisplayName());
							ShoppingHubApplication.getInstance().setRewardAmount(responseObject.getRewardamount());
							ShoppingHubApplication.getInstance().setRedeemRequestPending(responseObject.isRedeemRequestPending());
							login.setBackground(getResources().getDrawable(R.drawable.grey3));
							setResult(RESULT_OK);
							finish();
						}
					}
				});
			}

			@Override
			public void onError(SignUpResponse responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						login.setBackground(getResources().getDrawable(R.drawable.grey3));
						Toast.makeText(getApplicationContext(),"Unable to perform login",Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		// ThreadManager.init is called before each execute, in every request method here.
		ThreadManager.init();
		ThreadManager.execute(serverOperation);
	}

	/**
	 * Sends a CUSTOM sign-up built from fixed sample field values and shows a toast on success;
	 * the network-error and error callbacks do nothing.
	 */
	public void googleApiOperation(){
		
		SignUpRequest signUpRequest = new SignUpRequest();
		signUpRequest.setEmailAddress("demo@mail.example");
		signUpRequest.setDateOfBirth("15/11/1989");
		signUpRequest.setFirstName("demo");
		signUpRequest.setLastName("demo");
		signUpRequest.setPassword("demo");
		signUpRequest.setUserType(UserType.CUSTOM);
		signUpRequest.setUsername("demo");
		ServerOperation<SignUpResponse> signUpOperation = new SignUpOperations(signUpRequest,new ServerOperationCallback<SignUpResponse>() {
			@Override
			public void onNetworkError() {

			}

			@Override
			public void onException(String exceptionMessage) {
				Toast.makeText(getApplicationContext(),exceptionMessage,Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(SignUpResponse responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),"Finally....Server request hit",Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onError(SignUpResponse signUpResponse) {
			}
		});
		ThreadManager.init();  
		
		ThreadManager.execute(signUpOperation);
	}
	/**
	 * Google sign-in failure callback; it only logs and shows a toast.
	 */
	@Override
	public void onFailure() {
		System.out.println("================failure");
		Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The Google and Facebook paths both use this. Success stores the username and display name
	 * and finishes with RESULT_OK, exceptions show their message, and the network-error and error
	 * callbacks do nothing.
	 */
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

			}

			@Override
			public void onException(final String exceptionMessage) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),exceptionMessage, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onSuccess(final SignUpResponse responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),"Sign Up Completed...",Toast.LENGTH_SHORT).show();
						ShoppingHubApplication.getInstance().setuserName(responseObject.getUsername());
						ShoppingHubApplication.getInstance().setDisplayName(responseObject.getDisplayName());
						setResult(RESULT_OK);
						finish();
					}
				});
			}

			@Override
			public void onError(SignUpResponse responseObject) {
			}
		});
		ThreadManager.init();

		ThreadManager.execute(signUpOperation);
	}

	/**
	 * The Graph "me" request runs asynchronously, and its callback continues the sign-up once the
	 * profile arrives.
	 */
	public void requestUserDetails(Session session) {
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// A null user ends the flow without any message.
						if (user != null) {
							String firstName = user.getFirstName();
							String lastName = user.getLastName();
							String email = "";
							Object emailFetched = user.getProperty("email");
							// Sign-up goes ahead only when Facebook returns an email. The display
							// name is the first name, a space, then the last name, so "X" and "Y"
							// become "X Y". As on the Google path, the login type is saved before
							// the server answers.
							if(emailFetched!=null) {
								email = emailFetched.toString();
								PreferenceManager.getDefaultSharedPreferences(VideoHubLogin.this).edit().putInt(AppConstants.LOGIN_TYPE,UserType.FACEBOOK.getType()).commit();
								performSignUpOperation(email,"",email, UserType.FACEBOOK,firstName+" "+lastName);
							}else
								Toast.makeText(getApplicationContext(),"Unable to reterive email",Toast.LENGTH_SHORT).show();

						}
					}
				});

		request.executeAsync();
	}

}
