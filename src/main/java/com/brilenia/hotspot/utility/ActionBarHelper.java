package com.brilenia.hotspot.utility;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.hotspot.R;

/**
 * Puts the app's title bar above an activity's content, for plain and AppCompat activities alike.
 * Call it after setContentView. A layout that holds its own title bar keeps it.
 */
public class ActionBarHelper {

    /** Implemented by an activity whose title bar has a submit text. */
    public interface OnActionBarItemClickLister {
        void onSubmit();
    }

    /**
     * btn_back finishes the activity and tv_title shows title. tv_submit shows submitText and
     * calls the activity's onSubmit(); it stays hidden when submitText is null.
     */
    public static void setupActionBar(final Activity activity, String title, String submitText) {
        if (activity.findViewById(R.id.btn_back) == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            View page = content.getChildAt(0);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(LayoutInflater.from(activity).inflate(R.layout.title_bar, root, false));
            if (page != null) {
                content.removeView(page);
                root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(root);
        }

        activity.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
        if (submitText != null) {
            TextView submit = (TextView) activity.findViewById(R.id.tv_submit);
            submit.setText(submitText);
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof OnActionBarItemClickLister) {
                        ((OnActionBarItemClickLister) activity).onSubmit();
                    }
                }
            });
        }
    }
}
