/*
 * Shows the four protection modes (static, charging, pocket, bag) and starts one, but only once an
 * unlock password is stored. Each mode button goes through startSaft. It asks checkRunningState
 * about the mode MyApplication reports as running, then does one of three things: starts
 * MainService with an action and state bundle, opens UnLockActivity for the mode already running,
 * or refuses because only one mode may run at a time. Help buttons open SaftHelpActivity with
 * request code 100, and its result code comes back through onActivityResult as a delayed handler
 * message. onCreate calls initViews before initData, and onResume redraws the switches and the
 * coloured banner from the running mode and the SAFETYPE preference.
 */
package com.valrovik.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.bean.UserInfo;
import com.valrovik.activity.util.Logger;
import com.valrovik.activity.myview.AlwaysMarqueeTextView;
import com.valrovik.activity.myview.ConfirmDialogBuilder;
import com.valrovik.activity.myview.MessageDialog;
import com.valrovik.activity.myview.PromptDialogBuilder;
import com.valrovik.activity.myview.SlideButton;
import com.valrovik.activity.service.MainService;
import com.valrovik.activity.tools.CommonUtils;
import com.valrovik.activity.tools.VersionChecker;

/**
 * 保护模式选择界面
 */
public class SaftHandActivity extends BaseActivity
{
	private ImageButton firstImageButton;
	private ImageButton secondImageButton;
	private ImageButton thirdImageButton;
	private ImageButton fourthImageButton;
	/**
	 * Help buttons for the four modes; each is hidden once its mode's help_* preference is
	 * non-empty.
	 */
	Button staticHelpButton, chargeHelpButton, pocketHelpButton, bagHelpButton;
	private Button btnStatic, btnCharg, btnPocket, btnBag;
	/**
	 * On/off switches; onResume shows only the switch of the running mode.
	 */
	SlideButton btnStaticOff, btnChargOff, btnPocketOff, btnBagOff;
	private LinearLayout numLy;

	/**
	 * Passed to VersionChecker in initData, and receives the delayed result messages built in
	 * onActivityResult.
	 */
	private Handler handler = new SaftHandMessageHandler(this);

	// 保护模式的标示
	private SaftModeReceiver flagReceiver;

	/**
	 * Scrolling banner, written only through setMessageText, which skips the write if this view
	 * was never found.
	 */
	private AlwaysMarqueeTextView msgto;
	/**
	 * 版本更新
	 */
	private VersionChecker versonUpdate;

	/**
	 * Registered only when the charging mode is started while no mode is running.
	 */
	BroadcastReceiver batteryReceiver = new PowerStatusReceiver(this);

	/**
	 * Colours the characters from color1Start up to, not including, color1End. Callers pass
	 * length-1 and length, so for a 10-character text only index 9, the last character, is
	 * coloured. EXCLUSIVE_INCLUSIVE also extends the colour over text later inserted at the end.
	 */
	private SpannableString colorText(String text, int color1Start, int color1End, int color) {
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new ForegroundColorSpan(color), color1Start, color1End, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannable;
	}

	/**
	 * 显示更新提示框
	 * 
	 * @param flag
	 *            0:可选更新，其他:必须更新
	 * @param content
	 *            提示框内容
	 */
	final void showUpdateDialog(int flag, String content, long size, String fileurl, String vernum)
	{
		// The flag changes only the title. Both variants offer the same download and cancel
		// buttons, and the download listener gets the URL, size and version number.
		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(SaftHandActivity.this);
		if (flag == 0)
		{
			builder.setTitle("当前有最新版本,是否更新?");
		}
		else
		{
			builder.setTitle("当前版本必须更新!");
		}
		builder.setMessage(content);
		// 升级
		builder.setPositiveButton("是的", new DownloadDialogClickListener(SaftHandActivity.this, fileurl, size, vernum));
		builder.setNegativeButton("取消", new GcDialogClickListener(SaftHandActivity.this));
		Dialog promptDialog = builder.create();
		promptDialog.show();
	}

