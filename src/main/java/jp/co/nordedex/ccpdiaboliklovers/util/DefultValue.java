/*
 * Holds the shared constants read across the app, all static final literals with nothing computed.
 * They cover CSV encoding and delimiter, event and button names, Play billing request and response
 * keys, resource and download names, and icon resource suffixes. The billing values must match the
 * keys and codes of the in-app billing API version 3 that CcpBilling calls, so they cannot be
 * renamed freely.
 */
package jp.co.nordedex.ccpdiaboliklovers.util;

/**
 * CcpBilling compares the response codes 0 and 1 with == against int values, which works because
 * the Integer constants unbox. The purchase states are Strings because CcpBilling reads
 * purchaseState with JSONObject.getString. DEF_VALUE_ICON_NO and DEF_VALUE_ICON_NO_GRAY are
 * parallel ten-entry arrays: index i gives the normal and gray suffix of the same icon, such as
 * "_icon03" and "_icon03g" at index 2. DEF_VALUE_TEMP_APK is the file name DownLoadAsync writes.
 */
public class DefultValue {
	// 文字コード系
	/** Csv用文字コード */
	public static final String DEF_VALUE_CSV_ENCODE = "sjis";
	/** Csv用デリメタ */
	public static final String DEF_VALUE_CSV_DELIMITER = ",";
	/** 改行コード */
	public static final String DEF_VALUE_NEW_LINE = "\n";
	
	// ボタンコード
	/** 共通ネーム NoName */
	public static final String DEF_VALUE_NOMAME = "NoName";
	/** 共通ネーム OK */
	public static final String DEF_VALUE_OK = "OK";
	/** 共通ネーム NG */
	public static final String DEF_VALUE_NG = "NG";
	/** 共通ネーム SUCCESS */
	public static final String DEF_VALUE_SUCCESS = "SUCCESS";
	/** 共通ネーム BUTTON_PRESS */
	public static final String DEF_VALUE_BUTTON_PRESS = "BUTTON_PRESS";
	/** 共通ネーム BACKGROUND_SETTING_BUTTON */
	public static final String DEF_VALUE_BACKGROUND_SETTING_BUTTON = "BACKGROUND_SETTING_BUTTON";
	/** 共通ネーム ICON_SETTING_BUTTON */
	public static final String DEF_VALUE_ICON_SETTING_BUTTON = "ICON_SETTING_BUTTON";
	/** 共通ネーム PURCHASE_BUTTON_DOWNLOAD */
	public static final String DEF_VALUE_PURCHASE_BUTTON_D = "PURCHASE_BUTTON_DOWNLOAD";
	/** 共通ネーム PURCHASE_BUTTON_PURCHASE */
	public static final String DEF_VALUE_PURCHASE_BUTTON_P = "PURCHASE_BUTTON_PURCHASE";
	/** 共通ネーム NEWS BUTTON */
	public static final String DEF_VALUE_NEWS_BUTTON = "NEWS_BUTTON";
	
	// ACTION
	/** 共通ネーム EVENT_ACTION */
	public static final String DEF_VALUE_EVENT_ACTION = "EVENT_ACTION";
	/** 共通ネーム UI_ACTION */
	public static final String DEF_VALUE_UI_ACTION = "UI_ACTION";
	/** 共通ネーム LIST_PRESS */
	public static final String DEF_VALUE_LIST_PRESS = "LIST_PRESS";
	/** 共通ネーム PURCHASE */
	public static final String DEF_VALUE_PURCHASE = "PURCHASE";
	/** 共通ネーム SELECT_ITEM */
	public static final String DEF_VALUE_SELECT_ITEM = "SELECT_ITEM";
	/** 共通ネーム IDSHORTCUT_ACTION */
	public static final String DEF_VALUE_SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
	
