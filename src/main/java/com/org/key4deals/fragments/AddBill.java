/*
 * Lets the user photograph a bill with the camera and upload it to the server as a reward bill
 * image. The image lives only in showBill: onActivityResult puts the camera thumbnail there, and
 * the upload reads the bitmap back out of it. Taps on the hint text or the change-snap control, or
 * on upload before any photo exists, launch the camera with request code 0. The upload runs
 * through ThreadManager; its callbacks use runOnUiThread to remove this fragment and notify the
 * target fragment on success, or re-enable the controls on failure.
 */
package com.org.key4deals.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.org.key4deals.R;
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.serverrequestoperations.ImageUploadOperation;
import com.org.key4deals.serverrequestoperations.MerchantImageUploadOperation;
import com.org.key4deals.serverrequestoperations.RewardImageUploadOperation;
import com.org.key4deals.threads.ThreadManager;

import org.apache.http.HttpResponse;

/**
 * This page is used to add the bill. The user takes a photo
 * of the bill and uploads it.
 */
public class AddBill extends ShoppingBaseFragment implements OnClickListener {

	/**
	 * Root view built in onCreateView and handed back to the framework.
	 */
	View mRoot;

	/**
	 * Holds the captured bitmap; a null drawable here is how onClick tells that no photo has been
	 * taken yet.
	 */
	ImageView showBill;

	/**
	 * uploadbilltext is the initial capture hint and changesnap the retake control;
	 * onActivityResult swaps which one is shown.
	 */
	FontTextView uploadBill, uploadbilltext, changesnap;

