/*
 * Shows a blocking dialog built from the custom_dialog layout and hides it again. Each show()
 * builds and stores a new AlertDialog, and dismiss() closes whichever dialog the latest show()
 * stored.
 */
package com.lorsavio.lyricalvideomaker.Utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import com.ak.galaxywallpaperhd1.R;

public class LoadingDialog {

    private Context context;
    AlertDialog dialog;

    public LoadingDialog(Context context ) {
        this.context = context;
    }

    public void dismiss()
    {
        // Does nothing if show() was never called or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }
    }
    public void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        builder.setView(inflater.inflate(R.layout.custom_dialog, null));
        // Not cancelable, so the back key and outside taps cannot close it; only dismiss() can.
        builder.setCancelable(false);

       dialog = builder.create();

        Window window = dialog.getWindow();
        // A transparent window background removes the default dialog frame, so the inflated
        // layout's own shape shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

}
