// Stand-in for the ride-hailing SDK's com.garvidor.didi.openapi.DiDiWebActivity: the SDK's web page
// cannot be had, so the page shows its title bar only; back closes it. As the SDK does, it keeps the
// registered app in its ConfigFileStore and passes the best location of its LocationHelper to the page.
package com.garvidor.didi.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.android.clyec.cn.mall1.R;
import com.garvidor.didi.openapi.helper.ConfigFileStore;
import com.garvidor.didi.openapi.helper.LocationHelper;

import java.io.IOException;
import java.util.Map;

public class DiDiWebActivity extends Activity {
    private static String appId;
    private static String secret;
    private static LocationHelper locationHelper;

    public static void registerApp(String appId, String secret) {
        DiDiWebActivity.appId = appId;
        DiDiWebActivity.secret = secret;
    }

    /**
     * Starts the page with the registered app id (as stored), the location when one is known ("lat", "lng")
     * and the given parameters as string extras. The first call starts locating.
     */
    public static void showDDPage(Context context, Map<String, String> params) {
        ConfigFileStore config = ConfigFileStore.getInstance(context.getApplicationContext());
        Intent intent = new Intent(context, DiDiWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            config.setValue("appid", appId);
            config.setValue("secret", secret);
            intent.putExtra("appid", config.getValue("appid"));
        } catch (IOException e) {
            intent.putExtra("appid", appId);
        }
        if (locationHelper == null) {
            locationHelper = new LocationHelper(context.getApplicationContext());
        }
        Location location = locationHelper.getBestLocation();
        if (location != null) {
            intent.putExtra("lat", String.valueOf(location.getLatitude()));
            intent.putExtra("lng", String.valueOf(location.getLongitude()));
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_di_di_web);
        findViewById(R.id.didi_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
