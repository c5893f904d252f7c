/*
 * Drives a PagedRecyclerAdapter subclass inside an RERecyclerView with a page source that answers
 * later through the main looper. Each test adds views or a section binder, calls refresh and idles
 * the looper so the first page arrives. It then lays the list out so rows get bound, and binding
 * the last row is what asks for the next page. Rows are read back through
 * findViewHolderForAdapterPosition, so only laid-out positions can be checked.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.paging;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource.HeaderBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagedRecyclerAdapterTest {

	private Activity activity;
	private RERecyclerView recyclerView;

	/** Serves the items "item 1" ... "item 50" in pages, later, as a server would. */
	private static class NamesAdapter extends PagedRecyclerAdapter<String> {
		/**
		 * Each loadRange call's start and end, in call order, for the paging checks.
		 */
		final List<int[]> requests = new ArrayList<>();

		NamesAdapter(Activity activity, RecyclerView recyclerView) {
			super(activity, recyclerView);
		}

		@Override
		protected void loadRange(int start, int end, @NonNull PageCallback<String> callback) {
			requests.add(new int[]{start, end});
			List<String> page = new ArrayList<>();
			// Stops at item 50 however far end reaches, so a range past it yields a shorter page.
			for (int i = start; i <= Math.min(end, 50); i++) {
				page.add("item " + i);
			}
			// Posting instead of calling back directly makes the page arrive only when the test
			// idles the main looper.
			new Handler(Looper.getMainLooper()).post(() -> callback.onPageLoaded(page));
		}

		@Override
		protected int getItemKey(String item) {
			return item.hashCode();
		}

		@Override
		protected RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
		}

		@Override
		public void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable String item) {
			// A null item is shown as "section".
			super.onBindItem(holder, position, item);
			((TextView) holder.itemView).setText(item == null ? "section" : item);
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		recyclerView = new RERecyclerView(activity, null);
		activity.setContentView(recyclerView);
	}

	private void layout() {
		// The 4000 px height leaves room to lay out the header, the whole first page and the
		// footers in one pass, so each of them has a view holder to read.
		recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		recyclerView.layout(0, 0, 480, 4000);
	}

	private String textAt(int position) {
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
		// Reads the holder's view itself when it is the TextView, otherwise its first child, for
		// holders that wrap the added view in a container.
		View view = holder.itemView instanceof ViewGroup && !(holder.itemView instanceof TextView) ? ((ViewGroup) holder.itemView).getChildAt(0) : holder.itemView;
		return ((TextView) view).getText().toString();
	}

	@Test
	public void showsHeaderItemsFooterAndLoadsTheNextPageAtTheEnd() {
		NamesAdapter adapter = new NamesAdapter(activity, recyclerView);
		TextView header = new TextView(activity);
		header.setText("header");
		adapter.addHeader(header);
		TextView footer = new TextView(activity);
		footer.setText("footer");
		adapter.addFooter(footer);
		recyclerView.setAdapter(adapter);

		adapter.refresh();
		shadowOf(Looper.getMainLooper()).idle();
		// The first page held 19 rows, "item 1" to "item 19".
		assertEquals(19, adapter.getItemsCount());

		layout();
		assertEquals("header", textAt(0));
		assertEquals("item 1", textAt(1));
		// the footers: the loading indicator, then ours
		assertEquals(-2, adapter.getItemViewType(adapter.getItemCount() - 1));
		assertEquals("footer", textAt(adapter.getItemCount() - 1));

		// the last item was shown: the next page was asked for and appended
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, adapter.requests.size());
		assertEquals(20, adapter.requests.get(1)[0]);
		assertEquals(39, adapter.getItemsCount());
		assertEquals("item 20", adapter.getItem(19));
	}

	@Test
	public void sectionTitlesAreBoundBelowHeaderViews() {
		NamesAdapter adapter = new NamesAdapter(activity, recyclerView);
		adapter.addHeader(new TextView(activity));
		final List<String> boundKeys = new ArrayList<>();
		adapter.setSections(new HeaderBinder<String>() {
			@NonNull
			@Override
			public RecyclerView.ViewHolder createHeaderViewHolder() {
				return new RecyclerView.ViewHolder(new TextView(activity)) {};
			}

			@NonNull
			@Override
			public String keyFor(@Nullable String content) {
				// Example: "item 9" has 6 characters and goes under "one digit"; "item 10" has 7
				// and goes under "two digits".
				return content.length() < 7 ? "one digit" : "two digits";
			}

			@Override
			public void bindHeader(@NonNull RecyclerView.ViewHolder holder, @NonNull String key) {
				boundKeys.add(key);
				((TextView) holder.itemView).setText(key);
			}
		});
		recyclerView.setAdapter(adapter);
		adapter.refresh();
		shadowOf(Looper.getMainLooper()).idle();
		layout();

		// header view, "one digit", item 1..9, "two digits", item 10..
		assertEquals("one digit", textAt(1));
		assertEquals("item 9", textAt(10));
		assertEquals("two digits", textAt(11));
		// Two bound keys means each title row was bound once during this layout, not once per row
		// under it.
		assertEquals(2, boundKeys.size());
	}
}
