/*
 * Robolectric tests of the item detail screen, buying, APK download and the home banner. A local
 * HTTP server answers each path put into served with 200 and those bytes, and every other path
 * with 404; it starts before each test and stops after it, so tests fill served before opening a
 * screen. openItem launches Home and taps a row, then builds the detail activity from the intent
 * Home started. await polls a condition while idling the main looper for work finishing on
 * background threads, and lastHit picks the newest analytics event.
 */
package jp.co.nordedex.ccpdiaboliklovers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import jp.co.nordedex.ccpdiaboliklovers.activity.PurchaseActivity;
import jp.co.nordedex.ccpdiaboliklovers.billing.CcpBilling;
import jp.co.nordedex.ccpdiaboliklovers.model.IconData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Item detail, buying, download and banner; help.example is this machine (src/test/resources/hosts). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Path prefix under which the app requests its APK and banner from the help host.
     */
    private static final String BASE = "/characon_help/ccpdiaboliklovers/";
    /**
     * Request path to response body; empty by default, so every path answers 404 until a test adds
     * one.
     */
    private final Map<String, byte[]> served = new HashMap<String, byte[]>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 80 is the default for http URLs, so requests to the help host with no port in the
        // URL reach this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A missing path gets 404 with length -1, meaning no body. A served array of zero
            // bytes would pass length 0, which HttpServer treats as a chunked body of any length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 tries of 10 ms, about 10 seconds, idling the main looper each time so results
        // posted from background threads are delivered; the assert after the loop fails the test
        // on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens Home from the launcher and taps the given row. */
    static PurchaseActivity openItem(int row) throws Exception {
        Activity home = HomeTest.launch();
        ListView list = (ListView) home.findViewById(R.id.list);
        // The click only records a start intent in the shadow, so the detail activity is built
        // here from that intent.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(PurchaseActivity.class, next).setup().get();
    }

    static int backgroundOf(View view) {
        // The resource id the background was inflated from tells the selector drawables apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static Map<String, String> lastHit(Activity activity) {
        List<Map<String, String>> hits = EasyTracker.getInstance(activity).hits();
        // Scans newest first and skips app view and session-end hits; null if no event was ever
        // sent.
        for (int i = hits.size() - 1; i >= 0; i--) {
            if ("event".equals(hits.get(i).get("&t"))) {
                return hits.get(i);
            }
        }
        return null;
    }

    @Test
    public void rowOpensItemDetail() throws Exception {
        PurchaseActivity item = openItem(1);
        assertEquals("SELECT_ITEM(ayato01)", lastHit(item).get("&el"));
        assertEquals("LIST_PRESS", lastHit(item).get("&ea"));
        assertEquals("アイコンセット 赤", ((TextView) item.findViewById(R.id.content)).getText().toString());
        assertEquals(R.drawable.ayato01_sample,
                shadowOf(((ImageView) item.findViewById(R.id.thumb_nail)).getDrawable()).getCreatedFromResId());
        assertEquals("アイコン10個とライブ壁紙のセットです。",
                ((TextView) item.findViewById(R.id.description)).getText().toString());
        assertEquals("200 yen", ((TextView) item.findViewById(R.id.price)).getText().toString());
        GridView grid = (GridView) item.findViewById(R.id.iconGrid);
        // The ayato01 set has ten icons, the last being ayato01_icon10.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(R.drawable.ayato01_icon10, ((IconData) grid.getAdapter().getItem(9)).getIconId());
        assertEquals(R.drawable.ccp_btn_purchase_selector, backgroundOf(item.findViewById(R.id.btn_purchase)));

        // The owned free item at row 0 shows the download selector on the same button.
        assertEquals(R.drawable.ccp_btn_download_selector, backgroundOf(openItem(0).findViewById(R.id.btn_purchase)));
    }

    @Test
    public void purchaseWithUnpaidStoreGivesErrorAndCloses() throws Exception {
        HomeTest.bindStore();
        PurchaseActivity item = openItem(1);
        item.findViewById(R.id.btn_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PURCHASE_BUTTON_PURCHASE(ayato01)", lastHit(item).get("&el"));
        assertEquals(item.getString(R.string.msg_err_purchase), ShadowToast.getTextOfLatestToast());
        assertTrue(item.isFinishing());
    }

    @Test
    public void judgmentRejectsForgedSignatureCancelAndFailure() throws Exception {
        PurchaseActivity item = openItem(1);
        // judgment is fed result intents directly: a signature not made with the app's key,
        // response code 1 (user canceled) and code 6 (error); only the cancel gets its own
        // message.
        CcpBilling billing = new CcpBilling(item);
        Intent forged = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ayato01\",\"purchaseState\":0}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        assertEquals(item.getString(R.string.msg_err_purchase), billing.judgment(forged));
        assertEquals(item.getString(R.string.msg_err_purchase_cancel),
                billing.judgment(new Intent().putExtra("RESPONSE_CODE", 1)));
        assertEquals(item.getString(R.string.msg_err_purchase),
                billing.judgment(new Intent().putExtra("RESPONSE_CODE", 6)));
    }

    @Test
    public void downloadFetchesApkStartsInstallerAndHomeDeletesIt() throws Exception {
        byte[] apk = "test apk bytes".getBytes("UTF-8");
        // The free01 APK is served under the help path, and the saved file is compared byte for
        // byte.
        served.put(BASE + "apk/ccp_live_free01.apk", apk);
        PurchaseActivity item = openItem(0);
        item.findViewById(R.id.btn_purchase).performClick();
        assertEquals("PURCHASE_BUTTON_DOWNLOAD(free01)", lastHit(item).get("&el"));
        // The download runs off the main thread; the activity finishes once the file is saved and
        // the installer is started.
        await(item::isFinishing);

        // The APK is saved under a fixed name in the app's files directory, and the installer
        // intent points at that path.
        File file = new File(item.getFilesDir(), "tempCCP_DownLoad_File.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent installer = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(file.getAbsolutePath(), installer.getData().getPath());

        // Launching Home again removes the leftover download.
        HomeTest.launch();
        assertFalse(file.exists());
    }

    @Test
    public void missingApkGivesDownloadError() throws Exception {
        // Nothing is served, so the request gets 404 and the download ends in the error toast with
        // no installer started.
        PurchaseActivity item = openItem(0);
        item.findViewById(R.id.btn_purchase).performClick();
        await(item::isFinishing);
        assertEquals(item.getString(R.string.msg_err_download), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(item).getNextStartedActivity());
    }

    @Test
    public void bannerIsFetchedFromHelpHostAndOpensBannerUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 by 5 PNG differs from the 320x60 placeholder, so its arrival can be detected by
        // width alone.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        served.put(BASE + "banner.png", png.toByteArray());
        Activity home = HomeTest.launch();
        ImageView banner = (ImageView) home.findViewById(R.id.banner);
        // the layout's placeholder is 320x60; the served image replaces it
        await(() -> ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 7);
        assertEquals(5, ((BitmapDrawable) banner.getDrawable()).getBitmap().getHeight());

        // Tapping the banner opens banner_url in a viewer.
        banner.performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(home.getString(R.string.banner_url), view.getDataString());
    }
}
