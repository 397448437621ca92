// Stand-in for the ride-hailing SDK's com.garvidor.didi.openapi.DiDiWebActivity: the SDK's web page
// cannot be had, so the page shows its title bar only; back closes it.
package com.garvidor.didi.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.clyec.cn.mall1.R;

import java.util.Map;

public class DiDiWebActivity extends Activity {
    private static String appId;

    public static void registerApp(String appId, String secret) {
        DiDiWebActivity.appId = appId;
    }

    /** Starts the page with the registered app id and the given parameters as string extras. */
    public static void showDDPage(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, DiDiWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("appid", appId);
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
