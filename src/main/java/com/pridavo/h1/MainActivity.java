/*
 * Game activity that stores itself in a static field on creation, so plug-in code can reach it.
 * Once Unity reports that it has started, it initialises QuickUnity with the product code and key
 * read from string resources.
 */
package com.pridavo.h1;

import android.app.Activity;
import android.os.Bundle;

import com.beltato.supersdk.utils.resloader.ReflectResource;

/**
 * The game's activity, where Unity runs and the plug-in finds its context.
 */
public class MainActivity extends Activity {

    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * Called once Unity has started: initialises QuickSDK with the product's code and key.
     */
    public void UnityInitFinish() {
        ReflectResource res = ReflectResource.getInstance(this);
        QuickUnity.getInstance().init(this, res.getString("quick_product_code"), res.getString("quick_product_key"));
    }
}
