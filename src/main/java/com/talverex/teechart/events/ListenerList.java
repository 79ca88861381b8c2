package com.talverex.teechart.events;

/**
 * Holds listeners as (listener class, listener) pairs in one flat array. Callers walk the array
 * from the last pair back to the first: the even slot holds the class under which the listener
 * was added, the next slot the listener itself.
 */
public final class ListenerList
{
	private static final Object[] EMPTY = new Object[0];

	private Object[] listeners = EMPTY;

	/**
	 * Returns the pairs array itself, not a copy. add replaces the array rather than changing it,
	 * so a caller that walks the returned array is not disturbed by listeners added meanwhile.
	 */
	public Object[] getListenerList()
	{
		return listeners;
	}

	/**
	 * Appends a pair. A null listener is ignored; the same listener may be added more than once
	 * and is then notified once for each time it was added.
	 */
	public synchronized void add(Class listenerClass, Object listener)
	{
		if (listener == null)
			return;

		Object[] result = new Object[listeners.length + 2];
		System.arraycopy(listeners, 0, result, 0, listeners.length);
		result[listeners.length] = listenerClass;
		result[listeners.length + 1] = listener;
		listeners = result;
	}
}
