/*
 * Wraps the Play in-app billing service, API version 3, for one activity. connect binds to the
 * Play Store package and reports back through BillingListener. After connected() fires, inquiry
 * lists owned items and purchase launches the buy screen. The bound service handle is the shared
 * state here, and only the connection callbacks set it. A purchase ends in the activity's
 * onActivityResult under REQ_CD, and that result Intent goes to judgment. Both inquiry and
 * judgment check each signed purchase JSON with Security and the getBase64PublicKey key before
 * reading its purchaseState.
 */
package jp.co.nordedex.ccpdiaboliklovers.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import jp.co.nordedex.ccpdiaboliklovers.R;
import jp.co.nordedex.ccpdiaboliklovers.billing.util.Security;
import jp.co.nordedex.ccpdiaboliklovers.listener.BillingListener;
import jp.co.nordedex.ccpdiaboliklovers.util.DefultValue;

import org.json.JSONObject;

public class CcpBilling {
	// 購入後イベント用のrequest code
	public static final int REQ_CD = 0;
	
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected. inquiry and purchase
	 * use it inside their try blocks, so a call before connection lands in the catch path and
	 * returns null or false.
	 */
	private IInAppBillingService billingService;
	/**
	 * Kept so cutting can unbind the same connection object that connect bound.
	 */
	private ServiceConnection serviceConnection;
	private Activity act;
	
	/**
	 * connect and its service callbacks call this directly with no null check, so setListener must
	 * come before connect.
	 */
	private BillingListener listener = null;
	
	
	
	
	/**
	 * コンストラクタ
	 * 
	 * @param act
	 */
	public CcpBilling(Activity act) {
		super();
		this.act = act;
		this.billingService = null;
		this.serviceConnection = null;
	}
	
