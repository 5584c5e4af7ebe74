/*
 * Robolectric tests for SelectPicPopupWindow's buttons and its dismissal on an outside touch.
 * Before each test, the popup is shown at the bottom of a fresh activity, with a listener that
 * appends "camera;" or "file;" to calls. Each test then clicks a button or sends touch events to
 * the content view. It checks which callbacks ran and whether the popup was dismissed.
 */
package com.brilenia.picpopupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectPicPopupWindowTest {
    private final StringBuilder calls = new StringBuilder();
    private SelectPicPopupWindow popup;

    @Before
    public void showPopup() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        popup = new SelectPicPopupWindow(activity, new SelectPicPopupWindow.OnPhotoPickerClickListener() {
            @Override
            public void onCameraSelected() {
                calls.append("camera;");
            }

            @Override
            public void onFilePickerSelected() {
                calls.append("file;");
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The idle lets the popup lay out, so the panel has a real height for the touch test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
    }

    private void click(int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    @Test
    public void pickPhotoCallsTheFilePickerAndDismisses() {
        click(R.id.btn_pick_photo);
        // Exactly one callback ran, and the popup closed along with it.
        assertEquals("file;", calls.toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void takePhotoCallsTheCamera() {
        click(R.id.btn_take_photo);
        assertEquals("camera;", calls.toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void cancelOnlyDismisses() {
        click(R.id.btn_cancel);
        // Cancel runs neither callback.
        assertEquals("", calls.toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aTouchReleasedOutsideThePanelDismisses() {
        View content = popup.getContentView();
        View panel = content.findViewById(R.id.pop_layout);
        assertTrue(panel.getHeight() > 0);
        float x = panel.getWidth() / 2f;
        // An up event inside the panel, at half its bottom edge, keeps the popup open.
        content.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, panel.getBottom() / 2f));
        assertTrue("a touch inside the panel keeps it", popup.isShowing());
        // A down event 20 px below the panel is ignored; only the up event is acted on.
        content.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, panel.getBottom() + 20));
        assertTrue("only the release counts", popup.isShowing());
        content.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, panel.getBottom() + 20));
        assertFalse(popup.isShowing());
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and metaState is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
