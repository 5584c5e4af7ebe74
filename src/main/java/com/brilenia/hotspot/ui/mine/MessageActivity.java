/*
 * Lists the titles of stored bulletins at once, then asks the server for the chosen city's
 * bulletins. A successful reply replaces the whole Bulletin table and the list. A failed request,
 * an unparsable body, or a reply whose success flag is not true leaves the stored list shown and
 * shows a toast.
 */
package com.brilenia.hotspot.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brilenia.hotspot.MyApplication;
import com.brilenia.hotspot.R;
import com.brilenia.hotspot.dbhelper.Bulletin;
import com.brilenia.hotspot.dbhelper.BulletinDao;
import com.brilenia.hotspot.httptranslate.LinkeaRequestMsgBuilder;
import com.brilenia.hotspot.httptranslate.LinkeaResponseMsgGenerator;
import com.brilenia.hotspot.utility.ActionBarHelper;
import com.brilenia.hotspot.utility.MyPreferences;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The bulletins of the chosen city: the stored ones at once, then the server's, which replace
 * them in the Bulletin table.
 */
public class MessageActivity extends Activity {

    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ActionBarHelper.setupActionBar(this, getString(R.string.message_title), null);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_message)).setAdapter(mAdapter);

        final BulletinDao dao = MyApplication.getInstance().getDaoSession().getBulletinDao();
        // The stored bulletins appear at once, before the network answers.
        show(dao.loadAll());
        // The city id comes from MyPreferences. The reply arrives later through the handler below.
        LinkeaRequestMsgBuilder.getInstance().buildBulletinMsg(MyPreferences.getCityId(this))
                .send(new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LinkeaResponseMsgGenerator.BulletinResponseMsg msg = null;
                        try {
                            // A parse error is caught, which leaves msg null so the check below
                            // treats it as a failure.
                            msg = LinkeaResponseMsgGenerator.BulletinResponseMsg.fromString(new String(responseBody));
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        // Calls onFailure with a null error, so every failure path shows the same
                        // toast.
                        if (msg == null || !Boolean.TRUE.equals(msg.success)) {
                            onFailure(statusCode, headers, responseBody, null);
                            return;
                        }
                        // A successful reply with no list still empties the table and the screen.
                        List<Bulletin> bulletins = msg.bulletins == null ? new ArrayList<Bulletin>() : msg.bulletins;
                        // Deleting first makes the table hold exactly the server's list, so
                        // bulletins the server no longer sends disappear locally.
                        dao.deleteAll();
                        dao.insertOrReplaceInTx(bulletins);
                        show(bulletins);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Toast.makeText(MessageActivity.this, R.string.message_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void show(List<Bulletin> bulletins) {
        // Clears first so that the new titles replace the old ones instead of being appended.
        mAdapter.clear();
        for (Bulletin bulletin : bulletins) {
            mAdapter.add(bulletin.getTitle());
        }
    }
}
