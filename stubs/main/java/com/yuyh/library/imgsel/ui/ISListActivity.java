// Stand-in for the image-selector library's album screen (com.yuyh.library.imgsel.ui
// .ISListActivity), which can't be had here. A working replacement: it lists the image files in
// the shared Pictures folder, newest first, and returns the tapped one.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ISListActivity extends Activity {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    private List<File> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back, or leaving any other way without a tap, reports a cancel.
        setResult(RESULT_CANCELED);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        images = listPictures();
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(images.get(position).getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
                finish();
            }
        });

        setContentView(listView);
    }

    /**
     * The jpg, jpeg and png files directly in the shared Pictures folder, newest first. Empty when
     * the folder is missing or can't be read.
     */
    static List<File> listPictures() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        List<File> images = new ArrayList<>();
        if (files == null) {
            return images;
        }

        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile()
                    && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                images.add(file);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }
}
