/*
 * Builds the "About us" screen: about text, terms and a mail link, each rendered from HTML with
 * clickable links. It also shows a single-choice list of three alert frequencies and a sign-out
 * control. onActivityCreated runs init, then wireEvents, then initAdapter, because the last two
 * use views that init looks up. Sign-out clears the default shared preferences and finishes the
 * hosting activity.
 */
package com.org.key4deals.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.org.key4deals.R;
import com.org.key4deals.customviews.FontTextView;

public class Settings extends ShoppingBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

    ListView alertList;
    
    FontTextView signout;
    
    FontTextView aboutuscontent;
    
    View mRoot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.settings, container, false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		wireEvents();
		initAdapter();
	}

	private void wireEvents() {
		signout.setOnClickListener(this);
	}

	public void init() {
		alertList = (ListView) getView().findViewById(R.id.alertlist);
		signout = (FontTextView) getView().findViewById(R.id.signout);
		aboutuscontent = (FontTextView) getView().findViewById(R.id.aboutuscontent);
		String text = getResources().getString(R.string.aboutus);
		// LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps; without
		// it the links would show but not open.
		aboutuscontent.setMovementMethod(LinkMovementMethod.getInstance());
		aboutuscontent.setText(Html.fromHtml(text));
		
		String tnc = getResources().getString(R.string.terms);
		FontTextView tnctext = (FontTextView) getView().findViewById(R.id.tnc);
		tnctext.setMovementMethod(LinkMovementMethod.getInstance());
		tnctext.setText(Html.fromHtml(tnc));
		
		FontTextView mailto = (FontTextView) getView().findViewById(R.id.mailto);
		// A mailto anchor, so tapping it hands the address to an installed mail app.
		mailto.setText(Html.fromHtml("<a "
				+ "href=\"mailto:contact@company.example\">"
				+ "contact@company.example" + "</a>"));
		mailto.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void initAdapter() {
		String[] datasource = new String[] { "Daily Alert", "Weekly Alert",
				"Monthly Alert" };
		// simple_list_item_single_choice rows are CheckedTextView views, which is what makes the
		// cast in onItemClick succeed.
		alertList.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, datasource));
		alertList.setOnItemClickListener(this);
		// With single choice mode the ListView keeps at most one position checked.
		alertList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void setTitle() {
		setTitle("About us");
	}

	@Override
	public boolean onBack() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Relies on the row layout set in initAdapter; another row layout would make this cast
		// fail.
		CheckedTextView checkedTextView = (CheckedTextView) view;
		checkedTextView.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.signout:
			// clear() removes every key in the default preferences, and commit() writes them
			// synchronously before the activity is finished.
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().clear().commit();
			getActivity().finish();
		}
		
	}
}
