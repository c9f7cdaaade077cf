/*
 * Profile screen showing gender, pincode, favourite-product count and a circular
 * profile-completion progress bar. Loading is a chain run by UserDetailsHelperOperation with this
 * fragment as its listener. It fetches user details, then favourite products whether or not that
 * fetch succeeded. The favourite-product callbacks then pass the summed points to the progress
 * bar. Points are 1 for a gender, 1 for a pincode and 2 for a non-empty product list. Edits go
 * through UserDetailsUpdateOperation, and each success resets the points and runs the chain again.
 */
package com.org.key4deals.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.org.key4deals.R;
import com.org.key4deals.ShoppingHubApplication;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.operations.ServerOperation;
import com.org.key4deals.operations.ServerOperationCallback;
import com.org.key4deals.responsemodel.UserInfo;
import com.org.key4deals.serverrequestoperations.UserDetailsUpdateOperation;
import com.org.key4deals.threads.ThreadManager;
import com.org.key4deals.views.CircularProgressBar;

import java.util.ArrayList;

public class UserDetails extends ShoppingBaseFragment implements View.OnClickListener,
        UserDetailsHelperOperation.IUserDetailsHelper {

    FontTextView addProduct;

    FontTextView addStore;

    RadioButton male;

    RadioButton female;

    RadioGroup gendergroup;

    View mRoot;

    FontTextView pincodeeditTextbutton;

    FontTextView pincodetextview;

    /**
     * Created in onActivityCreated with this fragment as the IUserDetailsHelper, so its results
     * come back through the on...Success and on...Failure methods below.
     */
    UserDetailsHelperOperation userDetailsOps;

    /**
     * Replaced by the list from onFavProductSuccess and handed to AddProductFragment when the
     * dialog opens.
     */
    ArrayList<String> favProducts = new ArrayList<String>();

    /**
     * Added to across one load chain and reset to 0 before a reload and in onDestroyView.
     */
    int pointReached = 0;

    CircularProgressBar userProgress;

    FontTextView profilesetuptext;

    FontTextView favproductstext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.userdetails, container, false);
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        wireEvents();
        userDetailsOps = new UserDetailsHelperOperation(this, ShoppingHubApplication.getInstance().getUserName());
        userDetailsOps.fetchUserdetails();
    }

    private void initViews() {
        userProgress = (CircularProgressBar) getView().findViewById(R.id.circularprogress);
        addStore = (FontTextView) getView().findViewById(R.id.favstores);
        addProduct = (FontTextView) getView().findViewById(R.id.favproducts);
        male = (RadioButton) getView().findViewById(R.id.maleradio);
        female = (RadioButton) getView().findViewById(R.id.femaleradio);
        gendergroup = (RadioGroup) getView().findViewById(R.id.radiogroup);
        pincodeeditTextbutton = (FontTextView) getView().findViewById(R.id.pincodetextbutton);
        pincodetextview = (FontTextView) getView().findViewById(R.id.pincodetext);
        profilesetuptext = (FontTextView) getView().findViewById(R.id.profilesetup);
        userProgress.setPercentageText(true);
        favproductstext = (FontTextView) getView().findViewById(R.id.favproductstext);
    }

    /**
     * onUserDetailsSuccess wires this only when the loaded gender is empty; with a saved gender
     * the radio is checked without this listener being set.
     */
    private void wireGenderEvents() {
        gendergroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.maleradio:
                    // A gender change sends only the gender; the null pincode also keeps the
                    // success handler from touching the pincode views.
                    updateUserInfo("M", null, ShoppingHubApplication.getInstance().getUserName());
                    break;
                case R.id.femaleradio:
                    updateUserInfo("F", null, ShoppingHubApplication.getInstance().getUserName());
                    break;
                }
            }
        });

    }

    private void wireEvents() {
        addProduct.setOnClickListener(this);
        addStore.setOnClickListener(this);
        pincodeeditTextbutton.setOnClickListener(this);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Callers pass either a gender or a pincode, with the other null. On success it shows a toast,
     * shows the new pincode if one was sent, and reloads the chain so the progress is worked out
     * from server data.
     */
    public void updateUserInfo(String gender, final String pincode, String username) {
        ServerOperation<Integer> userdetailsUpdate = new UserDetailsUpdateOperation(new ServerOperationCallback<Integer>() {

            @Override
            public void onSuccess(Integer responseObject) {
                if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "User details updated", Toast.LENGTH_SHORT).show();
                        if (pincode != null) {
                            pincodetextview.setText("Your pincode is "+pincode);
                            pincodeeditTextbutton.setText("Edit your pincode");
                        }
                    }
                });
                // Reset before the reload because each chain adds to pointReached; without it, a
                // profile with gender and pincode saved would count 2 carried plus 2 new, giving 4
                // before products.
                pointReached = 0;
                userDetailsOps.fetchUserdetails();
            }

            @Override
            public void onError(Integer responseObject) {

            }

            @Override
            public void onNetworkError() {
                // Passes null, since onException shows a fixed message and ignores msg.
                onException(null);
            }

            @Override
            public void onException(String msg) {
                if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Unable to update User details.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }, gender, pincode, username);
        ThreadManager.execute(userdetailsUpdate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pointReached = 0;
    }

    @Override
    public void setTitle() {
        setTitle(ShoppingHubApplication.getInstance().getDisplayName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.favstores:
        // Both controls open the same favourite-products dialog.
        case R.id.favproducts:
            AddProductFragment addProductfrag = new AddProductFragment();
            addProductfrag.initValues(favProducts);
            ShoppingDialogFragment dialogFragment = new ShoppingDialogFragment();
            dialogFragment.init(addProductfrag);
            // The dialog window takes the width and height cached in the application.
            dialogFragment.setScreenDimension(ShoppingHubApplication.getInstance().getWidth(), ShoppingHubApplication.getInstance().getHeight());
            dialogFragment.setTitle("Favorite Products");
            // Shown through the child fragment manager, tagged with the product fragment's simple
            // class name.
            dialogFragment.show(getChildFragmentManager(), addProductfrag.getClass().getSimpleName());
            break;
        case R.id.pincodetextbutton:        
            showAlert();
            break;
        }
    }
    
    private void showAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
         
        alert.setTitle("Title");
        alert.setMessage("Message");
         
        // Set an EditText view to get user input 
        final EditText input = new EditText(getActivity());
        // Accepts any text, including an empty string. The views show the value once the server
        // has stored it.
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            String value = input.getText().toString();
            // Sends the typed text as the pincode with a null gender.
            updateUserInfo(null, value, ShoppingHubApplication.getInstance().getUserName());
            }
        });
         
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
          }
        });
         
        alert.show();
    }
    @Override
    public void onUserDetailsSuccess(final UserInfo userInfo) {
        if (getActivity() != null)
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (userInfo.getGender() == null || TextUtils.isEmpty(userInfo.getGender())) {
                    wireGenderEvents();
                } else {
                    // A saved gender adds 1 point; an empty one adds none and wires the radio
                    // listener instead.
                    pointReached = pointReached + 1;
                    if (userInfo.getGender().equals("M")) {
                        male.setChecked(true);
                    } else if (userInfo.getGender().equals("F")) {
                        female.setChecked(true);
                    }
                }

                if (userInfo.getPincode() == null || TextUtils.isEmpty(userInfo.getPincode())) {
                    
                } else {
                    // A saved pincode adds 1 point and fills the pincode views.
                    pointReached = pointReached + 1;
                    pincodetextview.setText("Your pincode is "+userInfo.getPincode());
                    pincodeeditTextbutton.setText("Edit your pincode");
                }
            }
        });
        // Called outside the getActivity() check, so the chain moves on to favourite products even
        // when the fragment is detached.
        userDetailsOps.fetchFavProducts();
    }

    @Override
    public void onUserDetailsFailure() {
        // A failed details fetch still loads favourite products, so the progress bar shows the
        // product points alone.
        userDetailsOps.fetchFavProducts();
    }

    @Override
    public void onFavProductSuccess(final ArrayList<String> list) {
        // Stored even when detached, so a later tap on favourites passes the newest list.
        favProducts = list;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                	favproductstext.setText("You had added "+list.size()+" products");
                    if (list.size() > 0) {
                        // A non-empty list adds 2 points; for example, a saved gender, no pincode
                        // and 3 products give 1 + 2 = 3.
                        pointReached = pointReached + 2;
                    }
                    userProgress.setPointReached(pointReached);
                    userProgress.startAnimating(true);
                    updateText();
                }
            });
        }
    }

    @Override
    public void onFavProductFailure() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Shows only the points gathered from user details, since no product list
                    // arrived.
                    userProgress.setPointReached(pointReached);
                    userProgress.startAnimating(true);
                    updateText();
                }
            });
        }
    }

    private void updateText(){
    	// The percentage is read back from the progress bar after setPointReached, so this must
    	// run after that call.
    	String text = "<font color=#3674a8>You have achieved "+userProgress.getPercentageText()+"% of your profile setup</font>";
    	profilesetuptext.setText(Html.fromHtml(text));
    }
}
