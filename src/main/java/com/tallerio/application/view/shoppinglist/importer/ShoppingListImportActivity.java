/*
 * Hosts the import fragment for a shared shopping list and turns its outcome into an activity
 * result. Callers launch it through start with a list id and a deep link. onCreate hands the id to
 * the fragment, which reports back through ImportListener. On success the list id, whether it
 * existed before, and the original deep link come back with RESULT_OK. On failure the activity
 * simply finishes.
 */
package com.tallerio.application.view.shoppinglist.importer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import by.lovesales.promotions.R;

public class ShoppingListImportActivity extends AppCompatActivity implements ShoppingListImportFragment.ImportListener {

    /**
     * Uses startActivityForResult, so the caller's onActivityResult receives the extras written in
     * onImportSucceeded under the same requestCode.
     */
    public static void start(Activity activity, String listId, String deepLink, int requestCode) {
        Intent intent = new Intent(activity, ShoppingListImportActivity.class);
        intent.putExtra(ARG_ID, listId);
        intent.putExtra(ARG_DEEP_LINK, deepLink);
        activity.startActivityForResult(intent, requestCode);
    }

    final static String ARG_ID = "ARG_ID";
    final static String ARG_DEEP_LINK = "ARG_DEEP_LINK";
    final static String RES_SHOPPING_LIST_ID = "RES_SHOPPING_LIST_ID";
    final static String RES_DEEP_LINK = "RES_DEEP_LINK";
    final static String RES_SHOPPING_LIST_EXISTED_BEFORE = "RES_SHOPPING_LIST_EXISTED_BEFORE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        String listId = getIntent().getStringExtra(ARG_ID);
        // A missing id is a caller error and stops creation before any fragment is added.
        if (listId == null) {
            throw new IllegalArgumentException();
        }
        // The fragment is only added on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would start a second import.
        if (savedInstanceState == null) {
            ShoppingListImportFragment fragment = ShoppingListImportFragment.newInstance(listId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onImportSucceeded(long shoppingListId, boolean existedBefore) {
        Intent intent = new Intent();
        intent.putExtra(RES_SHOPPING_LIST_ID, shoppingListId);
        intent.putExtra(RES_SHOPPING_LIST_EXISTED_BEFORE, existedBefore);
        // The deep link is copied unchanged from the launching intent, so the caller gets it back
        // next to the list id.
        intent.putExtra(RES_DEEP_LINK, getIntent().getStringExtra(ARG_DEEP_LINK));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onImportFailed() {
        // setResult is not called here, so the caller receives RESULT_CANCELED with no data.
        finish();
    }
}
