package com.valrovik.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.myview.MessageToast;
import com.valrovik.activity.tools.ConstantKeys;
import com.valrovik.activity.tools.SharedPrefs;
import com.valrovik.activity.util.StoragePaths;

import java.io.File;

/**
 * 录制报警铃声：录音(最长10秒)，完成后可保存为报警铃声或重新录制
 */
public class RecordActivity extends BaseActivity {
	MediaRecorder recorder;
	/** 0 未录音，1 录音中，2 录音完成 */
	int state;
	AnimationDrawable animation;
	ImageView statusImage;
	TextView statusText;
	Button actionButton;
	View saveView, discardView;
	String recordPath;
	private final Handler handler = new Handler();
	private final Runnable finishRunnable = new RecordFinishRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		((TextView) findViewById(R.id.title_text_center)).setText("录制报警铃声");
		findViewById(R.id.title_button_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_button_left).setOnClickListener(this);
		statusImage = (ImageView) findViewById(R.id.record_image);
		statusText = (TextView) findViewById(R.id.record_status);
		actionButton = (Button) findViewById(R.id.record_action);
		saveView = findViewById(R.id.record_saved);
		discardView = findViewById(R.id.record_discard);
		actionButton.setOnClickListener(this);
		discardView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_action:
			if (state == 0) {
				startRecord(new RecordAnimStartThread(this));
			} else if (state == 1) {
				handler.removeCallbacks(finishRunnable);
				finishRunnable.run();
			} else {
				SharedPrefs.putJxtValue(this, "VoicePath", recordPath);
				new MessageToast(this, "设置报警声音成功！", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case R.id.record_discard:
			// 放弃这段录音，重新录制
			new File(recordPath).delete();
			recordPath = null;
			saveView.setVisibility(View.GONE);
			discardView.setVisibility(View.GONE);
			startRecord(new RecordAnimRestartThread(this));
			break;
		case R.id.title_button_left:
			finish();
			break;
		}
	}

	/** The animation starts once the image shows it, on the main thread. */
	private void startRecord(Runnable startAnimation) {
		releaseRecorder();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(StoragePaths.getDirPath(this) + File.separator
				+ ConstantKeys.RECORD_FILE_NAME);
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			releaseRecorder();
			state = 0;
			new MessageToast(this, "录音失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		state = 1;
		statusText.setText("正在录音...");
		statusImage.setImageResource(R.anim.rang_anim_down);
		actionButton.setText("停止录音");
		statusImage.post(startAnimation);
		handler.postDelayed(finishRunnable, 10000);
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(finishRunnable);
		releaseRecorder();
		super.onDestroy();
	}
}