	FrameLayout billcontainer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		mRoot = inflater.inflate(R.layout.addbill, container, false);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because attachEvents sets listeners on the fields it assigns;
		// getView() is non-null here since onCreateView has already returned mRoot.
		initView();
		attachEvents();
	}
	/**
	 * initialize all your views.
	 */
	private void initView() {
		showBill = (ImageView) getView().findViewById(R.id.showbill);
		uploadBill = (FontTextView) getView().findViewById(R.id.uploadbill);
		uploadbilltext = (FontTextView) getView().findViewById(R.id.uploadbilltext);
		billcontainer = (FrameLayout) getView().findViewById(R.id.billcontainer);
		changesnap = (FontTextView) getView().findViewById(R.id.changesnap);
		// Hidden until the first photo arrives, so retake is only offered once there is something
		// to replace.
		changesnap.setVisibility(View.INVISIBLE);
		
	}
	/**
	 * attach the events to your views.
	 */
	private void attachEvents() {
		showBill.setOnClickListener(this);
		uploadBill.setOnClickListener(this);
		uploadbilltext.setOnClickListener(this);
		changesnap.setOnClickListener(this);
	}

	@Override
	public void setTitle() {

	}

	@Override
	public void onClick(View v) {
		// Every capture launch uses request code 0, which is the code onActivityResult checks to
		// accept a camera thumbnail.
		switch (v.getId()) {
		case R.id.changesnap:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
			break;
		case R.id.uploadbill:
			// With no photo yet, the upload button acts as a capture button, and the return skips
			// the greying below.
			if (showBill.getDrawable() == null) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
				return;
			}
			// The cast holds because setImageBitmap wraps the bitmap in a BitmapDrawable.
			Bitmap bitMap = ((BitmapDrawable) showBill.getDrawable())
					.getBitmap();
			// Grey the buttons and drop their listeners so repeated taps cannot start a second
			// upload while one is running. onException and onError restore both.
			uploadBill.setBackground(getResources().getDrawable(R.drawable.grey4));
			changesnap.setBackground(getResources().getDrawable(R.drawable.grey4));
			uploadBill.setOnClickListener(null);
			changesnap.setOnClickListener(null);
			uploadbilltext.setOnClickListener(null);
			// Listeners stay removed after success because the fragment is removed then; only the
			// failure callbacks put them back.
			performRewardBillUpload(bitMap);
			break;
		case R.id.uploadbilltext:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture fails the RESULT_OK check and leaves any earlier photo in place.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

			if (null != data) {

				// Without EXTRA_OUTPUT the camera returns a small thumbnail Bitmap under the
				// "data" extra, and that thumbnail is what gets uploaded.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				showBill.setImageBitmap(photo);
				System.out.println("====>Byte count" + photo.getByteCount());
				uploadbilltext.setVisibility(View.GONE);
				changesnap.setVisibility(View.VISIBLE);

			}
		}
		// Starts a gallery pick under request code 0, then resolves the returned URI to a file
		// path through the MediaStore DATA column and shows the decoded file.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				Intent gintent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(gintent, 0);
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				// Reads the path from the first row of the query result.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				Bitmap bitMap = BitmapFactory.decodeFile(picturePath);
				showBill.setImageBitmap(bitMap);
			}
		}
	}

	/**
	 * Sends the bitmap with the current user name; the operation calls back on one of the four
	 * methods below.
	 */
	private void performRewardBillUpload(Bitmap bitMap) {

		ImageUploadOperation rewardBillOps = new RewardImageUploadOperation(
				bitMap, new ServerOperationCallback<HttpResponse>() {
					@Override
					public void onSuccess(final HttpResponse responseObject) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getActivity(),"Bill Image Uploaded",
										Toast.LENGTH_SHORT).show();
								// After removing itself it reports code 1111 with RESULT_OK and
								// null data to the target fragment, if one was set.
								removeFragment(AddBill.this);
								if (getTargetFragment() != null) {
									Fragment targetFragment = getTargetFragment();
									targetFragment.onActivityResult(1111,Activity.RESULT_OK, null);
								}
							}
						});
					}

					@Override
					public void onNetworkError() {
						// A network failure gets the same recovery as an exception.
						onException(null);
					}

					@Override
					public void onException(String msg) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Restores the grey3 background and all three listeners, undoing
								// what onClick did before the upload started.
								uploadBill
										.setBackground(getResources()
												.getDrawable(R.drawable.grey3));
								changesnap
										.setBackground(getResources()
												.getDrawable(R.drawable.grey3));
								uploadBill.setOnClickListener(AddBill.this);
								changesnap.setOnClickListener(AddBill.this);
								uploadbilltext.setOnClickListener(AddBill.this);
							}
						});

					}

					@Override
					public void onError(HttpResponse responseObject) {

						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								uploadBill
										.setBackground(getResources()
												.getDrawable(R.drawable.grey3));
								changesnap
										.setBackground(getResources()
												.getDrawable(R.drawable.grey3));
								uploadBill.setOnClickListener(AddBill.this);
								changesnap.setOnClickListener(AddBill.this);
								uploadbilltext.setOnClickListener(AddBill.this);
							}
						});

					}

				}, ShoppingHubApplication.getInstance().getUserName());
		// init is called before each execute in this class.
		ThreadManager.init();
		ThreadManager.execute(rewardBillOps);
	}


	/**
	 * Same pattern as the reward upload, but it passes the literal "14" where that one passes the
	 * user name; only success gives feedback.
	 */
	private void performMerchantImageUploadOperation(Bitmap bitMap) {

		ImageUploadOperation merchantImageOps = new MerchantImageUploadOperation(
				bitMap, new ServerOperationCallback<HttpResponse>() {
					@Override
					public void onSuccess(HttpResponse responseObject) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getActivity(), "Image Upload",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onNetworkError() {
					}

					@Override
					public void onException(String msg) {
					}

					@Override
					public void onError(HttpResponse responseObject) {
					}

				}, "14");
		ThreadManager.init();
		ThreadManager.execute(merchantImageOps);
	}

	/**
	 * Returns false; CoupinCategoryFragment.onBack shows a parent removing a child that returns
	 * false.
	 */
	@Override
	public boolean onBack() {
		return false;
	}

}
