/*
 * Keeps app-wide state in the Application object, so every activity of the process sees the same
 * purchase flag and the same list of wallpaper and icon base data. onCreate clears the flag at
 * each process start. The list stays null until setBaseData is called.
 */
package jp.co.nordedex.ccpdiaboliklovers.app;

import android.app.Application;

import java.util.List;

import jp.co.nordedex.ccpdiaboliklovers.model.CcpBaseData;

/**
 * 共通初期化クラスです。
 *
 */
public class CcpApplication extends Application{
	
	/** 購入状態保持 **/
	private boolean isPurchase;
	/** 壁紙・アイコンのベースデータを保持するList **/
	private List<CcpBaseData> baseData;

	/**
	 * アプリケーションを初期化する。
	 */
	public void onCreate() {
		setPurchase(false);
	}

	/**
	 * @return isPurchase
	 */
	public boolean isPurchase() {
		return isPurchase;
	}

	/**
	 * @param isPurchase セットする isPurchase
	 */
	public void setPurchase(boolean isPurchase) {
		this.isPurchase = isPurchase;
	}
	/**
	 * Listを取得します。
	 * 
	 * @return Listを返す。
	 */
	public List<CcpBaseData> getBaseData() {
		// Returns the stored list itself, so changes a caller makes to it change the shared data.
		return baseData;
	}

	/**
	 * Listをセットします。
	 * 
	 * @param baseData ベースリスト
	 */
	public void setBaseData(List<CcpBaseData> baseData) {
		this.baseData = baseData;
	}

}
