/*
 * Tests PicturesUploadsView inside a started MainActivity under Robolectric: filling slots from
 * URLs, removing a picture, the limit on adding, and the slot widths when the layout gives none.
 * setUp hosts the view in a minimal PageHost, calls setup, and idles the main looper so queued
 * work is done before any assertion. tearDown stops the test app after each test.
 */
package com.jalladex.view.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.chat.AppController;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.campus.base.PageHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PicturesUploadsViewTest {

	private AppController controller;
	private PicturesUploadsView picturesView;

	@Before
	public void setUp() throws Exception {
		MainActivity activity = UIBlocksTestApp.start();
		controller = AppController.getInstance(activity);
		// An anonymous PageHost with an existing layout and no components, used only to host the
		// view.
		PageHost page = new PageHost(controller.getMainView()) {
			@Override
			protected int getLayoutID() {
				return R.layout.component_ui_block_list_empty_section;
			}

			@Override
			protected void initComponents(View view) {
			}
		};
		picturesView = new PicturesUploadsView(activity, null);
		picturesView.setup(controller, page, new PicturesUploadsView.Style());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		UIBlocksTestApp.stop();
	}

	@Test
	public void addsPicturesThenRemovesOneAndKeepsTheOthersFirst() {
		assertTrue(picturesView.canAddPicture());

		// Checks that the URLs come back in the order they were given.
		picturesView.setImages(controller, Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"), picturesView.getImagesUrls());
		assertTrue(picturesView.canAddPicture());

		// Removing the picture in slot 0 must leave b.png and shift it into the first slot.
		removePicture(0);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Collections.singletonList("http://127.0.0.1/b.png"), picturesView.getImagesUrls());
		// the emptied slot went to the end: the remaining picture is in the first slot
		assertEquals(View.VISIBLE, slotView(0).findViewById(R.id.component_pictures_upload_view__picture_button_remove_button).getVisibility());
		assertEquals(View.GONE, slotView(1).findViewById(R.id.component_pictures_upload_view__picture_button_remove_button).getVisibility());
		assertTrue(picturesView.canAddPicture());
	}

	@Test
	public void cannotAddAPictureOnceAllSlotsHaveOne() {
		// Four URLs fill all four slots, so canAddPicture must be false.
		picturesView.setImages(controller, Arrays.asList("http://127.0.0.1/1.png", "http://127.0.0.1/2.png", "http://127.0.0.1/3.png", "http://127.0.0.1/4.png"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(4, picturesView.getImagesUrls().size());
		assertTrue(!picturesView.canAddPicture());
	}

	@Test
	public void theFourSlotsFitTheScreenWhenTheLayoutGivesNoSizes() {
		int slotsWidth = 0;
		for (int i = 0; i < 4; i++) {
			// Sums the width each slot's layout params were given. With no sizes in the layout,
			// these widths come from the view and must fit within the display width.
			slotsWidth += slotView(i).getLayoutParams().width;
		}
		assertTrue(slotsWidth <= ViewUtils.getDisplayWidth(controller.getMainActivity()));
	}

	private View slotView(int index) {
		// The slots are the children of the view's first child, in display order.
		return ((ViewGroup) picturesView.getChildAt(0)).getChildAt(index);
	}

	private void removePicture(int index) {
		// performClick runs the remove button's listener as a tap would.
		slotView(index).findViewById(R.id.component_pictures_upload_view__picture_button_remove_button).performClick();
	}
}
