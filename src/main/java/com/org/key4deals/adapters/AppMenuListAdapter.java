/*
 * Feeds a list of app menu entries into list rows, each showing a title and an icon. getView takes
 * the entry at the given position from the stored list and writes it into a row that is either
 * newly inflated or recycled. The row's child views are kept in a holder stored in the row's tag.
 */
package com.org.key4deals.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.org.key4deals.R;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.model.AppMenuRow;

import java.util.List;

public class AppMenuListAdapter extends ArrayAdapter<AppMenuRow> {

	Context context;
	int layoutResourceId;
	List<AppMenuRow>menuItems;

	public AppMenuListAdapter(Context context, int layoutResourceId,
			List<AppMenuRow> menuItems) {
		super(context,layoutResourceId, menuItems);
		this.menuItems= menuItems;
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		AppMenuListRow appMenuRow = null;

		if (row == null) {
			// The context is cast to Activity to reach its inflater, so building the adapter with
			// any other kind of context makes this cast throw ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			appMenuRow = new AppMenuListRow();
			appMenuRow.imgIcon = (ImageView) row.findViewById(R.id.appmenuimage);
			appMenuRow.txtTitle = (FontTextView) row.findViewById(R.id.appmenutitle);
			row.setTag(appMenuRow);

		} else {
			// A recycled row already carries its holder, so its child views are not looked up
			// again.
			appMenuRow = (AppMenuListRow) row.getTag();
		}

		AppMenuRow content = menuItems.get(position);
		appMenuRow.txtTitle.setText(content.title);
		// icon is passed as a drawable resource id, not as an image object.
		appMenuRow.imgIcon.setImageResource(content.icon);

		return row;
	}

	static class AppMenuListRow {
		FontTextView txtTitle;
		ImageView imgIcon;
		LinearLayout textSelectcolor;
	}
}
