/*
 * Immutable pairing of a LifecycleObserverFragment with an int position, both set once.
 */
package app.ui.gasstation;

import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment;

public final class PositionedItem
{
	public final int position;
	public final LifecycleObserverFragment item;
	
	public PositionedItem(LifecycleObserverFragment item, int position)
	{
		this.position = position;
		this.item = item;
	}
}
