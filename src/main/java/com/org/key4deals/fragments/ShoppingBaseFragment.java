package com.org.key4deals.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.widget.Toast;

/**
 * Base of the app's screens. Screens stack in a container: replaceFragment puts one over the
 * caller, removeFragment takes it away and shows the caller again with its own title.
 */
public abstract class ShoppingBaseFragment extends Fragment {

	public abstract void setTitle();

	/**
	 * Returns true when the screen handled the back press itself.
	 */
	public abstract boolean onBack();

	@Override
	public void onResume() {
		super.onResume();
		setTitle();
	}

	public void setTitle(String title) {
		if (getActivity() != null) {
			getActivity().setTitle(title);
		}
	}

	public void replaceFragment(int id, Fragment fragment) {
		getFragmentManager().beginTransaction().hide(this).add(id, fragment).commit();
	}

	public void removeFragment(Fragment fragment) {
		getFragmentManager().beginTransaction().remove(fragment).show(this).commit();
		setTitle();
	}

	/**
	 * Safe from any thread, and does nothing once the screen has left its activity.
	 */
	public void showInternetAlert() {
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "Unable to reach the server", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
