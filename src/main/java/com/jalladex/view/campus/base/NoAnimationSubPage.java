/*
 * Both animation getters are fixed at -1, and declaring them final stops subclasses from changing
 * either one.
 */
package com.jalladex.view.campus.base;

import com.jalladex.view.MainView;

public abstract class NoAnimationSubPage extends PageHost{
	
	protected NoAnimationSubPage(MainView mainView) { super(mainView); }
	
	@Override
	public final int getInAnimation()  { return -1; } 
	@Override
	public final int getOutAnimation() { return -1; } 

}
