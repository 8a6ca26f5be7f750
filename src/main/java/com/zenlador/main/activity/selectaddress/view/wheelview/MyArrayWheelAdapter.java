package com.zenlador.main.activity.selectaddress.view.wheelview;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T items[];

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public MyArrayWheelAdapter(Context context, T items[]) {
		super(context);
		
		this.items = items;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes return null instead of throwing. CharSequence items pass through
		// unchanged; elements must not be null.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
	
}
