/*
 * Base for reusable view blocks. The constructor inflates a layout chosen by the subclass and
 * passes it to initView. setParams later pushes a params object into the views through
 * applyParams, and skips params equal to those already applied. The base applyParams wires the
 * click and long-click listeners and the click-state background, and subclasses extend it after
 * calling super. Static helpers fill TextViews from either a resource id or a string, with
 * fallbacks, and setVisible shows or hides this block together with any associated blocks.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.Killable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>UI Block View abstract class.</br>
 * <p>Expected structure & parameters:</br>
 * -> {@link LayoutInflater} with a "layout resource id" to create a <b>{@link #inflatedView}</b>.</br>
 * -> Setting all the view items via {@link #initView(View)}.</br>
 * -> Setting all the view parameters via {@link #applyParams(AbstractUIBParams)}.</br>
 * => The only 2 params that need special treatment are:</br>
 * {@link AbstractUIBParams#onClickListener},
 * <b>(!!!)</b>: MUST use this when setting the click listener of this layout.</br>
 * {@link AbstractUIBParams#onLongClickListener}.
 */
public abstract class AbstractUIB<P extends AbstractUIBParams> implements Killable {
	
	/**
	 * Blocks shown or hidden along with this one. Each receives only a non-chained call, so the
	 * change never cascades past one level, and two blocks associated with each other cannot
	 * recurse.
	 */
	@NonNull
	private final List<AbstractUIB> associatedVisibilityUIBs = new ArrayList<>();
	
	@NonNull
	private final View inflatedView;
	@Nullable
	P        params;
	final Context context;
	
	/**
	 * context is assigned before inflation because initView runs inside this constructor and
	 * subclasses use context there. Subclass field initializers have not run yet at that point, so
	 * initView cannot rely on them.
	 */
	AbstractUIB(@NonNull Context context) {
		this.context = context;
		// Because the parent is null, the inflated root gets no layout params from a container
		// until it is added to one.
		inflatedView = ViewUtils.getInflater(context).inflate(getLayoutResId(), null);
		initView(inflatedView);
	}
	
	@Override
	public void kill() {
	
	}
	
	/**
	 * The resource id wins when present. Otherwise the string is used, and a null string shows
	 * empty text.
	 */
	static void setTextViewText(@NonNull TextView textView, @Nullable Integer textResId, @Nullable String textStr) {
		if (textResId == null) {
			textView.setText(textStr);
		}
		else {
			textView.setText(textResId);
		}
	}
	
	/**
	 * A given color is a resolved color int, not a resource id. Null falls back to the default
	 * color resource.
	 */
	static void setTextViewTextColor(@NonNull Context context, @NonNull TextView textView, @Nullable Integer textColor, @ColorRes int defaultColorResId) {
		textView.setTextColor(textColor == null ? ViewUtils.getColorRes(context, defaultColorResId) : textColor);
	}
	
