/*
 * Scans a barcode with the camera for one loyalty card passed in by the caller, then hands the
 * card back with an outcome. A CaptureManager drives the camera and must be forwarded each
 * lifecycle event. Its returnResult hook attaches the card to the scan result and finishes with
 * RESULT_OK. The other exits return the same card with RESULT_CANCELED, RESULT_MANUAL_ENTRY or
 * RESULT_PERMISSION_DENIED, so the list screen can choose the next step.
 */
package com.tallerio.application.view.loyaltycard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tallerio.application.api.LoyaltyCard;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.view.common.ToolbarActivity;

public class BarcodeScannerActivity extends ToolbarActivity {

    /**
     * These custom result codes are read by CardListActivity; 1 and 2 differ from RESULT_OK (-1)
     * and RESULT_CANCELED (0), so they cannot be confused with them.
     */
    public static int RESULT_MANUAL_ENTRY = 1;
    public static int RESULT_PERMISSION_DENIED = 2;

    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;

    /**
     * Carries only the card; it is used for every exit except a successful scan, which builds its
     * own intent.
     */
    Intent resultIntent = new Intent();
    LoyaltyCard card;

    public static void start(Activity activity, LoyaltyCard card) {

        Intent intent = new Intent(activity, BarcodeScannerActivity.class);
        intent.putExtra("CARD", card);

        // 1238 is the request code that CardListActivity's onActivityResult checks for scanner
        // results.
        activity.startActivityForResult(intent, 1238);
    }

    void manualEntryClicked() {
        AnalyticsTracker.trackManualEntryChosen(card);

        setResult(RESULT_MANUAL_ENTRY, resultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcode_scanner);
        resetToolbar();
        hideLogo();
        ButterKnife.bind(this);

        // Relies on the CARD extra that start() puts in; the title and every result read it.
        card = getIntent().getParcelableExtra("CARD");

        getSupportActionBar().setTitle(card.isOther ? getString(R.string.cardscanner_anothercard)
                : card.name);

        resultIntent.putExtra("CARD", card);
        // Backing out of the screen therefore returns RESULT_CANCELED with the card, which
        // CardListActivity answers by reopening card selection.
        setResult(RESULT_CANCELED, resultIntent);

        barcodeView = findViewById(R.id.zxing_barcode_scanner);

        captureManager = new CaptureManager(this, barcodeView) {
            @Override
            protected void returnResult(BarcodeResult result) {

                // Builds the scan result intent carrying contents and format, which
                // CardListActivity decodes with IntentIntegrator; this local intent, not the
                // field, carries the OK result.
                Intent resultIntent = CaptureManager.resultIntent(result, null);
                resultIntent.putExtra("CARD", card);
                setResult(RESULT_OK, resultIntent);

                AnalyticsTracker.trackCardScanned(card, result.getText().toString());

                // Lets CaptureManager finish the activity, which it does after pausing the scanner
                // view.
                closeAndFinish();
            }
        };
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts decoding a single barcode; returnResult fires on the first hit.
        captureManager.decode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The scanner view gets each key first; only keys it does not consume fall through to the
        // default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request delivers empty results
        if (grantResults.length == 0)
            return;
        // Only the first entry is read; a denial sends the card back so the list can open manual
        // entry instead.
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            AnalyticsTracker.trackCameraPermissionDenied();
            setResult(RESULT_PERMISSION_DENIED, resultIntent);
            finish();
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AnalyticsTracker.trackCameraPermissionGranted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        captureManager.onResume();
        AnalyticsTracker.trackCardScanningScreen(card, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }
}
