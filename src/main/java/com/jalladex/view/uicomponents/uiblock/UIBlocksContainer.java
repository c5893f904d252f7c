/*
 * A vertical LinearLayout that stacks UI blocks, plus static factory methods that UIBlockRecycler
 * and list adapters also use. A block's class is read from the first type argument of its params
 * class, and the block is built by reflection through a one-argument constructor that accepts the
 * given context. Adding a block appends its inflated view at full width, optionally followed by a
 * separator block registered with it as an associated block. clearContent only removes the views.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import java.lang.reflect.Constructor;

/**
 * Vertical container of UI Blocks, and the factory that creates the blocks from their class or their params.
 */
public class UIBlocksContainer extends LinearLayout {
	
	public UIBlocksContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}
	
	public UIBlocksContainer(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Both constructors force vertical orientation. Here it is set after the XML attributes
		// are read, so it overrides any orientation given there.
		setOrientation(VERTICAL);
	}
	
	/**
	 * Options of {@link #addUIBlockItem(Context, Class, UIBAddParams)}
	 */
	public static class UIBAddParams {
		
		/**
		 * False by default, so blocks are added with no separator.
		 */
		boolean separatorAfter;
		
		public UIBAddParams setSeparatorAfter(boolean separatorAfter) {
			this.separatorAfter = separatorAfter;
			return this;
		}
	}
	
	/*
	 * Factory
	 */
	
	@NonNull
	public static <B extends AbstractUIB> B createUIBlock(@NonNull Context context, @NonNull Class<B> blockClass) {
		// the blocks take a Context, or a MainActivity for those that need the app
		for (Constructor<?> constructor : blockClass.getDeclaredConstructors()) {
			Class<?>[] parameterTypes = constructor.getParameterTypes();
			// Matched with isInstance on the actual context. A constructor declared with a subtype
			// is picked only when the context is an instance of it. getDeclaredConstructors
			// returns them in no particular order, and the first match wins.
			if (parameterTypes.length == 1 && parameterTypes[0].isInstance(context)) {
				try {
					// The block constructors here are package-private, so access is opened before
					// reflective use.
					constructor.setAccessible(true);
					return blockClass.cast(constructor.newInstance(context));
				}
				catch (Exception e) {
					// Any reflection failure, including an exception thrown inside the constructor
					// itself, surfaces as IllegalArgumentException with the cause attached.
					throw new IllegalArgumentException("Cannot create the UI block " + blockClass.getName(), e);
				}
			}
		}
		// Reached when no single-parameter constructor accepts this context's class.
		throw new IllegalArgumentException("No constructor of the UI block " + blockClass.getName() + " takes a " + context.getClass().getName());
	}
	
	@NonNull
	public static <B extends AbstractUIB> B createUIBlock(@NonNull Context context, @NonNull AbstractUIBParams<B> params) {
		// Unchecked cast: it holds because the params' first type argument names B.
		@SuppressWarnings("unchecked") B block = (B) createUIBlockFromParamsClass(context, params.getClass());
		block.setParams(params);
		return block;
	}
	
	@NonNull
	public static AbstractUIB createUIBlockFromParamsClass(@NonNull Context context, @NonNull Class<? extends AbstractUIBParams> paramsClass) {
		return createUIBlock(context, getUIBlockClass(paramsClass));
	}
	
	@SuppressWarnings("unchecked")
	@NonNull
	static Class<? extends AbstractUIB> getUIBlockClass(@NonNull Class<? extends AbstractUIBParams> paramsClass) {
		// Every params class here names its block class first in the generic type it extends; for
		// example, UIBTitle.Params extends AbstractUIBText.Params<UIBTitle>. The cast relies on
		// that.
		return (Class<? extends AbstractUIB>) CoreUtils.getFirstTypeArgument(paramsClass);
	}
	
	/**
	 * List views: reuses the block held by convertView when it is of the right class, else creates one; then applies the params.
	 */
	@NonNull
	public static AbstractUIB getAsViewHolder(@NonNull Context context, @NonNull AbstractUIBParams params, @Nullable View convertView) {
		final Class<? extends AbstractUIB> blockClass = getUIBlockClass(params.getClass());
		AbstractUIB block = null;
		// A convertView with no tag, or one tagged with a block of another class, is not reused,
		// and a fresh block is made instead.
		if (convertView != null && blockClass.isInstance(convertView.getTag())) {
			block = (AbstractUIB) convertView.getTag();
		}
		if (block == null) {
			block = createUIBlock(context, blockClass);
			// Tagging the view with its block is what lets a later call find the block again
			// through convertView.
			block.getInflatedView().setTag(block);
		}
		// Params are applied on every call, whether the block was reused or newly created.
		block.setParams(params);
		return block;
	}
	
	/*
	 * Container
	 */
	
	@NonNull
	public <B extends AbstractUIB> B addUIBlockItem(@NonNull Context context, @NonNull Class<B> blockClass) {
		// Adds the block with no separator after it.
		return addUIBlockItem(context, blockClass, null);
	}
	
	@NonNull
	public <B extends AbstractUIB> B addUIBlockItem(@NonNull Context context, @NonNull Class<B> blockClass, @Nullable UIBAddParams addParams) {
		B block = createUIBlock(context, blockClass);
		addUIBlockItem(context, block, addParams);
		return block;
	}
	
	@NonNull
	public <B extends AbstractUIB> B addUIBlockItem(@NonNull Context context, @NonNull AbstractUIBParams<B> params) {
		B block = createUIBlock(context, params);
		addUIBlockItem(context, block, null);
		return block;
	}
	
	public void addUIBlockItem(@NonNull Context context, @NonNull AbstractUIB block) {
		addUIBlockItem(context, block, null);
	}
	
	private void addUIBlockItem(@NonNull Context context, @NonNull AbstractUIB block, @Nullable UIBAddParams addParams) {
		// Each block fills the container's width and wraps its own height.
		addView(block.getInflatedView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		if (addParams != null && addParams.separatorAfter) {
			UIBHorizontalSeparator separator = createUIBlock(context, new UIBHorizontalSeparator.Params(context));
			// The separator is built from its own default params, registered with the block, and
			// then added directly below it.
			block.addAssociatedVisibilityUIB(separator);
			addView(separator.getInflatedView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Removes the blocks (their owners kill the ones that hold resources)
	 */
	public void clearContent() {
		// Blocks are not killed here. Their views simply become parentless, which UIBlockRecycler
		// treats as free for reuse.
		removeAllViews();
	}
	
}
