/*
 * Routes every static styling call and every default-id lookup to whatever controller is stored in
 * the public DEFAULT field, so assigning a new controller there changes all later calls. The
 * context helpers all funnel into applyContextStyle and then applyContextStyleImpl. The view
 * helpers drop views without a context and then style the view's context, while only
 * applyViewStyle and applyViewNamed reach the view-specific hooks. Style lookup goes from view to
 * context to resolveContextStyle and returns null at any missing step. The built-in DEFAULT styles
 * nothing, reports id 0 for all ten ids and resolves no context style.
 */
package com.jalladex.androidutils.app.controller.style;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.cache.item.Identifiable;
import com.jalladex.utils.cache.item.Indexed;
import com.jalladex.utils.cache.item.ItemRef;

/**
 * Helper to style UI elements.<br/>
 * <br/>
 * All static helpers delegate to the {@link #DEFAULT} instance.
 * The built-in default instance does not do any styling by itself.
 */
public abstract class ViewStyleController
{

	/**
	 * Shared placeholder whose getId always returns 0; every id hook of the built-in DEFAULT
	 * returns this same instance, so the ten default ids cannot be told apart under it.
	 */
	private static final Identifiable EMPTY_ID = new Identifiable()
	{
		@Override
		public int getId()
		{
			return 0;
		}
	};

	//global instance used by all static helpers; replace it with a custom implementation to customize styles.
	@NonNull
	public static ViewStyleController DEFAULT = new ViewStyleController()
	{
		// Ignores all arguments, so applyViewStyle has no visible effect until DEFAULT is
		// replaced.
		@Override
		protected void applyViewStyleImpl(@NonNull View view, Indexed viewStyle, @NonNull Identifiable styleId, Indexed secondaryStyle, Integer option)
		{
			//no implementation here
		}

		@Override
		protected void applyContextStyleImpl(@NonNull Context context, @Nullable Indexed viewStyle, Identifiable styleId, @Nullable Indexed secondaryStyle, Integer option)
		{
			//no implementation here
		}

		@NonNull
		@Override
		protected Identifiable defaultPrimaryId()
		{
			return EMPTY_ID;
		}

		@NonNull
		@Override
		protected Identifiable defaultSecondaryId()
		{
			return EMPTY_ID;
		}

		@NonNull
		@Override
		protected Identifiable defaultTertiaryId()
		{
			return EMPTY_ID;
		}

		@NonNull
		@Override
		protected Identifiable defaultQuaternaryId()
		{
			return EMPTY_ID;
		}

		@NonNull
		@Override
		protected Identifiable defaultQuinaryId()
		{
			return EMPTY_ID;
		}

		@Nullable
		@Override
		protected Indexed resolveContextStyle(@NonNull Context context)
		{
			// Returning null means getContextStyle and getViewStyle yield null for every context
			// and view under the built-in controller.
			return null;
		}

		@Override
		protected Identifiable defaultSenaryId()
		{
			return EMPTY_ID;
		}

		@Override
		protected Identifiable defaultSeptenaryId()
		{
			return EMPTY_ID;
		}

		@Override
		protected Identifiable defaultOctonaryId()
		{
			return EMPTY_ID;
		}

		@Override
		protected Identifiable defaultNonaryId()
		{
			return EMPTY_ID;
		}

		@Override
		protected Identifiable defaultDenaryId()
		{
			return EMPTY_ID;
		}

		@Override
		protected void applyViewNamedImpl(@NonNull View viewResources, @Nullable Indexed viewStyle, @Nullable String viewEntryName, @Nullable ItemRef styleDefinition)
		{
			//no implementation here
		}
	};


	//################# VIEW STYLE APPLICATION HELPERS #################

	protected abstract void applyViewStyleImpl(@NonNull View view, @Nullable Indexed viewStyle, @NonNull Identifiable styleId, @Nullable Indexed secondaryStyle, @Nullable Integer option);

	/**
	 * Receives every call made through the static context and view-context helpers, which pass
	 * null for the styles and option they do not take, so implementations must accept null
	 * viewStyle, secondaryStyle and option.
	 */
	protected abstract void applyContextStyleImpl(@NonNull Context context, @Nullable Indexed viewStyle, Identifiable styleId, @Nullable Indexed secondaryStyle, Integer option);

	/**
	 * @param viewResources the view to style.
	 * @param viewStyle the style of the parent view hierarchy.
	 * @param viewEntryName the associated name
	 * @param styleDefinition the style definition
	 */
	public static void applyViewNamed(@NonNull View viewResources, @Nullable Indexed viewStyle, @Nullable String viewEntryName, @Nullable ItemRef styleDefinition)
	{
		// DEFAULT is read on each call, so a controller assigned later takes over at once.
		DEFAULT.applyViewNamedImpl(viewResources, viewStyle, viewEntryName, styleDefinition);
	}

	protected abstract void applyViewNamedImpl(@NonNull View viewResources, @Nullable Indexed viewStyle, @Nullable String viewEntryName, @Nullable ItemRef styleDefinition);

	//################# GENERAL STYLE APPLICATION HELPER METHODS #################

