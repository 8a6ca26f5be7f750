/*
 * Callback receiving the chosen province, city and area names plus an area code.
 */
package com.zenlador.main.activity.selectaddress.view.listener;

public interface OnAddressChangeListener {
    public void onAddressChange(String province,String city,String area,String areaCode);
}