	// Billing API
	/** Billing Version */
	public static final int DEF_VALUE_BILLING_VERSION = 3;
	/** Billing Public Key */
	public static final String DEF_VALUE_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApRft1ZlH3OoDVGOghMDSRhJQ+"
    		+ "4GFB8QrR5IkV/Rr7bS4hKkt3laAy92/vXDuLdiKtm6sEfrbkgVQAJVqq44mccvSGycg6jz"
    		+ "3eY+0ZrNRMUeigzVZ9CHkkoX7ybkl1W3kdcRlPlc7K+O0QoDs4Lk5xazm4FN0h5oYtCHpVx"
    		+ "Mn+LZ5XVCqCIRj/BS7yMase5QT5KsL5F1timhoh/a5ILJWas3vOfWTFDRLXskuomlrTYJPn"
    		+ "AhdIJwK+4BFqLMDQd4+UdY9h98ubQrLjJhrFuSbgDUwTcVy0WzNY1pX8uEQ7rnS3DmjMTJT"
    		+ "b2oJDNWZ0evMfNKiRix64Gktd+jZQa+bVQIDAQAB";
	/** Billing Purchase Final Result */
	public static final Integer DEF_VALUE_BILLING_RESPONSE_RESULT_OK = 0;
	/** Billing Purchase Final Result */
	public static final Integer DEF_VALUE_BILLING_RESPONSE_RESULT_CANSEL = 1;
	/** Billing InApp */
	public static final String DEF_VALUE_IN_APP = "inapp";
	/** Billing Action */
	public static final String DEF_VALUE_BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	/** Billing Purchase State */
	public static final String DEF_VALUE_PURCHASE_STATE = "purchaseState";
	/** Billing Purchase State 購入済み */
	public static final String DEF_VALUE_STATE_PURCHASE = "0";
	/** Billing Purchase State キャンセル */
	public static final String DEF_VALUE_STATE_CANCEL = "1";
	/** Billing Purchase State 返金 */
	public static final String DEF_VALUE_STATE_REFUNDED = "2";
	/** Billing ResponseCode */
	public static final String DEF_VALUE_RES_CODE = "RESPONSE_CODE";
	/** Billing Signature List */
	public static final String DEF_VALUE_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	/** Billing Purchase Data List */
	public static final String DEF_VALUE_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	/** Billing Purchase Data */
	public static final String DEF_VALUE_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	/** Billing JSONDATA productidName */
	public static final String DEF_VALUE_PRODUCT_ID = "productId";
	/** Billing Purchase Intent */
	public static final String DEF_VALUE_PURCHASE_BUY = "BUY_INTENT";
	/** Billing Signature */
	public static final String DEF_VALUE_SIGNATURE = "INAPP_DATA_SIGNATURE";
	/** Billing Comment */
	public static final String DEF_VALUE_COMMENT = "Characon Plus DIABOLIK LOVERS";
	
	// 各種画面共通
	/** リソース種別 drawable */
	public static final String DEF_VALUE_DRAWABLE = "drawable";
	/** 特殊 拡張子end  */
	public static final String DEF_VALUE_APK = ".apk";
	/** 特殊 一時Fileend  */
	public static final String DEF_VALUE_TEMP_APK = "tempCCP_DownLoad_File.apk";
	/** タイプ  */
	public static final String DEF_VALUE_DL_TYPE = "application/vnd.android.package-archive";
	/** Download USER  */
	public static final String DEF_VALUE_DOWNLOAD_USER = "DOWNLOAD_USER_PLACEHOLDER";
	/** Download PASS  */
	public static final String DEF_VALUE_DOWNLOAD_PASS = "DOWNLOAD_PASS_PLACEHOLDER";
	/** 無料アイテム名  */
	public static final String DEF_VALUE_FREE_ITEM_NAME = "free01";
	
	/** アイコンNo */
	public static final String[] DEF_VALUE_ICON_NO = {
		"_icon01",
		"_icon02",
		"_icon03",
		"_icon04",
		"_icon05",
		"_icon06",
		"_icon07",
		"_icon08",
		"_icon09",
		"_icon10",
	};
	/** グレー用アイコンNo */
	public static final String[] DEF_VALUE_ICON_NO_GRAY = {
		"_icon01g",
		"_icon02g",
		"_icon03g",
		"_icon04g",
		"_icon05g",
		"_icon06g",
		"_icon07g",
		"_icon08g",
		"_icon09g",
		"_icon10g",
	};
	
	/** Intentposition */
	public static final String DEF_VALUE_INTENT_POS = "pos";
	/** Intent iconID */
	public static final String DEF_VALUE_INTENT_ICON_ID = "iconid";
}
