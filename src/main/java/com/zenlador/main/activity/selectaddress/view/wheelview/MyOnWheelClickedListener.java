/*
 * Callback reporting which wheel was clicked and the index of the clicked item.
 */
package com.zenlador.main.activity.selectaddress.view.wheelview;

public interface MyOnWheelClickedListener {
	void onItemClicked(MyWheelView wheel, int itemIndex);
}
