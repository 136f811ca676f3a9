// Stand-in for the image-selector library's camera screen (com.yuyh.library.imgsel.ui
// .ISCameraActivity), which can't be had here. The camera is a device: instead of taking a photo,
// this returns at once the newest image in the shared Pictures folder.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.List;

public class ISCameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> images = ISListActivity.listPictures();
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", images.get(0).getAbsolutePath()));
        }
        finish();
    }
}
