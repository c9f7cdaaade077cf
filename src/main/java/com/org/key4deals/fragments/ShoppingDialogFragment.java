/*
 * Dialog that hosts another fragment inside its own layout. Before show, callers pass the fragment
 * to init and set the title and window size. onCreateView applies the title. onActivityCreated
 * sizes the window, then adds the hosted fragment to mycontainer through the child fragment
 * manager after a 500 ms delay. Pending delayed posts are removed when the view or fragment is
 * destroyed.
 */
package com.org.key4deals.fragments;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.org.key4deals.R;

public class ShoppingDialogFragment extends DialogFragment {

	Fragment currentFragment;

	View mRoot;

	/**
	 * Holds the delayed add of the hosted fragment, so the destroy callbacks can cancel it.
	 */
	Handler displayHandler = new Handler();

	String title;

	int width;

	int height;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title is read here, so setTitle must be called before show.
		getDialog().setTitle(title);
		mRoot = inflater.inflate(R.layout.shoppingdialogfragment, container,
				false);
		return mRoot;
	}

	public void init(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public void setScreenDimension(int width, int height){
		this.width = width;
		this.height = height;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the size from setScreenDimension; both values are 0 if it was never called.
		getDialog().getWindow().setLayout(width, height);
		final int id = mRoot.findViewById(R.id.mycontainer).getId();
		// With View.NO_ID no child is added.
		if (id != View.NO_ID) {
			// The hosted fragment is added 500 ms after the dialog's activity is created, not
			// right away.
			displayHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					startFragment(id, currentFragment);
				}
			}, 500);
		}
	}

	private void startFragment(int id, Fragment currentFragment) {
		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		// Uses the child fragment manager, so the hosted fragment belongs to this dialog and goes
		// away with it.
		fragmentTransaction.add(id, currentFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the pending post keeps the delayed add from running after the dialog's view is
		// gone.
		displayHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		displayHandler.removeCallbacksAndMessages(null);
	}
}
