/*
 * Shows a list of JSON records, one row per record, with a bold title parsed as HTML and a speak
 * button. getCount and getItem read the list passed to the constructor, so changes made to that
 * list show up once notifyDataSetChanged runs. A tap on a row's speak button hands that row's
 * record to the AdapterCallback given at construction, if there is one.
 */
package com.oblenia.conversation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblenia.conversation.R;
import com.oblenia.conversation.database.KEYConstants;
import com.oblenia.conversation.listener.CallbackListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class DetailAdapter extends ArrayAdapter<JSONObject> implements
        KEYConstants {

    /**
     * May be null; the click handler checks for null before calling it.
     */
    private CallbackListener.AdapterCallback adapterCallback;
    public ArrayList<JSONObject> jsonObjects;

    public DetailAdapter(Context context, int resourceId,
                         ArrayList<JSONObject> jsonObjects, CallbackListener.AdapterCallback adapterCallback) {
        super(context, resourceId, jsonObjects);
        this.jsonObjects = jsonObjects;
        this.adapterCallback = adapterCallback;
    }

    private static class Holder {
        private TextView title;
        private ImageButton speak;
    }

    @Override
    public int getCount() {
        return jsonObjects.size();
    }

    @Override
    public JSONObject getItem(int i) {
        return jsonObjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final JSONObject jsonObject = getItem(position);

        Holder holder;

        // A null view means no row is available for reuse, so the layout is inflated and its child
        // views are looked up once and kept in a Holder stored as the view's tag. A reused view
        // takes its Holder back from the tag.
        if (view == null) {

            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.pron_detail_list_item,
                    parent, false);

            holder.title = (TextView) view.findViewById(R.id.title);
            Typeface typeface = Typeface.createFromAsset(getContext()
                    .getAssets(), "fonts/Roboto-Bold.ttf");
            holder.title.setTypeface(typeface);

            holder.speak = (ImageButton) view.findViewById(R.id.speak);
            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }

        try {

            // getString throws if the record has no "title". The catch below then leaves a reused
            // row with the text and listener from its earlier bind.
            Spanned title = Html.fromHtml(jsonObject.getString("title"));
            holder.title.setText(title);

            // The listener is replaced on every bind, so a reused row reports the record it shows
            // now.
            holder.speak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterCallback != null) {
                        adapterCallback.onCallback(jsonObject);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