	/**
	 * getDimension returns the default in pixels, hence COMPLEX_UNIT_PX. A size given by the
	 * caller is taken as sp, so 14f shows as 14 sp.
	 */
	static void setTextViewTextSize(@NonNull Context context, @NonNull TextView textView, @Nullable Float textSize, @DimenRes int defaultDimensionResId) {
		if (textSize == null) {
			float pixelsSize = context.getResources().getDimension(defaultDimensionResId);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsSize);
		}
		else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}
	
	/**
	 * With a resource id the view is always shown. With a string, the view is GONE whenever
	 * CoreUtils.isEmpty reports the string empty.
	 */
	static void setTextViewTextWithVisibily(@NonNull TextView textView, @Nullable Integer textResId, @Nullable String textStr) {
		if (textResId == null) {
			textView.setText(textStr);
			textView.setVisibility(CoreUtils.isEmpty(textStr) ? View.GONE : View.VISIBLE);
		}
		else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(textResId);
		}
	}
	
	/**
	 * Unlike the three-argument form, text is set only when the view is shown, so a hidden view
	 * keeps its previous text.
	 */
	static void setTextViewTextWithVisibily(@NonNull TextView textView, @Nullable String textStr) {
		if (CoreUtils.isEmpty(textStr)) {
			textView.setVisibility(View.GONE);
		}
		else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(textStr);
		}
	}
	
	/**
	 * Applies the change to this block through setVisibleImpl. Then, only on the outer call, it
	 * applies the change to each associated block.
	 */
	private void setVisible(boolean visible, boolean chainFromAssociations) {
		setVisibleImpl(visible);
		
		if (chainFromAssociations) {
			for (AbstractUIB associatedVisibilityUIB : associatedVisibilityUIBs) {
				associatedVisibilityUIB.setVisible(visible, false);
			}
		}
	}
	
	/**
	 * Null is ignored. The same block can be added twice, and it is then toggled twice with the
	 * same value.
	 */
	public void addAssociatedVisibilityUIB(@Nullable AbstractUIB _associatedVisibilityUIB) {
		if (_associatedVisibilityUIB == null) return;
		associatedVisibilityUIBs.add(_associatedVisibilityUIB);
	}
	
	/**
	 * @return The inflated layout
	 */
	public View getInflatedView() {
		return inflatedView;
	}
	
	protected abstract int getLayoutResId();
	
	protected abstract void initView(View _view);
	
	/**
	 * The params' disabled drawable becomes the off state and the active drawable the on state.
	 * Overrides call super first.
	 */
	@UiThread
	protected void applyParams(@NonNull final P params) {
		//Set the on click listener.
		setOnClickListener(getBackgroundView(),
				getOnClickListenerTargetView(), //receives the click listener
				params.onClickListener,
				params.backgroundDrawableDisabled, params.backgroundDrawableActive);
		
		// The long-click listener goes to the click target view, not to the background view.
		setOnLongClickListener(getOnClickListenerTargetView(),
				params.onLongClickListener);
	}
	
	@NonNull
	View getBackgroundView() {
		return inflatedView;
	}
	
	/**
	 * Provide the view that may show state changes from the {@link AbstractUIBParams#onClickListener} such as selected, checked,... color state changes.</br>
	 *
	 * @return A valid  <b>NON NULL</b> view that will be used as a receiver of a {@link AbstractUIBParams#onClickListener}<br/>
	 */
	@NonNull
	View getOnClickListenerTargetView() {
		return inflatedView;
	}
	
	public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
		final View backgroundView = getBackgroundView();
		final View OnClickListenerTargetView = getOnClickListenerTargetView();
		setOnClickListener(backgroundView, OnClickListenerTargetView, onClickListener, null, null);
	}
	
	/**
	 * With no listener, the background becomes the off-state drawable, and null clears it. With a
	 * listener, a ColorDrawable or null on-state gets a RoundedRippleDrawable built for the target
	 * view. A ColorDrawable's color fills that ripple when target and background are the same
	 * view; otherwise the ColorDrawable becomes the background. Any other on-state drawable is
	 * used directly as the background.
	 */
	@SuppressWarnings("deprecation")
	void setOnClickListener(@NonNull View backgroundView, @NonNull View onClickListenerTargetView, @Nullable View.OnClickListener onClickListener, @Nullable Drawable backgroundDrawableOffState,
	                        @Nullable Drawable backgroundDrawableOnState) {
		if (onClickListener == null) {
			//Background
			ViewUtils.setBackgroundCompat(backgroundView, backgroundDrawableOffState);
		}
		else {
			if (backgroundDrawableOnState instanceof ColorDrawable || backgroundDrawableOnState == null) {
				final RoundedRippleDrawable rippleDrawableOnState = RoundedRippleDrawable.createSquareStroked(onClickListenerTargetView, true, null,
				                                                                                              null);
				
				if (backgroundDrawableOnState instanceof ColorDrawable) {
					if (onClickListenerTargetView == backgroundView) {
						rippleDrawableOnState.setFillColor(((ColorDrawable) backgroundDrawableOnState).getColor());
					}
					else {
						ViewUtils.setBackgroundCompat(backgroundView, backgroundDrawableOnState);
					}
				}
			}
			else {
				ViewUtils.setBackgroundCompat(backgroundView, backgroundDrawableOnState);
			}
		}
		
		// Click Listener
		onClickListenerTargetView.setOnClickListener(onClickListener);
		// Android's setOnClickListener makes a view clickable, but setting a null listener does
		// not undo that, so clickability is reset here.
		if (onClickListener == null) {
			onClickListenerTargetView.setClickable(false);
		}
	}
	
	void setOnLongClickListener(@NonNull View backgroundView, @Nullable View.OnLongClickListener onLongClickListener) {
		backgroundView.setOnLongClickListener(onLongClickListener);
		// The same reset applies to long clicks, since a null listener leaves the view
		// long-clickable.
		if (onLongClickListener == null) backgroundView.setLongClickable(false);
	}
	
	/**
	 * Sets the UIB params, unless they equal the current ones.
	 */
	@UiThread
	public final void setParams(@NonNull final P newParams) {
		// The first call always applies, because params starts null. Later calls are skipped when
		// CoreUtils.objectsEqual finds the new params equal to the current ones, so skipping
		// depends on how params define equality.
		if (params != null && CoreUtils.objectsEqual(params, newParams)) {
			return;
		}
		
		params = newParams;
		applyParams(newParams);
	}
	
	public final void setVisible(boolean visible) {
		setVisible(visible, true);
	}
	
	/**
	 * GONE means a hidden block takes no layout space. Subclasses may override this.
	 */
	void setVisibleImpl(boolean visible) {
		inflatedView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
}
