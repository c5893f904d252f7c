/*
 * Lets the user pick one category, or all of them, from a list. A CategoryPickerDialog keeps the
 * list: a subclass's loadCategories fetches it and hands it to onCategoriesLoaded, and show opens
 * the page that createPicker builds. The picker reads the dialog's items once, in initComponents,
 * so startLoading and onCategoriesLoaded should come before show; otherwise only the "all" row
 * appears. A click reports the row's id through onCategorySelected and closes the page.
 */
package com.jalladex.view.page.picker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.page.subpage.ListSubPage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page picking one category of a list (or all of them), the list being loaded by its CategoryPickerDialog.
 */
public abstract class CategoryPickerBase extends ListSubPage<AbstractUIBParams> {
	
	public static final class CategoryItem {
		/**
		 * Null marks the "all" row.
		 */
		@Nullable public final Integer id;
		@NonNull public final String name;
		
		public CategoryItem(@Nullable Integer id, @NonNull String name) {
			this.id = id;
			this.name = name;
		}
	}
	
	/** Loads the categories a page filters by, and opens the picker over them. */
	public abstract static class CategoryPickerDialog {
		@NonNull protected final MainView mainView;
		@NonNull protected final PageHost pageHost;
		@Nullable protected final String title;
		/**
		 * Empty until onCategoriesLoaded replaces it; lists are replaced, never merged.
		 */
		@NonNull private List<CategoryItem> items = new ArrayList<>();
		
		public CategoryPickerDialog(@NonNull MainView mainView, @NonNull PageHost pageHost, @Nullable String title) {
			this.mainView = mainView;
			this.pageHost = pageHost;
			this.title = title;
		}
		
		protected abstract void loadCategories();
		
		@NonNull
		protected abstract CategoryPickerBase createPicker();
		
		public void onCategoriesLoaded(@NonNull List<CategoryItem> items) {
			// Keeps the given list itself, so later changes to it show in the next picker opened.
			this.items = items;
		}
		
		@NonNull
		public List<CategoryItem> getItems() {
			return items;
		}
		
		public void startLoading() {
			loadCategories();
		}
		
		public void show() {
			pageHost.openPage(createPicker());
		}
	}
	
	@NonNull private final CategoryPickerDialog dialog;
	/**
	 * Null means the "all" row starts checked.
	 */
	@Nullable private final Integer selectedCategoryId;
	
	public CategoryPickerBase(@NonNull MainView mainView, @NonNull CategoryPickerDialog dialog, @Nullable Integer selectedCategoryId) {
		super(mainView);
		this.dialog = dialog;
		this.selectedCategoryId = selectedCategoryId;
	}
	
	/** The category picked, null for all. */
	protected abstract void onCategorySelected(@Nullable Integer categoryId);
	
	@Override
	@Nullable
	protected String getTitleString() {
		return dialog.title;
	}
	
	@NonNull
	@Override
	protected UIBlockRecyclerAdapter createAdapter() {
		return new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBImageRowItem.Params.class);
	}
	
	@Override
	protected void initComponents(android.view.View view) {
		super.initComponents(view);
		List<AbstractUIBParams> rows = new ArrayList<>();
		List<CategoryItem> items = new ArrayList<>();
		// The "all" row always comes first, and its null id matches a null selectedCategoryId.
		items.add(new CategoryItem(null, controller.getMainActivity().getString(R.string.all)));
		items.addAll(dialog.getItems());
		for (CategoryItem item : items) {
			// Only a row whose id equals the selected one gets the check icon. With selection 5,
			// only the row with id 5 is checked; with null, the "all" row is.
			rows.add(new UIBImageRowItem.Params(controller.getMainActivity())
					.setImage(CoreUtils.objectsEqual(item.id, selectedCategoryId) ? new app.ui.ImageHelper.ImageSource(R.drawable.ic_check) : null)
					.setTitle(item.name)
					.setAssociatedObject(item));
		}
		setItems(rows);
	}
	
	@Override
	protected void onItemClicked(@Nullable AbstractUIBParams item) {
		CategoryItem category = (CategoryItem) AbstractUIBParams.getAssociatedObject(item);
		// Rows with no CategoryItem attached are ignored.
		if (category == null) {
			return;
		}
		// Reports the choice before the page closes.
		onCategorySelected(category.id);
		closeSubPage();
	}
}
