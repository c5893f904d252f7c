/*
 * Keeps every block it creates, grouped by block class. A request reuses the first block of that
 * class whose inflated view has no parent, and otherwise creates and stores a new one. For a block
 * to be reused, the caller must detach its view from its parent, for example through
 * UIBlocksContainer.clearContent.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out UI blocks for params, reusing a block of the same class whose view has been taken out of its parent.
 */
public class UIBlockRecycler {
	
	@NonNull
	private final Map<Class<? extends AbstractUIB>, List<AbstractUIB>> blocksByClass = new HashMap<>();
	
	@NonNull
	public <B extends AbstractUIB> B createUIBlock(@NonNull Context context, @NonNull AbstractUIBParams<B> params) {
		final Class<? extends AbstractUIB> blockClass = UIBlocksContainer.getUIBlockClass(params.getClass());
		List<AbstractUIB> blocks = blocksByClass.get(blockClass);
		if (blocks == null) {
			blocks = new ArrayList<>();
			blocksByClass.put(blockClass, blocks);
		}
		
		AbstractUIB block = null;
		for (AbstractUIB candidate : blocks) {
			// A parentless view marks a free block; blocks still attached somewhere are skipped.
			if (candidate.getInflatedView().getParent() == null) {
				block = candidate;
				break;
			}
		}
		if (block == null) {
			block = UIBlocksContainer.createUIBlock(context, blockClass);
			// The lists only grow: no block is ever removed from them.
			blocks.add(block);
		}
		
		@SuppressWarnings("unchecked") B typedBlock = (B) block;
		// Params are applied to reused blocks too, replacing whatever their previous use set.
		typedBlock.setParams(params);
		return typedBlock;
	}
	
}
