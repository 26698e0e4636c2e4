/*
 * Lets the user pick an alarm sound from one of five sources chosen by the "ringType" intent
 * extra. These are the system notification, ringtone or alarm sounds read through RingtoneManager,
 * eight bundled raw resources, or audio files on external storage. onCreate's order matters:
 * readIntent must set ringType before initViews titles the screen, and initViews must bind the
 * buttons before loadData may hide them. The list is shown through RingtoneAdapter with a type
 * code from "0" to "4". Confirm and restore write the choice to SharedPrefs under "resultIndex"
 * (as index-code) and "VoicePath". Every exit path sends MainService a bundle with this class's
 * action and state "n", and sets the adapter to stop playing.
 */
package com.valrovik.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovik.activity.adapter.RingtoneAdapter;
import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.model.RingItem;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.service.MainService;
import com.valrovik.activity.tools.ConstantKeys;
import com.valrovik.activity.tools.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/***
 * @说明 选择铃声界面
 */
public class SelectRingActivity extends BaseActivity implements View.OnClickListener {
	List<RingItem> ringtones;
	private ListView listView;
	RingtoneAdapter adapter;
	RingtoneManager ringtoneManager;
	private Button confirmButton;
	private Button restoreButton;
	private String ringType = "";
	String voicePath = "";
	/**
	 * Sent under the "action" key in every bundle this class passes to MainService.
	 */
	String playAlarmAction="PLAY_ALARM_ACTION";
	String resultIndex="";
	/**
	 * Wraps the given bundle's extras into an Intent for MainService and starts it; every caller
	 * here passes the action string with state "n".
	 */
	void startPlayService(Bundle bundle){
		Intent alarmIntent = new Intent(SelectRingActivity.this,
				MainService.class);
		alarmIntent.putExtras(bundle);
		startService(alarmIntent);
	}
	/**
	 * 加载简单的系统自带的铃声
	 * 
	 * @param type
	 *            RingtoneManager.TYPE_RINGTONE
	 *            RingtoneManager.TYPE_NOTIFICATION; TYPE_ALARM;
	 *            TYPE_ALL;TYPE_RINGTONE (手机铃声)
	 */
	private List loadRingtones(int type) {
		// Builds a new RingtoneManager per call and keeps it in the field. The outer
		// do/while(false) exists so that break skips the inner loop when the cursor is empty,
		// returning an empty list.
		List ringts = new ArrayList();
		// 获取系统游铃声
		ringtoneManager = new RingtoneManager(this);
		ringtoneManager.setType(type);
		Cursor cursor = ringtoneManager.getCursor();
		do {
			if (!cursor.moveToFirst()) {
				break;
			}
			do {
				/**
				 * ringtoneUri 为铃声uri getRingtoneUri() 为RingtoneManager 中的
				 * cursor.getPosition()为游标中位置
				 */
				RingItem item = new RingItem();
				// Column 1 of the RingtoneManager cursor supplies the title; the playable Uri
				// comes from getRingtoneUri at the current cursor position.
				item.setTitle(cursor.getString(1));
				Uri ringtoneUri = ringtoneManager.getRingtoneUri(cursor
						.getPosition());
				item.setUri(ringtoneUri);
				ringts.add(item);
			} while (cursor.moveToNext());
		} while (false);
		return ringts;
	}

