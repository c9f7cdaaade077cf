/*
 * Shows a list of product names and lets the user add a favourite product by typing its name. A
 * new name is shown right away, then sent with the user name through AddUserFavProductOperation on
 * ThreadManager. On an exception or network error the name is removed from the list again. The
 * list object passed to initValues is the one the adapter shows and the one later edits change.
 */
package com.org.key4deals.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.org.key4deals.R;
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.customviews.FontEditTextView;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.serverrequestoperations.AddUserFavProductOperation;
import com.org.key4deals.threads.ThreadManager;

import java.util.ArrayList;

public class AddProductFragment extends ShoppingBaseFragment implements
		OnItemClickListener, OnClickListener {

	View mRoot;

	FontTextView addProduct;

	FontEditTextView addProducttext;

	ListView productList;

	/**
	 * Shared with the ArrayAdapter, which keeps this list object itself, so add and remove plus
	 * notifyDataSetChanged refresh the rows.
	 */
	ArrayList<String> values = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.addproduct, container, false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		wireEvents();
		setAdapter();
	}
	/**
	 * initialize the values of the adapter. 
	 * @param values
	 */
	public void initValues(final ArrayList<String> values) {
		this.values = values;
	}
	/**
	 * set the adapter to your list view.
	 */
	private void setAdapter() {
		productList.setAdapter(new ArrayAdapter(getActivity(),
				android.R.layout.simple_list_item_1, values));
	}
	/**
	 * initialize all your views.
	 */
	private void initView() {
		productList = (ListView) getView().findViewById(R.id.productlist);
		// Item taps only raise a short toast.
		productList.setOnItemClickListener(this);
		addProducttext = (FontEditTextView) getView().findViewById(
				R.id.addproducttext);
		addProduct = (FontTextView) getView().findViewById(R.id.addproduct);
	}
	/**
	 * attach the events to your views.
	 */
	private void wireEvents() {
		addProduct.setOnClickListener(this);
	}

	@Override
	public void setTitle() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(getActivity(), "cl", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addproduct:
			// Only non-empty text is used. The name is added to the local list before the server
			// call, and a failed call removes it again.
			if (addProducttext.getText().toString() != null
					&& !TextUtils.isEmpty(addProducttext.getText().toString())) {
				values.add(addProducttext.getText().toString());
				((ArrayAdapter) productList.getAdapter()).notifyDataSetChanged();
				addFavProduct(addProducttext.getText().toString(),
						ShoppingHubApplication.getInstance().getUserName());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * productname is final so the failure callback can remove exactly the name it added.
	 */
	private void addFavProduct(final String productname, String username) {
		ServerOperation<Integer> addFavProductOps = new AddUserFavProductOperation(
				new ServerOperationCallback<Integer>() {

					@Override
					public void onSuccess(Integer responseObject) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getActivity(), "Updated product",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onNetworkError() {
						// A network error follows the same rollback path as an exception.
						onException(null);
					}

					@Override
					public void onException(String msg) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// remove(Object) drops only the first equal entry: if "Milk" was
								// added twice and one call fails, one "Milk" row stays.
								values.remove(productname);
								((ArrayAdapter) productList.getAdapter()).notifyDataSetChanged();
								Toast.makeText(getActivity(),
										"Unable to updat product",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onError(Integer responseObject) {
					}
				}, username, productname);
		// Runs off the UI thread; the callbacks use runOnUiThread before touching views or the
		// list.
		ThreadManager.execute(addFavProductOps);
	}

	@Override
	public boolean onBack() {
		return false;
	}

}
