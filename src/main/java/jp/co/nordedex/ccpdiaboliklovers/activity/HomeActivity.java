/*
 * Home screen. It makes sure the application holds the product list, either already present or
 * parsed from a CSV asset, and sets each product's purchase flag from preferences. Once per
 * session it also sets those flags from the billing service, then shows the products in a list
 * with price text. Tapping a row opens PurchaseActivity with the row position, which equals the
 * index in the application's base data because the rows are built in that order. A banner image is
 * loaded in the background and opens a URL from resources when tapped. The application's purchase
 * flag records whether the billing query has already run, and the back key clears it.
 */
package jp.co.nordedex.ccpdiaboliklovers.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.nordedex.ccpdiaboliklovers.R;
import jp.co.nordedex.ccpdiaboliklovers.adapter.ListAdapter;
import jp.co.nordedex.ccpdiaboliklovers.app.CcpApplication;
import jp.co.nordedex.ccpdiaboliklovers.billing.CcpBilling;
import jp.co.nordedex.ccpdiaboliklovers.listener.BillingListener;
import jp.co.nordedex.ccpdiaboliklovers.model.CcpBaseData;
import jp.co.nordedex.ccpdiaboliklovers.model.ListData;
import jp.co.nordedex.ccpdiaboliklovers.util.BitmapWorkerAsync;
import jp.co.nordedex.ccpdiaboliklovers.util.DefultValue;
import jp.co.nordedex.ccpdiaboliklovers.util.PreferencesUtil;

