package com.lorsavio.lyricalvideomaker.india;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.ak.galaxywallpaperhd1.R;

public class GuidelineDialog {
    Dialog dialog;

    public GuidelineDialog(Context context) {
        this.dialog = new Dialog(context);
    }

    public boolean showGuideline() {
        dialog.setContentView(R.layout.guideline_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(-2,-2);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = 16973826;
        dialog.show();
        return false;
    }

}
