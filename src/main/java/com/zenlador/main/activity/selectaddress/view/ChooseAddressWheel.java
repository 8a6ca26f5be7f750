/*
 * Drives a three-level choice of province, city and area on MyWheelViews inside a focusable
 * PopupWindow. Only the province list is stored; the city and area lists always come from the
 * current wheel positions. Each lookup returns null or an empty list when an index is past the
 * end. A province change rebuilds the city and area adapters, a city change rebuilds the area
 * adapter, and confirm reads all three positions at the moment of the tap.
 */
package com.zenlador.main.activity.selectaddress.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenlador.main.activity.pickerview.view.PickerSheet;
import com.zenlador.main.activity.selectaddress.adapter.CityWheelAdapter;
import com.zenlador.main.activity.selectaddress.base.BaseWheelAdapter;
import com.zenlador.main.activity.selectaddress.model.AddressDtailsEntity;
import com.zenlador.main.activity.selectaddress.view.listener.OnAddressChangeListener;
import com.zenlador.main.activity.selectaddress.view.wheelview.MyOnWheelChangedListener;
import com.zenlador.main.activity.selectaddress.view.wheelview.MyWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Address picker shown at the bottom of the screen: province, city and area wheels between
 * "取消" and "确定". Turning a wheel refills the wheels to its right. "确定" tells the listener the
 * three names and the area's code.
 */
public class ChooseAddressWheel implements MyOnWheelChangedListener {

    /**
     * An Activity, used as the Context for the wheels, the sheet and every adapter.
     */
    private final Activity context;
    private final PopupWindow popupWindow;
    private final MyWheelView provinceWheel;
    private final MyWheelView cityWheel;
    private final MyWheelView areaWheel;
    /**
     * Never null: setProvince replaces null with an empty list and stores other lists without
     * copying them.
     */
    private List<AddressDtailsEntity.ProvinceEntity> provinces = new ArrayList<>();
    private OnAddressChangeListener onAddressChangeListener;

    public ChooseAddressWheel(Activity context) {
        this.context = context;
        provinceWheel = new MyWheelView(context);
        cityWheel = new MyWheelView(context);
        areaWheel = new MyWheelView(context);
        for (MyWheelView wheel : new MyWheelView[]{provinceWheel, cityWheel, areaWheel}) {
            wheel.setVisibleItems(5);
        }
        PickerSheet sheet = new PickerSheet(context, provinceWheel, cityWheel, areaWheel);
        // The area wheel gets no listener because no other wheel depends on it.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);

        // The last argument makes the popup focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(sheet.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set, setOutsideTouchable lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);

        sheet.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sheet.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
                popupWindow.dismiss();
            }
        });
    }

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        this.onAddressChangeListener = listener;
    }

    /**
     * The provinces to choose from, each with its cities and their areas.
     */
    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> list) {
        provinces = list == null ? new ArrayList<AddressDtailsEntity.ProvinceEntity>() : list;
        provinceWheel.setViewAdapter(new ProvinceWheelAdapter(context, provinces));
        // Rebuilds the city and area wheels for whichever province the wheel now shows.
        fillCities();
    }

    /**
     * Shows the picker at the bottom of the window that holds this view.
     */
    public void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        // Compared by identity, because one listener serves both the province wheel and the city
        // wheel.
        if (wheel == provinceWheel) {
            fillCities();
        } else if (wheel == cityWheel) {
            fillAreas();
        }
    }

    private AddressDtailsEntity.ProvinceEntity currentProvince() {
        int index = provinceWheel.getCurrentItem();
        // Any index at or past the end, including every index into an empty list, gives null.
        return index < provinces.size() ? provinces.get(index) : null;
    }

    private List<AddressDtailsEntity.ProvinceEntity.CityEntity> currentCities() {
        AddressDtailsEntity.ProvinceEntity province = currentProvince();
        if (province == null || province.Dictionarys == null) {
            // A fresh empty list instead of null, so the adapters always get a list.
            return new ArrayList<>();
        }
        return province.Dictionarys;
    }

    private AddressDtailsEntity.ProvinceEntity.CityEntity currentCity() {
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = currentCities();
        int index = cityWheel.getCurrentItem();
        return index < cities.size() ? cities.get(index) : null;
    }

    private List<AddressDtailsEntity.ProvinceEntity.AreaEntity> currentAreas() {
        AddressDtailsEntity.ProvinceEntity.CityEntity city = currentCity();
        if (city == null || city.Dictionarys == null) {
            return new ArrayList<>();
        }
        return city.Dictionarys;
    }

    private void fillCities() {
        // Cities are set before areas, because currentAreas reads the city wheel this adapter
        // replaces.
        cityWheel.setViewAdapter(new CityWheelAdapter(context, currentCities()));
        fillAreas();
    }

    private void fillAreas() {
        areaWheel.setViewAdapter(new AreaWheelAdapter(context, currentAreas()));
    }

    private void confirm() {
        if (onAddressChangeListener == null) {
            return;
        }
        AddressDtailsEntity.ProvinceEntity province = currentProvince();
        AddressDtailsEntity.ProvinceEntity.CityEntity city = currentCity();
        List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = currentAreas();
        int areaIndex = areaWheel.getCurrentItem();
        AddressDtailsEntity.ProvinceEntity.AreaEntity area = areaIndex < areas.size() ? areas.get(areaIndex) : null;
        // No province means nothing is reported; a missing city or area is sent as an empty
        // string, and the code is the area's DictionaryValueChar.
        if (province == null) {
            return;
        }
        onAddressChangeListener.onAddressChange(province.Description,
                city == null ? "" : city.Description,
                area == null ? "" : area.Description,
                area == null ? "" : area.DictionaryValueChar);
    }

    private static class ProvinceWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity> {
        ProvinceWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity> list) {
            super(context, list);
        }

        @Override
        protected CharSequence getItemText(int index) {
            AddressDtailsEntity.ProvinceEntity item = getItemData(index);
            // Null when getItemData returns null for the index.
            return item == null ? null : item.Description;
        }
    }

    private static class AreaWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.AreaEntity> {
        AreaWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.AreaEntity> list) {
            super(context, list);
        }

        @Override
        protected CharSequence getItemText(int index) {
            AddressDtailsEntity.ProvinceEntity.AreaEntity item = getItemData(index);
            return item == null ? null : item.Description;
        }
    }
}
