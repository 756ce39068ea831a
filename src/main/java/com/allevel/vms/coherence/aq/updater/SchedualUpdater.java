/*
 * Adapts the generic listener registration to the scheduled dispatcher: addToListener casts the
 * dispatcher and passes it to the subclass's registerToListener.
 */
package com.allevel.vms.coherence.aq.updater;

import com.allevel.vms.coherence.aq.SchedualedUpdateCacheDispatcher;
import com.allevel.vms.coherence.aq.model.IDbEventListener;
import com.allevel.vms.coherence.aq.model.IUpdateCache;

public abstract class SchedualUpdater implements IUpdateCache {
	@Override
	public void addToListener(IDbEventListener dispatcher) {
		// Any dispatcher of another type fails here with a ClassCastException.
		registerToListener((SchedualedUpdateCacheDispatcher) dispatcher);
	}

	public abstract void registerToListener(
			SchedualedUpdateCacheDispatcher dispatcher);
}
