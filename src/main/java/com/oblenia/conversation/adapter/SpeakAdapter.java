package com.oblenia.conversation.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oblenia.conversation.R;
import com.oblenia.conversation.common.Item;
import com.oblenia.conversation.common.SectionItem;
import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.listener.CallbackListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One row per pronunciation category. A tap on a category shows its sounds in a dialog, and a tap
 * on a sound shows its examples in another. Both lists use DetailAdapter, whose speak button hands
 * the row to the callback.
 */
public class SpeakAdapter extends ArrayAdapter<Item> {

    private ArrayList<Item> items;
    private CallbackListener.AdapterCallback adapterCallback;

    public SpeakAdapter(Context context, ArrayList<Item> items,
                        CallbackListener.AdapterCallback adapterCallback) {
        super(context, 0, items);
        this.items = items;
        this.adapterCallback = adapterCallback;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fragment_list_item, parent, false);
        }

        // getPCategory gives each category as a SectionItem.
        final String category = ((SectionItem) items.get(position)).getTitle();
        ((TextView) view.findViewById(R.id.title)).setText(category);
        view.findViewById(R.id.subtitle).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.avatar)).setImageResource(R.drawable.ic_pronunciation);

        // The listener is replaced on every bind, so a recycled row opens its own category.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterCallback != null) {
                    adapterCallback.showAds();
                }
                showSounds(category);
            }
        });

        return view;
    }

    private void showSounds(String category) {
        final ArrayList<JSONObject> sounds = DatabaseIO.database(getContext()).getItems(5, category, false);
        showListDialog(category, sounds, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject sound = sounds.get(position);
                    ArrayList<JSONObject> examples = DatabaseIO.database(getContext())
                            .getItems(6, String.valueOf(sound.getInt("id")), false);
                    showListDialog(Html.fromHtml(sound.getString("title")).toString(), examples, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The list sits in the dialog under android.R.id.list. The dialog stays open on a tap, so
     * closing the examples returns to the sounds.
     */
    private void showListDialog(String title, ArrayList<JSONObject> list,
                                AdapterView.OnItemClickListener onItemClickListener) {
        ListView listView = new ListView(getContext());
        listView.setId(android.R.id.list);
        listView.setAdapter(new DetailAdapter(getContext(), R.layout.pron_detail_list_item, list, adapterCallback));
        listView.setOnItemClickListener(onItemClickListener);
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(listView)
                .show();
    }
}
