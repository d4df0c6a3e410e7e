/*
 * Runs StatusFragment's listing on AppUtils.saveFolderPath and opens files with isStatus 1;
 * AppUtils.init must run first, because the path is null before.
 */
package com.lorsavio.lyricalvideomaker.india.fragments;

import com.lorsavio.lyricalvideomaker.india.support.AppUtils;

import java.io.File;

/**
 * Lists the saved statuses in AppUtils.saveFolderPath.
 */
public class SavedFragment extends StatusFragment {

    @Override
    File folder() {
        return new File(AppUtils.saveFolderPath);
    }

    @Override
    int statusFlag() {
        return 1;
    }
}
