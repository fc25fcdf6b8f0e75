/*
 * Shows one loyalty card with its barcode and lets the user edit it, delete it or jump to the
 * card's store, then reports the outcome to the starting activity. start packs the card and two
 * flags into the intent. onCreate reads them back, draws the barcode once layout is done, and
 * picks view or edit mode. Each exit puts the card under RETURN_CARD with a result code: RESULT_OK
 * after save, 1 after delete and 2 for the store jump. Otherwise the result is RESULT_CANCELED.
 * The card object is edited in place and sent back.
 */
package com.tallerio.application.view.loyaltycard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.tallerio.application.api.LoyaltyCard;
import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.helpers.ImageUrlBuilder;
import com.tallerio.application.models.Store;
import com.tallerio.application.modules.LeafletRepository;
import app.ui.base.BaseActivity;

public class SingleCardActivity extends BaseActivity
{

    ImageView cardImage;

    ImageView barcodeImage;

    EditText shop_name;

    EditText card_no;

    Button cardStoreBtn;

    TextView barcodeNumber;

    ViewGroup edit_container;

    ViewGroup nonedit_container;

    ViewGroup shop_name_container;

    Handler handler = new Handler();

    /**
     * Card read from INPUT_CARD. Save writes its number into it, and for isOther cards also its
     * name, before returning it.
     */
    LoyaltyCard card;

    /**
     * Static startup for result with the given card
     */
    public static void start(Activity currentActivity, int requestCode, LoyaltyCard card, boolean startInEditMode, boolean hideDelete)
    {
        // The flags are added only when true, and every reader defaults both to false.
        Intent intent = new Intent(currentActivity, SingleCardActivity.class);
        intent.putExtra("INPUT_CARD", card);

        if (startInEditMode)
        {
            intent.putExtra("INPUT_START_IN_EDITMODE", true);
        }

        if (hideDelete)
        {
            intent.putExtra("INPUT_HIDE_DELETE", true);
        }

        currentActivity.startActivityForResult(intent, requestCode);
    }

    void barcodeClicked()
    {
        BarcodeScannerActivity.start(this, card);
    }