	/**
	 * Compares the requested mode with the running one. Returns 0 when none runs (null or empty),
	 * 2 when the same mode runs and 1 when a different one runs. Example: running "bagsaft" with
	 * fragstr "chargsaft" gives 1.
	 */
	private int checkRunningState(String fragstr) {
		int state = 0;
		String msg = MyApplication.getRunningSaft();
		Logger.debug("SaftHandActivity", "checkRunning msg : " + msg);
		if (msg != null && msg.length() > 0) {
			if (msg.equals(fragstr)) {
				state = 2;
			} else {
				state = 1;
			}
		} else if (msg == null || msg.length() < 1) {
			state = 0;
		}
		return state;
	}

	/**
	 * 前往密码设置页面
	 */
	final void gotoSetPassword()
	{
		Intent intent = new Intent(SaftHandActivity.this, SetUnlockPwdActivity.class);
		openActivity(intent);
	}

	/**
	 * 提示框
	 * 
	 * @param msg
	 *            提示文字
	 */
	final void showAlert(String msg)
	{
		PromptDialogBuilder builder = new PromptDialogBuilder(SaftHandActivity.this, new SaftCallbackListener(
				SaftHandActivity.this));
		builder.setTitle("蓝岸提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new AlertDismissListener(SaftHandActivity.this));
		Dialog promptDialog = builder.create();
		promptDialog.show();

	}
	/**
	 * 初始化view
	 */
	public void initViews()
	{
		// setContentView must already have run, or these lookups return null and the listener
		// calls below fail.
		msgto = (AlwaysMarqueeTextView)findViewById(R.id.msgto);
		numLy = (LinearLayout) findViewById(R.id.imageBtn_12_ly);
		firstImageButton = (ImageButton) findViewById(R.id.imagebtn_1);
		secondImageButton = (ImageButton) findViewById(R.id.imagebtn_2);
		thirdImageButton = (ImageButton) findViewById(R.id.imagebtn_3);
		fourthImageButton = (ImageButton) findViewById(R.id.imagebtn_4);
		// All clicks go to onClick in this activity, dispatched by view id.
		firstImageButton.setOnClickListener(this);
		secondImageButton.setOnClickListener(this);
		thirdImageButton.setOnClickListener(this);
		fourthImageButton.setOnClickListener(this);

		// 帮助按钮
		staticHelpButton = (Button) findViewById(R.id.btn_1);
		chargeHelpButton = (Button) findViewById(R.id.btn_2);
		pocketHelpButton = (Button) findViewById(R.id.btn_3);
		bagHelpButton = (Button) findViewById(R.id.btn_4);

		staticHelpButton.setOnClickListener(this);
		chargeHelpButton.setOnClickListener(this);
		pocketHelpButton.setOnClickListener(this);
		bagHelpButton.setOnClickListener(this);

		// Static and charging help buttons are treated as a pair, as are pocket and bag. When both
		// pages of a pair have been viewed, both buttons become GONE, and for this pair numLy also
		// gets 30 px top padding. When only one was viewed, that button becomes INVISIBLE, which
		// keeps its space in the layout.
		if (CommonUtils.getPref(this, "help_static").length() > 0)
		{// 静置保护模式
			if (CommonUtils.getPref(this, "help_chary").length() > 0)
			{// 充电保护模式
				staticHelpButton.setVisibility(View.GONE);
				numLy.setPadding(0, 30, 0, 0);
			} else
			{
				staticHelpButton.setVisibility(View.INVISIBLE);
			}
		}
		// Mirror of the block above for the charging button. The charging help key is spelled
		// help_chary, matching what SaftHelpActivity writes.
		if (CommonUtils.getPref(this, "help_chary").length() > 0)
		{// 充电保护模式
			if (CommonUtils.getPref(this, "help_static").length() > 0)
			{
				numLy.setPadding(0, 30, 0, 0);
				chargeHelpButton.setVisibility(View.GONE);
			} else
			{
				chargeHelpButton.setVisibility(View.INVISIBLE);
			}
		}
		// The pocket/bag pair follows the same rule but leaves the padding alone.
		if (CommonUtils.getPref(this, "help_pocket").length() > 0)
		{// 口袋保护模式
			if (CommonUtils.getPref(this, "help_bag").length() > 0)
			{// 包包保护模式
				pocketHelpButton.setVisibility(View.GONE);
			} else
			{
				pocketHelpButton.setVisibility(View.INVISIBLE);
			}
		}
		if (CommonUtils.getPref(this, "help_bag").length() > 0)
		{// 包包保护模式
			if (CommonUtils.getPref(this, "help_pocket").length() > 0)
			{
				bagHelpButton.setVisibility(View.GONE);
			} else
			{
				bagHelpButton.setVisibility(View.INVISIBLE);
			}
		}

		// 开关
		btnStaticOff = (SlideButton) findViewById(R.id.anim_static);
		btnChargOff = (SlideButton) findViewById(R.id.anim_charg);
		btnPocketOff = (SlideButton) findViewById(R.id.anim_pocket);
		btnBagOff = (SlideButton) findViewById(R.id.anim_bag);

		// 进入保护模式按钮
		btnStatic = (Button) findViewById(R.id.btn_static);
		btnCharg = (Button) findViewById(R.id.btn_charg);
		btnPocket = (Button) findViewById(R.id.btn_pocket);
		btnBag = (Button) findViewById(R.id.btn_bag);

		btnStatic.setOnClickListener(this);
		btnCharg.setOnClickListener(this);
		btnPocket.setOnClickListener(this);
		btnBag.setOnClickListener(this);

		// 绘制背景
		setBackgroundImage(R.drawable.yd_1);

		onViewsInitialized();
	}

	public void setMessageText(SpannableString spanned){
		if(msgto!=null){
			msgto.setText(spanned);
		}
	}


	/**
	 * 设置开关为打开状态
	 */
	public void setSlideOn(SlideButton slide)
	{
		// Made visible first because onResume hides every switch except the running mode's.
		slide.setVisibility(View.VISIBLE);
		slide.setState(true);
	}

	/**
	 * 启动保护模式
	 * 
	 * @param type
	 *            保护模式
	 */
	public void startSaft(String type)
	{
		// A mode starts only when at least one of the two password prefs is non-empty. Otherwise
		// dialog id 1, built in onCreateDialog, asks the user to set one.
		if (CommonUtils.getPref(this, "alertpwd").equals("") && CommonUtils.getPref(this, "alertnumpwd").equals(""))
		{// 没有设置密码
			showDialog(1);
		} else
		{
			Bundle b = new Bundle();
			// Each type maps to the action string MainService receives. The charging type is
			// handled on its own and never reaches the startService call below.
			if (type.equals("bagsaft"))
			{
				b.putString("action", "ACTION_SAFE_BAG");

			} else if (type.equals("chargsaft"))
			{
				// Charging uses the same three-way check. With no mode running, it only registers
				// batteryReceiver for battery and power-connected broadcasts instead of starting
				// the service here, and every path in this branch returns.
				int state = checkRunningState(type);
				Logger.debug("SaftHandActivity", "startSaft checkRunning --> " + state);
				if (state == 0)
				{ // 注册电池状态监听
					IntentFilter batteryLevelFilter = new IntentFilter();
					batteryLevelFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
					batteryLevelFilter.addAction(Intent.ACTION_BATTERY_LOW);
					batteryLevelFilter.addAction(Intent.ACTION_BATTERY_OKAY);
					batteryLevelFilter.addAction(Intent.ACTION_POWER_CONNECTED);
					registerReceiver(batteryReceiver, batteryLevelFilter);

				} else if (state == 2)
				{ // 提示界面

					Intent intent = new Intent(SaftHandActivity.this, UnLockActivity.class);
					intent.putExtra("saftFlag", type);
					intent.putExtra("type", 1);
					startActivity(intent);
					return;

				} else if (state == 1)
				{ // 提示已有一种保护模式开启
					new MessageDialog(SaftHandActivity.this, "只能同时支持一种保护模式的开启").show();
					return;
				}
				return;
			} else if (type.equals("pocketsaft"))
			{
				b.putString("action", "ACTION_SAFE_POCKET");
			} else if (type.equals("staticsaft"))
			{
				b.putString("action", "ACTION_SAFE_LAYUP");
			}
			// 判断启动的状态
			int state = checkRunningState(type);
			Logger.debug("SaftHandActivity", "startSaft checkRunning --> " + state);
			// State 0 starts the service with state "y". State 2 means this mode already runs, so
			// UnLockActivity opens with saftFlag and type 1. State 1 means another mode runs, and
			// only one may run at once.
			if (state == 0)
			{ // 开启服务
				b.putString("state", "y");
			} else if (state == 2)
			{ // 提示界面
				Intent intent = new Intent(SaftHandActivity.this, UnLockActivity.class);
				intent.putExtra("saftFlag", type);
				intent.putExtra("type", 1);
				startActivity(intent);
				return;
			} else if (state == 1)
			{ // 提示已有一种保护模式开启
				new MessageDialog(SaftHandActivity.this, "只能同时支持一种保护模式的开启").show();
				return;
			}
			// Reached only when no mode was running, so the bundle always carries state "y" here.
			Intent it = new Intent(this, MainService.class);
			it.putExtras(b);
			startService(it);
			Logger.info("SaftHandActivity", "startSaft  end");
			// Unless SAFETYPE is "3", it becomes "2" and the banner shows the type-2 text at once.
			// onResume may set it back to "1".
			CommonUtils.setPref(getApplicationContext(),"ISUSED","1");
			if(!"3".equals(CommonUtils.getPref(getApplicationContext(),"SAFETYPE"))){
				CommonUtils.setPref(getApplicationContext(),"SAFETYPE","2");
				String safeType = getResources().getString(R.string.safe_type_2);
				setMessageText(colorText(safeType,safeType.length()-1,safeType.length(),getResources().getColor(R.color.text_color_red)));
			}
		}
	}

	/**
	 * 保护模式开启动画效果
	 */
	public void anim(View view)
	{
		// Animates a copy of the pressed button moving toward the screen's right and bottom edges
		// while the real button is hidden.
		Display display = getWindowManager().getDefaultDisplay();

		int[] location = new int[2];
		// Window coordinates are used, so the overlay added by addContentView lines up with the
		// original view.
		view.getLocationInWindow(location);
		// 开启动画自定义的图标
		View animv = LayoutInflater.from(this).inflate(R.layout.popuanim, null);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(view.getWidth(), view.getHeight(), location[0], location[1]);
		animv.setLayoutParams(lp);

		Logger.info("SaftHandActivity", "anim ---> location[0] : " + location[0] + " location[1] : " + location[1] + " getWidth() : " + view.getWidth() + " getHeight() : " + view.getHeight());
		getWindow().addContentView(animv, lp);

		// Lays the overlay out at once at the button's bounds, so the animation starts from the
		// button's place.
		animv.layout(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
		view.setVisibility(View.INVISIBLE);
		// 动画效果

		AnimationSet as = new AnimationSet(false);
		// 直线方向
		TranslateAnimation ta1 = new TranslateAnimation(location[0], display.getWidth() - 40, 0, 0);
		// AnimationSet(false) lets each child keep its own interpolator. The horizontal move is
		// linear and the vertical move accelerates, so the combined path curves.
		ta1.setInterpolator(new LinearInterpolator());
		// 曲线方向 加速曲线

		TranslateAnimation ta2 = new TranslateAnimation(0, 0, location[1], display.getHeight() - 40);
		ta2.setInterpolator(new AccelerateInterpolator());
		// 淡出

		AlphaAnimation aa = new AlphaAnimation(1f, 0.4f);
		// 旋转动画，未加入动画集
		RotateAnimation ra = new RotateAnimation(0, 75, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		as.addAnimation(ta2);
		as.addAnimation(ta1);
		as.addAnimation(aa);

		// Setting the duration on the set applies the same 500 ms to all three children.
		as.setDuration(500);
		// The listener receives both the hidden button and the overlay.
		as.setAnimationListener(new ViewHideAnimationListener(this, view, animv));
		animv.startAnimation(as);

		// Repeats the help-button rules from initViews, since help pages may have been viewed
		// after the views were set up.
		if (CommonUtils.getPref(this, "help_static").length() > 0)
		{// 静止保护模式
			if (CommonUtils.getPref(this, "help_chary").length() > 0)
			{// 充电保护模式
				staticHelpButton.setVisibility(View.GONE);
				numLy.setPadding(0, 30, 0, 0);
			} else
			{
				staticHelpButton.setVisibility(View.INVISIBLE);
			}
		}
		if (CommonUtils.getPref(this, "help_chary").length() > 0)
		{// 充电保护模式
			if (CommonUtils.getPref(this, "help_static").length() > 0)
			{
				chargeHelpButton.setVisibility(View.GONE);
				numLy.setPadding(0, 30, 0, 0);

			} else
			{
				chargeHelpButton.setVisibility(View.INVISIBLE);
			}
		}
		if (CommonUtils.getPref(this, "help_pocket").length() > 0)
		{// 口袋保护模式
			if (CommonUtils.getPref(this, "help_bag").length() > 0)
			{// 包包保护模式
				pocketHelpButton.setVisibility(View.GONE);
			} else
			{
				pocketHelpButton.setVisibility(View.INVISIBLE);
			}
		}
		if (CommonUtils.getPref(this, "help_bag").length() > 0)
		{// 包包保护模式
			if (CommonUtils.getPref(this, "help_pocket").length() > 0)
			{
				bagHelpButton.setVisibility(View.GONE);
			} else
			{
				bagHelpButton.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * 初始化接收器
	 */
	public void initData()
	{
		// The VersionChecker is created once and reused, but every call runs a new version check.
		if (versonUpdate == null)
		{// 检查更新版本
			versonUpdate = new VersionChecker(this, handler);
		}
		versonUpdate.checkVersion();

		// 注册广播接收器
		flagReceiver = new SaftModeReceiver(SaftHandActivity.this);
		// flagReceiver listens for the mode and ringing broadcasts, and onDestroy unregisters it.
		IntentFilter tels = new IntentFilter("com.valrovik.activity.SafeActivity");
		tels.addAction("ACTION_ISRINGING");
		tels.addAction("ACTION_SAFE_POCKET");
		tels.addAction("ACTION_SAFE_BAG");
		tels.addAction("ACTION_SAFE_LAYUP");
		tels.addAction("ACTION_SAFE_CHARGING");

		registerReceiver(flagReceiver, tels);
		// Each call starts a new VipTimeThread.
		startBackgroundThread();
	}

	/**
	 * 设置开关为关闭状态
	 */
	public void setSlideOff(SlideButton slide)
	{
		slide.setState(false);
	}

	/**
	 * 保存保护模式提示框标志
	 */
	public void saveOpenHint(String key)
	{
		// Only the key "hint" does anything: it appends the running mode to a '|'-separated list.
		// Example: an empty pref becomes "-1|staticsaft", and a later bag mode gives
		// "-1|staticsaft|bagsaft". The leading -1 ensures a '|' even with one entry, which
		// isOpenHintShown requires.
		if (key.equals("hint"))
		{
			String saftOpenHints = CommonUtils.getPref(this, "saftOpenHint");

			if (saftOpenHints == null || saftOpenHints.equals(""))
			{
				CommonUtils.setPref(this, "saftOpenHint", "-1" + "|" + MyApplication.getRunningSaft());
			} else
			{
				CommonUtils.setPref(this, "saftOpenHint", saftOpenHints + "|" + MyApplication.getRunningSaft());
			}
		}
	}

	public void startBackgroundThread()
	{
		new VipTimeThread(this).start();
	}

	public void openHelpPage(String data)
	{
		Intent intent = new Intent(this, SaftHelpActivity.class);
		intent.putExtra("data", data);
		openActivity(intent);
	}

	/**
	 * Starts MainService in charging mode with state "y", the same bundle shape startSaft builds
	 * for the other modes.
	 */
	public void startChargingService(String state)
	{

		Bundle b = new Bundle();
		b.putString("action", "ACTION_SAFE_CHARGING");
		b.putString("state", "y");
		Intent it = new Intent(SaftHandActivity.this, MainService.class);
		it.putExtras(b);
		SaftHandActivity.this.startService(it);
	}

	/**
	 * True when the running mode appears in the list saveOpenHint writes. The '|' is escaped
	 * because String.split takes a regular expression, and a pref with no '|' counts as an empty
	 * list.
	 */
	public boolean isOpenHintShown()
	{
		String saftOpenHints = CommonUtils.getPref(this, "saftOpenHint");

		if (saftOpenHints == null || saftOpenHints.indexOf("|") == -1)
		{
			return false;
		} else
		{
			String[] msgs = saftOpenHints.split("\\|");
			for (String msg : msgs)
			{
				if (MyApplication.getRunningSaft().equals(msg))
				{
					return true;
				}

			}
			return false;
		}

	}

	/**
	 * onActivityResult checks for request code 100. The data extra names the mode whose help
	 * opens, and SaftHelpActivity answers 1 to 4 for static, charging, pocket and bag.
	 */
	public void gotoHelpActivity(View view)
	{

		Intent intent = new Intent(SaftHandActivity.this, SaftHelpActivity.class);
		switch (view.getId()) {
		case R.id.btn_1:
			intent.putExtra("data", "staticsaft");
			break;
		case R.id.btn_2:
			intent.putExtra("data", "chargsaft");
			break;
		case R.id.btn_3:
			intent.putExtra("data", "pocketsaft");
			break;
		case R.id.btn_4:
			intent.putExtra("data", "bagsaft");
			break;

		}

		startActivityForResult(intent, 100);
		SaftHandActivity.this.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("SaftHandActivity", "onActivityResult ");
		if (requestCode == 100)
		{
			// Result codes 1 to 4 become message codes 11 to 14, and any other code leaves what at
			// 0. The message is handled by the handler 300 ms later, not here.
			Message message = new Message();
			switch (resultCode) {
			case 1:
				message.what = 11;
				break;
			case 2:
				message.what = 12;
				break;
			case 3:
				message.what = 13;
				break;
			case 4:
				message.what = 14;
				break;
			}
			handler.sendMessageDelayed(message, 300);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v)
	{
		// Mode buttons call startSaft with their type string, and help buttons btn_1 to btn_4 call
		// gotoHelpActivity.
		switch (v.getId()) {
		case R.id.btn_static:
			Logger.info("SaftHandActivity", "onClick : btn_static");
			startSaft("staticsaft");
			break;
		case R.id.btn_charg:
			Logger.info("SaftHandActivity", "onClick : btn_charg");
			startSaft("chargsaft");
			break;
		case R.id.btn_1:
			gotoHelpActivity(staticHelpButton);
			break;
		case R.id.btn_2:
			gotoHelpActivity(chargeHelpButton);
			break;
		case R.id.btn_pocket:
			Logger.info("SaftHandActivity", "onClick : btn_pocket");
			startSaft("pocketsaft");
			break;
		case R.id.btn_bag:
			Logger.info("SaftHandActivity", "onClick : btn_bag");
			startSaft("bagsaft");
			break;
		case R.id.btn_3:
			gotoHelpActivity(pocketHelpButton);
			break;
		case R.id.btn_4:
			gotoHelpActivity(bagHelpButton);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before initViews looks up views, and the views must exist before
		// initData runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saft_hand);
		initViews();
		initData();

	}

	/**
	 * 创建dialog
	 */
	@Override
	public Dialog onCreateDialog(int id)
	{
		Dialog promptDialog = null;
		// Only id 1 is handled: the password prompt is built and shown here directly. The method
		// returns null for every id.
		switch (id) {
		case 1:
			// 没有设置密码
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(SaftHandActivity.this);
			builder.setTitle("蓝岸提示");
			builder.setMessage("您需要设置密码才可以使用,请设置");
			builder.setPositiveButton("去设置", new SetPasswordClickListener(SaftHandActivity.this));
			builder.setNegativeButton("取消", new CancelDialogListener(SaftHandActivity.this));
			promptDialog = builder.create();
			promptDialog.show();
			break;
		}
		return null;
	}

	@Override
	public void onDestroy()
	{
		// Matches the registration made in initData.
		unregisterReceiver(flagReceiver);
		super.onDestroy();
	}

	/**
	 * 根据当前模式设置选中状态
	 */
	@Override
	protected void onResume()
	{
		// Turns on and shows only the running mode's switch. An empty value turns off and hides
		// all four, and an unrecognised value leaves them as they were.
		String state = MyApplication.getRunningSaft();
		if (state.length() < 1)
		{
			btnStaticOff.setState(false);
			btnChargOff.setState(false);
			btnPocketOff.setState(false);
			btnBagOff.setState(false);
			btnStaticOff.setVisibility(View.INVISIBLE);
			btnChargOff.setVisibility(View.INVISIBLE);
			btnPocketOff.setVisibility(View.INVISIBLE);
			btnBagOff.setVisibility(View.INVISIBLE);

		} else if (state.equals("bagsaft"))
		{
			btnStaticOff.setState(false);
			btnChargOff.setState(false);
			btnPocketOff.setState(false);
			btnBagOff.setState(true);
			btnStaticOff.setVisibility(View.INVISIBLE);
			btnChargOff.setVisibility(View.INVISIBLE);
			btnPocketOff.setVisibility(View.INVISIBLE);
			btnBagOff.setVisibility(View.VISIBLE);
		} else if (state.equals("pocketsaft"))
		{
			btnStaticOff.setState(false);
			btnChargOff.setState(false);
			btnPocketOff.setState(true);
			btnBagOff.setState(false);
			btnStaticOff.setVisibility(View.INVISIBLE);
			btnChargOff.setVisibility(View.INVISIBLE);
			btnPocketOff.setVisibility(View.VISIBLE);
			btnBagOff.setVisibility(View.INVISIBLE);
		} else if (state.equals("chargsaft"))
		{
			btnStaticOff.setState(false);
			btnChargOff.setState(true);
			btnPocketOff.setState(false);
			btnBagOff.setState(false);
			btnStaticOff.setVisibility(View.INVISIBLE);
			btnChargOff.setVisibility(View.VISIBLE);
			btnPocketOff.setVisibility(View.INVISIBLE);
			btnBagOff.setVisibility(View.INVISIBLE);
		} else if (state.equals("staticsaft"))
		{
			btnStaticOff.setState(true);
			btnChargOff.setState(false);
			btnPocketOff.setState(false);
			btnBagOff.setState(false);
			btnStaticOff.setVisibility(View.VISIBLE);
			btnChargOff.setVisibility(View.INVISIBLE);
			btnPocketOff.setVisibility(View.INVISIBLE);
			btnBagOff.setVisibility(View.INVISIBLE);
		}
        UserInfo userInfo = MyApplication.getUserInfo();
        // VIP users, and devices with the package checked below installed, keep their stored
        // SAFETYPE; everyone else is reset to "1".
        if (userInfo != null && userInfo.isVip()){

        }else if(CommonUtils.isPackageInstalled(getApplicationContext(),"com.valrovik.zysafehelp")){

        }else{
            CommonUtils.setPref(getApplicationContext(),"SAFETYPE","1");
        }
        // Picks the banner text by SAFETYPE: "2" and "3" get their own strings, and any other
        // value gets the type-1 text. In each case the last character is red.
        String safeType = CommonUtils.getPref(getApplicationContext(),"SAFETYPE");
        if("2".equals(safeType)){
            String safeTypeText = getResources().getString(R.string.safe_type_2);
            setMessageText(colorText(safeTypeText,safeTypeText.length()-1,safeTypeText.length(),getResources().getColor(R.color.text_color_red)));
        }else if("3".equals(safeType)){
            String safeTypeText = getResources().getString(R.string.safe_type_3);
            setMessageText(colorText(safeTypeText,safeTypeText.length()-1,safeTypeText.length(),getResources().getColor(R.color.text_color_red)));
        }else{
            String safeTypeText = getResources().getString(R.string.safe_type_1);
            setMessageText(colorText(safeTypeText,safeTypeText.length()-1,safeTypeText.length(),getResources().getColor(R.color.text_color_red)));
        }
		super.onResume();
	}

}
