package jp.co.nordedex.ccpdiaboliklovers.listener;

import java.util.EventListener;

/**
 * {@link jp.co.nordedex.ccpdiaboliklovers.util.DownLoadAsync}用のリスナです。
 * 
 */
public interface DownLoadAsyncListener extends EventListener {
	
	/**
	 * 実行結果を返却します。
	 * 
	 * @param isDownload ダウンロード処理の結果
	 */
	public void downLoadFinish(String isDownload);
}
