/*
 * A FrameLayout that hosts one UI block, created from the subclass's generic type arguments when
 * the view is built from code or XML. initUIB creates the block through UIBlocksContainer and adds
 * its inflated view at full width. It then runs initAttrs, which builds a params object, fills it
 * from the XML attributes and passes it on through setParams. If AppController.getInstance returns
 * null, no block is created and later setParams calls do nothing.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

public abstract class AbstractUIBView<P extends AbstractUIBParams<B>, B extends AbstractUIB<P>> extends FrameLayout{

	@Nullable B uiBlock;

	public AbstractUIBView(Context context){
		super(context);
		initUIB(null);
	}
	
	public AbstractUIBView(Context context, @Nullable AttributeSet attrs){
		super(context, attrs);
		initUIB(attrs);
	}

	@Nullable
	private P buildParams(){ 
		AppController controller = AppController.getInstance(getContext());
		if(controller == null) return null;
		
		try{
			// The params class is read from B's type arguments, and the first constructor that
			// getConstructors returns is called with the main activity. Any failure is printed and
			// gives null, so attribute parsing is skipped.
			return (P) getUIBParamsClass().getConstructors()[0].newInstance(controller.getMainActivity());
		}
		catch(Throwable t){
			t.printStackTrace();
			return null;
		}
	}
	
	@NonNull
	private Class<B> getUIBClass(){
		// B is the second type argument (index 1) of this concrete class, and P is then read as
		// B's first type argument.
		return (Class<B>) CoreUtils.getTypeArgument(this.getClass(), 1);
	}
	
	@NonNull
	private Class<P> getUIBParamsClass(){
		return (Class<P>) CoreUtils.getFirstTypeArgument(getUIBClass());
	}

	/**
	 * Subclasses return their styleable array to turn on XML attribute parsing. With null,
	 * attributes are ignored.
	 */
	@Nullable int[] getStyleableTypedArrayRes(){
		return null; 
	}
	
	private void initAttrs(@Nullable AttributeSet attrs){
		if(attrs == null){
			return;
		}
		
		int[] styleableTypedArrayRes = getStyleableTypedArrayRes();
		
		if(styleableTypedArrayRes == null){
			return;
		}
		
		P params = buildParams();
		
		if(params == null){
			return;
		}
		
		// parse attributes
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, styleableTypedArrayRes, 0, 0);
		updateParamsWithViewAttributes(params, typedArray);
		// Recycled only after updateParamsWithViewAttributes has read every value it needs.
		typedArray.recycle();
		
		setParams(params);
	}
	
	/**
	 * A no-op hook that subclasses override to copy the TypedArray values into params.
	 */
	void updateParamsWithViewAttributes(@NonNull P params, @NonNull TypedArray typedArray){
	}

	private void initUIB(@Nullable AttributeSet attrs){
		AppController controller = AppController.getInstance(getContext());
		if(controller == null) return;
		
		// uiBlock must be set before initAttrs runs, because setParams forwards to it.
		uiBlock = UIBlocksContainer.createUIBlock(controller.getMainActivity(), getUIBClass());
		
		addView(uiBlock.getInflatedView(), new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				getInjectedUIBVerticalLayoutConstraint()));
		
		initAttrs(attrs);
	}
	
	/**
	 * The height given to the hosted block's view. Subclasses may override the default of
	 * wrap_content.
	 */
	int getInjectedUIBVerticalLayoutConstraint(){
		return LayoutParams.WRAP_CONTENT;
	}
	
	public void setParams(@NonNull P params){
		if(uiBlock == null){
			return;
		}
		uiBlock.setParams(params);
	}
	
}
