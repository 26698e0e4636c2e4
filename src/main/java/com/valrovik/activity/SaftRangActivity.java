/*
 * Shows a promotional image with a button that leads either to registration or to an external
 * login web page. The choice depends on two things: whether stored user info exists
 * (CommonUtils.getUserInfo) and whether the application reports the user as registered. onCreate
 * inflates the layout, and initViews binds the widgets once and starts the guide animation.
 * updateViews runs on every resume, so the button, image and guide reflect the current state each
 * time the screen returns. While the user is not registered, a touch listener on the scroll view
 * hides the animated guide once the content is scrolled to its bottom.
 */
package com.valrovik.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.valrovik.activity.base.BaseActivity;
import com.valrovik.activity.base.MyApplication;
import com.valrovik.activity.tools.CommonUtils;

public class SaftRangActivity extends BaseActivity implements View.OnTouchListener {
	
	private Button btn_rang;
	private Button btn_rang1;
	private ScrollView rang_scroll;
	private ImageView rang_imageshow,rang_guide;
	private AnimationDrawable animationDrawable;

	public void initViews() {
		btn_rang = (Button) findViewById(R.id.btn_reng);
		btn_rang.setOnClickListener(this);
		btn_rang1 = (Button) findViewById(R.id.btn_reng1);
		btn_rang1.setOnClickListener(this);
		rang_scroll=(ScrollView) findViewById(R.id.rang_scroll);
		rang_scroll.setOnTouchListener(this);
		rang_imageshow=(ImageView) findViewById(R.id.rang_imageshow);
		rang_guide=(ImageView) findViewById(R.id.rang_guide);
		rang_guide.setBackgroundResource(R.anim.rang_anim_down);	
		 // The cast holds because the background was just set from an animation resource; the
		 // animation is started once here and keeps running while the guide is visible.
		 animationDrawable = (AnimationDrawable)rang_guide.getBackground();
		 animationDrawable.start();	
	}

	public void updateViews() {
		// Only one of the two buttons is visible at a time, but both lead to openLogin, which
		// repeats the same user-info check itself.
		if(CommonUtils.getUserInfo(this)==null){
			  btn_rang.setVisibility(View.GONE);
			  btn_rang1.setVisibility(View.VISIBLE);
		}else{
			  btn_rang.setVisibility(View.VISIBLE);
			  btn_rang1.setVisibility(View.GONE);
		}
		// Registration state picks the image and whether the scroll guide starts visible; onTouch
		// toggles the guide only in the unregistered case.
		if(!MyApplication.getInstance().isRegistered()){
			rang_imageshow.setBackgroundResource(R.drawable.image_reng_suggest);
			rang_guide.setVisibility(View.VISIBLE);
		}else{
			rang_imageshow.setBackgroundResource(R.drawable.image_reng_suggest2);
			rang_guide.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reng:
			openLogin();
			break;
		case R.id.btn_reng1:
			openLogin();
			break;
		}
	}
   /**
    * Opens RegisterActivity only when the user is neither registered nor has stored user info;
    * every other combination opens the same web address through an ACTION_VIEW intent passed to
    * openIntent.
    */
   public void openLogin(){
	   if(!MyApplication.getInstance().isRegistered()){
		   if(CommonUtils.getUserInfo(this)==null){
				Intent it=new Intent(SaftRangActivity.this,RegisterActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		   }else{
			   Uri u = Uri.parse("http://www.vendor.example/tlogin");				
			   Intent it = new Intent(Intent.ACTION_VIEW,u);
			   openIntent(it);
		   }
	   }else{
		   Uri u = Uri.parse("http://www.vendor.example/tlogin");				
		   Intent it = new Intent(Intent.ACTION_VIEW,u);
		   openIntent(it);
	   }
   }
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saft_rang);
		initViews();
	}

	@Override
	protected void onResume() {
		// Called on each resume rather than once in onCreate, so coming back from registration or
		// login refreshes the buttons and image.
		updateViews();
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Registered users never reach the visibility toggling, so the guide stays hidden as
		// updateViews left it.
		if(!MyApplication.getInstance().isRegistered()){
	        switch (event.getAction()) {  
	            case MotionEvent.ACTION_MOVE:
	                // hide the scroll guide once the bottom of the content is reached
	                ScrollView sView = (ScrollView)v;  
	                View view = sView.getChildAt(0);
	                int scrollY = sView.getScrollY();
	                // Bottom test, for example scrollY 600 plus view height 800 against child
	                // height 1400 gives 1400 >= 1400, so the guide hides; at scrollY 500 it shows
	                // again.
	                if (scrollY+sView.getHeight()>=view.getMeasuredHeight()) {
	                    rang_guide.setVisibility(View.GONE);
	                    // Returning false in every branch leaves the touch for the ScrollView
	                    // itself, so scrolling still works.
	                    return false;
	                }else{
	                	 rang_guide.setVisibility(View.VISIBLE);
	                	 return false;
	                }

	        }
		}
		return false;  
	}
	 
}
