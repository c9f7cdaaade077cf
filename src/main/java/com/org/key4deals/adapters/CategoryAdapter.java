/*
 * Shows category names in list rows, each with a background image looked up by the exact name in a
 * map of bitmaps given at construction. getView reuses recycled rows through a holder kept in the
 * row's tag and sets the name. It then wraps the matching bitmap in a BitmapDrawable, or clears
 * the background when there is none.
 */
package com.org.key4deals.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.org.key4deals.R;
import com.org.key4deals.customviews.FontTextView;

import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends ArrayAdapter<String> {

	Context context;
	int layoutResourceId;
	List<String> categoryList;
	HashMap<String, Bitmap> categoriesMap;

	public CategoryAdapter(Context context, int layoutResourceId,
			List<String> categoryItems, HashMap<String, Bitmap> categoriesMap) {
		super(context, layoutResourceId, categoryItems);
		this.categoryList = categoryItems;
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.categoriesMap = categoriesMap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		CategoryListRow categoryListRow = null;

		if (row == null) {
			// Inflation goes through the Activity's inflater, so the context must be an Activity
			// or this cast throws.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			categoryListRow = new CategoryListRow();
			categoryListRow.categoryImg = (ImageView) row
					.findViewById(R.id.categorylogo);
			categoryListRow.categoryname = (FontTextView) row
					.findViewById(R.id.categoryname);
			row.setTag(categoryListRow);

		} else {
			categoryListRow = (CategoryListRow) row.getTag();
		}

		String content = categoryList.get(position);
		categoryListRow.categoryname.setText(content);
		// Null when categoriesMap has no key equal to this name. In that case the row's background
		// is cleared, so a recycled row shows no other category's image.
		Bitmap categoryImgbitmap = getCategoryImage(content);
		if (categoryImgbitmap != null) {
			// The drawable is built with the application's resources, so the bitmap is scaled to
			// the device's display density.
			BitmapDrawable ob = new BitmapDrawable(context
					.getApplicationContext().getResources(), categoryImgbitmap);
			categoryListRow.categoryImg.setBackground(ob);
		} else {
			categoryListRow.categoryImg.setBackground(null);
		}

		return row;
	}

	/**
	 * A plain map lookup keyed by the displayed name, so any difference in case or spacing misses
	 * and gives null.
	 */
	private Bitmap getCategoryImage(String content) {
		return categoriesMap.get(content);
	}

	/**
	 * Holder kept in each row's tag, so a recycled row keeps references to its two child views.
	 */
	static class CategoryListRow {
		FontTextView categoryname;
		ImageView categoryImg;
	}
}
