/*
 * Shows the list used to pick a category for a new post. It reads the school store's post
 * categories, keeps only the postable ones and turns each into an image row. One horizontal
 * separator goes before the first category that has no prompt title. CategoryPrompt maps a
 * category id to an optional title string and a hint string: categories with a title show that
 * prompt plus an in-channel description, and the others show their plain name. The list is built
 * when components are set up and again whenever the model reports changed categories. Tapping a
 * row opens CampusCategoryPage for that category, and a completed post there closes this page.
 */
package com.jalladex.view.screens.community.wall.post;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.utils.pair.Pair;
import com.jalladex.view.MainView;
import com.jalladex.view.screens.community.wall.CategoryIcons;
import com.jalladex.view.page.subpage.ListSubPage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class PostCategoryPage extends ListSubPage<AbstractUIBParams> {
	/**
	 * Fixed prompt strings keyed by server category id. A null titleResId means rows for that
	 * category show the category's own name with no description, and every constant also names a
	 * hint string.
	 */
	public enum CategoryPrompt {

		DEFAULT_CTA(-1, null, R.string.whats_on_your_mind_question),

		STUDENT_FEED(1, R.string.share_something, R.string.whats_on_your_mind_question),

		BUY_AND_SELL(4, R.string.sell_something, R.string.describe_the_item),

		LOST_AND_FOUND(5, null, R.string.describe_the_item),

		HOUSING(6, null, R.string.whats_on_your_mind_question),

		NEWS(7, null, R.string.whats_new),

		RIDE_SHARING(8, null, R.string.going_somewhere_question),
		;

		/**
		 * Compared with SocialPostCategory.id; DEFAULT_CTA holds -1 and is what
		 * getPromptForCategory falls back to.
		 */
		final int categoryId;

		@Nullable
		final Integer titleResId;

		public final int hintResId;

		CategoryPrompt(int categoryId, @Nullable Integer titleResId, int hintResId) {
			this.categoryId = categoryId;
			this.titleResId = titleResId;
			this.hintResId = hintResId;
		}
	}

	@NonNull
	static CategoryPrompt getPromptForCategory(@Nullable SocialPostCategory category) {
		if (category == null) {
			return CategoryPrompt.DEFAULT_CTA;
		}

		for (CategoryPrompt prompt : CategoryPrompt.values()) {
			if (prompt.categoryId == category.id) {
				return prompt;
			}
		}
		return CategoryPrompt.DEFAULT_CTA;
	}

	@Nullable
	private static Integer getPromptResId(@NonNull SocialPostCategory category) {
		return getPromptForCategory(category).titleResId;
	}

	public PostCategoryPage(@NonNull MainView mainView) {
		super(mainView);
	}

	/**
	 * Example: a category named Books with id 4 maps to BUY_AND_SELL, so the title is the
	 * sell_something string and the description is in_channel_x formatted with Books. Id 5 maps to
	 * LOST_AND_FOUND, which has no title resource, so the pair is (Books, null).
	 */
	private Pair<String, String> buildTitleAndDescription(@NonNull SocialPostCategory category) {
		Integer promptResId = getPromptResId(category);

		if (promptResId == null) {
			return new Pair<>(category.name, null);
		} else {
			return new Pair<>(controller.getMainActivity().getString(promptResId),
					controller.getMainActivity().getString(R.string.in_channel_x, category.name));
		}
	}

	@Override
	protected boolean isPlaceholderEnabled() {
		return false;
	}

	@Override
	@NonNull
	protected UIBlockRecyclerAdapter createAdapter() {
		// The adapter is given exactly the two row types populateCategories builds, the separator
		// and the image row.
		return new UIBlockRecyclerAdapter(controller.getMainActivity(),
				UIBHorizontalSeparator.Params.class,
				UIBImageRowItem.Params.class
		);
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.WRITE_POST_CATEGORY_SELECTION;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.new_post;
	}

	@Override
	protected void initComponents(View parent) {
		super.initComponents(parent);

		// The listener rebuilds the rows when the store's post categories change; the direct call
		// below fills the list from the data already loaded.
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onPostCategoriesChanged() {
				populateCategories();
			}
		});

		populateCategories();
	}

	private void populateCategories() {
		List<SocialPostCategory> fullCategoryList = controller.getModel()
				.getSchoolStore()
				.getPostCategories();

		List<SocialPostCategory> filteredCategoryList = new ArrayList<>();
		// Only categories flagged is_postable are offered.
		for (SocialPostCategory category : fullCategoryList) {
			if (category.is_postable) {
				filteredCategoryList.add(category);
			}
		}

		// Add in a separator before the first category that has no title
		for (int i = 0; i < filteredCategoryList.size(); i++) {
			Integer promptResId = getPromptResId(filteredCategoryList.get(i));
			// The list is not reordered, so titled categories that come later still sit below the
			// separator; if the first category is untitled, the separator goes first.
			if (promptResId == null) {
				// A null entry marks the separator slot; break stops right after the insertion, so
				// at most one separator is added and the shifted entries are never revisited.
				filteredCategoryList.add(i, null); //separator
				break;
			}
		}

		ArrayList<AbstractUIBParams> uiblocks = new ArrayList<>();
		for (SocialPostCategory category : filteredCategoryList) {
			AbstractUIBParams params;
			if (category == null) {
				// Separator rows get no associated object, unlike category rows.
				params = new UIBHorizontalSeparator.Params(controller.getMainActivity());
			} else {
				ImageHelper.ImageSource image = CategoryIcons.getIcon(category);
				Pair<String, String> titleAndDescription = buildTitleAndDescription(category);

				// The max-line settings put no cap on lines, so long prompts and channel names
				// show in full.
				params = new UIBImageRowItem
						.Params(controller.getMainActivity())
						.setImage(image)
						.setHasImageOutline(false)
						.setTitle(titleAndDescription.getFirst())
						.setDescription(titleAndDescription.getSecond())
						.setTitleMaxLines(Integer.MAX_VALUE)
						.setDescriptionMaxLines(Integer.MAX_VALUE)
						.setAssociatedObject(category);
			}

			uiblocks.add(params);
		}

		setItems(uiblocks);
	}

	@Override
	protected void onItemClicked(@Nullable AbstractUIBParams uiBlock) {
		// Category rows carry their SocialPostCategory as associated object; when none comes back,
		// as for the separator, the click does nothing.
		final SocialPostCategory category = (SocialPostCategory) AbstractUIBParams.getAssociatedObject(uiBlock);
		if (category == null) {
			return;
		}

		mainView.openPage(new CampusCategoryPage(mainView, category) {
			@Override
			protected void onPostCompleted() {
				// Closes this selection page once the post made from the opened page completes.
				PostCategoryPage.this.closeSubPage();
			}
		});
	}
}
