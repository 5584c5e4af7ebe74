package com.brilenia.hotspot.ui.mine.user;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.brilenia.hotspot.R;

/**
 * The button that asks for an SMS code. After a click it stays disabled and counts down until
 * another code may be asked for.
 */
public class SmsSendButton extends Button {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    public SmsSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the count-down; the button shows the seconds left and is enabled again at the end. */
    public void onClicked() {
        final CharSequence text = getText();
        setEnabled(false);
        new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.sms_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }
}
