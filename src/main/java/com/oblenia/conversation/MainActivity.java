/*
 * Lists the entries of one numbered table, chosen by the TABLE_INDEX extra, and sends a tapped
 * entry to the screen or action its table calls for. GetDataAsyncTask loads rows from DatabaseIO
 * and fills both the adapter and its filterList, so the search box filters the full set. The
 * floating button flips favorite and reruns that task. tableIndex, favorite and mainAdapter are
 * shared by the click, scroll, search and load code, so tableIndex must be set before a load
 * starts. Player taps register a service callback that can finish this activity, and onDestroy
 * removes it.
 */
package com.oblenia.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblenia.conversation.adapter.MainAdapter;
import com.oblenia.conversation.common.Config;
import com.oblenia.conversation.common.EntryItem;
import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.database.KEYConstants;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.listener.LVScrollListener;
import com.oblenia.conversation.parent.BASEActivity;
import com.oblenia.conversation.service.MusicPlayerService;
import com.oblenia.conversation.util.DialogUtil;
import com.oblenia.conversation.util.SpeechUtil;
import com.oblenia.conversation.util.StorageUtil;
import com.oblenia.conversation.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends BASEActivity implements KEYConstants {

  @BindView(R.id.fab) FloatingActionButton floatingActionButton;
  @BindView(android.R.id.list) ObservableListView mListView;
  @BindView(R.id.adsView) LinearLayout adsView;
  @BindView(android.R.id.empty) ProgressBar progressBar;

  /**
   * Stays 1 until getExtras reads TABLE_INDEX. The same value picks the query, the title, whether
   * the floating button shows and what a tap does.
   */
  private int tableIndex = 1;
  /**
   * When true, loads ask the database for favorites only. The floating button flips it.
   */
  private boolean favorite;
  private MainAdapter mainAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    initViews();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    MenuItem itemSearch = menu.findItem(R.id.menu_search);
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(itemSearch);
    // The action view may be absent from the inflated menu, so the query listener is attached only
    // when a SearchView is found.
    if (searchView != null) {
      searchView.setOnQueryTextListener(onQueryTextListener);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void initViews() {
    mainAdapter = new MainAdapter(this,
        R.layout.main_list_item, new ArrayList<JSONObject>());
    mListView.setAdapter(mainAdapter);
    mListView.setEmptyView(progressBar);
    // initViews is called from onCreate on the UI thread, so this runnable runs at once. The
    // listeners are therefore set before getExtras starts the first load.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        configViews();
      }
    });
    // Without extras no load starts, so the list stays empty and shows only the progress bar set
    // as its empty view.
    getExtras();
    loadADS(this);
  }

  private void configViews() {
    mListView.setOnItemClickListener(onItemClickListener);
    mListView.setScrollViewCallbacks(this);
    mListView.setOnScrollListener(new LVScrollListener(new LVScrollListener.OnScrollListener() {
      @Override public void onScrollUp() {
        floatingActionButton.hide();
      }

      @Override public void onScrollDown() {
        // These indexes match the ones for which onPostExecute hides the button, so scrolling down
        // never brings it back for those tables.
        switch (tableIndex) {
          case 7:
          case 8:
          case 12:
          case 14:
          case 15:
          case 20:
          case 21:
          case 22:
            break;
          default:
            floatingActionButton.show();
            break;
        }
      }
    }));

    floatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The flag is flipped first, so the icon shows the mode reached by the next tap. It shows
        // the favorite icon while the full list is shown and the list icon while favorites are
        // shown.
        favorite = !favorite;
        UIUtil.setImageResource(floatingActionButton, !favorite
                ? R.drawable.ic_fab_favorite : R.drawable.ic_fab_list);
        // The argument is not read, because doInBackground queries with the activity's context
        // field instead.
        new GetDataAsyncTask().execute(context);
      }
    });
  }

  private void getExtras() {
    try {
      Intent intent = getIntent();
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // getInt returns 0 when the key is absent. The tap switch sends 0 to its default branch,
        // which opens the listening screen.
        tableIndex = bundle.getInt("TABLE_INDEX");
        new GetDataAsyncTask().execute();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  CallbackListener.ActivityListener onCallbackActivityListener = new CallbackListener.ActivityListener() {
    @Override
    public void onCallback(int index) {
    }

    @Override
    public void onCallback() {
      // The music service calls this to close the list. It is registered on player taps and
      // removed in onDestroy.
      finish();
    }
  };

  private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
        // The table index decides how a tapped entry is shown.
        switch (tableIndex) {
          // Shows an ad, then opens a detail screen with the table index and the whole entry as a
          // JSON string.
          case 7:
          case 8:
          case 11:
          case 15: {
            showInterstitialAd();
            JSONObject jsonObject = mainAdapter.getItem(position);
            Intent intent = new Intent(getBaseContext(), ItemActivity.class);
            intent.putExtra("TABLE_INDEX", tableIndex);
            intent.putExtra("EXTRAS", jsonObject.toString());
            startActivity(intent);
          }
          break;
          case 10:
          case 12:
          case 13:
          case 14:
          case 16:
          case 17:
          case 18:
          case 19:
            // These tables only speak the entry's title. A missing title or a speech failure is
            // swallowed, and nothing visible happens.
            try {
              JSONObject jsonObject = mainAdapter.getItem(position);
              SpeechUtil speechUtil = SpeechUtil.getInstance(getApplicationContext());
              if (speechUtil != null) {
                speechUtil.say(jsonObject.getString("title"));
              }
            } catch (Exception ignored) {

            }
            break;
          case 20:
          case 21:
          case 22: {
            showInterstitialAd();
            JSONObject jsonObject = mainAdapter.getItem(position);
            Intent intent = new Intent(getBaseContext(), ContentActivity.class);
            intent.putExtra("TABLE_INDEX", tableIndex);
            intent.putExtra("EXTRAS", jsonObject.toString());
            startActivity(intent);
          }
          break;
          case 23:
            try {
              JSONObject jsonObject = mainAdapter.getItem(position);
              // Fetches the entry's text by its id within this table and shows it in a dialog only
              // when it is non-empty.
              String content = DatabaseIO.database(getApplicationContext())
                  .getContentWithId(jsonObject.getInt("id"), tableIndex);
              if (!TextUtils.isEmpty(content)) {
                DialogUtil.meaningDialog(MainActivity.this, content).show();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          default: {
            // Player tables need the running service. Without it the tap does nothing, not even
            // the ad.
            MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
            if (musicPlayerService == null) return;
            showInterstitialAd();
            musicPlayerService.registerCallbackActivityListener(onCallbackActivityListener);
            JSONObject jsonObject = mainAdapter.getItem(position);
            if (jsonObject != null) {
              // Stores the tapped position under audioIndex. Then, off the UI thread, it stores
              // the adapter's jsonObjects list under recent.
              StorageUtil.storeInt(getApplicationContext(), "audioIndex", position);
              new WriteDataAsyncTask().execute(mainAdapter.jsonObjects);
              // Table 1 opens the lesson screen and every other table here opens the listening
              // screen. The result comes back through onActivityResult.
              Intent intent = new Intent(getBaseContext(), tableIndex == 1 ? LessonActivity.class : ListeningActivity.class);
              intent.putExtra("EXTRAS", jsonObject.toString());
              startActivityForResult(intent, Config.DETAIL_REQUEST_CODE);
            }
          }
          break;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK return from the detail screen refreshes the list, and the rows come from
    // the service's playlist rather than the database.
    if (requestCode == Config.DETAIL_REQUEST_CODE) {
      if (resultCode == RESULT_OK) {
        try {
          MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
          if (musicPlayerService != null) {
            ArrayList<JSONObject> jsonObjects = musicPlayerService.getPlaylist();
            // The adapter's list is replaced only by a non-empty playlist, so an empty one leaves
            // the current entries in place.
            if (jsonObjects != null && jsonObjects.size() != 0) {
              mainAdapter.jsonObjects = jsonObjects;
              mainAdapter.notifyDataSetChanged();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
    @Override public boolean onQueryTextSubmit(String query) {
      return false;
    }

    @Override public boolean onQueryTextChange(String newText) {
      // Each change of the query text re-filters the adapter. Returning false leaves the search
      // view's own handling in place.
      mainAdapter.filter(newText);
      return false;
    }
  };

  private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {

    @Override protected ArrayList<JSONObject> doInBackground(Context... contexts) {
      try {
        // Reads tableIndex and favorite as they are when the background work runs. Any failure is
        // logged and yields null.
        return DatabaseIO.database(context).getLessons(tableIndex, favorite);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      // Hides the button for the length of the load. onPostExecute shows it again only for tables
      // outside the list below.
      floatingActionButton.setVisibility(View.GONE);
      admobBanner(getApplicationContext(), adsView);
    }

    @Override protected void onPostExecute(ArrayList<JSONObject> jsonObjects) {
      super.onPostExecute(jsonObjects);
      try {
        if (jsonObjects != null) {
          // The shown items and filterList are both replaced with the same rows, so a later filter
          // works on the new set.
          mainAdapter.clear();
          mainAdapter.filterList.clear();
          mainAdapter.addAll(jsonObjects);
          mainAdapter.filterList.addAll(jsonObjects);
          mainAdapter.notifyDataSetChanged();
          mainAdapter.setTableIndex(tableIndex);
          switch (tableIndex) {
            case 7:
            case 8:
            case 12:
            case 14:
            case 15:
            case 20:
            case 21:
            case 22:
              floatingActionButton.setVisibility(View.GONE);
              break;
            default:
              floatingActionButton.setVisibility(View.VISIBLE);
              break;
          }
        }
        // The title is set even when the load returned null. A missing entry in Config.items, or
        // one that is not an EntryItem, is caught and logged.
        EntryItem entryItem = (EntryItem) Config.items.get(tableIndex);
        setTitle(entryItem.getTitle());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private class WriteDataAsyncTask extends AsyncTask<ArrayList<JSONObject>, Context, Void> {
    @Override protected Void doInBackground(ArrayList<JSONObject>... params) {
      try {
        // Only the first list passed is written, and storage errors are dropped without logging.
        if (params != null && params.length != 0) {
          StorageUtil.storeAudio(getApplicationContext(), params[0], "recent");
        }
      } catch (Exception ignored) {

      }
      return null;
    }
  }

  @Override protected void onDestroy() {
    try {
      // The callback is removed before the activity goes away, so the service can no longer call
      // finish() on this destroyed screen.
      MusicPlayerService musicPlayerService = MusicPlayerService.getInstance();
      if (musicPlayerService != null) {
        musicPlayerService.unRegisterCallbackListener(onCallbackActivityListener);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }
}
