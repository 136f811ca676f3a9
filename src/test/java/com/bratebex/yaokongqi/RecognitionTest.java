/*
 * End-to-end Robolectric tests of image recognition. A local recognition server is started once
 * for the class, and single-colour JPEGs are written into the public Pictures folder. The photos
 * are then picked through the app's AI screens or passed straight to BaiduAiUtils. The server
 * builds each name from the photo's average colour and its size, so the expected text (colour
 * word, noun, W×H, score) ties each answer to the photo that was sent. Native graphics mode makes
 * the bitmaps really encoded and decoded.
 */
package com.bratebex.yaokongqi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.bratebex.yaokongqi.ai.BaiduAiUtils;
import com.bratebex.yaokongqi.ai.model.AnimalResult;
import com.bratebex.yaokongqi.ai.utils.ImageUtil;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.standin.BaiduStandInServer;
import com.bratebex.yaokongqi.ui.activity.*;
import com.bratebex.yaokongqi.utils.GsonUtil;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionTest {
    /**
     * This is the disk-cache key under which the app keeps the access token, as
     * unknownTokenIsDroppedThenRenewed checks.
     */
    private static final String TOKEN_KEY = "cache_key_baidu_ai_token";

    @BeforeClass
    public static void standIn() throws Exception {
        // This sets the system properties that point the app at the local server; it runs once,
        // before any test in this class.
        BaiduStandInServer.startForApp();
    }

    /** A JPEG of one colour in the Pictures folder. */
    private static String photo(String name, int color, int w, int h) throws Exception {
        File file = pictures(name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A solid colour at quality 95 keeps the average colour close to the requested one, so
            // the server chooses the expected colour word.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    private static File pictures(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** From the start: ai → type → album → first row; waits for the answer. */
    private static AppRunner recognise(int gridPos) {
        // Consent is stored up front so that starting the app goes straight to the main screen.
        SmartPref.setBoolean(RuntimeEnvironment.getApplication(), SmartPref.KEY_PRIVACY_POLICY, true);
        AppRunner app = AppRunner.start();
        app.tap(R.id.ai);
        // gridPos chooses the recognition type in the grid; in the tests below, 1 gives the plant
        // answer.
        app.tapItem(app.top(AiTypeActivity.class).findViewById(R.id.grid_view), gridPos);
        app.tap(AppRunner.latestDialog().findViewById(R.id.select_photo));
        ViewGroup root = (ViewGroup) app.top(ISListActivity.class).findViewById(android.R.id.content);
        // This taps the first row of the image selector's list, which is the only child of its
        // content view.
        app.tapItem((ListView) root.getChildAt(0), 0);
        awaitAnswer(app);
        return app;
    }

    private static void awaitAnswer(AppRunner app) {
        // The retry button becomes visible once an answer is shown, whether it succeeded or
        // failed, so this wait covers both outcomes.
        app.settleUntil(() -> app.top(AiResultActivity.class).findViewById(R.id.retry).getVisibility() == View.VISIBLE);
    }

    private static String name(AppRunner app) {
        return ((TextView) app.top().findViewById(R.id.name)).getText().toString();
    }

    private static Bitmap shownBitmap(AppRunner app) {
        return ((BitmapDrawable) ((ImageView) app.top().findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    @Test
    public void photoFromAlbumThenCameraIsRecognised() throws Exception {
        photo("red.jpg", Color.RED, 64, 48);
        AppRunner app = recognise(1); // plant
        // The red 64×48 photo comes back named as a red plant of that size, with the score 0.93
        // that the server sets.
        assertEquals("红色的植物（64×48）（可信度 0.93）", name(app));
        assertEquals(64, shownBitmap(app).getWidth());

        // The blue photo's modified time is set a minute ahead. The camera choice below then
        // yields this photo, as the expected name and height show.
        new File(photo("blue.jpg", Color.BLUE, 30, 40)).setLastModified(System.currentTimeMillis() + 60000);
        app.tap(R.id.retry);
        app.tap(AppRunner.latestDialog().findViewById(R.id.select_camera));
        awaitAnswer(app);
        assertEquals("蓝色的植物（30×40）（可信度 0.93）", name(app));
        assertEquals(40, shownBitmap(app).getHeight());
    }

    @Test
    public void unreadablePhotoFailsAndRetryOffersPickers() throws Exception {
        // These bytes are plain text, so the photo cannot be decoded.
        try (FileOutputStream out = new FileOutputStream(pictures("x.jpg"))) {
            out.write("not an image".getBytes());
        }
        AppRunner app = recognise(0);
        // A photo that cannot be decoded shows the failure name and the failure drawable in place
        // of a picture.
        assertEquals("图片识别失败", name(app));
        assertEquals(R.drawable.jiazaishib, shadowOf(((ImageView) app.top().findViewById(R.id.img)).getDrawable()).getCreatedFromResId());

        app.tap(R.id.retry);
        Dialog d = AppRunner.latestDialog();
        // After a failure, retry reopens the chooser with both the camera and the album option.
        assertTrue(d.isShowing() && d.findViewById(R.id.select_camera) != null && d.findViewById(R.id.select_photo) != null);
    }

    @Test
    public void unknownTokenIsDroppedThenRenewed() throws Exception {
        new AppRunner();
        Context c = RuntimeEnvironment.getApplication();
        String path = photo("p.jpg", Color.GREEN, 20, 20);
        // The server has never issued this token, so the call returns null and the app removes the
        // cached token.
        CacheDiskUtils.getInstance().put(TOKEN_KEY, "24.stale");
        assertNull(BaiduAiUtils.animalIdentify(c, path));
        assertNull(CacheDiskUtils.getInstance().getString(TOKEN_KEY));

        // The next call gets a fresh token and caches it; the plant call then reuses that same
        // token unchanged.
        assertEquals("绿色的动物（20×20）（可信度 0.93）", BaiduAiUtils.animalIdentify(c, path).getImgDesc());
        String token = CacheDiskUtils.getInstance().getString(TOKEN_KEY);
        assertNotNull(token);
        assertNotNull(BaiduAiUtils.plantIdentify(c, path)); // the kept token serves again
        assertEquals(token, CacheDiskUtils.getInstance().getString(TOKEN_KEY));
    }

    @Test
    public void fiveTypesEndpointsAndResultShapes() throws Exception {
        new AppRunner();
        Context c = RuntimeEnvironment.getApplication();
        String path = photo("g.jpg", Color.GREEN, 40, 30);
        assertEquals("绿色的动物（40×30）（可信度 0.93）", BaiduAiUtils.animalIdentify(c, path).getImgDesc());
        assertEquals("绿色的植物（40×30）（可信度 0.93）", BaiduAiUtils.plantIdentify(c, path).getImgDesc());
        assertEquals("绿色的果蔬（40×30）（可信度 0.93）", BaiduAiUtils.ingredientIdentify(c, path).getImgDesc());
        // A red-wine answer has no score. Its Chinese and English names are joined by a newline.
        assertEquals("绿色的红酒（40×30）\nGreen Wine (40x30)", BaiduAiUtils.redwineIdentify(c, path).getImgDesc());
        // The calorie figure is worked out from the decoded pixels, so only its digits are
        // matched.
        assertTrue(BaiduAiUtils.dishIdentify(c, path).getImgDesc().matches("绿色的菜（40×30）（可信度 0.93，热量 \\d+ 千卡/100克）"));

        // the highest score wins; no score: the name alone
        assertEquals("狗（可信度 0.9）", animal("[{'name':'猫','score':'0.2'},{'name':'狗','score':'0.9'}]"));
        assertEquals("猫", animal("[{'name':'猫'}]"));
    }

    /**
     * This wraps a result array in the response object and parses it with the app's Gson, as the
     * app does with a reply.
     */
    private static String animal(String result) {
        return GsonUtil.getGson().fromJson("{'result':" + result + "}", AnimalResult.class).getImgDesc();
    }

    @Test
    public void exifTurnAfterFittingIn512() throws Exception {
        // The 800×400 image is fitted so its long side is 512, giving 512×256. EXIF orientation 6
        // is a 90° turn, so the bitmap comes out as 256×512.
        String path = photo("wide.jpg", Color.RED, 800, 400);
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Bitmap b = ImageUtil.getImageBitmap(RuntimeEnvironment.getApplication(), path);
        assertEquals("256x512", b.getWidth() + "x" + b.getHeight());
    }
}
