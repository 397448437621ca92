/*
 * Receives the province, city and district chosen in PickDialog, with one callback for confirm and
 * one for cancel.
 */
package com.android.clyec.cn.mall1.custom_dialog;

import com.android.clyec.cn.mall1.entity.CityModel;
import com.android.clyec.cn.mall1.entity.DistrictModel;
import com.android.clyec.cn.mall1.entity.ProvinceModel;

public interface PickDialogListener {
	void onSure(ProvinceModel provinceModel, CityModel cityModel, DistrictModel districtModel);

	void onCancel(ProvinceModel provinceModel, CityModel cityModel, DistrictModel districtModel);
}
