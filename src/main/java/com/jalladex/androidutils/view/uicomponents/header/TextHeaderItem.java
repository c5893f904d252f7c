/*
 * Builds or reuses text header views for lists, keeping a TextHeaderHolder in the view's tag so a
 * reused view skips the lookup of its text view.
 */
package com.jalladex.androidutils.view.uicomponents.header;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;

public abstract class TextHeaderItem<T> extends ListItemAdapter<T> {

	/**
	 * Convenience wrapper that returns only the root view.
	 */
	public static View createView(Context context, View headerView, ViewGroup headerRoot, String text) {
		return createHolder(context, headerView, headerRoot, text).rootView;
	}

	public static TextHeaderHolder createHolder(Context context, View headerView, ViewGroup headerRoot, String text) {

		// With no view to reuse, inflates the header layout without attaching it and stores a new
		// holder as the tag; a reused view must already carry such a tag, or the cast below fails.
		if (headerView == null) {
			headerView = ViewUtils.getInflater(context).inflate(LayoutIds.list_text_header, headerRoot, false);
			headerView.setTag(new TextHeaderHolder(headerView));
		}

		final TextHeaderHolder holder = (TextHeaderHolder) headerView.getTag();
		holder.textView.setText(text);

		// header height follows the text view's height, plus one pixel
		headerView.getLayoutParams().height = holder.textView.getLayoutParams().height + 1;

		return holder;
	}

	public static class TextHeaderHolder {
		public final View rootView;

		public final TextView textView;

		public TextHeaderHolder(View rootView) {
			this.rootView = rootView;
			textView = (TextView) rootView.findViewById(ViewIds.header_text);
		}
	}

	protected TextHeaderItem() {
		super(null, 0);
	}

}
