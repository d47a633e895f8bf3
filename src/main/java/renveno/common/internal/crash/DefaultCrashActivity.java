/*
 * Crash screen built from its launching intent: CustomActivityOnCrash supplies the crash
 * configuration and the error details from that intent. The restart button and the custom error
 * image are wired only when a configuration is found, and back navigation closes the application
 * with that configuration. In debug builds a details view opens a dialog with the full report and
 * a Copy action. Each click handler does its work first and then reports the click to
 * ClickTracker.
 */
package renveno.common.internal.crash;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import libkit.LayoutIds;
import app.context.LibKit;
import app.context.StringIds;
import app.context.ViewIds;

import renveno.visualanalytics.ClickTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DefaultCrashActivity extends AppCompatActivity {

    /**
     * Set only in onCreate when the intent carries a configuration; otherwise it stays null and
     * close() passes null to closeApplication.
     */
    private CaocConfig mConfig;


    /**
     * Reads the same details text the debug dialog shows, from the current intent, and replaces
     * the primary clip with it as plain text.
     */
    private void copyErrorToClipboard() {
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Error information", errorInformation));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.crashActivity);
        setSupportActionBar(findViewById(ViewIds.toolbar));

        // getSupportActionBar can return null, in which case the title setup is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(StringIds.crashTitle));
        }

        AppCompatButton restartButton = findViewById(ViewIds.restartButton);

        restartButton.setText(StringIds.restartButton);

        // Assigning mConfig inside the condition lets the restart listener and close() use it;
        // with no configuration the button gets no listener.
        if (getIntent() != null &&
                ((mConfig = CustomActivityOnCrash.getConfigFromIntent(getIntent())) != null)) {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(DefaultCrashActivity.this, mConfig);
                    ClickTracker.trackClick(v);
                }
            });

            Integer errorDrawable = mConfig.getErrorDrawable();
            ImageView errorImageView = findViewById(ViewIds.errorImage);

            if (errorDrawable != null) {
                errorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), errorDrawable, getTheme()));
            }
        }

        // Outside debug mode the details view keeps the visibility the layout gives it and gets no
        // listener.
        if(LibKit.isDebugEnabled()){
            TextView errorDetailsTxt = findViewById(ViewIds.errorDetails);
            errorDetailsTxt.setVisibility(View.VISIBLE);

            errorDetailsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The message is re-read from the intent on each tap; Close has no listener
                    // and only dismisses the dialog.
                    new AlertDialog.Builder(DefaultCrashActivity.this)
                            .setTitle("Error Details")
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultCrashActivity.this, getIntent()))
                            .setPositiveButton("Close", null)
                            .setNeutralButton("Copy", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface di, int i) {
                                    copyErrorToClipboard();
                                    Toast.makeText(DefaultCrashActivity.this, "Copy Success", Toast.LENGTH_SHORT).show();
                                    ClickTracker.trackDialogClick(di, i);
                                }
                            })
                            .show();
                    ClickTracker.trackClick(view);
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by closing the app directly; the superclass never sees that key,
        // while every other key goes to normal handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                close();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void close() {
        CustomActivityOnCrash.closeApplication(this, mConfig);
    }



    /**
     * Covers back navigation that arrives without a key-down event, so it too ends in close().
     */
    @Override
    public void onBackPressed() {
        close();
    }


}
