/*
 * Shows the self-service printing screen with a back button and a help button. The title text and
 * back button come from an included title layout, the back button finishes the activity, and the
 * help button opens LibPrintHelpActivity. Umeng analytics tracks the session in onResume and
 * onPause and logs a "LibPrint" event.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 自助文印服务界面
 */
public class LibPrintActivity extends Activity {

    private Button btnBack, btnHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ulity_print_server);
        findViews();
        setListener();
    }

    private void findViews() {
        View titleLayout = findViewById(R.id.include_print_server_title);
        ((TextView) titleLayout.findViewById(R.id.tv_title_name))
                .setText("自助文印");
        // The back button is looked up inside the included title view, so the shared title ids
        // resolve to that include.
        btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);

        btnHelp = (Button) findViewById(R.id.btn_ulity_print_help);
    }

    private void setListener() {
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(LibPrintActivity.this, LibPrintHelpActivity.class);
                startActivity(in);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The event is logged on every pause, including when the help screen is opened on top, so
        // it counts pauses rather than visits.
        MobclickAgent.onEvent(getApplicationContext(), "LibPrint");
    }

}
