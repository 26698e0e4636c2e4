package com.valrovik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrovik.activity.base.BaseActivity;

/**
 * 常见问题：各保护模式的问答
 */
public class QuestionsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);
		((TextView) findViewById(R.id.title_text_center)).setText("常见问题");
		findViewById(R.id.title_button_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_button_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
	}
}
