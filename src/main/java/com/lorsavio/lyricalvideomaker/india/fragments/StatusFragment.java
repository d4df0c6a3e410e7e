/*
 * Shows a two-column grid of the .mp4, .jpg, .jpeg and .png files in one folder. The grid is
 * rebuilt on every resume, so files added in the meantime appear. Subclasses change the folder and
 * the isStatus flag by overriding folder and statusFlag. A tap starts FullViewActivity with the
 * whole file list, the tapped index and the flag.
 */
package com.lorsavio.lyricalvideomaker.india.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lyricalvideomaker.india.activity.FullViewActivity;
import com.lorsavio.lyricalvideomaker.india.adapter.VideoAdapter2;
import com.ak.galaxywallpaperhd1.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the images and videos of WhatsApp's status folder; a tap opens them in FullViewActivity.
 */
public class StatusFragment extends Fragment {

    private RecyclerView recyclerView;

    File folder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /**
     * The "isStatus" extra: 0 from Status, 1 from Saved.
     */
    int statusFlag() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_files, container, false);
        recyclerView = view.findViewById(R.id.rv_files);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the grid
        // empty; the order of the files it returns is not fixed.
        File[] list = folder().listFiles();
        if (list != null) {
            for (File file : list) {
                // The name is lower-cased first, so VID.MP4 matches too.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".mp4") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    files.add(file);
                }
            }
        }
        // The listener's index i goes out as Position into the same files list that is sent as
        // ImageDataFile.
        recyclerView.setAdapter(new VideoAdapter2(getContext(), files, (i, file) -> startActivity(new Intent(getContext(), FullViewActivity.class)
                .putExtra("ImageDataFile", files).putExtra("Position", i).putExtra("isStatus", statusFlag()))));
    }
}
