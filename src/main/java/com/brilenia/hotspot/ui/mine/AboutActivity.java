/*
 * Shows the about screen with three labelled rows: a support phone number, a desktop website and a
 * mobile website. Each row takes its detail text from a string resource and, when tapped, starts
 * an intent built from that same resource, so the text shown and the target always match. The
 * phone row is wired up but hidden.
 */
package com.brilenia.hotspot.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.hotspot.R;
import com.brilenia.hotspot.utility.ActionBarHelper;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView(){

        ActionBarHelper.setupActionBar(this, getResources()
                .getString(R.string.mine_about), null);

        // ACTION_CALL dials straight away with no confirmation screen, which on Android needs the
        // CALL_PHONE permission.
        ViewGroup viewGroup_phoneNumber = (ViewGroup)findViewById(R.id.item_phone_number);
        ((TextView)viewGroup_phoneNumber.findViewById(R.id.tv_item)).setText("客服电话：");
        ((TextView)viewGroup_phoneNumber.findViewById(R.id.tv_detail)).setText(R.string.about_kefu_number);
        viewGroup_phoneNumber.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String number = getString(R.string.about_kefu_number);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(intent);
            }
        });
        // While the row is GONE its click handler cannot be reached; showing the row is all it
        // takes to enable calling.
        viewGroup_phoneNumber.setVisibility(View.GONE);

        ViewGroup viewGroup_WebsitePC = (ViewGroup)findViewById(R.id.item_website_pc);
        ((TextView)viewGroup_WebsitePC.findViewById(R.id.tv_item)).setText("官方网站：");
        ((TextView)viewGroup_WebsitePC.findViewById(R.id.tv_detail)).setText(R.string.about_website_pc);
        viewGroup_WebsitePC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = getString(R.string.about_website_pc);
                // ACTION_VIEW on the URL lets the system pick an app to open it; startActivity
                // throws ActivityNotFoundException if no app can.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        ViewGroup viewGroup_WebsitePhone = (ViewGroup)findViewById(R.id.item_website_phone);
        ((TextView)viewGroup_WebsitePhone.findViewById(R.id.tv_item)).setText("手机网站：");
        ((TextView)viewGroup_WebsitePhone.findViewById(R.id.tv_detail)).setText(R.string.about_website_phone);
        viewGroup_WebsitePhone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = getString(R.string.about_website_phone);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }

}
