/*
 * Shows a conversation as chat bubbles, one per JSON record, with the record's boolean "type"
 * choosing the left or right layout. getView inflates a new view on every call, so a view built
 * for one side is never reused for the other. Each bubble shows the title, the person, an optional
 * description and a round avatar with the person's first letter. The speak button passes the row
 * position to the listener given to setCallbackListener. isEnabled returns false for every
 * position, so the rows themselves cannot be selected.
 */
package com.oblenia.conversation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.oblenia.conversation.R;
import com.oblenia.conversation.database.KEYConstants;
import com.oblenia.conversation.listener.CallbackListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class LessonAdapter extends ArrayAdapter<JSONObject> implements KEYConstants {

    private Typeface typeface;
    private CallbackListener.ActivityListener callbackListener;
    /**
     * Each instance keeps its own list.
     */
    public ArrayList<JSONObject> jsonObjects;
    public ArrayList<JSONObject> filterList;

    public LessonAdapter(Context context, int resourceId,
                         ArrayList<JSONObject> jsonObjects) {
        super(context, resourceId, jsonObjects);
        this.typeface = Typeface.createFromAsset(context
                .getAssets(), "fonts/Roboto-Light.ttf");
        this.jsonObjects = jsonObjects;
        this.filterList = new ArrayList<>();
    }

    private static class Holder {
        private TextView title;
        private TextView subtitle;
        private TextView person;
        private ImageButton speakButton;
        private ImageView avatar;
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
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Any failure is caught here. If it happens before inflation, for example because a record
        // lacks "type", the view passed in is returned as it came.
        try {

            JSONObject jsonObject = getItem(position);

            Holder holder;

            // A new Holder is made on every call. It is never stored as a tag because views are
            // not reused.
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // getBoolean accepts a JSON boolean or the strings "true" and "false". true inflates
            // the left bubble and false the right one.
            boolean type = jsonObject.getBoolean("type");

            view = inflater.inflate(type ? R.layout.conversation_item_left
                    : R.layout.conversation_item_right,
                    parent, false);

            holder.title = (TextView) view.findViewById(R.id.title);
            typeface = Typeface.createFromAsset(getContext()
                    .getAssets(), "fonts/Roboto-Bold.ttf");
            holder.title.setTypeface(typeface);

            holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            typeface = Typeface.createFromAsset(getContext()
                    .getAssets(), "fonts/Roboto-Light.ttf");
            // The light typeface loaded here is also applied to the person line below.
            holder.subtitle.setTypeface(typeface);

            holder.person = (TextView) view.findViewById(R.id.person);
            holder.person.setTypeface(typeface);

            holder.speakButton = (ImageButton) view.findViewById(R.id.speakButton);

            holder.avatar = (ImageView) view.findViewById(R.id.avatar);

            holder.title.setText(jsonObject.getString("title"));
            holder.person.setText(jsonObject.getString("person"));

            // A bubble shows its description only when the record has "desc".
            if (jsonObject.has("desc")) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(jsonObject.getString("desc"));
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            holder.speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            setIcon(holder, jsonObject);

            // This listener replaces the one set above, so a tap reports this row's position.
            holder.speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speakOut(position);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void setIcon(Holder holder, JSONObject jsonObject) {

        try {

            // The avatar is a gray circle holding the first character of "person". An empty name
            // makes substring throw, and the catch leaves the avatar showing the layout's own
            // image.
            int color = Color.GRAY;
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(jsonObject.getString("person").substring(0, 1), color);

            holder.avatar.setImageDrawable(drawable);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void speakOut(final int position) {
        // With no listener set, speak taps do nothing.
        if (callbackListener != null) {
            callbackListener.onCallback(position);
        }
    }

    public void setCallbackListener(CallbackListener.ActivityListener callbackListener) {
        this.callbackListener = callbackListener;
    }
}
