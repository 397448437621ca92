/*
 * Shows a three-wheel province, city and district picker filled from a region JSON tree. onCreate,
 * run when the dialog is first shown, inflates the layout and finds the wheels. initListViewData
 * must come after it: it parses the tree into model lists and binds the province wheel. Turning
 * the province wheel reloads the city wheel and then the district wheel, and turning the city
 * wheel reloads districts. Cancel reports the three current selections to the listener.
 */
package com.android.clyec.cn.mall1.custom_dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.entity.CityModel;
import com.android.clyec.cn.mall1.entity.DistrictModel;
import com.android.clyec.cn.mall1.entity.ProvinceModel;
import com.android.clyec.cn.mall1.kankan.wheel.widget.OnWheelChangedListener;
import com.android.clyec.cn.mall1.kankan.wheel.widget.WheelView;
import com.android.clyec.cn.mall1.kankan.wheel.widget.adapters.ArrayWheelAdapter;
import com.android.clyec.cn.mall1.kankan.wheel.widget.adapters.ArrayWheelAdapter2;
import com.android.clyec.cn.mall1.kankan.wheel.widget.adapters.ArrayWheelAdapter3;
import com.android.clyec.cn.mall1.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市区三级联动的picker
 *
 */

public class PickDialog extends Dialog implements OnWheelChangedListener {
	/**
	 * Rebuilt on each initListViewData call. Each province holds its own city list, and each city
	 * its own district list.
	 */
	private List<ProvinceModel> provinceList;
	/**
	 * Together with dsList, holds the lists last loaded into the wheels; cancel reads both by
	 * wheel position.
	 */
	private List<CityModel> cityList;
	private List<DistrictModel> dsList;
	private Context context;
	private String title;
	private JSONArray jsonArray;
	private PickDialogListener pickDialogListener;

	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mArea;

	public PickDialog(Context context, String title,
			final PickDialogListener pickDialogListener) {
		super(context, R.style.blend_theme_dialog);
		this.context = context;
		this.title = title;
		this.pickDialogListener = pickDialogListener;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.blend_dialog_preview_layout, null);

		TextView titleTextview = (TextView) dialogLayout
				.findViewById(R.id.blend_dialog_title);
		titleTextview.setText(title);

		TextView cancleTextView = (TextView) dialogLayout
				.findViewById(R.id.blend_dialog_cancle_btn);
		TextView sureTextView = (TextView) dialogLayout
				.findViewById(R.id.blend_dialog_sure_btn);

		mProvince = (WheelView) dialogLayout.findViewById(R.id.id_province);
		mCity = (WheelView) dialogLayout.findViewById(R.id.id_city);
		mArea = (WheelView) dialogLayout.findViewById(R.id.id_district);



		setCanceledOnTouchOutside(true);

		cancleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Dismisses first, then reports. Nothing is reported when the district list is
				// empty, e.g. for a city whose JSON had no districts.
				if (pickDialogListener != null && !dsList.isEmpty())
					pickDialogListener.onCancel(provinceList.get(mProvince.getCurrentItem()),cityList.get(mCity.getCurrentItem()),dsList.get(mArea.getCurrentItem()));
			}
		});

		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only closes the dialog; the listener is not called from here.
				dismiss();
			}
		});

		setContentView(dialogLayout);
	}

	/**
	 * 初始化列表数据和设置事件
	 * 
	 * @param listdata
	 *            列表的数据
	 * 
	 */
	public void initListViewData(JSONArray listdata) {
		// Must run after onCreate, because initviewfordata uses the wheels found there.
		jsonArray = listdata;


		initDatas();
		initviewfordata();

	}
	/**
	 * 初始化数据
	 */
	private void initDatas(){
		provinceList = new ArrayList<>();

			// Each entry is read as region_name, region_id and a child array of cities, and each
			// city the same way with a child array of districts. region_id goes into the zipcode
			// field.
			for(int i = 0; i < jsonArray.length(); i++){
				ProvinceModel pm = new ProvinceModel();
				List<CityModel> cts = new ArrayList<CityModel>();
				try {
					JSONObject json = jsonArray.getJSONObject(i);    //获得JSONARRAY里的JSONOBJECT
					pm.setName(json.getString("region_name"));
					pm.setZipcode(json.getString("region_id"));
					// The province is added before its child array is read. A missing or bad child
					// array leaves it with the cities parsed so far, and a JSONException skips
					// only the rest of that province.
					provinceList.add(pm);
					// Lists are attached at once, so a province or city without children gets an empty list.
					pm.setCityList(cts);
					JSONArray jsonarray2 = json.getJSONArray("child");
					for(int j = 0; j < jsonarray2.length(); j++){
						CityModel ct = new CityModel();
						List<DistrictModel> ds = new ArrayList<DistrictModel>();
						JSONObject json2 = jsonarray2.getJSONObject(j);
						ct.setName(json2.getString("region_name"));
						ct.setZipcode(json2.getString("region_id"));
						cts.add(ct);
						ct.setDistrictList(ds);
						JSONArray jsonarray3 = json2.getJSONArray("child");
						for(int k = 0 ; k < jsonarray3.length(); k++){
							DistrictModel dm = new DistrictModel();
							JSONObject json3 = jsonarray3.getJSONObject(k);
							dm.setName(json3.getString("region_name"));
							dm.setZipcode(json3.getString("region_id"));
							ds.add(dm);
						}
					}
				} catch (JSONException e) {
					LogUtil.i("TAG","-----------异常信息3-------------"+e);
				}
			}

	}
	/**
	 * provinceList needs at least one entry, because updateCities reads the current province index
	 * directly.
	 */
	private void initviewfordata() {
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);
		//设置省份适配器
		mProvince.setViewAdapter(new ArrayWheelAdapter(context, provinceList));
		mProvince.setVisibleItems(7);
		mCity.setVisibleItems(7);
		mArea.setVisibleItems(7);
		// updateCities already calls updateAreas, so districts load twice here.
		updateCities();
		updateAreas();
	}
	private void updateCities() {
		int pCurrent = mProvince.getCurrentItem();//获取当前适配器光标位置

		cityList = provinceList.get(pCurrent).getCityList();
		mCity.setViewAdapter(new ArrayWheelAdapter2(context, cityList));

		// Switching province resets the city wheel to its first entry before districts are rebuilt
		// for it.
		mCity.setCurrentItem(0);

		updateAreas();
	}
	private void updateAreas() {
		int pCurrent = mCity.getCurrentItem();//获取当前适配器光标位置

		// An empty city list yields an empty district list instead of an index error, and the
		// district wheel goes back to its first entry.
		dsList = cityList.isEmpty() ? new ArrayList<DistrictModel>() : cityList.get(pCurrent).getDistrictList();

		mArea.setViewAdapter(new ArrayWheelAdapter3(context, dsList));
		mArea.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Exceptions here are logged and swallowed, so the wheels can stay out of step.
		try {
			// The district wheel needs no action here. A province change covers districts through
			// updateCities.
			if (wheel == mProvince) {
				updateCities();
			} else if (wheel == mCity) {
				updateAreas();
			}
		}catch (Exception r){
			LogUtil.i("TAG","-----------异常信息6-------------"+r);
		}
	}
}
