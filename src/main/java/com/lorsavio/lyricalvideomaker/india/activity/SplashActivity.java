/*
 * Runs at launch: starts OneSignal push notifications, builds the Retrofit API service and, if a
 * connection is available, fetches the ad configuration. Other screens read that configuration
 * through this class's static fields. The next screen is opened only from the fetch callback,
 * either directly or after the interstitial manager takes over.
 */
package com.lorsavio.lyricalvideomaker.india.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsavio.lyricalvideomaker.Utils.AdConfig;
import com.lorsavio.lyricalvideomaker.Utils.ApiInterface;
import com.lorsavio.lyricalvideomaker.Utils.InterstitialAdManager;
import com.lorsavio.lyricalvideomaker.Utils.NetworkDialogHelper;
import com.lorsavio.lyricalvideomaker.Utils.RetrofitClient;
import com.lorsavio.lyricalvideomaker.videoDownloader.MainCategory;
import com.airbnb.lottie.LottieAnimationView;
import com.ak.galaxywallpaperhd1.R;
import com.facebook.ads.AdSettings;
import com.onesignal.OneSignal;

import okhttp3.MultipartBody;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    LottieAnimationView splashAnimation;

    NetworkDialogHelper connectionChecker;
    ApiInterface apiService;
    /**
     * Static ad state read by SearchActivity. adConfig holds the fetched configuration or null,
     * adsEnabled becomes false when no configuration arrives, and adRetryCount counts visits
     * toward the ad counter, starting at 1.
     */
    public static AdConfig adConfig;
    public static boolean adsEnabled = true;

    public static int adIndex = 0;
    public static int adRetryCount = 1;

    public static String adType = "";
    public static int adPosition;

    /**
     * Sends the package name as a single multipart form field. A reply with a body hands over to
     * adManager.showInterstitial. A null body or a failed call disables ads and starts
     * MainCategory directly, and a failure also shows a toast.
     */
    private void fetchAds() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("package_name", getApplicationContext().getPackageName());
        MultipartBody requestBody = builder.build();
        Call<AdConfig> call = apiService.getAds(requestBody);
        call.enqueue(new Callback<AdConfig>() {
            @Override
            public void onResponse(Call<AdConfig> call, Response<AdConfig> response) {
                splashAnimation.setVisibility(View.GONE);
                // Ads are switched back on with every reply, so only the null check below can turn
                // them off.
                adsEnabled = true;
                adConfig = response.body();
                if (adConfig == null) {
                    splashAnimation.setVisibility(View.GONE);
                    adsEnabled = false;
                    startActivity(new Intent(SplashActivity.this, MainCategory.class));
                } else {
                    adManager.showInterstitial();
                }
            }

            @Override
            public void onFailure(Call<AdConfig> call, Throwable t) {
                adsEnabled = false;
                splashAnimation.setVisibility(View.GONE);
                Intent intent = new Intent(SplashActivity.this, MainCategory.class);
                startActivity(intent);
                Toast.makeText(SplashActivity.this, "Something went wrong..!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    InterstitialAdManager adManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // -------------- OneSignal Push Code Start --------------- //

        OneSignal.Builder oneSignalObject;
        oneSignalObject = OneSignal.startInit(this);

        oneSignalObject.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);

        // OneSignal initialization
        oneSignalObject.unsubscribeWhenNotificationsAreDisabled(true);
        oneSignalObject.init();
        // -------------  OneSignal Push Code End ---------------//

        // Add fb test devices
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // init retrofit
        try {
            apiService = RetrofitClient.getClient().create(ApiInterface.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        splashAnimation = new LottieAnimationView(this);
        splashAnimation.setVisibility(View.VISIBLE);
        // Created before fetchAds so that the response callback can use it.
        adManager = new InterstitialAdManager(this);
        connectionChecker = new NetworkDialogHelper(this);
        // Without a connection, no request is made and no screen is started from this method.
        if (connectionChecker.checkConnection()) {
            fetchAds();
        }
    }
}
