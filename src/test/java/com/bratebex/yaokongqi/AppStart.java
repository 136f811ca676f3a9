package com.bratebex.yaokongqi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bratebex.yaokongqi.standin.BaiduStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric: MyApp and the launcher activity with the IR-emitter
 * and Baidu stand-ins running on this machine. Prints the texts of the top screen and writes a
 * PNG of it to target/start-screen.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BaiduStandInServer.startForApp();
        AppRunner app = AppRunner.start();
        // the policy text is read on a background thread
        app.settleUntil(() -> !AppRunner.texts(app.top().getWindow().getDecorView()).isEmpty());
        Activity top = app.top();
        View screen = top.getWindow().getDecorView();

        System.out.println("== " + top.getClass().getSimpleName());
        System.out.println(AppRunner.texts(screen));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getPath());
    }
}