/**
 * HOME画面
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener, BillingListener{
	/** DIALOG ID */
	private static final int PROGRESS_DIALOG = 0;

	/** Billing */
	private CcpBilling ccpBilling;

	/**
	 * 初期化処理
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        createCommonArea(BaseActivity.TAG_HOME);

        // バナー
        ImageView banner = (ImageView) findViewById(R.id.banner);
        banner.setOnClickListener(this);

        // バナーダウンロード
        BitmapWorkerAsync getImageData = new BitmapWorkerAsync(banner);
        getImageData.execute();

        // リスト表示用データ
     	getBaseData();

     	ListAdapter ccpAdapter = new ListAdapter(this, 0,createData());
     	ListView list = (ListView) findViewById(R.id.list);
     	list.setAdapter(ccpAdapter);
     	list.setOnItemClickListener(this);
    }

	@Override
	public void onDestroy() {
		// The field is set to null after release, so whichever of onPause and onDestroy runs
		// second finds nothing left to release.
		if (ccpBilling != null) {
			ccpBilling.cutting();
			ccpBilling = null;
		}
		super.onDestroy();

	}

	/**
	 * 非表示時に呼ばれる
	 */
	@Override
	public void onPause() {

		if (ccpBilling != null) {
			ccpBilling.cutting();
			ccpBilling = null;
		}
		super.onPause();
	}

	/**
	 * 表示時に呼ばれる
	 */
	@Override
	public void onResume() {
		super.onResume();

		// ダウンロードファイルが残っていれば削除
		File file = new File(getFilesDir() + "/" + DefultValue.DEF_VALUE_TEMP_APK);
		if (file.exists()) {
			delDownLoadfile();
		}

	}

	/**
	 * ファイル削除
	 */
	private void delDownLoadfile() {
		try {
			// A failed delete is ignored; the file is checked again on the next resume.
			deleteFile(DefultValue.DEF_VALUE_TEMP_APK);
		} catch (Exception e) {}
	}

	/**
	 * リスト生成
	 * @return リストデーター
	 */
	private List<ListData> createData() {
		CcpApplication app = (CcpApplication)getApplication();

		List<ListData> items = new ArrayList<ListData>();

		for(int i=0; i<app.getBaseData().size(); i++){
			CcpBaseData bData = app.getBaseData().get(i);
			ListData item = new ListData();
			item.setIconId(bData.getIconId());
			item.setText1(bData.getIconContent());
			String strPrice = String.format(getString(R.string.format_price),bData.getPrice());
			item.setText2(strPrice);
			items.add(item);
		}

		return items;
	}

	/**
	 * リストボタンクリック
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		CcpApplication app = (CcpApplication)getApplication();

		// The product id is wrapped in parentheses and appended to the label. For example, id abc
		// gives the select-item constant followed by "(abc)".
		String itemNm = "("+app.getBaseData().get(pos).getProductId()+")";
		trackEvent(DefultValue.DEF_VALUE_UI_ACTION,DefultValue.DEF_VALUE_LIST_PRESS,DefultValue.DEF_VALUE_SELECT_ITEM+itemNm);

		Intent intent = new Intent(getApplicationContext(), PurchaseActivity.class);
		// Only the position is passed, so the receiver gets nothing but an index into the
		// application's base data.
		intent.putExtra(DefultValue.DEF_VALUE_INTENT_POS,pos);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		// The base class handles the menu buttons first. A banner tap matches none of them there
		// and is handled below.
		super.onClick(v);

        // バナー
        ImageView banner = (ImageView) findViewById(R.id.banner);
        if(v == banner){
        	Uri uri = Uri.parse(getString(R.string.banner_url));
        	Intent intent = new Intent(Intent.ACTION_VIEW,uri);

        	startActivity(intent);
        }
	}

	/**
	 * 基準データ作成
	 */
	private void getBaseData(){
		CcpApplication app = (CcpApplication)getApplication();

		// The fallback load from the bundled asset runs for an empty list as well as a null one,
		// and it replaces the list.
		if(app.getBaseData()==null || app.getBaseData().isEmpty()){
			getFailData();
		}

		for (int i=0; i<app.getBaseData().size(); i++) {
			CcpBaseData item = app.getBaseData().get(i);

			// A product's purchase state is stored in preferences under its icon name, so products
			// with the same icon name share one flag.
			item.setPurchase(PreferencesUtil.getPreferences(this, item.getIconName()));

			// The free item is always marked purchased, and that state is written back to
			// preferences.
			if(DefultValue.DEF_VALUE_FREE_ITEM_NAME.equals(item.getIconName())){
				item.setPurchase(true);
				PreferencesUtil.setPreferences(this,item.getIconName(),true);
			}
		}

		// The billing query runs only while the application flag is false. connected and
		// notConnected both set it to true, and the back key sets it to false again.
		if (!app.isPurchase()) {
			getPurchaseList();
		}
	}

	/**
	 * データ取得失敗時
	 */
	private void getFailData(){
		List<CcpBaseData> data = new ArrayList<CcpBaseData>();
		CcpApplication app = (CcpApplication)getApplication();

		InputStream is = null;
		AssetManager assetManager = getResources().getAssets();
		BufferedReader br = null;

		try {
			is = assetManager.open(getString(R.string.ccpfile));
			br = new BufferedReader(new InputStreamReader(is, DefultValue.DEF_VALUE_CSV_ENCODE));

			String str;
			String[] sv;
			// pos holds the index in wd of a field still open across a line break, or -1 when no
			// field is open.
			int pos = -1;

			List<String> wd = new ArrayList<String>();
			while ((str = br.readLine()) != null) {

				sv = str.split(DefultValue.DEF_VALUE_CSV_DELIMITER);
				for(int i=0 ; i<sv.length; i++){

					if(pos !=-1){
						// A continuation segment has no opening quote, so only its last character,
						// the closing quote, is removed. The segment is then joined to the open
						// field with the newline constant.
						wd.set(pos, wd.get(pos) + DefultValue.DEF_VALUE_NEW_LINE + sv[i].substring(0, Math.max(0, sv[i].length() - 1)));


						pos = -1;
					}else{
						// Strips the surrounding quotes; for example, "abc" of length 5 becomes
						// abc. Because of the Math.max bounds, a segment of length 1 or 2 becomes
						// empty instead of failing.
						wd.add(sv[i].substring(1, Math.max(1, sv[i].length() - 1)));
					}
				}

				// A record has 7 fields; fewer means its last field continues on the next line. That
				// field had no closing quote, so the last character taken off it is put back, unless
				// the line is blank or ends with its lone opening quote.
				if(wd.size()<7){
					pos = wd.size()-1;
					if(!str.isEmpty() && !sv[sv.length - 1].equals("\"")){
						wd.set(pos, wd.get(pos) + str.charAt(str.length() - 1));
					}
				}else{
					// A complete record becomes a CcpBaseData, and the field buffer restarts for
					// the next record.
					data.add(createItems(wd));
					wd = new ArrayList<String>();
					pos = -1;

				}
			}
		} catch (Exception e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e1) {
				}
			}
		}
		// This runs even after an error, so the application ends up with whatever records were
		// parsed, possibly none.
		app.setBaseData(data);
	}

	/**
	 * リストに設定する情報
	 * @param word パラメータ
	 * @return リストデータ
	 */
	private CcpBaseData createItems(List<String> word){

		CcpBaseData item = new CcpBaseData();

		item.setProductId(word.get(0));

		item.setLiveWallpaperName(word.get(1));
		item.setThumbName(word.get(2));
		item.setIconName(word.get(3));
		item.setIconContent(word.get(4));
		item.setDescription(word.get(5));
		item.setPriceStr(word.get(6));

		item.setPurchase(false);

		// The list icon is the drawable named by the icon name plus the first icon-number suffix.
		// getIdentifier returns 0 when no such drawable exists.
		int iconId = getResources().getIdentifier(
				item.getIconName()+DefultValue.DEF_VALUE_ICON_NO[0],DefultValue.DEF_VALUE_DRAWABLE,getPackageName());
		item.setIconId(iconId);

		iconId = getResources().getIdentifier(
				item.getThumbName(),DefultValue.DEF_VALUE_DRAWABLE,getPackageName());
		item.setLivethumbId(iconId);

		return item;
	}

	/**
	 * 購入リスト取得
	 */
	private void getPurchaseList() {
		// The progress dialog stays up until connected or notConnected removes it.
		showDialog(PROGRESS_DIALOG);

		ccpBilling = new CcpBilling(this);
		ccpBilling.setListener(this);
		ccpBilling.connect();
	}

	/**
	 * 接続出来た場合
	 */
	@Override
	public void connected() {
		CcpApplication app = (CcpApplication)getApplication();

		// Each entry is read as the product id at index 0 and boolean text at index 1.
		List<String[]> list =ccpBilling.inquiry();

		removeDialog(PROGRESS_DIALOG);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < app.getBaseData().size(); j++) {
					String[] rtn = list.get(i);
					// Every base data entry with a matching product id is updated, and its flag is
					// saved under its icon name.
					if (rtn[0].equals(app.getBaseData().get(j).getProductId())) {
						// parseBoolean gives true only for "true" in any letter case; any other
						// text counts as not purchased.
						boolean isPurchase = Boolean.parseBoolean(rtn[1]);
						app.getBaseData().get(j).setPurchase(isPurchase);
						PreferencesUtil.setPreferences(this, app.getBaseData().get(j).getIconName(), isPurchase);
					}
				}
			}

		} else {
			Toast.makeText(this, getString(R.string.msg_err_purchase_list), Toast.LENGTH_LONG).show();
		}
		// The flag is set even when the inquiry returned null, so a failed query is not retried
		// until the back key clears the flag.
		app.setPurchase(true);
	}

	/**
	 * 接続出来なかった場合
	 */
	@Override
	public void notConnected() {
		removeDialog(PROGRESS_DIALOG);

		CcpApplication app = (CcpApplication)getApplication();

		Toast.makeText(this, getString(R.string.msg_err_purchase_list), Toast.LENGTH_LONG).show();
		app.setPurchase(true);
	}

	/**
	 * 戻るキーを押した場合
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing the flag on back makes the next creation of the home screen query billing
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((CcpApplication)getApplication()).setPurchase(false);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ダイアログ生成
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;

		switch (id) {
		case PROGRESS_DIALOG:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_get_purchase_list));
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Taps outside the dialog do not cancel it. The back key still can, and that only
			// shows the error toast.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					displayCancelMsg();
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
	 * キャンセルメッセージ表示
	 */
	private void displayCancelMsg() {
		Toast.makeText(this, getString(R.string.msg_err_purchase_list), Toast.LENGTH_LONG).show();
	}

}
