/*
 * Hosts the shopping cart fragment in a single container. start() opens the screen with
 * FLAG_ACTIVITY_CLEAR_TOP. init() builds the fragment from the intent's extras and puts it in
 * place at once. Activity results are forwarded to every fragment the manager holds.
 */
package com.telmetix.client.module.shopcart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.shopcart.fragment.ShoppingCartFragment;

import views.ViewHelper;

public class ShopCartActivity extends BaseActivity {

    ShoppingCartFragment cartFragment;

    
    public static void start(Context context) {
        Intent intent = new Intent(context, ShopCartActivity.class);
        // If this activity is already in the task, the activities above it are removed instead of
        // a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        ViewHelper.setPlainText(findViewById(R.id.fg_shopcontent), "Content");
    }

    @Override
    protected void init() {
        Bundle extras = getIntent().getExtras();
        cartFragment = ShoppingCartFragment.newInstance(extras);
        // Runs the replace synchronously under the tag "shopcart", and does not throw if the state
        // has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fg_shopcontent, cartFragment,"shopcart").commitNowAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass results on to the hosted fragments
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            // Each fragment receives the same request code, result code and data that the activity
            // received.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shopping_cart);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
