/*
 * Shows one item, picked by position from the application's base data list, with its text,
 * thumbnail, price and a grid of ten icons, and one button that either buys or downloads it. On
 * the purchase path, onClick creates CcpBilling and connects, connected() starts the purchase, and
 * onActivityResult receives the outcome, marks the item as purchased in memory and in preferences,
 * and then starts the download. On the download path, download shows a progress dialog and runs
 * DownLoadAsync, and downLoadFinish removes the dialog, opens the saved file on success and closes
 * the screen either way. The shared fields ccpBilling and downLoadAsync are released in onDestroy
 * or when the dialog is cancelled.
 */
package jp.co.nordedex.ccpdiaboliklovers.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.nordedex.ccpdiaboliklovers.R;
import jp.co.nordedex.ccpdiaboliklovers.adapter.GridAdapter;
import jp.co.nordedex.ccpdiaboliklovers.app.CcpApplication;
import jp.co.nordedex.ccpdiaboliklovers.billing.CcpBilling;
import jp.co.nordedex.ccpdiaboliklovers.listener.BillingListener;
import jp.co.nordedex.ccpdiaboliklovers.listener.DownLoadAsyncListener;
import jp.co.nordedex.ccpdiaboliklovers.model.CcpBaseData;
import jp.co.nordedex.ccpdiaboliklovers.model.IconData;
import jp.co.nordedex.ccpdiaboliklovers.util.DefultValue;
import jp.co.nordedex.ccpdiaboliklovers.util.DownLoadAsync;
import jp.co.nordedex.ccpdiaboliklovers.util.PreferencesUtil;

/**
 * 購入画面 Activity.
 *
 */
