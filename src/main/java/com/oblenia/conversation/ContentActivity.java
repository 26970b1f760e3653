package com.oblenia.conversation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.parent.BASEActivity;

import org.json.JSONObject;

/**
 * Shows the page of one tense, grammar or grammar usage row (tables 20, 21, 22). MainActivity
 * passes the table under "TABLE_INDEX" and the tapped row as JSON under "EXTRAS"; the page is the
 * row's content, read by its "id".
 */
public class ContentActivity extends BASEActivity {

    private WebView webView;
    private LinearLayout adsView;

    private int tableIndex;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        webView = (WebView) findViewById(R.id.webView);
        adsView = (LinearLayout) findViewById(R.id.adsView);
        getExtras();
        loadADS(this);
    }

    private void getExtras() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                tableIndex = bundle.getInt("TABLE_INDEX");
                JSONObject jsonObject = new JSONObject(bundle.getString("EXTRAS"));
                // For table 21 MainActivity's row already holds the title as plain text.
                setTitle(jsonObject.getString("title"));
                id = jsonObject.getInt("id");
                new GetDataAsyncTask().execute(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GetDataAsyncTask extends AsyncTask<Context, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            admobBanner(getApplicationContext(), adsView);
        }

        @Override
        protected String doInBackground(Context... contexts) {
            // getContentWithId gives "" when the row is missing or the query fails.
            return DatabaseIO.database(getApplicationContext()).getContentWithId(id, tableIndex);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!TextUtils.isEmpty(s)) {
                webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
            }
        }
    }
}
