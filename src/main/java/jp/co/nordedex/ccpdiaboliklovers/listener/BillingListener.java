package jp.co.nordedex.ccpdiaboliklovers.listener;

import java.util.EventListener;

/**
 * {@link jp.co.nordedex.ccpdiaboliklovers.billing.CcpBilling}用のリスナです。
 * 
 */
public interface BillingListener extends EventListener {
	/**
	 * {@link com.android.vending.billing.IInAppBillingService}に接続された場合に実行されます。
	 */
	public void connected();
	
	/**
	 * {@link com.android.vending.billing.IInAppBillingService}に接続できない場合に実行されます。
	 */
	public void notConnected();
}
