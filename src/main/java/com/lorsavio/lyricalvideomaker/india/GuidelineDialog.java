/*
 * Holds one Dialog created from the given context and shows the guideline_dialog layout in it,
 * sized to its content, with a transparent background and the platform dialog animation.
 */
package com.lorsavio.lyricalvideomaker.india;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import com.ak.galaxywallpaperhd1.R;

public class GuidelineDialog {
    Dialog dialog;

    public GuidelineDialog(Context context) {
        this.dialog = new Dialog(context);
    }

    public boolean showGuideline() {
        dialog.setContentView(R.layout.guideline_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog can be closed with the back key or by tapping outside it.
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.show();
        // Always returns false, whether or not the dialog appears.
        return false;
    }

}
