package com.valrovik.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovik.activity.adapter.RecordAdapter;
import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.model.RecordItem;
import com.valrovik.activity.myview.CustomDialog;
import com.valrovik.activity.myview.CustomDialogBuilder;
import com.valrovik.activity.myview.LoadingDialog;
import com.valrovik.activity.myview.MessageToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Shows backed-up SMS and contact records on two ViewPager pages. The page index (0 or 1) is also
 * passed to the adapters and list tasks.
 */
public class DataRecoveryActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	RadioButton smsRadio, contactRadio;
	private Button backButton, viewButton;
	private TextView titleText;
	private ViewPager viewPager;
	private List pageViews;
	private View smsView, contactView;
	private ListView smsList, contactList;
	private LoadingDialog loadingDialog;
	RecordAdapter smsAdapter, contactAdapter;
	int currentPage = 0;
	List smsItems = new ArrayList<RecordItem>(), contactItems = new ArrayList<RecordItem>();
	private ArrayList allItems = new ArrayList();
	Handler recoveryHandler = new RecoveryHandler(DataRecoveryActivity.this);

	/** 初始化收件箱，通讯录切换标签 */
	private void initRadioButtons() {
		// The SMS tab is checked before the listeners are attached, so this initial check triggers
		// no page change. viewPager is still null at this point.
		this.smsRadio = (RadioButton) super.findViewById(R.id.text1);
		this.contactRadio = (RadioButton) super.findViewById(R.id.text2);
		smsRadio.setChecked(true);
		smsRadio.setOnCheckedChangeListener(this);
		contactRadio.setOnCheckedChangeListener(this);
	}

	/** 初始化viewpagers */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		smsView = inflater.inflate(R.layout.sms_layout, null);
		contactView = inflater.inflate(R.layout.contact_layout, null);
		pageViews.add(smsView);
		pageViews.add(contactView);

		viewPager.setAdapter(new RecoveryPagerAdapter(
				DataRecoveryActivity.this, pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new RecoveryPageChangeListener(
				DataRecoveryActivity.this));
	}

	final void showLoading() {
		loadingDialog = LoadingDialog.create(DataRecoveryActivity.this);
		loadingDialog.show();
	}

	/**
	 * The empty catch absorbs a call made when no dialog is shown, so repeated calls do not crash.
	 */
	final void hideLoading() {
		try {
			loadingDialog.cancel();
			loadingDialog = null;
		} catch (Exception e) {
		}
	}

	/********************************************************************
	 * 功能：初始化
	 ******************************************************************/
	@Override
	public void initViews() {
		backButton = (Button) this.findViewById(R.id.title_button_left);
		viewButton = (Button) this.findViewById(R.id.title_button_right);
		viewButton.setText("\u67e5\u770b");
		viewButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		viewButton.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.title_text_center);
		titleText.setText("\u6570\u636e\u6062\u590d");
		smsList = (ListView) smsView.findViewById(R.id.sms_backlist);
		contactList = (ListView) contactView
				.findViewById(R.id.contact_backlist);
	}

	/********************************************************************
	 * 功能：对选中记录执行任务
	 ******************************************************************/
	public void restoreRecord(RecordItem item, int index) {
		new DownloadImportTask(DataRecoveryActivity.this,
				DataRecoveryActivity.this, item, index).execute((Void) null);
	}

	/********************************************************************
	 * 功能：请求文件列表
	 ******************************************************************/
	public void fetchFileList(String userName, String userPwd, int type) {
		// Blank checks use untrimmed length, so a value of only spaces is accepted.
		if (userName == null || userName.length() < 1) {
			MessageToast toast = new MessageToast(DataRecoveryActivity.this,
					"\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u8bd5",
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		if (userPwd == null || userPwd.length() < 1) {
			MessageToast toast = new MessageToast(DataRecoveryActivity.this,
					"\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u8bd5",
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}

		HashMap requestHashMap = new HashMap();
		requestHashMap.put("userName", userName);
		requestHashMap.put("userPwd", userPwd);
		// Page index 0 requests fileType "1" and index 1 requests fileType "2". Any other type
		// sends no request.
		if (type == 0) {
			requestHashMap.put("fileType", "1");
			new LoadListTask(DataRecoveryActivity.this,
					DataRecoveryActivity.this,
					"https://api.example/SafeServerTwo/downMachineFileList",
					requestHashMap, 0).execute((Void) null);
		} else if (type == 1) {
			requestHashMap.put("fileType", "2");
			new LoadListTask(DataRecoveryActivity.this,
					DataRecoveryActivity.this,
					"https://api.example/SafeServerTwo/downMachineFileList",
					requestHashMap, 1).execute((Void) null);
		}
	}

	/********************************************************************
	 * 功能：加载列表
	 ******************************************************************/
	@Override
	public void initData() {
		allItems.addAll((ArrayList) getIntent().getSerializableExtra("data"));

		if (allItems != null && allItems.size() > 0) {
			Iterator iterator = allItems.iterator();
			while (iterator.hasNext()) {
				RecordItem item = (RecordItem) iterator.next();
				// Type 1 records go to the SMS list and type 2 to the contacts list. Any other
				// type is dropped.
				if (item.getType() == 1) {
					smsItems.add(item);
				} else if (item.getType() == 2) {
					contactItems.add(item);
				}
			}
		}

		// The third argument matches the page index: 0 for SMS, 1 for contacts.
		smsAdapter = new RecordAdapter(DataRecoveryActivity.this, smsItems, 0,
				recoveryHandler);
		contactAdapter = new RecordAdapter(DataRecoveryActivity.this,
				contactItems, 1, recoveryHandler);

		smsList.setAdapter(smsAdapter);
		contactList.setAdapter(contactAdapter);
	}

	/********************************************************************
	 * 功能：选项卡交互
	 ******************************************************************/
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		switch (view.getId()) {
		case R.id.text1:
			// Unchecking the other tab fires with isChecked false and is ignored, so each switch moves
			// the pager exactly once.
			if (isChecked) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.text2:
			if (isChecked) {
				viewPager.setCurrentItem(1);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_button_left:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		case R.id.title_button_right:
			// Dialog id 1 is built by onCreateDialog. Android creates it once per id and reuses it
			// on later shows.
			showDialog(1);
			break;
		}
	}

	/********************************************************************
	 * 功能：生命周期控制
	 ******************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_recovery);

		// Order matters. initViewPager inflates the page views that initViews searches for the
		// lists, and initData then sets adapters on those lists.
		this.initRadioButtons();
		this.initViewPager();
		this.initViews();
		this.initData();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Unknown ids return null.
		CustomDialog dialog = null;
		switch (id) {
		case 1:
			CustomDialogBuilder builder = new CustomDialogBuilder(this,
					new RecoveryResultCallback(DataRecoveryActivity.this));
			builder.setTitle("\u8bf7\u8f93\u5165\u7528\u6237\u540d\u5bc6\u7801")
					.setPositiveButton("\u786e\u5b9a",
							new DismissOnConfirmListener(
									DataRecoveryActivity.this))
					.setNegativeButton("\u53d6\u6d88",
							new DialogDismissListener(
									DataRecoveryActivity.this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back is consumed (true) after finishing with the same animation as the title back
		// button.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

}
