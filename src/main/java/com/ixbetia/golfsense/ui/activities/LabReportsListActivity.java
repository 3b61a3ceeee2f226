/*
 * Shows the current user's lab reports as a list and opens the report for a tapped day. onCreate
 * reads the user from GlobalVar, then loadReports fetches the list by user id on a background
 * thread and, back on the UI thread, either shows the empty view or binds the list to an adapter.
 * Item clicks index into the same labReports list the adapter was given, so the two must stay in
 * step.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixbetia.golfsense.R;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.data.models.LabReportsData;
import com.ixbetia.golfsense.data.models.ZGUsersBean;

import java.util.ArrayList;
import java.util.List;

public class LabReportsListActivity extends BaseActivity {

	//当前用户的信息
	private ZGUsersBean currentUser;

	//适配器
	LabReportsListAdapter adapter;

	//界面组件
	private ImageView cancelButton;
	ListView listView;
	LinearLayout noDataView;

	//报告列表数据
	List labReports;

	String[] monthNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取用户信息
		currentUser =GlobalVar.getInstance().getCurrentUser();


		monthNames =  new String[]{getString(R.string.str0_103),getString(R.string.str0_104),getString(R.string.str0_105),getString(R.string.str0_106),
				getString(R.string.str0_107),getString(R.string.str0_108),getString(R.string.str0_109),getString(R.string.str0_110),
				getString(R.string.str0_111),getString(R.string.str0_112),getString(R.string.str0_113),getString(R.string.str0_114)};


		setContentView(R.layout.activity_lab_reports_list);

		initViews();
		loadReports();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The timed event runs from resume to pause, so each visit to the screen is measured as
		// one span.
		Analytics.startTimedEvent("pageview.lab_report");
	}

	@Override
	protected void onPause() {
		Analytics.endTimedEvent("pageview.lab_report");
		super.onPause();
	}

	public void initViews(){

		cancelButton = (ImageView) findViewById(R.id.labReportsList_cancle_btn);
		listView = (ListView) findViewById(R.id.lab_reports_list);
		noDataView = (LinearLayout) findViewById(R.id.lab_reports_no_data_view);
	}


	public void loadReports(){
		// An empty list is set first so labReports is not null while the task runs; the background
		// result then replaces it, possibly with null.
		labReports = new ArrayList();
		new AsyncTask<String,Void,Void>(){

			@Override
			protected Void doInBackground(String... params) {
				String userID = params[0];
				labReports = LabReportsData.initLabReportsListData(userID);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// A null or empty result only shows the no-data view; the list and any existing
				// adapter are left untouched.
				if (null == labReports||labReports.size()<=0){
					noDataView.setVisibility(View.VISIBLE);
				}else {
					noDataView.setVisibility(View.GONE);
					// The adapter is created on the first non-empty load and reused afterwards,
					// with setItems and notifyDataSetChanged pushing the new list.
					if(null == adapter){
						adapter = new LabReportsListAdapter(LabReportsListActivity.this, LabReportsListActivity.this, labReports);
						listView.setAdapter(adapter);
					}else {
						adapter.setItems(labReports);
						adapter.notifyDataSetChanged();
					}
				}
				super.onPostExecute(result);
			}

		}.execute(Integer.toString(currentUser.get__id()));

	}

	public void setListeners(){
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				LabReportsListActivity.this.overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
			}
		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void  onItemClick(AdapterView parent,View view,int position,long id){
				LabReportsData rData = (LabReportsData) labReports.get(position);
				// The key joins year, month and day with underscores, each in its own string form,
				// and LabReportsActivity receives it under CURRENT_LAB_REPORTSList_DATE.
				String key = rData.getYear()  + "_" + rData.getMonth() + "_" + rData.getDay();
				Intent intent = new Intent(LabReportsListActivity.this,LabReportsActivity.class);
				intent.putExtra("CURRENT_LAB_REPORTSList_DATE",key);
				startActivity(intent);
				LabReportsListActivity.this.overridePendingTransition(R.anim.activity_out_to_left, R.anim.activity_int_to_left);
			}

		});

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; the calls after it give back the same
		// slide-right transition as the close button.
		finish();
		LabReportsListActivity.this.overridePendingTransition(R.anim.int_to_right, R.anim.out_to_right);
	}
}
