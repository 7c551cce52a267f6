/*
 * Shared base for the app's screens. It wires the home, setting and help menu buttons, highlights
 * the one matching the tag a subclass passes to createCommonArea, and routes taps on them to the
 * matching screen. It also reports each activity's start and stop to EasyTracker, and gives
 * subclasses helpers that send screen views and events. A subclass must call setContentView with a
 * layout holding the menu buttons before createCommonArea, because both createMenu and onClick
 * look the buttons up by id.
 */
package jp.co.nordedex.ccpdiaboliklovers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import jp.co.nordedex.ccpdiaboliklovers.R;

/**
 * ベースとなるActivity
 */
public class BaseActivity extends Activity implements View.OnClickListener{
	// タップされたタブを解析するためのタグ
	public static final String TAG_HOME = "home";
	public static final String TAG_SETTING = "setting";
	public static final String TAG_HELP = "help";

	/** 管理用Tag */
	private String svTag;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tag starts empty, so until createCommonArea runs no menu tab counts as current and a
		// tap on any button navigates.
		svTag = "";
	}

	/**
	 * 共通部分を作成する
	 */
	public void createCommonArea(String tag) {
		createHeader();
		createMenu(tag);
	}

	/**
	 * ヘッダーを作成する
	 */
	private void createHeader() {

	}

	/**
	 * メニューを作成する
	 */
	private void createMenu(String tag) {
		// onClick compares against this stored tag so that it does not navigate to the screen
		// already shown.
		svTag = tag;

		// ホーム
		ImageButton home = (ImageButton) findViewById(R.id.menu_home);
		home.setOnClickListener(this);
		// 設定
		ImageButton setting = (ImageButton) findViewById(R.id.menu_setting);
		setting.setOnClickListener(this);
		// ヘルプ
		ImageButton help = (ImageButton) findViewById(R.id.menu_help);
		help.setOnClickListener(this);

		// Only the button matching the tag gets its select background. A tag matching none of the
		// three constants leaves all backgrounds as the layout set them.
		if(TAG_HOME.equals(svTag)){
			home.setBackgroundResource(R.drawable.ccp_btn_home_select_selector);
			setting.setBackgroundResource(R.drawable.ccp_btn_setting_selector);
			help.setBackgroundResource(R.drawable.ccp_btn_help_selector);
		} else if(TAG_SETTING.equals(svTag)){
			home.setBackgroundResource(R.drawable.ccp_btn_home_selector);
			setting.setBackgroundResource(R.drawable.ccp_btn_setting_select_selector);
			help.setBackgroundResource(R.drawable.ccp_btn_help_selector);
		} else if(TAG_HELP.equals(svTag)){
			home.setBackgroundResource(R.drawable.ccp_btn_home_selector);
			setting.setBackgroundResource(R.drawable.ccp_btn_setting_selector);
			help.setBackgroundResource(R.drawable.ccp_btn_help_select_selector);
		}
	}

	/**
	 * メニュークリックイベント
	 */
	@Override
	public void onClick(View v) {
		ImageButton home = (ImageButton) findViewById(R.id.menu_home);
		ImageButton setting = (ImageButton) findViewById(R.id.menu_setting);
		ImageButton help = (ImageButton) findViewById(R.id.menu_help);

		if(v == home) {
			if (!TAG_HOME.equals(svTag)) {
				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				// CLEAR_TOP drops any activities above an existing home instance, and finish
				// removes this screen as well, so going home leaves home at the top of the back
				// stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}

		if(v == setting) {
			if (!TAG_SETTING.equals(svTag)) {
				Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Only the help screen closes itself here; other screens stay behind the setting
				// screen.
				if (this instanceof HelpActivity) {
					finish();
				}
			}
		}

		if(v == help) {
			if (!TAG_HELP.equals(svTag)) {
				// Help is started without flags and this screen is not finished, so help stacks on
				// top and back returns to the current screen.
				Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * 画面表示のログを取得
	 */
	protected void trackView(){
		EasyTracker tracker = EasyTracker.getInstance(this);

		// Class.toString yields "class " followed by the full class name, and that text becomes
		// the screen name of the app view hit.
		tracker.set("&cd", getClass().toString());
		tracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * イベントのログを取得
	 */
	protected void trackEvent(String uiAction,String action,String label) {
		EasyTracker tracker = EasyTracker.getInstance(this);

		// The event value is null, so only the category, action and label are sent.
		tracker.send(MapBuilder.createEvent(uiAction, action, label, null).build());
	}
}
