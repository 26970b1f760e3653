/*
 * Lists JSON records, each with a title, an optional description, a favorite toggle, an audio
 * download-or-delete button and a headphone avatar, and filters them by title. getCount and
 * getItem read jsonObjects, and filter rebuilds it from filterList, which the caller fills first.
 * Favorite taps write through DatabaseIO.updateFavorite with tableIndex. Audio taps either start a
 * DownloadTask or, after a confirm dialog, delete the local file and rebind the rows. tableIndex,
 * set with setTableIndex, shows the audio button when it is below 7 and makes the avatar speak the
 * title through SpeechUtil when it is above 11.
 */
package com.oblenia.conversation.adapter;

import android.app.Dialog;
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
import com.oblenia.conversation.download.DownloadTask;
import com.oblenia.conversation.listener.CallbackListener;
import com.oblenia.conversation.util.DialogUtil;
import com.oblenia.conversation.util.FileUtils;
import com.oblenia.conversation.util.SpeechUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAdapter extends ArrayAdapter<JSONObject> implements KEYConstants {

    private Typeface typeface;
    /**
     * Each instance keeps its own list, and getCount and getItem read it.
     */
    public ArrayList<JSONObject> jsonObjects;
    /**
     * Starts empty and is the only source filter reads. It holds the full set, while jsonObjects
     * holds the rows being shown.
     */
    public ArrayList<JSONObject> filterList;
    /**
     * The default of 0 shows audio buttons and attaches no avatar speech.
     */
    private int tableIndex = 0;

    public MainAdapter(Context context, int resourceId,
                       ArrayList<JSONObject> jsonObjects) {
        super(context, resourceId, jsonObjects);
        this.jsonObjects = jsonObjects;
        this.filterList = new ArrayList<>();
    }

    private static class Holder {
        private TextView title;
        private TextView subtitle;
        private ImageButton favoriteButton;
        private ImageButton downloadButton;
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

        // With no view to reuse, the layout is inflated and its child views are cached in a Holder
        // kept as the tag. A reused view reads its Holder back from the tag.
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
            holder.subtitle.setTypeface(typeface);

            holder.favoriteButton = (ImageButton) view.findViewById(R.id.favoriteButton);

            holder.downloadButton = (ImageButton) view.findViewById(R.id.downloadButton);

            holder.avatar = (ImageView) view.findViewById(R.id.avatar);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        try {

            holder.title.setText(jsonObject.getString("title"));

            if (jsonObject.has("desc")) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(jsonObject.getString("desc"));
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            // Records without "favorite" hide the button, so a reused row does not keep one from
            // an earlier record.
            if (jsonObject.has("favorite")) {

                holder.favoriteButton.setVisibility(View.VISIBLE);
                if (jsonObject.getString("favorite").equals("1")) {
                    holder.favoriteButton
                            .setBackgroundResource(R.drawable.btn_favorited_selector);
                } else {
                    holder.favoriteButton
                            .setBackgroundResource(R.drawable.btn_favorite_selector);
                }

                final Holder viewHolder = holder;
                holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            long result = -1;
                            // The current value is read when the tap happens. "1" sends true to
                            // updateFavorite and, unless -1 comes back, stores "0" with the plain
                            // icon. Any other value sends false and stores "1" with the favorited
                            // icon.
                            if (jsonObject.getString("favorite").equals("1")) {
                                DatabaseIO dbIO = DatabaseIO.database(getContext());
                                result = dbIO.updateFavorite(jsonObject.getInt("id"),
                                        true, tableIndex);
                                if (result != -1) {
                                    viewHolder.favoriteButton.setBackgroundResource(R.drawable.btn_favorite_selector);
                                    getItem(position).put("favorite", "0");
                                }
                            } else {
                                DatabaseIO dbIO = DatabaseIO.database(getContext());
                                result = dbIO.updateFavorite(jsonObject.getInt("id"),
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

            // The audio button appears only for items with an "audio" entry while tableIndex is
            // below 7, and is hidden otherwise, so a recycled row does not keep it. Whether the
            // file exists decides between download and delete.
            if (jsonObject.has("audio") && tableIndex < 7) {
                holder.downloadButton.setVisibility(View.VISIBLE);
                // File existence is checked on every bind. After a file is downloaded or deleted,
                // the next bind swaps the icon and listener.
                if (!FileUtils.fileExists(getContext(), jsonObject.getString("audio"))) {
                    holder.downloadButton
                            .setBackgroundResource(R.drawable.btn_download_selector);
                    final Holder  downloadHolder= holder;
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                // The task is started with the record itself. The button is then
                                // hidden and made unclickable so the same row cannot start a
                                // second task. It shows again on the next bind, because visibility
                                // is set again above. Exceptions from starting the task are
                                // dropped.
                                DownloadTask task = new DownloadTask(getContext(), null, true);
                                task.execute(jsonObject);

                                downloadHolder.downloadButton.setVisibility(View.GONE);
                                downloadHolder.downloadButton.setClickable(false);
                            } catch (Exception e) {

                            }

                        }
                    });
                } else {
                    holder.downloadButton
                            .setBackgroundResource(R.drawable.ic_delete_selector);
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // The file is deleted only from the dialog's callback, and the
                                // callback's String argument is not read. notifyDataSetChanged
                                // then rebinds the rows, so this one shows the download icon
                                // again.
                                Dialog dialog = DialogUtil.deleteDialog(getContext(),
                                        getContext().getString(R.string.delete_audio_message),
                                        new CallbackListener.DialogListener() {
                                            @Override
                                            public void onCallback(String success) {

                                                try {
                                                    FileUtils.deleteFile(getContext(),
                                                            jsonObject.getString("audio"));
                                                    notifyDataSetChanged();
                                                } catch (Exception e) {

                                                }

                                            }
                                        });
                                // When deleteDialog returns null, nothing is shown and the file
                                // stays.
                                if (dialog != null) {
                                    dialog.show();
                                }

                            } catch (Exception e) {

                            }

                        }
                    });
                }
            } else {
                holder.downloadButton.setVisibility(View.GONE);
            }

            // Every row gets the headphone icon, whatever tableIndex is.
            holder.avatar.setImageResource(R.drawable.ic_headphone_selector);

            // An avatar listener is attached only above 11. For example, tableIndex 12 speaks the
            // title on tap, while 5 attaches nothing.
            if (tableIndex > 11) {
                speakOut(holder, jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void speakOut(final Holder holder, final JSONObject jsonObject) {

        try {

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instance is fetched when the tap happens. A null result means the tap
                    // does nothing.
                    SpeechUtil speechUtil = SpeechUtil.getInstance(getContext());
                    if (speechUtil != null) {
                        try {
                            speechUtil
                                    .say(jsonObject.getString("title"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


        } catch (Exception e) {

        }

    }

    public void filter(String charText) {

        try {
            // The match is a case-insensitive substring of "title" in the default locale. With
            // titles "Coffee" and "Tea", "fe" keeps "Coffee", and an empty string restores all of
            // filterList. A null argument is caught before the clear, so the list stays as it was.
            charText = charText.toLowerCase(Locale.getDefault());
            // Cleared in place because getCount and the base ArrayAdapter both use this same list.
            // A record without "title" stops the loop, which leaves a partial list and skips
            // notifyDataSetChanged.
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

    /**
     * Rows on screen keep their audio button and avatar listener until they are bound again.
     */
    public void setTableIndex(int index) {
        this.tableIndex = index;
    }

}
