package com.torritix.epicstrike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sdk.platform.SdkHelper;

// Started while the SDK is uninitialised; the SDK client starts GameActivity again and finishes this.
public class GameLoader extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkHelper.init(this, new Intent(this, GameActivity.class));
    }
}
