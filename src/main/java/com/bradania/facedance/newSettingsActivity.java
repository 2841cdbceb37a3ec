package com.bradania.facedance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bradania.facedance.Utility.Utils;

/**
 * Settings opened from MainScreen's settings icon. The privacy-policy row finishes the main screen
 * that MainScreen recorded as "mainActivity", since agreeing in PrivacyPolicy opens a new one; the
 * free-coins row opens the coin wheel.
 */
public class newSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);
        findViewById(R.id.privacy_policy_row).setOnClickListener(this);
        findViewById(R.id.free_coins_row).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.privacy_policy_row) {
            Utils.finishActivity("mainActivity");
            startActivity(new Intent(this, PrivacyPolicy.class).putExtras(getIntent()));
        } else if (view.getId() == R.id.free_coins_row) {
            startActivity(new Intent(this, GetFreeActivity.class));
        }
    }
}
