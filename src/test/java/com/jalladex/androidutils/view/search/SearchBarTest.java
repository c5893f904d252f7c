/*
 * Builds a SearchBar around an EditText in a bare activity and checks which results reach
 * onSearchResults as the text changes. The subclass filters a fixed list of four names by
 * case-insensitive substring and passes the matches straight back through the callback. Each
 * setText therefore adds one entry to the shown list, and the assertions read those entries by
 * index.
 */
package com.jalladex.androidutils.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalladex.utils.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {

	private static final List<String> BUILDINGS = Arrays.asList("Library", "Student Union", "Science Lab", "Gym");

	@Test
	public void showsTheItemsMatchingTheTypedTextOnceItIsLongEnough() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		EditText editText = new EditText(activity);
		editText.setId(View.generateViewId());
		root.addView(editText);
		activity.setContentView(root);

		final List<List<String>> shown = new ArrayList<>();
		// The test expects a one-letter query to report null and a two-letter query to report the
		// filtered matches.
		new SearchBar<String>(activity, root, 2, editText.getId(), -1, -1) {
			@Override
			protected void performSearch(String query, ResultCallback<List<String>> callback) {
				List<String> found = new ArrayList<>();
				for (String name : BUILDINGS) {
					// Example: "la" matches only "Science Lab", because "library" has no "la" in a
					// row.
					if (name.toLowerCase().contains(query.toLowerCase())) {
						found.add(name);
					}
				}
				callback.result(found);
			}

			@Override
			protected void onSearchResults(List<String> results) {
				shown.add(results);
			}
		};

		editText.setText("l");
		assertNull(shown.get(0));

		editText.setText("li");
		assertEquals(Arrays.asList("Library"), shown.get(1));

		editText.setText("la");
		assertEquals(Arrays.asList("Science Lab"), shown.get(2));
	}
}
