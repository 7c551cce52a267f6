/*
 * Second step of setting an icon. It shows the icon chosen in IconSetting1Activity and lists every
 * launcher activity on the device. A tap broadcasts a request to install a home-screen shortcut
 * that starts the chosen app, using this app's icon and the app's label. The app list is built on
 * a worker thread behind a progress dialog, then handed to the main thread through a Handler to
 * fill the ListView. Cancelling the dialog finishes the screen, and createList skips its work once
 * the screen is finishing.
 */
package jp.co.nordedex.ccpdiaboliklovers.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordedex.ccpdiaboliklovers.R;
import jp.co.nordedex.ccpdiaboliklovers.adapter.ListAdapter;
import jp.co.nordedex.ccpdiaboliklovers.model.ListData;
import jp.co.nordedex.ccpdiaboliklovers.util.DefultValue;

/**
 * ICON設定2アプリ選択Activity
 */
public class IconSetting2Activity extends BaseActivity implements AdapterView.OnItemClickListener{
    // アプリケーションの一覧を保管するためのリスト
	private List<ListData> items;
    // DIALOGID
	private static final int PROGRESS_DIALOG = 0;

	/**
	 * The drawable resource id from the previous screen; it is both shown here and used as the
	 * shortcut icon.
	 */
	private int iconId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_setting2_activity);
		createCommonArea(BaseActivity.TAG_SETTING);

		// getInt returns 0 when the extra is missing.
		iconId = getIntent().getExtras().getInt(DefultValue.DEF_VALUE_INTENT_ICON_ID);
		// アイコン画像
		ImageView icon = (ImageView) findViewById(R.id.icon_select);
		icon.setBackgroundResource(iconId);

		// アイコン選択テキスト
		TextView text = (TextView) findViewById(R.id.text);
		text.setText(getString(R.string.lbl_select_icon));

	}

	/**
	 * 画面表示
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes repeat, so the app list is only loaded when the window gains focus while
        // items is null or empty; the progress dialog takes focus away, which starts no second load.
        if (hasFocus && (items == null || items.isEmpty())) {
        	showDialog(PROGRESS_DIALOG);

         	// The Handler is created on the main thread, so the posted work runs there, where
         	// views may be changed.
         	final Handler handler = new Handler();
         	Thread thread = new Thread(new Runnable(){
         		@Override
         		public void run() {
         			// This runs off the main thread because querying and labelling every launcher
         			// activity can be slow.
         			createData();

         			handler.post(new Runnable(){
         				@Override
         				public void run() {
         					createList();
         				}
         			});
         		}
        	});
         	thread.start();
        }
	}

	/**
	 * リスト設定
	 */
	private void createList() {
		// This is skipped when the screen is finishing, for example after the dialog was
		// cancelled, so no adapter is attached to a closing screen.
		if(!isFinishing()){
			ListAdapter ccpAdapter = new ListAdapter(this, 0,items);
        	ListView list = (ListView) findViewById(R.id.list);
    		list.setAdapter(ccpAdapter);
    		list.setOnItemClickListener(this);

    		removeDialog(PROGRESS_DIALOG);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;

		switch (id) {
		case PROGRESS_DIALOG:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_get_app_list));
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});

			dialog = progressDialog;
			break;

		default:

			break;
		}

		return dialog;
	}

	/**
	 * データ生成
	 */
	private void createData(){
		// The field is replaced at once with a new empty list, which the worker thread then fills
		// in place.
		items =  new ArrayList<ListData>();
		PackageManager pm = getPackageManager();

		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities matching both MAIN and LAUNCHER are listed, one row each, so an app with
        // two launcher activities appears twice.
        List<ResolveInfo> appInfoList = pm.queryIntentActivities(intent, 0);

        for (ResolveInfo ri : appInfoList) {

        	ListData item = new ListData();
    		// Rows carry no icon and no second text. The package and class names identify the
    		// activity to launch.
    		item.setIconId(0);
    		if(ri.loadLabel(pm).toString() != null){
    			item.setText1(ri.loadLabel(pm).toString());
    		}else{
    			item.setText1(DefultValue.DEF_VALUE_NOMAME);
    		}
    		item.setPackageName(ri.activityInfo.packageName);
    		item.setClassName(ri.activityInfo.name);
    		item.setText2("");
            items.add(item);
        }
	}

	/**
	 * リストボタンクリック
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View view, int pos, long id) {

		Toast.makeText(this, getString(R.string.msg_shortcut), Toast.LENGTH_LONG)
		.show();

		ListData item = items.get(pos);

		// ショートカットから起動するアプリのIntent
		Intent shortcutIntent = new Intent();
		// The explicit component plus MAIN and LAUNCHER makes the shortcut start the chosen
		// activity the same way the launcher does.
		shortcutIntent.setClassName(item.getPackageName(), item.getClassName());
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent installIntent = new Intent();
		installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.getText1());
		// ShortcutIconResource names this app's package and the resource id, so the receiver loads
		// the icon from this app's resources.
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), iconId);
		installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		installIntent.setAction(DefultValue.DEF_VALUE_SHORTCUT_ACTION);

		sendBroadcast(installIntent);

		// Finishing returns to the icon grid, which is below this screen in the stack.
		finish();
	}
}