	/**
	 * billingサービスに接続する
	 */
	public void connect() {
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// asInterface turns the raw binder into the AIDL proxy used by every later billing
				// call.
				setBillingService(IInAppBillingService.Stub.asInterface(service));
				
				listener.connected();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				setBillingService(null);
				
				listener.notConnected();
			}
		};
		
		// bindService returns false when the system finds no service for the intent, and then no
		// callback will ever come, so notConnected is reported here instead.
		if(!act.bindService(new Intent(DefultValue.DEF_VALUE_BILLING_ACTION).setPackage("com.android.vending"), serviceConnection, Context.BIND_AUTO_CREATE)) {
			listener.notConnected();
		}
	}
	
	/**
	 * 切断処理
	 * 
	 */
	public void cutting() {
		if (serviceConnection != null) {
			// Does nothing when connect was never called.
			act.unbindService(serviceConnection);
		}
	}
	
	/**
	 * アプリ購入済み商品の問い合わせ
	 *  inAppBillingService.aidl 参照
	 * 
	 * @return
	 */
	public List<String[]> inquiry() {
		List<String[]> purchaseIdList = new ArrayList<String[]>();
		
		try {
			// Passes a null continuation token, so only the first page of owned items the service
			// returns is read.
			Bundle owned_items = billingService.getPurchases(DefultValue.DEF_VALUE_BILLING_VERSION, act.getPackageName(), DefultValue.DEF_VALUE_IN_APP, null);
			int response = owned_items.getInt(DefultValue.DEF_VALUE_RES_CODE);
			if(response == DefultValue.DEF_VALUE_BILLING_RESPONSE_RESULT_OK) {
				// The two lists are parallel: signature i belongs to purchase JSON i.
				ArrayList<String> signature_list = owned_items.getStringArrayList(DefultValue.DEF_VALUE_SIGNATURE_LIST);
				ArrayList<String> data_list = owned_items.getStringArrayList(DefultValue.DEF_VALUE_PURCHASE_DATA_LIST);
				
				for(int i = 0; i < data_list.size(); i++) {
					String signature = null;
					String json = null;
					signature = signature_list.get(i);
					json = data_list.get(i);
					
					boolean flag_verify = false;
					
					// An empty or missing signature leaves flag_verify false, so that item is
					// skipped rather than failing the whole call.
					if (!TextUtils.isEmpty(signature)) {
						PublicKey key =	Security.generatePublicKey(getBase64PublicKey());
						flag_verify = Security.verify(key, json, signature);
					}
					
					if (flag_verify) {
						Boolean result = true;
						// Each entry is {productId, "true"}; the second slot is always "true"
						// because result is never changed.
						String[] rtn = new String[2];
						
						try {
							final JSONObject jDetailObj = new JSONObject(json);
							rtn[0] = jDetailObj.getString(DefultValue.DEF_VALUE_PRODUCT_ID);
							rtn[1] = String.valueOf(result);
							
							String state = jDetailObj.getString(DefultValue.DEF_VALUE_PURCHASE_STATE);
							// Only purchaseState "0" is kept, so cancelled ("1") and refunded
							// ("2") items are dropped. getString returns a numeric JSON value in
							// text form, so 0 compares equal to "0". Example: two verified items
							// with states 0 and 2 give a list with one entry.
							if (DefultValue.DEF_VALUE_STATE_PURCHASE.equals(state)) {
								purchaseIdList.add(rtn);
							}
						} catch (Exception e) {
							Log.e(this.getClass().getSimpleName(), e.toString());
							
							purchaseIdList = null;
						}
					}
				}
			}else {
				// A non-OK response code gives null, which callers must tell apart from an empty
				// list meaning nothing is owned.
				return null;
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), e.toString());
			
			try {
				return null;
			} catch (Exception e2) {
				Log.e(this.getClass().getSimpleName(), e2.toString());
				return null;
			}
		}
		
		return purchaseIdList;
	}
	
	
	/**
	 * 購入処理
	 * 
	 * @param itemName
	 * @return
	 */
	public boolean purchase(String itemName) {
		// True only means the buy screen was launched. Whether the user paid is known later, from
		// judgment.
		boolean ret = false;
		
		try {
			// 指定アイテムについてのBuyIntentを解決
			Bundle buy_intent_bundle = billingService.getBuyIntent(DefultValue.DEF_VALUE_BILLING_VERSION, act.getPackageName(),
					itemName, DefultValue.DEF_VALUE_IN_APP, DefultValue.DEF_VALUE_COMMENT);
			int response = buy_intent_bundle.getInt(DefultValue.DEF_VALUE_RES_CODE);
			
			if(response == DefultValue.DEF_VALUE_BILLING_RESPONSE_RESULT_OK) {
				// The PendingIntent under BUY_INTENT opens the Play purchase screen. The three
				// zeros passed next are the flagsMask, flagsValues and extraFlags of
				// startIntentSenderForResult.
				PendingIntent pending_intent = buy_intent_bundle.getParcelable(DefultValue.DEF_VALUE_PURCHASE_BUY);
				try {
					// リクエストコード付きでインテント呼び出し(購入後のイベントを取得用)
					act.startIntentSenderForResult(pending_intent.getIntentSender(),
							REQ_CD, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
					
					ret = true;
				} catch (Exception e) {
					Log.e(this.getClass().getSimpleName(), e.toString());
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), e.toString());
		}
		
		return ret;
	}
	
	/**
	 * 購入の際の判定を行う
	 * 
	 * @param data
	 * @return
	 */
	public String judgment(Intent data) {
		
		// An empty result means success. Any non-empty string is a user-facing error message from
		// resources, so callers can test isEmpty.
		String judge = new String();

		// -1 is the default when the extra is absent; it matches neither OK nor cancel and so
		// yields the generic error.
		int response = data.getIntExtra(DefultValue.DEF_VALUE_RES_CODE, -1);
		
		if (response == DefultValue.DEF_VALUE_BILLING_RESPONSE_RESULT_OK) {
			
			String signature = null;
			String json = null;
			
			signature = data.getStringExtra(DefultValue.DEF_VALUE_SIGNATURE);
			json = data.getStringExtra(DefultValue.DEF_VALUE_PURCHASE_DATA);
			
			// 署名検証
			boolean flag_verify = false;
			if (!TextUtils.isEmpty(signature))
			{
				PublicKey key = Security.generatePublicKey(getBase64PublicKey());
				flag_verify = Security.verify(key, json, signature);
			}
			
			// A failed or skipped signature check is reported as an error even though the response
			// code was OK.
			if(!flag_verify){
				judge = act.getString(R.string.msg_err_purchase);
			}else {
				try {
					final JSONObject jDetailObj = new JSONObject(json);
					
					String state = jDetailObj.getString(DefultValue.DEF_VALUE_PURCHASE_STATE);
					// Example: purchaseState 0 gives the empty string; 1 or 2 give
					// msg_err_purchase.
					if (DefultValue.DEF_VALUE_STATE_PURCHASE.equals(state)) {
						judge = new String();
					}else {
						judge = act.getString(R.string.msg_err_purchase);
					}
				} catch (Exception e) {
					Log.e(this.getClass().getSimpleName(), e.toString());
					judge = act.getString(R.string.msg_err_purchase);
				}
			}
		} else if (response == DefultValue.DEF_VALUE_BILLING_RESPONSE_RESULT_CANSEL) {
			// Response 1 means the user backed out, which gets its own cancel message.
			judge = act.getString(R.string.msg_err_purchase_cancel);
		}else {
			judge = act.getString(R.string.msg_err_purchase);
		}
		
		return judge;
	}
	
	/**
	 * Deveroper Console に登録されたpublicKeyの呼び出し
	 * 
	 * @return publicKey
	 */
	public String getBase64PublicKey() {

	    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApRft1ZlH3OoDVGOghMDSRhJQ+"
	    		+ "4GFB8QrR5IkV/Rr7bS4hKkt3laAy92/vXDuLdiKtm6sEfrbkgVQAJVqq44mccvSGycg6jz"
	    		+ "3eY+0ZrNRMUeigzVZ9CHkkoX7ybkl1W3kdcRlPlc7K+O0QoDs4Lk5xazm4FN0h5oYtCHpVx"
	    		+ "Mn+LZ5XVCqCIRj/BS7yMase5QT5KsL5F1timhoh/a5ILJWas3vOfWTFDRLXskuomlrTYJPn"
	    		+ "AhdIJwK+4BFqLMDQd4+UdY9h98ubQrLjJhrFuSbgDUwTcVy0WzNY1pX8uEQ7rnS3DmjMTJT"
	    		+ "b2oJDNWZ0evMfNKiRix64Gktd+jZQa+bVQIDAQAB";
	}
	
	
	/**
	 * IInAppBillingServiceの呼び出し
	 * 
	 * @return billingService
	 */
	public IInAppBillingService getBillingService() {
		return billingService;
	}
	
	/**
	 * IInAppBillingServiceのセット
	 * 
	 * @param billingService
	 */
	public void setBillingService(IInAppBillingService billingService) {
		// Written only by the ServiceConnection callbacks in connect, with null on disconnect.
		this.billingService = billingService;
	}
	
	/**
	 * {@link BillingListener}のセットです。
	 * 
	 * @param listener {@link BillingListener}
	 */
	public void setListener(BillingListener listener) {
		this.listener = listener;
	}
	
	/**
	 * {@link BillingListener}の解除です。
	 */
	public void removeListener() {
		this.listener = null;
	}
}
