/*
 * Builds a recycler adapter that accepts three kinds of block params: section title, description
 * and icon row. It adds one of each in that order, lays the list out, and checks that each one is
 * drawn as its own row with its text or icon. Clicking the third row must reach the adapter's item
 * click handler with the very params object that was added.
 */
package com.jalladex.view.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UIBlockRecyclerAdapterTest {

	@After
	public void tearDown() {
		UIBlocksTestApp.stop();
	}

	@Test
	public void showsMixedBlocksAndHandsItemClicksToItsHandler() throws Exception {
		MainActivity activity = UIBlocksTestApp.start();
		RERecyclerView recyclerView = new RERecyclerView(activity, null);
		// The params classes passed here are the kinds of block this adapter can show. The three
		// items added below are one of each.
		UIBlockRecyclerAdapter adapter = new UIBlockRecyclerAdapter(activity,
				UIBListSectionTitle.Params.class, UIBDescription.Params.class, UIBLeftIconRowItem.Params.class);
		recyclerView.setAdapter(adapter);

		UIBLeftIconRowItem.Params row = new UIBLeftIconRowItem.Params(activity).setIconImageResId(R.drawable.ic_phone).setTitle("Call the library");
		adapter.addItem(new UIBListSectionTitle.Params(activity).setTitleText("Contact"));
		adapter.addItem(new UIBDescription.Params(activity).setText("Open every day"));
		adapter.addItem(row);
		// notifyDataSetChanged tells the recycler its items changed, so the later layout binds all
		// three rows.
		adapter.notifyDataSetChanged();

		// The handler records each clicked item here, so the test can count the calls and compare
		// the item by identity.
		final List<AbstractUIBParams> clicked = new ArrayList<>();
		adapter.setItemClickHandler(new ItemClickHandler<AbstractUIBParams>() {
			@Override
			public void onItemClick(@Nullable AbstractUIBParams item, @NonNull ActionCallback callback) {
				clicked.add(item);
			}
		});
		// Measuring and laying out at 480 pixels wide creates the row views. Before this, the
		// recycler has no children to check.
		UIBlocksTestApp.layout(recyclerView);

		assertEquals(3, recyclerView.getChildCount());
		assertEquals(Arrays.asList("Contact", "Open every day", "Call the library"), UIBlocksTestApp.visibleTexts(recyclerView));
		// Only the icon row has an ImageView, and its drawable comes from the resource id set on
		// the params.
		ImageView icon = UIBlocksTestApp.find(recyclerView.getChildAt(2), ImageView.class);
		assertNotNull(icon);
		assertNotNull(icon.getDrawable());

		// The click goes to the row's own view; the handler must receive exactly one call, with
		// the row params instance.
		recyclerView.getChildAt(2).performClick();
		assertEquals(1, clicked.size());
		assertSame(row, clicked.get(0));
	}
}
