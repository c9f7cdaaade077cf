/*
 * Stand-in for the Facebook SDK 3 LoginButton: a button whose own click opens the Facebook
 * session (see com.facebook.Session). A listener set by the app takes the place of that click.
 */
package com.facebook.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {

	private List<String> readPermissions;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in with Facebook");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Session.openActiveSession(getContext());
			}
		});
	}

	public void setReadPermissions(List<String> permissions) {
		readPermissions = permissions;
	}

	/**
	 * The stand-in's session opens without another activity, so no result is waited for. It returns
	 * nothing, as View's own onActivityResult of this form does in the android-all jar.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
