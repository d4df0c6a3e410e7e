/*
 * Checks for a usable network connection and, when there is none, shows a blocking dialog with a
 * retry button. Retry closes the dialog and checks again, so the dialog comes back while the
 * device stays offline. A single Dialog object is reused across calls.
 */
package com.lorsavio.lyricalvideomaker.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ak.galaxywallpaperhd1.R;

public class NetworkDialogHelper {

    Context context;
    Dialog dialog;

    public NetworkDialogHelper(Context context) {
        this.context = context;
        dialog = new Dialog(context);

    }

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available. The result of a retry is not passed back, so callers see only the outcome of
     * their own call.
     */
    public boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
             // Closes the no-internet dialog if a previous check left it open.
             dialog.dismiss();
            return true;
        } else {
            // Each failing check sets the content view again, so the retry button is looked up and
            // its listener attached afresh each time.
            dialog.setContentView(R.layout.no_internet_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

            Button btn_retry=dialog.findViewById(R.id.retry);
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // A Handler built without a looper uses the current thread's looper; the click
                    // runs on the UI thread, so the recheck runs there after 100 ms.
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkConnection();
                        }
                    },100);
                }
            });

            dialog.show();


            return false;
        }
    }
}
