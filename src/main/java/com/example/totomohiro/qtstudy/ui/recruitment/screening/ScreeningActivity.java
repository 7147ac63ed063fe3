/*
 * Shows five option grids (education, salary, experience, trade, staff size), loads each grid's
 * options by type through the presenter, and preselects the options named in a JSON "jsonData"
 * extra. It then returns the chosen options as comma-joined extras on the launching intent.
 * initView builds the adapters over the five list fields before initData fires the requests, so
 * each success callback only refills its list and notifies its adapter. The DictBean select flags
 * in those lists are the only selection state: submit reads them, while clear and the salary click
 * handler write them.
 */
package com.example.totomohiro.qtstudy.ui.recruitment.screening;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.totomohiro.qtstudy.R;
import com.example.totomohiro.qtstudy.adapter.recruitment.ScreeningMultipleAdapter;
import com.example.totomohiro.qtstudy.adapter.recruitment.ScreeningSingleAdapter;
import com.yz.base.BaseActivity;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.DictBean;
import com.yz.widget.expand.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreeningActivity extends BaseActivity implements ScreeningView,AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Accumulators that submit fills with each selected option followed by a comma; the trailing
	 * comma is trimmed before the results are returned.
	 */
	private final StringBuffer education = new StringBuffer();
	private final StringBuffer experience = new StringBuffer();
	private final StringBuffer tradeId = new StringBuffer();
	private final StringBuffer staffSize = new StringBuffer();
	private ScreeningPresenter screeningPresenter;
	/**
	 * Holds the launching intent; submit writes its results into this same object and passes it to
	 * setResult, so any extras it arrived with, such as "jsonData", go back too.
	 */
	private Intent intent;
	private ScreeningMultipleAdapter educationAdapter;
	private ScreeningSingleAdapter salaryAdapter;
	private ScreeningMultipleAdapter experienceAdapter;
	private ScreeningMultipleAdapter tradeIdAdapter;
	private ScreeningMultipleAdapter staffSizeAdapter;
	/**
	 * Lists handed to the adapters in initView; the callbacks clear and refill these same objects
	 * in place, so the adapters see the new items.
	 */
	private final List<DictBean> educationData = new ArrayList<>();
	private final List<DictBean> salaryData = new ArrayList<>();
	private final List<DictBean> experienceData = new ArrayList<>();
	private final List<DictBean> tradeIdData = new ArrayList<>();
	private final List<DictBean> staffSizeData = new ArrayList<>();
	private ProgressLoadingDialog dialog;
	/**
	 * Previous filter state parsed from the "jsonData" extra; it stays null when the extra is
	 * absent or is not valid JSON.
	 */
	private JSONObject jsonObject;
	/**
	 * Single salary value picked by submit; it stays empty when no salary option is selected.
	 */
	private String salary = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_screening;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ImageView close = findViewById(R.id.iv_top_bar_left);
		close.setImageResource(R.mipmap.guanbi_black);
		close.setOnClickListener(v -> finish());
		findViewById(R.id.clearBtn).setOnClickListener(this);
		findViewById(R.id.submitBtn).setOnClickListener(this);
		ExpandGridView educationGrid = findViewById(R.id.educationGrid);
		ExpandGridView salaryGrid = findViewById(R.id.salaryGrid);
		ExpandGridView experienceGrid = findViewById(R.id.experienceGrid);
		ExpandGridView tradeGrid = findViewById(R.id.tradeGrid);
		ExpandGridView staffSizeGrid = findViewById(R.id.staffSizeGrid);
		dialog = new ProgressLoadingDialog(activity);
		intent = getIntent();
		screeningPresenter =new ScreeningPresenter(new ScreeningInteractor(),this);
		educationAdapter = new ScreeningMultipleAdapter(activity,educationData);
		educationGrid.setAdapter(educationAdapter);
		salaryAdapter = new ScreeningSingleAdapter(activity,salaryData);
		salaryGrid.setAdapter(salaryAdapter);
		// Only the salary grid routes its clicks to onItemClick.
		salaryGrid.setOnItemClickListener(this);
		experienceAdapter = new ScreeningMultipleAdapter(activity,experienceData);
		experienceGrid.setAdapter(experienceAdapter);
		tradeIdAdapter = new ScreeningMultipleAdapter(activity, tradeIdData);
		tradeGrid.setAdapter(tradeIdAdapter);
		staffSizeAdapter = new ScreeningMultipleAdapter(activity, staffSizeData);
		staffSizeGrid.setAdapter(staffSizeAdapter);
	}

	@Override
	protected void initData() {
		String jsonData = intent.getStringExtra("jsonData");
		if (jsonData!=null){
			try {
				// A parse failure is only logged and leaves jsonObject null; each success callback
				// then throws on getString, catches it, and shows its options unselected.
				jsonObject = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Dismissed in getStaffSizeSuccess or onError.
		dialog.show();

		// Each reply is routed by its type string to its own callback, so the order of these calls
		// does not tie a reply to a grid.
		screeningPresenter.getData("staffSize");
		screeningPresenter.getData("experience");
		screeningPresenter.getData("education");
		screeningPresenter.getData("salaryRange");
		screeningPresenter.getData("trade");

	}

	/**
	 * Joins the selected options of each multi-choice grid with commas. For example, selected
	 * education values "a" and "b" build "a,b,", which the trailing-comma step trims to "a,b".
	 * Salary takes only the first selected item.
	 */
	private void submit() {
		for (DictBean dictionaryBean : educationData) {
			if (dictionaryBean.isSelect()) {
				education.append(dictionaryBean.getValue()).append(",");
			}
		}
		for (DictBean dictionaryBean : salaryData) {
			if (dictionaryBean.isSelect()) {
				salary = dictionaryBean.getValue();
				break;
			}
		}
		for (DictBean dictionaryBean : experienceData) {
			if (dictionaryBean.isSelect()) {
				experience.append(dictionaryBean.getValue()).append(",");
			}
		}
		for (DictBean dictionaryBean : tradeIdData) {
			if (dictionaryBean.isSelect()) {
				// Trade is collected by key, not by value, which matches how getTradeSuccess
				// preselects by key.
				tradeId.append(dictionaryBean.getKey()).append(",");
			}
		}
		for (DictBean dictionaryBean : staffSizeData) {
			if (dictionaryBean.isSelect()) {
				staffSize.append(dictionaryBean.getValue()).append(",");
			}
		}
		KLog.v("education="+education);
		KLog.v("salary="+salary);
		KLog.v("experience="+experience);
		KLog.v("tradeId="+tradeId);
		KLog.v("staffSize="+staffSize);

		// drop the trailing comma
		if (education.length()>0)
			education.deleteCharAt(education.length()-1);
		if (experience.length()>0)
			experience.deleteCharAt(experience.length()-1);
		if (tradeId.length()>0)
			tradeId.deleteCharAt(tradeId.length()-1);
		if (staffSize.length()>0)
			staffSize.deleteCharAt(staffSize.length()-1);
		// A grid with nothing selected is sent as an empty string.
		intent.putExtra("education",education.toString());
		intent.putExtra("salary",salary);
		intent.putExtra("experience",experience.toString());
		intent.putExtra("tradeId",tradeId.toString());
		intent.putExtra("staffSize",staffSize.toString());
		// Returns result code 200 with the filled intent to the caller and closes the screen.
		setResult(200, intent);
		finish();
	}

	@Override
	public void getEducationSuccess(List<DictBean> educationData) {
		// The list is cleared before the try, and the new items are added before the JSON lookup,
		// so the new options still show if that lookup throws.
		this.educationData.clear();
		try{
			this.educationData.addAll(educationData);
			// getString throws when jsonObject is null or has no "education" key; the catch then
			// leaves every option unselected.
			String education = jsonObject.getString("education");
			if (!TextUtils.isEmpty(education)){
				// The stored value is comma-separated. For example, "x,y" marks every option whose
				// value equals "x" or "y".
				String[] split = education.split(",");
				for (DictBean dictionaryBean:this.educationData){
					for (String s:split){
						if (dictionaryBean.getValue().equals(s)){
							dictionaryBean.setSelect(true);
						}
					}
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		// Runs even after a caught exception, so the grid refreshes in every case.
		educationAdapter.notifyDataSetChanged();
	}

	@Override
	public void getSalarySuccess(List<DictBean> salaryData) {
		try{
			this.salaryData.clear();
			this.salaryData.addAll(salaryData);
			// Salary is a single value, so it is compared whole without splitting.
			String salary = jsonObject.getString("salary");
			if (!TextUtils.isEmpty(salary)){
				for (DictBean dictionaryBean:this.salaryData){
					if (dictionaryBean.getValue().equals(salary)){
						dictionaryBean.setSelect(true);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		salaryAdapter.notifyDataSetChanged();
	}

	@Override
	public void getExperienceSuccess(List<DictBean> experienceData) {
		this.experienceData.clear();
		try{
			this.experienceData.addAll(experienceData);
			String experience = jsonObject.getString("experience");
			if (!TextUtils.isEmpty(experience)){
				String[] split = experience.split(",");
				for (DictBean dictionaryBean:this.experienceData){
					for (String s:split){
						if (dictionaryBean.getValue().equals(s)){
							dictionaryBean.setSelect(true);
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		experienceAdapter.notifyDataSetChanged();
	}

	@Override
	public void getTradeSuccess(List<DictBean> tradeIdData) {
		this.tradeIdData.clear();
		try{
			this.tradeIdData.addAll(tradeIdData);
			// Matches keys, since submit writes trade keys rather than values.
			String tradeId = jsonObject.getString("tradeId");
			if (!TextUtils.isEmpty(tradeId)){
				String[] split = tradeId.split(",");
				for (DictBean dictionaryBean:this.tradeIdData){
					for (String s:split){
						if (dictionaryBean.getKey().equals(s)){
							dictionaryBean.setSelect(true);
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		tradeIdAdapter.notifyDataSetChanged();
	}

	@Override
	public void getStaffSizeSuccess(List<DictBean> staffSizeData) {
		this.staffSizeData.clear();
		try{
			this.staffSizeData.addAll(staffSizeData);
			String staffSize = jsonObject.getString("staffSize");
			if (!TextUtils.isEmpty(staffSize)){
				String[] split = staffSize.split(",");
				for (DictBean dictionaryBean:this.staffSizeData){
					for (String s:split){
						if (dictionaryBean.getValue().equals(s)){
							dictionaryBean.setSelect(true);
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		staffSizeAdapter.notifyDataSetChanged();
		// Closes the loading dialog; onError closes it as well.
		dialog.dismiss();
	}

	@Override
	public void onError(String msg) {
		ToastUtil.show(msg);
		// An error from any of the requests also closes the loading dialog.
		dialog.dismiss();
	}

	// salary is single choice: select only the clicked item
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Clearing every flag before setting the clicked one leaves exactly one salary selected.
		for (DictBean dictionaryBean:salaryData) {
			dictionaryBean.setSelect(false);
		}
		// i is the clicked position in the salary grid, whose adapter was built over salaryData,
		// so it indexes that list directly.
		salaryData.get(i).setSelect(true);
		salaryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id==R.id.iv_top_bar_left){
			finish();
		}else if (id==R.id.submitBtn){
			submit();
		}else if (id==R.id.clearBtn){
			// Clear only resets the flags and refreshes the grids; it neither reloads the options
			// nor returns a result.
			for (DictBean dictionaryBean:educationData){
				dictionaryBean.setSelect(false);
			}
			for (DictBean dictionaryBean:salaryData){
				dictionaryBean.setSelect(false);
			}
			for (DictBean dictionaryBean:experienceData){
				dictionaryBean.setSelect(false);
			}
			for (DictBean dictionaryBean:tradeIdData){
				dictionaryBean.setSelect(false);
			}
			for (DictBean dictionaryBean:staffSizeData){
				dictionaryBean.setSelect(false);
			}
			staffSizeAdapter.notifyDataSetChanged();
			tradeIdAdapter.notifyDataSetChanged();
			experienceAdapter.notifyDataSetChanged();
			educationAdapter.notifyDataSetChanged();
			salaryAdapter.notifyDataSetChanged();
		}
	}
}
