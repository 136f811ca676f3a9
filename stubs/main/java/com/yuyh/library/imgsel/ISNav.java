// Stand-in for the image-selector library's navigator (com.yuyh.library.imgsel.ISNav), which
// can't be had here. It opens this folder's album and camera stand-ins for a result.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    private ISNav() {
    }

    /**
     * Opens the album. The result is RESULT_OK with the picked path as the only entry of the
     * ArrayList&lt;String&gt; extra "result", or RESULT_CANCELED.
     */
    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        Intent intent = new Intent(activity, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_TITLE, config.getTitle());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the camera. The result is RESULT_OK with the photo's path as the String extra
     * "result", or RESULT_CANCELED.
     */
    public void toCameraActivity(Activity activity, ISCameraConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ISCameraActivity.class), requestCode);
    }
}
