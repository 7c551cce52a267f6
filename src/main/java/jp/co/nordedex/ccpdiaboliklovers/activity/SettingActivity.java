/*
 * Settings screen with three image buttons, each of which logs a tracking event and then opens
 * another screen. Base click handling runs first through super.onClick. The news button opens the
 * news_url address in a viewer, the icon button opens IconSetting1Activity, and the background
 * button opens the system live wallpaper chooser.
 */
package jp.co.nordedex.ccpdiaboliklovers.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import jp.co.nordedex.ccpdiaboliklovers.R;
import jp.co.nordedex.ccpdiaboliklovers.util.DefultValue;

/**
 * 設定画面 Activity.
 *
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウトのセット
        this.setContentView(R.layout.setting_activity);

        // 共通エリアを設定
        this.createCommonArea(BaseActivity.TAG_SETTING);

        //イメージボタンの設定
        ImageButton btnNews = (ImageButton) findViewById(R.id.btn_news);
        btnNews.setOnClickListener(this);

        ImageButton btnIconSetting = (ImageButton) findViewById(R.id.btn_icon_setting);
        btnIconSetting.setOnClickListener(this);

        ImageButton btnBackgraundSetting = (ImageButton) findViewById(R.id.btn_backgraund_setting);
        btnBackgraundSetting.setOnClickListener(this);
    }

    /**
     * クリックイベントリスナー.
     *
     * @param v View
     */
    public void onClick(final View v) {
        super.onClick(v);

        // Each button is checked separately by comparing the clicked view with the view found by
        // id, so clicks on any other view skip all three branches.
        if ( v == findViewById(R.id.btn_news)) {
            // ボタン押下時
            trackEvent(DefultValue.DEF_VALUE_UI_ACTION, DefultValue.DEF_VALUE_BUTTON_PRESS, DefultValue.DEF_VALUE_NEWS_BUTTON);

            // The news_url string resource is parsed as a URI, and ACTION_VIEW lets the system
            // choose the app that displays it.
            final Uri uri = Uri.parse(getString(R.string.news_url));
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        if ( v == findViewById(R.id.btn_icon_setting)) {
            // ボタン押下時
            trackEvent(DefultValue.DEF_VALUE_UI_ACTION, DefultValue.DEF_VALUE_BUTTON_PRESS, DefultValue.DEF_VALUE_ICON_SETTING_BUTTON);

            final Intent intent = new Intent(getApplicationContext(), IconSetting1Activity.class);
            startActivity(intent);
        }
        if ( v == findViewById(R.id.btn_backgraund_setting)) {
            // ボタン押下時
            trackEvent(DefultValue.DEF_VALUE_UI_ACTION, DefultValue.DEF_VALUE_BUTTON_PRESS, DefultValue.DEF_VALUE_BACKGROUND_SETTING_BUTTON);

            final Intent intent = new Intent();
            // The intent names only this action and no component, so the system resolves which
            // chooser screen opens.
            intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            startActivity(intent);
        }
    }
}
