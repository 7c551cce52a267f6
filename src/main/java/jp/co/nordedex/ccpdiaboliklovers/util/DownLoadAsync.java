/*
 * Downloads the file at the constructor's URL with HTTP Basic credentials on a background thread
 * and saves it in the app's files directory under DEF_VALUE_TEMP_APK. It then hands "OK" or "NG"
 * to the DownLoadAsyncListener on the UI thread. onPostExecute calls the listener without a check,
 * so setListener must come before execute.
 */
package jp.co.nordedex.ccpdiaboliklovers.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;

import jp.co.nordedex.ccpdiaboliklovers.listener.DownLoadAsyncListener;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @summary ダウンロード処理 非同期処理クラス
 */
public class DownLoadAsync extends AsyncTask<Void, Void, String>{
	
	private String apkurl;
	private Context context;

	public DownLoadAsync(String apkurl, Context context) {
		this.apkurl = apkurl;
		this.context = context;
	}
	
	private DownLoadAsyncListener listener = null;
	
	@Override
	protected String doInBackground(Void... params) {
		// Stays NG unless the copy loop ends and both streams close without an exception.
		String isDownLoad = DefultValue.DEF_VALUE_NG;
		FileOutputStream fos = null;
		InputStream is = null;
        HttpResponse res = null;
		DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(apkurl);
        
      //Basic ID / Pass
        UsernamePasswordCredentials credentials = 
        		new UsernamePasswordCredentials(DefultValue.DEF_VALUE_DOWNLOAD_USER, DefultValue.DEF_VALUE_DOWNLOAD_PASS);
        // getPort is -1 when the URL has no explicit port, which AuthScope takes as any port on
        // that host.
        AuthScope scope = new AuthScope(request.getURI().getHost(),request.getURI().getPort());
        client.getCredentialsProvider().setCredentials(scope, credentials);
		try {
			// A network failure leaves res null, and the status check below then skips the file
			// step, so the result stays NG; a non-200 status does the same.
			res = client.execute(new HttpGet(apkurl));
		} catch (Exception e){
			Log.e(this.getClass().getSimpleName(), e.toString());
		}
		// WebのHTTPステータスが200以外ならファイルをダウンロードしない
		if (res != null && res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// openFileOutput without append mode truncates, so each run replaces the previous
			// temporary file.
			try {
				// ダウンロードしたファイル用ストリーム
				fos =this.context.openFileOutput(DefultValue.DEF_VALUE_TEMP_APK, Context.MODE_WORLD_READABLE);

				// 入力ストリーム取得
				is = res.getEntity().getContent();

				// ストリーム保存
				byte[] buff = new byte[1024];
				int len;
				boolean isLoop = true;
				// Copies in 1024-byte chunks until read returns -1. After a cancel, the chunk just
				// read is not written and the loop ends.
				while (isLoop) {
					len = is.read(buff);
					if (len == -1) {
						break;
					}
					// 中断確認
					if(this.isCancelled()){
						isLoop = false;
						continue;
					}
					// ストリーム保存
					fos.write(buff, 0, len);
				}
				fos.close();
				is.close();

				// メモリ解放
                res.getEntity().consumeContent();
				// 正常終了
				isDownLoad = DefultValue.DEF_VALUE_OK;
			} catch (Exception e) {
				Log.e(this.getClass().getSimpleName(), e.toString());
				// A read or write error skipped the closes above.
				try {
					if (fos != null) fos.close();
					if (is != null) is.close();
				} catch (Exception e1) {
				}
			}
		}
		// connection 解放
		if (client != null) {
			// Runs on every path, including failed requests, to release the client's connections.
			client.getConnectionManager().shutdown();
		}
		
		return isDownLoad;
	}

	@Override
	protected void onPostExecute(String res) {
		// AsyncTask does not call onPostExecute for a cancelled task, so a cancelled download
		// produces no callback here.
		this.listener.downLoadFinish(res);
	}
	
	/**
	 * @return listener
	 */
	public DownLoadAsyncListener getListener() {
		return listener;
	}

	/**
	 * @param listener セットする listener
	 */
	public void setListener(DownLoadAsyncListener listener) {
		this.listener = listener;
	}
}