	public static void applyDefaultContextStyle(@NonNull Context context, Identifiable styleId)
	{
		applyContextStyle(context, null, styleId, null, null);
	}

	public static void applyContextStyleWithBase(@NonNull Context context, @Nullable Indexed viewStyle, Identifiable styleId)
	{
		applyContextStyle(context, viewStyle, styleId, null, null);
	}

	public static void applyContextStyle(@NonNull Context context, @Nullable Indexed viewStyle, Identifiable styleId, @Nullable Indexed secondaryStyle, Integer option)
	{
		DEFAULT.applyContextStyleImpl(context, viewStyle, styleId, secondaryStyle, option);
	}

	public static void applyContextStyleWithSize(@NonNull Context context, @Nullable Indexed viewStyle, Identifiable styleId, Integer option)
	{
		applyContextStyle(context, viewStyle, styleId, null, option);
	}

	//view based helpers below do nothing when the view has no context
	public static void applyDefaultViewStyle(@NonNull View view, Identifiable styleId)
	{
		// A view without a context returns here before any style hook runs.
		if (view.getContext() == null)
		{
			return;
		}

		applyViewContextStyle(view, null, styleId, null, null);
	}

	public static void applyViewStyleWithSize(@NonNull View view, Identifiable styleId, Integer option)
	{
		if (view.getContext() == null)
		{
			return;
		}

		applyViewContextStyle(view, null, styleId, null, option);
	}

	public static void applyViewStyleWithBase(@NonNull View view, @Nullable Indexed viewStyle, Identifiable styleId)
	{
		if (view.getContext() == null)
		{
			return;
		}

		applyViewContextStyle(view, viewStyle, styleId, null, null);
	}

	//applies the style to the context of the given view
	public static void applyViewContextStyle(@NonNull View view, @Nullable Indexed viewStyle, Identifiable styleId, @Nullable Indexed secondaryStyle, Integer option)
	{
		// Checked again because this public method can also be called directly rather than through
		// the three wrappers above.
		if (view.getContext() == null)
		{
			return;
		}

		applyContextStyle(view.getContext(), viewStyle, styleId, secondaryStyle, option);
	}

	public static void applyViewStyle(@NonNull View view, @Nullable Indexed viewStyle, @NonNull Identifiable styleId, @Nullable Indexed secondaryStyle, @Nullable Integer option)
	{
		// Unlike the helpers above, this goes to the view-specific hook and makes no context
		// check, so the implementation receives the view even when its context is null.
		DEFAULT.applyViewStyleImpl(view, viewStyle, styleId, secondaryStyle, option);
	}

	//################# CONFIG ELEMENTS GENERIC HELPER METHODS #################

	@NonNull
	public static Identifiable getPrimaryId()
	{
		// Each id getter returns whatever the matching hook of DEFAULT supplies at call time, with
		// no caching.
		return DEFAULT.defaultPrimaryId();
	}

	@NonNull
	public static Identifiable getSecondaryId()
	{
		return DEFAULT.defaultSecondaryId();
	}

	@NonNull
	public static Identifiable getTertiaryId()
	{
		return DEFAULT.defaultTertiaryId();
	}

	public static Identifiable getQuaternaryId()
	{
		return DEFAULT.defaultQuaternaryId();
	}

	public static Identifiable getQuinaryId()
	{
		return DEFAULT.defaultQuinaryId();
	}

	public static Identifiable getSenaryId()
	{
		return DEFAULT.defaultSenaryId();
	}

	public static Identifiable getSeptenaryId()
	{
		return DEFAULT.defaultSeptenaryId();
	}

	public static Identifiable getOctonaryId()
	{
		return DEFAULT.defaultOctonaryId();
	}

	public static Identifiable getNonaryId()
	{
		return DEFAULT.defaultNonaryId();
	}

	public static Identifiable getDenaryId()
	{
		return DEFAULT.defaultDenaryId();
	}

	@NonNull
	protected abstract Identifiable defaultPrimaryId();

	@NonNull
	protected abstract Identifiable defaultSecondaryId();

	@NonNull
	protected abstract Identifiable defaultTertiaryId();

	@NonNull
	protected abstract Identifiable defaultQuaternaryId();

	@NonNull
	protected abstract Identifiable defaultQuinaryId();

	protected abstract Identifiable defaultSenaryId();

	protected abstract Identifiable defaultSeptenaryId();

	protected abstract Identifiable defaultOctonaryId();

	protected abstract Identifiable defaultNonaryId();

	protected abstract Identifiable defaultDenaryId();

	@Nullable
	public static Indexed getContextStyle(@Nullable Context context)
	{
		// A null context returns null before the hook is reached, which lets resolveContextStyle
		// require a non-null context.
		if (context == null)
		{
			return null;
		}
		return DEFAULT.resolveContextStyle(context);
	}


	@Nullable
	public static Indexed getViewStyle(@Nullable View view)
	{
		if (view == null)
		{
			return null;
		}
		// Delegates to getContextStyle, so a view whose context is null also yields null.
		return getContextStyle(view.getContext());
	}

	@Nullable
	protected abstract Indexed resolveContextStyle(@NonNull Context context);
}