    void cardStoreBtnClicked()
    {
        // Looks up the store in the repository's store map by the card's store name. With no
        // match, the tap does nothing.
        Store store = LeafletRepository.getInstance().getStores().get(card.storeName);

        if (store != null)
        {
            AnalyticsTracker.trackCardJumpToTallerio(card);

            Intent intent = new Intent();
            intent.putExtra("RETURN_CARD", card);
            // Result code 2 tells the caller to open the store, as opposed to save or delete.
            setResult(2, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful result for request 1238 is parsed. Its scanned contents replace the text
        // in the card number field.
        if (requestCode == 1238)
        {
            if (resultCode == RESULT_OK)
            {
                IntentResult result = IntentIntegrator.parseActivityResult(resultCode, intent);

                card_no.setText(result.getContents());
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_card);

        toolbar = findViewById(R.id.toolbar);
        findViewById(R.id.appNameLogoIv).setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ButterKnife.bind(this);

        // The card extra is required, because everything below dereferences it.
        card = getIntent().getParcelableExtra("INPUT_CARD");

        getSupportActionBar().setTitle(card.name);

        // Default result, so leaving through back or up returns RESULT_CANCELED with no card.
        setResult(Activity.RESULT_CANCELED);

        // Only isOther cards have an editable shop name, and it starts as the card's current name.
        if (card.isOther)
            shop_name.setText(card.name);

        //Barcode is drawn once the layout is done, so the image size is known
        nonedit_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // With no number, the listener stays registered and this check repeats on every
                // layout pass. Once a number exists, the listener unregisters itself, so the
                // barcode is drawn once at the measured size.
                if (card.number != null)
                {
                    // removeGlobalOnLayoutListener is the older name of the same call, used on
                    // platforms before Jelly Bean.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        nonedit_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else
                    {
                        nonedit_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();

                    try
                    {
                        BarcodeFormat format = BarcodeFormat.CODE_128;

                        try
                        {
                            // barcodeType must match the name of a BarcodeFormat constant, such as
                            // QR_CODE. A null or unknown value throws, which leaves the CODE_128
                            // default in place.
                            format = BarcodeFormat.valueOf(card.barcodeType);
                        }
                        catch (Exception ex)
                        {
                        }

                        // The bitmap takes the laid-out width and height of the image view, which
                        // are both zero before layout.
                        Bitmap bitmap = barcodeEncoder.encodeBitmap(card.number, format, barcodeImage.getWidth(), barcodeImage.getHeight());
                        barcodeImage.setImageBitmap(bitmap);
                    }
                    catch (WriterException e)
                    {
                        e.printStackTrace();
                    }

                    // The edit field and the caption under the barcode both show the stored
                    // number.
                    card_no.setText(card.number);
                    barcodeNumber.setText(card.number);
                }
            }
        });

        if (getIntent().getBooleanExtra("INPUT_START_IN_EDITMODE", false))
        {
            AnalyticsTracker.trackCardManualEntering(card);
        }
        else
        {
            AnalyticsTracker.trackCardShown(card);
        }

        // When this check fails, the store button keeps the visibility set in the layout.
        if (card.storeName != null && LeafletRepository.getInstance().getCategories() != null)
        {
            //works only if categories are already loaded

            Store store = LeafletRepository.getInstance().getStores().get(card.storeName);
            cardStoreBtn.setVisibility(store != null ? View.VISIBLE : View.INVISIBLE);
        }

        if (getIntent().getBooleanExtra("INPUT_START_IN_EDITMODE", false))
        {
            enterEditMode();
        }
        else
        {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // In view mode the window brightness is set to full, which is 1 on the 0 to 1 scale,
            // while this screen is shown.
            params.screenBrightness = 1;
            getWindow().setAttributes(params);
        }

        shop_name_container.setVisibility(card.isOther ? View.VISIBLE : View.GONE);

        GlideApp.with(this)
                .load(ImageUrlBuilder.buildLoyaltyCardUrl(card.getDisplayId()))
                .into(cardImage);

        try
        {
            // Same fallback as the picker rows: a null or bad colour becomes gray.
            cardImage.setBackgroundColor(Color.parseColor(card.cardColor));
        }
        catch(Exception e)
        {
            cardImage.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.singlecard_menu, menu);

        // Callers that pass hideDelete remove the delete entry, while the edit entry always stays.
        if (getIntent().getBooleanExtra("INPUT_HIDE_DELETE", false))
        {
            menu.findItem(R.id.toolbarDelete).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.toolbarDelete:
                // The card is deleted only after confirmation. Cancel just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.carddelete_title)
                        .setMessage(R.string.carddelete_message)
                        .setPositiveButton(R.string.carddelete_proceed, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent();
                                intent.putExtra("RETURN_CARD", card);
                                // Result code 1 marks a deletion. The card is still returned, so
                                // the caller knows which card was deleted.
                                setResult(1, intent);

                                AnalyticsTracker.trackCardDeleted(card);

                                finish();
                            }
                        })
                        .setNegativeButton(R.string.carddelete_cancel, null)
                        .show();
                // After showing the dialog, break passes on to the superclass handler. The edit
                // case returns true directly instead.
                break;
            case R.id.toolbarEdit:
                AnalyticsTracker.trackCardEditClicked(card);
                enterEditMode();
                AnalyticsTracker.trackCardEditedScreen(card, this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Tracking follows the mode the activity was started in, not the current mode. So after
        // switching to edit through the menu, a resume still tracks the shown screen.
        if (getIntent().getBooleanExtra("INPUT_START_IN_EDITMODE", false))
        {
            AnalyticsTracker.trackCardEditedScreen(card, this);
        }
        else
        {
            AnalyticsTracker.trackCardShownScreen(card, this);
        }
    }

    /**
     * Makes the edit container visible and hides the store button. nonedit_container becomes
     * INVISIBLE, not GONE, so it keeps its space in the layout.
     */
    void enterEditMode()
    {
        edit_container.setVisibility(View.VISIBLE);
        nonedit_container.setVisibility(View.INVISIBLE);

        cardStoreBtn.setVisibility(View.INVISIBLE);

        // After 500 ms the number field takes focus and receives a centre-key release. The cursor
        // then moves past the existing text, so with "1234" it lands at index 4.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                card_no.requestFocus();
                card_no.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                card_no.setSelection(card_no.getText().length());
            }
        }, 500);
    }

    void saveBtnClicked()
    {
        // The trimmed text is written into the card before it is checked, so a rejected save still
        // leaves that text in card.number.
        card.number = card_no.getText().toString().trim();

        if (card.number.length() == 0)
        {
            Toast.makeText(this, R.string.cardviewedit_typecardid, Toast.LENGTH_SHORT).show();
            return;
        }

        // For isOther cards the shop name is also required, and it becomes the card's name.
        if (card.isOther)
        {
            card.name = shop_name.getText().toString().trim();

            if (card.name.length() == 0)
            {
                Toast.makeText(this, R.string.cardviewedit_typeshopid, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("RETURN_CARD", card);
        // RESULT_OK with the edited card is the save result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
