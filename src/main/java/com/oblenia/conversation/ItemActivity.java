package com.oblenia.conversation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblenia.conversation.adapter.ItemAdapter;
import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.parent.BASEActivity;
import com.oblenia.conversation.util.SpeechUtil;
import com.oblenia.conversation.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the items under one row of table 7, 8, 11 or 15. MainActivity passes the table under
 * "TABLE_INDEX" and the tapped row as JSON under "EXTRAS". A tap on a row's speak icon speaks its
 * title.
 */
public class ItemActivity extends BASEActivity {

    @BindView(R.id.fab)
    FloatingActionButton floatingActionButton;

    @BindView(android.R.id.list)
    ObservableListView mListView;

    @BindView(R.id.adsView)
    LinearLayout adsView;

    @BindView(android.R.id.empty)
    ProgressBar progressBar;

    private int tableIndex;
    /**
     * What getItems matches the items with: the row's "title" for table 15, its "id" otherwise.
     */
    private String value;
    private boolean favorite;
    private ItemAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout of MainActivity is reused: a list, its progress bar, the banner and the FAB.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        itemAdapter = new ItemAdapter(this, R.layout.main_list_item, new ArrayList<JSONObject>());
        itemAdapter.setCallbackListener(activityListener);
        mListView.setAdapter(itemAdapter);
        mListView.setEmptyView(progressBar);
        mListView.setScrollViewCallbacks(this);

        // The full list shows first, so the icon offers the favourites.
        floatingActionButton.setVisibility(View.VISIBLE);
        UIUtil.setImageResource(floatingActionButton, R.drawable.ic_fab_favorite);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the favourites-only list and the full list, then reloads. The
                // icon shows the other mode, as in MainActivity.
                favorite = !favorite;
                UIUtil.setImageResource(floatingActionButton, !favorite
                        ? R.drawable.ic_fab_favorite : R.drawable.ic_fab_list);
                new GetDataAsyncTask().execute(context);
            }
        });

        getExtras();
        admobBanner(getApplicationContext(), adsView);
        loadADS(this);
    }

    private void getExtras() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                tableIndex = bundle.getInt("TABLE_INDEX");
                itemAdapter.setTableIndex(tableIndex);
                JSONObject jsonObject = new JSONObject(bundle.getString("EXTRAS"));
                setTitle(jsonObject.getString("title"));
                value = tableIndex == 15 ? jsonObject.getString("title")
                        : String.valueOf(jsonObject.getInt("id"));
                new GetDataAsyncTask().execute(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ItemAdapter calls onCallback(position) when a row's speak icon is tapped.
     */
    private CallbackListener.ActivityListener activityListener = new CallbackListener.ActivityListener() {
        @Override
        public void onCallback() {
        }

        @Override
        public void onCallback(int position) {
            // Speech failures are swallowed, so a tap may say nothing.
            try {
                SpeechUtil speechUtil = SpeechUtil.getInstance(getApplicationContext());
                if (speechUtil != null) {
                    speechUtil.say(itemAdapter.getItem(position).getString("title"));
                }
            } catch (Exception ignored) {
            }
        }
    };

    private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {

        @Override
        protected ArrayList<JSONObject> doInBackground(Context... contexts) {
            try {
                return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, value, favorite);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null on failure, and the old list stays.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> jsonObjects) {
            super.onPostExecute(jsonObjects);
            if (jsonObjects != null) {
                // The adapter items and filterList are refilled together, as in MainActivity.
                itemAdapter.clear();
                itemAdapter.filterList.clear();
                itemAdapter.addAll(jsonObjects);
                itemAdapter.filterList.addAll(jsonObjects);
                itemAdapter.notifyDataSetChanged();
            }
        }
    }
}
