/*
 * Lists JSON records, each with a title, an optional description, an optional favorite toggle and
 * an avatar icon, and filters them by title. getCount and getItem read jsonObjects, while filter
 * rebuilds jsonObjects from filterList, so the caller must put the full set in filterList before
 * filtering. A favorite tap writes the new state through DatabaseIO.updateFavoriteItem with
 * tableIndex. When that succeeds it flips the row's icon and the record's "favorite" value.
 * tableIndex also picks the avatar icon, and an avatar tap passes the row position to the listener
 * given to setCallbackListener.
 */
package com.oblenia.conversation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblenia.conversation.R;
import com.oblenia.conversation.database.DatabaseIO;
import com.oblenia.conversation.database.KEYConstants;
import com.oblenia.conversation.listener.CallbackListener;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class ItemAdapter extends ArrayAdapter<JSONObject> implements KEYConstants {

    private Typeface typeface;
    private CallbackListener.ActivityListener callbackListener;
    /**
     * Each instance keeps its own list, so a second adapter does not replace the first one's rows.
     * getCount and getItem read this list.
     */
    public ArrayList<JSONObject> jsonObjects;
    /**
     * Starts empty, and filter copies only from it. Until the caller fills it, every filter call
     * leaves the list shown empty.
     */
    public ArrayList<JSONObject> filterList;
    /**
     * Passed to updateFavoriteItem and read by setIcon. It stays 7 unless setTableIndex changes
     * it.
     */
    private int tableIndex = 7;

    public ItemAdapter(Context context, int resourceId,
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
        private ImageButton favoriteButton;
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
    public View getView(final int position, View view, ViewGroup parent) {

        final JSONObject jsonObject = getItem(position);

        Holder holder;

        // With no view to reuse, the row is inflated and its child views are cached in a Holder
        // set as the tag. A reused view gets its Holder back from the tag instead.
        if (view == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.main_list_item, parent, false);

            holder.title = (TextView) view.findViewById(R.id.title);
            typeface = Typeface.createFromAsset(getContext()
                    .getAssets(), "fonts/Roboto-Bold.ttf");
            holder.title.setTypeface(typeface);

            holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            typeface = Typeface.createFromAsset(getContext()
                    .getAssets(), "fonts/Roboto-Light.ttf");

            holder.favoriteButton = (ImageButton) view.findViewById(R.id.favoriteButton);

            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        try {

            holder.title.setText(jsonObject.getString("title"));

            // Both branches set visibility, so a reused row that showed a description hides it
            // when the new record has none.
            if (jsonObject.has("desc")) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(jsonObject.getString("desc"));
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            // The button shows only for records that have "favorite". Only the string "1" counts
            // as favorited, and any other value, such as "0", gets the plain icon.
            if (jsonObject.has("favorite")) {

                holder.favoriteButton.setVisibility(View.VISIBLE);
                if (jsonObject.getString("favorite").equals("1")) {
                    holder.favoriteButton
                            .setBackgroundResource(R.drawable.btn_favorited_selector);
                } else {
                    holder.favoriteButton
                            .setBackgroundResource(R.drawable.btn_favorite_selector);
                }

                // Copied to a final local so the anonymous listener can reach this row's button.
                final Holder viewHolder = holder;
                holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            long result = -1;
                            // "favorite" is read when the tap happens, not at bind time, so
                            // repeated taps alternate. For "1", updateFavoriteItem gets true and,
                            // unless it returns -1, the record becomes "0" with the plain icon.
                            // For any other value it gets false and the record becomes "1". A
                            // result of -1 changes neither the icon nor the record.
                            if (jsonObject.getString("favorite").equals("1")) {
                                DatabaseIO dbIO = DatabaseIO.database(getContext());
                                result = dbIO.updateFavoriteItem(jsonObject.getInt("id"),
                                        true, tableIndex);
                                if (result != -1) {
                                    viewHolder.favoriteButton.setBackgroundResource(R.drawable.btn_favorite_selector);
                                    // The new state is written into the record itself, so the row
                                    // shows it again when it is next bound.
                                    getItem(position).put("favorite", "0");
                                }
                            } else {
                                DatabaseIO dbIO = DatabaseIO.database(getContext());
                                result = dbIO.updateFavoriteItem(jsonObject.getInt("id"),
                                        false, tableIndex);
                                if (result != -1) {
                                    viewHolder.favoriteButton.setBackgroundResource(R.drawable.btn_favorited_selector);
                                    getItem(position).put("favorite", "1");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } else {
                holder.favoriteButton.setVisibility(View.GONE);
            }

            // The avatar icon depends only on tableIndex, not on the record.
            setIcon(holder);

            // A tap on the avatar hands this position to the activity callback.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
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

    private void setIcon(Holder holder) {

        // 13 and 17 give the headphone icon. 7 and every other value give the speak icon.
        switch (tableIndex){
            case 13:
            case 17:
                holder.avatar.setImageResource(R.drawable.ic_headphone_selector);
                break;
            case 7:
            default:
                holder.avatar.setImageResource(R.drawable.ic_action_speak);
                break;
        }

    }

    private void speakOut(final int position) {
        // With no listener set, avatar taps do nothing.
        if (callbackListener != null) {
            callbackListener.onCallback(position);
        }
    }

    public void filter(String charText) {

        try {
            // Matching is a case-insensitive substring test on "title" in the default locale. With
            // filterList titles "Hello" and "Goodbye", filter("LO") keeps only "Hello", and
            // filter("") restores all of filterList. A null argument throws before the clear and
            // is caught, so the list stays as it was.
            charText = charText.toLowerCase(Locale.getDefault());
            // The list is cleared in place because the constructor handed this same list to the
            // base ArrayAdapter and getCount reads it. A record with no "title" throws partway
            // through the loop. In that case the list holds only the matches found so far and
            // notifyDataSetChanged is skipped.
            jsonObjects.clear();
            if (charText.length() == 0) {
                jsonObjects.addAll(filterList);
            } else {

                for (JSONObject item : filterList) {
                    if (item.getString("title").toLowerCase(Locale.getDefault()).contains(charText)) {
                        jsonObjects.add(item);
                    }
                }
            }

            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallbackListener(CallbackListener.ActivityListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Rows already on screen keep their icons until they are bound again.
     */
    public void setTableIndex(int index) {
        this.tableIndex = index;
    }

}