public class PurchaseActivity extends BaseActivity implements BillingListener, DownLoadAsyncListener {
    /** Dialog Id. */
    private static final int PROGRESS_DIALOG = 0;
    /** 表示アイテム */
    private CcpBaseData item;
    /** In app Billing */
    private CcpBilling ccpBilling;
    /** ファイルダウンロード */
    private DownLoadAsync downLoadAsync;
    /** ダウンロードファイル名 */
    private String fnm;
    /** アクセス解析用のアイテム名 */
    private String itemNm;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.purchase_activity);
        // Footer部分を設定
        this.createCommonArea(BaseActivity.TAG_HOME);

        // タップしたリストの情報を取得する
        final CcpApplication app = (CcpApplication) getApplication();
        // The intent must carry the position extra, and the index must fall inside the base data
        // list, because getExtras() and get(pos) are used without checks.
        final int pos = this.getIntent().getExtras().getInt(DefultValue.DEF_VALUE_INTENT_POS);
        item = app.getBaseData().get(pos);
        // The product id is wrapped in parentheses, so id "abc" gives "(abc)", and this is
        // appended to every tracked event label on this screen.
        itemNm = "(" + item.getProductId() + ")";

        // 画面設定
        createLayout();

        // 説明項目のアイコン表示設定
        final List<IconData> icons = new ArrayList<IconData>();
        // Each of the ten resource names is the item's icon name plus DEF_VALUE_ICON_NO[i], so
        // that array needs at least ten entries; getIdentifier returns 0 when no drawable has that
        // name.
        for (int i = 0; i < 10; i++) {
            final int iconId = getResources().getIdentifier(
                    item.getIconName() + DefultValue.DEF_VALUE_ICON_NO[i], DefultValue.DEF_VALUE_DRAWABLE, getPackageName());
            // Every icon is created with enabled set to false, and GridAdapter.isEnabled reports
            // that flag, so no grid cell acts as a selectable item.
            icons.add(new IconData(iconId, false));
        }
        final GridView iconGrid = (GridView) findViewById(R.id.iconGrid);
        iconGrid.setAdapter(new GridAdapter(this, R.layout.inflate_icon_item, icons));
        iconGrid.setClickable(false);
        iconGrid.setFocusable(false);
    }

    /**
     * 終了処理.
     */
    public void onDestroy() {

        // Stops any download that is still running and releases the billing connection, then nulls
        // both fields so no later code uses them.
        if (downLoadAsync != null) {
            downLoadAsync.cancel(true);
            downLoadAsync = null;
        }
        if (ccpBilling != null) {
            ccpBilling.cutting();
            ccpBilling = null;
        }

        super.onDestroy();
    }

    /** 画面要素の設定。 */
    private void createLayout() {
        final TextView content = (TextView) findViewById(R.id.content);
        content.setText(item.getIconContent());

        final ImageView thumbNail = (ImageView) findViewById(R.id.thumb_nail);
        thumbNail.setImageResource(item.getLivethumbId());

        final TextView description = (TextView) findViewById(R.id.description);
        description.setText(item.getDescription());

        final TextView price = (TextView) findViewById(R.id.price);
        final String strPrice = String.format(getString(R.string.format_price), item.getPrice());
        price.setText(strPrice);

        final ImageView btnPurchase = (ImageView) findViewById(R.id.btn_purchase);
        // isPurchase chooses the button image, the purchase image before buying and the download
        // image after, and onClick reads the same flag to choose the action.
        if (!item.isPurchase()) {
            btnPurchase.setBackgroundResource(R.drawable.ccp_btn_purchase_selector);
        } else {
            btnPurchase.setBackgroundResource(R.drawable.ccp_btn_download_selector);
        }
        btnPurchase.setOnClickListener(this);
    }

    /**
     * クリックイベントリスナー.
     *
     * @param v View
     */
    public void onClick(final View v) {
        super.onClick(v);

        // The base click handling runs first, and this branch reacts only when the clicked view is
        // the purchase button found by id.
        if ( v == findViewById(R.id.btn_purchase)) {

            if (!item.isPurchase()) {
                // 購入ボタン押下時
                trackEvent(DefultValue.DEF_VALUE_UI_ACTION, DefultValue.DEF_VALUE_BUTTON_PRESS, DefultValue.DEF_VALUE_PURCHASE_BUTTON_P + itemNm);

                // 購入処理
                ccpBilling = new CcpBilling(this);
                // The listener is set before connect so that the connected or notConnected
                // callback reaches this activity.
                ccpBilling.setListener(this);
                ccpBilling.connect();
            } else {
                // ダウンロードボタン押下時
                trackEvent(DefultValue.DEF_VALUE_UI_ACTION, DefultValue.DEF_VALUE_BUTTON_PRESS, DefultValue.DEF_VALUE_PURCHASE_BUTTON_D + itemNm);

                // The file name is the wallpaper name plus DEF_VALUE_APK, and it is appended to
                // the download_url string resource to form the full address.
                this.fnm = item.getLiveWallpaperName() + DefultValue.DEF_VALUE_APK;
                download(getString(R.string.download_url) + fnm);
            }
        }
    }

    /**
     * 購入処理完了時のコールバック処理.
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only results carrying CcpBilling.REQ_CD are handled here, and ccpBilling is expected to
        // have been created when the purchase started in onClick.
        if (requestCode == CcpBilling.REQ_CD) {
            final String judgment = ccpBilling.judgment(data);

            // An empty string from judgment takes the success branch, and any other value is
            // treated as an error message.
            if ("".equals(judgment)) {
                trackEvent(DefultValue.DEF_VALUE_EVENT_ACTION, DefultValue.DEF_VALUE_PURCHASE, DefultValue.DEF_VALUE_SUCCESS + itemNm);
                // 購入済みとして保存する
                final CcpApplication app = (CcpApplication) getApplication();
                // The item is looked up again by position, then marked as purchased both in the
                // shared list and in preferences keyed by its icon name, so other screens also see
                // it as bought.
                final int pos = this.getIntent().getExtras().getInt(DefultValue.DEF_VALUE_INTENT_POS);
                final CcpBaseData item = app.getBaseData().get(pos);
                item.setPurchase(true);
                PreferencesUtil.setPreferences(this, item.getIconName(), true);

                // After a successful purchase the download starts at once, building the same
                // address that the download button uses.
                fnm = item.getLiveWallpaperName() + DefultValue.DEF_VALUE_APK;
                download(getString(R.string.download_url) + fnm);

            } else {
                // The judgment text is shown to the user and the screen closes without
                // downloading.
                Toast.makeText(this, judgment, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * ファイルダウンロード.
     * @param apkurl ダウンロード パス
     */
    public void download(final String apkurl) {

        // The dialog is shown before the task starts, and downLoadFinish or displayCancelMsg takes
        // it down afterwards.
        this.showDialog(PROGRESS_DIALOG);
        downLoadAsync = new DownLoadAsync(apkurl, this);
        downLoadAsync.setListener(this);
        downLoadAsync.execute();
    }

    /**
     * Called by CcpBilling after connect succeeds. A false result from purchase shows an error and
     * closes the screen, while a true result leaves the outcome to onActivityResult.
     */
    public void connected() {
        final boolean rtn = ccpBilling.purchase(item.getProductId());
        if (!rtn) {
            Toast.makeText(this, getString(R.string.msg_err_purchase), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Called by CcpBilling when the connection fails, and it reports a purchase error and closes
     * the screen.
     */
    public void notConnected() {
        Toast.makeText(this, getString(R.string.msg_err_purchase), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * ファイルダウンロード後のコールバック処理.
     * @param isDownLoad ファイルダウンロード結果
     */
    public void downLoadFinish(final String isDownLoad) {

        // removeDialog discards the dialog, so onCreateDialog builds a new one the next time it is
        // shown.
        this.removeDialog(PROGRESS_DIALOG);
        downLoadAsync = null;
        // Only DEF_VALUE_OK counts as success. The file is opened from the app's files directory
        // under DEF_VALUE_TEMP_APK, not under fnm.
        if (DefultValue.DEF_VALUE_OK.equals(isDownLoad)) {
            final String fileName = getFilesDir() + "/" + DefultValue.DEF_VALUE_TEMP_APK;
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with a file URI and the DEF_VALUE_DL_TYPE MIME type passes the file to
            // whichever installed app handles that type.
            intent.setDataAndType(Uri.fromFile(new File(fileName)), DefultValue.DEF_VALUE_DL_TYPE);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.msg_err_download), Toast.LENGTH_LONG).show();
        }
        // The screen closes after both success and failure.
        finish();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {

        Dialog dialog = null;
        switch (id) {
        // Only PROGRESS_DIALOG builds a dialog, an indeterminate spinner, and any other id returns
        // null.
        case PROGRESS_DIALOG:
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.msg_dwnload));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // A touch outside the dialog does not dismiss it, but the back key still cancels it,
            // which runs displayCancelMsg.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(final DialogInterface dialog) {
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

    /** keyをキャンセルした場合の処理 */
    private void displayCancelMsg() {
        // Cancels the running download, shows the same error as a failed download and closes the
        // screen.
        downLoadAsync.cancel(true);
        downLoadAsync = null;
        Toast.makeText(this, getString(R.string.msg_err_download), Toast.LENGTH_LONG).show();
        finish();
    }
}
