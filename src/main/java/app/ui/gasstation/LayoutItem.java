/*
 * A list row whose layout resource and id are the same fixed constant, so every instance shares
 * one id whatever its viewType. Its view model is a FunctionDispatcher built with 25.
 */
package app.ui.gasstation;

import H5.l_2;

import app.fuel2.FunctionDispatcher;
import app.recycler.ListItem;
import app.util.GeneralUtils;

public final class LayoutItem implements ListItem
{
	public final int viewType;

	public LayoutItem(final int viewType)
	{
		this.viewType = viewType;
	}

	@Override
	public int getLayoutResId ()
	{
		return 2131558644;
	}

	@Override
	public String id ()
	{
		return String.valueOf(2131558644);
	}

	@Override
	public boolean isSameItem (final ListItem other)
	{
		GeneralUtils.checkOther(other);
		return false;
	}

	@Override
	public l_2 createViewModel ()
	{
		return new FunctionDispatcher(25);
	}
}
