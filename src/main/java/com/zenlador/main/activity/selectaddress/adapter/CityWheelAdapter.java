/*
 * Wheel adapter that shows each city entry's Description as the text of its row.
 */
package com.zenlador.main.activity.selectaddress.adapter;

import android.content.Context;

import com.zenlador.main.activity.selectaddress.base.BaseWheelAdapter;
import com.zenlador.main.activity.selectaddress.model.AddressDtailsEntity;

import java.util.List;

public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {
    public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {
        // getItemData returns null for an index outside the list, so an out-of-range row gets null
        // text instead of throwing; a null Description is returned unchanged.
        AddressDtailsEntity.ProvinceEntity.CityEntity item = getItemData(index);
        if (item!=null){
            return item.Description;
        }
        return null;
    }
}