	/**
	 * 加载SD卡中的铃声
	 */
	private List loadSdCardRingtones() {
		ContentResolver contentResolver = this.getContentResolver();
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				"title");
		// Loads audio from external storage sorted by "title"; the cursor starts before the first
		// row, so one moveToNext per iteration visits exactly count rows.
		List itemList = new ArrayList();
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			RingItem item = new RingItem();
			cursor.moveToNext();
			item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			// The Uri is parsed from the "_data" column's file path rather than built as a content
			// Uri.
			item.setUri(Uri.parse(cursor.getString(cursor.getColumnIndex("_data"))));
			itemList.add(item);
		}
		cursor.close();
		return itemList;
	}

	private int[] rawIds = null;
	private String[] ringNames= null;
	
	private List loadBuiltinRingtones() {
		List itemList = new ArrayList();
		// Depends on loadData having filled rawIds and ringNames first; both arrays must hold at
		// least RING_COUNT entries (eight are given).
		for (int i = 0; i < ConstantKeys.RING_COUNT; i++) {
			RingItem item = new RingItem();
			item.setTitle(ringNames[i]);
			String builtinRingtoneUri = "android.resource://"+this.getPackageName()+"/"+ rawIds[i];
			if (!builtinRingtoneUri.equals("") && builtinRingtoneUri != null) {
			item.setUri(Uri.parse(builtinRingtoneUri));
			}
			itemList.add(item);
		}
		return itemList;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_ring);
		readIntent();
		initViews();
		loadData();
	}

	public void readIntent() {
		Intent it = getIntent();
		ringType = it.getStringExtra("ringType");
		Button button_right = (Button) findViewById(R.id.title_button_right);
		button_right.setVisibility(View.GONE);
	}

	public void loadData() {
		rawIds = new int[] { R.raw.zhiyou1, R.raw.zhiyou2, R.raw.zhiyou3,
				R.raw.zhiyou4, R.raw.zhiyou5, R.raw.zhiyou6, R.raw.zhiyou7,R.raw.zhiyou8 };
	    ringNames = new String[] { "示例音效一","示例音效二",
				"示例音效三", "示例音效四", "示例音效五", "示例音效六", "示例音效七", "示例音效八"};
		ringtones = new ArrayList();
		// "sms", "phone", "clock" and "zhiyou" select a source; any other value falls back to
		// external storage.
		if (ringType.equals("sms")) {
			// 短信铃声
			ringtones = loadRingtones(RingtoneManager.TYPE_NOTIFICATION);
		} else if (ringType.equals("phone")) {
			// 手机铃声
			ringtones = loadRingtones(RingtoneManager.TYPE_RINGTONE);
		} else if (ringType.equals("clock")) {
			// 闹钟铃声
			ringtones = loadRingtones(RingtoneManager.TYPE_ALARM);
		} else if(ringType.equals("zhiyou")){
			ringtones = loadBuiltinRingtones();
		}else {
			// SD卡中铃声
			ringtones = loadSdCardRingtones();
			// Only the external-storage source handles an empty list, hiding confirm and restore;
			// this relies on initViews having bound both buttons.
			if (ringtones.size() == 0) {
				new MessageToast(SelectRingActivity.this, "SD卡中没有铃声！", Toast.LENGTH_SHORT).show();
				confirmButton.setVisibility(View.GONE);
				restoreButton.setVisibility(View.GONE);
			}
		}
		setupAdapter();
		listView.setOnItemClickListener(new RingItemClickListener(SelectRingActivity.this));
	}

	public void initViews() {
		listView = (ListView) findViewById(R.id.select_ring_list);
		listView.setDivider(null);
		TextView textView = (TextView) findViewById(R.id.title_text_center);
		if (ringType.equals("sms")) {
			// 短信铃声
			textView.setText("短信铃声");
		} else if (ringType.equals("phone")) {
			// 手机铃声
			textView.setText("手机铃声");
		} else if (ringType.equals("clock")) {
			// 闹钟铃声
			textView.setText("闹铃铃声");
		}else if(ringType.equals("zhiyou")){
			textView.setText("示例音效");
		}else {
			textView.setText("SD卡中的铃声");
		}
		Button backButton = (Button) findViewById(R.id.title_button_left);
		backButton.setOnClickListener(this);
		confirmButton = (Button) this.findViewById(R.id.select_ring_btn);
		confirmButton.setOnClickListener(SelectRingActivity.this);
		restoreButton = (Button) this
				.findViewById(R.id.select_ring_btn1);
		restoreButton.setOnClickListener(SelectRingActivity.this);
	}

	public void setupAdapter() {
		// The adapter is created once and reused, so a later setupAdapter only replaces its type
		// and list.
		if (adapter == null) {
			adapter = new RingtoneAdapter(this);
		}
		// Type codes are sms 0, phone 1, clock 2, zhiyou 4 and anything else 3; onClick repeats
		// this mapping when confirming.
		if (ringType.equals("sms")) {
			adapter.setRingType("0");
			// 短信铃声
		} else if (ringType.equals("phone")) {
			// 手机铃声
			adapter.setRingType("1");
		} else if (ringType.equals("clock")) {
			// 闹钟铃声
			adapter.setRingType("2");
		}else if(ringType.equals("zhiyou")){
			adapter.setRingType("4");
		} else {
			adapter.setRingType("3");
		}
		adapter.setRingList(ringtones);
		adapter.setStopPlay(true);
		
		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		String finalValue="";
		String resultType="";
		// This bundle is sent before the switch, so back, confirm and restore all notify
		// MainService first.
		Bundle bundle = new Bundle();
		bundle.putString("action", playAlarmAction);
		bundle.putString("state", "n");
		startPlayService(bundle);
		switch (v.getId()) {
		case R.id.title_button_left:
			adapter.setStopPlay(true);
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		case R.id.select_ring_btn:
			if (ringType.equals("sms")) {
				// The stored value joins index and type code, for example resultIndex "5" on the
				// sms screen gives "5-0".
				finalValue=resultIndex+"-"+"0";
				adapter.setRingType("0");
				resultType="0";
			} else if(ringType.equals("phone")){
				finalValue=resultIndex+"-"+"1";
				adapter.setRingType("1");
				resultType="1";
			}else if(ringType.equals("clock")){
				finalValue=resultIndex+"-"+"2";
				adapter.setRingType("2");
				resultType="2";
			}else if(ringType.equals("zhiyou")){
				finalValue=resultIndex+"-"+"4";
				adapter.setRingType("4");
				resultType="4";
			}else{
				finalValue=resultIndex+"-"+"3";
				adapter.setRingType("3");
				resultType="3";
			}
			// An empty resultIndex writes nothing, so any previously stored "resultIndex" is kept
			// and read back below.
			if(!resultIndex.equals("")){
				SharedPrefs.putJxtValue(this, "resultIndex", finalValue);
			}
			String index=SharedPrefs.getJxtValue(SelectRingActivity.this, "resultIndex");
			String savedType="";
			if(!index.equals("")){
				// The segment after "-" is the saved type code, for example "5-0" gives "0".
				savedType=index.split("-")[1];
			}
			// Confirm succeeds when voicePath is non-empty or the saved type matches this screen's
			// type. Otherwise the screen stays open with no message.
			if(!voicePath.equals("")||resultType.equals(savedType)){
				SharedPrefs.putJxtValue(SelectRingActivity.this, "VoicePath",
                        voicePath);
				new MessageToast(SelectRingActivity.this,
						"设置报警声音成功！", Toast.LENGTH_SHORT).show();
				Bundle bundle1 = new Bundle();
				bundle1.putString("action", playAlarmAction);
				bundle1.putString("state", "n");
				startPlayService(bundle1);
				adapter.setStopPlay(true);
				finish();
				overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			}
			break;
		case R.id.select_ring_btn1:
			String savedVoicePath=SharedPrefs.getJxtValue(SelectRingActivity.this, "VoicePath");
			// Stored keys are cleared only when there is something to clear, but the success
			// message and finish run either way.
			if(!resultIndex.equals("")||!savedVoicePath.equals("")){
				SharedPrefs.putJxtValue(SelectRingActivity.this, "resultIndex", "");
				SharedPrefs.putJxtValue(SelectRingActivity.this, "VoicePath", "");
				adapter.setStopPlay(true);
				adapter.notifyDataSetChanged();
				Bundle bundle1 = new Bundle();
				bundle1.putString("action", playAlarmAction);
				bundle1.putString("state", "n");
				startPlayService(bundle1);
				adapter.setStopPlay(true);
			}
			new MessageToast(SelectRingActivity.this, "恢复默认报警声音成功！", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// The back key mirrors the title back button and returns true so the key is consumed;
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putString("action", playAlarmAction);
			bundle.putString("state", "n");
			startPlayService(bundle);
			adapter.setStopPlay(true);
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
			return res;
		} else {
			res = super.onKeyDown(keyCode, event);
			return res;
		}
	}

}
