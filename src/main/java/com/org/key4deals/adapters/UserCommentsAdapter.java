/*
 * Shows user comments as list rows, each holding the commenter's name and the comment text.
 * getView fills a row, either newly inflated or recycled, from the entry at the given position.
 * The two text views are kept in a holder stored in the row's tag, so recycled rows skip looking
 * them up again.
 */
package com.org.key4deals.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.org.key4deals.R;
import com.org.key4deals.customviews.FontTextView;
import com.org.key4deals.imageload.ImageLoader;
import com.org.key4deals.responsemodel.UserCommentsResponse;

import java.util.List;

public class UserCommentsAdapter extends ArrayAdapter<UserCommentsResponse> {

	Context context;
	int layoutResourceId;
	List<UserCommentsResponse> usercommentlist;
	ImageLoader imageLoader;

	public UserCommentsAdapter(Context context, int layoutResourceId,
			List<UserCommentsResponse> usercommentsItems) {
		super(context, layoutResourceId, usercommentsItems);
		this.usercommentlist=usercommentsItems;
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UserCommentListRow userCommentListRow = null;

		if (row == null) {
			// Inflating needs the Activity's inflater, so the context must be an Activity; any
			// other kind of context makes this cast throw.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			userCommentListRow = new UserCommentListRow();
			userCommentListRow.username = (FontTextView) row
					.findViewById(R.id.username);
			userCommentListRow.comment = (FontTextView) row
					.findViewById(R.id.comment);
			row.setTag(userCommentListRow);

		} else {
			userCommentListRow = (UserCommentListRow) row.getTag();
		}

		// Entries are read from the list passed to the constructor, the same list the ArrayAdapter
		// base was given, so adding to or removing from that list changes both the row count and
		// the rows' content.
		UserCommentsResponse content = usercommentlist.get(position);
		userCommentListRow.username.setText(content.getUsername());
		userCommentListRow.comment.setText(content.getUsercomment());

		return row;
	}

	static class UserCommentListRow {
		FontTextView username;
		FontTextView comment;
	}
}
