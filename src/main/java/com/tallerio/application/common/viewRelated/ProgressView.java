/*
 * Builds a centered, vertical progress panel from its layout, with a background color, a circular
 * bar and a percent label that both start at 0. setProgress moves the bar and the label together.
 * The cancel button calls whichever CancelListener is registered at the moment of the tap and does
 * nothing when none is set.
 */
package com.tallerio.application.common.viewRelated;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.lovesales.promotions.R;

import androidx.core.content.ContextCompat;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class ProgressView extends LinearLayout {
    private CircularProgressBar progressBar;
    private TextView progressText;
    private Button cancelButton;
    private CancelListener cancelListener;

    public ProgressView(Context context) {
        super(context);
        initView(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_progress, this);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(context, R.color.progress_view_background));
        // Being clickable and focusable, the panel takes touches and focus itself, so taps on it
        // do not reach views behind it.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        cancelButton = findViewById(R.id.cancel_button);
        // The listener is read at tap time, so one set after construction is still used.
        cancelButton.setOnClickListener(view -> {
            if(cancelListener != null){
                cancelListener.onCancel();
            }
        });

        progressBar = findViewById(R.id.circular_progress_bar);
        progressBar.setProgress(0f);
        // A maximum of 100 makes the bar's value a percentage that matches the label:
        // setProgress(37) fills 37 of 100 and shows "37%".
        progressBar.setProgressMax(100f);

        progressText = findViewById(R.id.progress_text_view);
        progressText.setText("0%");
    }

    /**
     * Registers the cancel button's callback; the view's own click listener stays untouched.
     */
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * The label shows the int exactly as given, with no clamping; the bar gets it widened to
     * float.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    public interface CancelListener {
        void onCancel();
    }
}
