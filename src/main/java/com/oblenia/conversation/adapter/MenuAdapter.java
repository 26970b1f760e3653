/*
 * Builds a menu list from Item objects that are either section headers or entries, and inflates a
 * new view on every call instead of reusing one. Sections get a bold header text. Entries show a
 * bold title, a light subtitle and an avatar whose icon depends on the item's position in the
 * whole list. A null item returns the view passed in unchanged.
 */
package com.oblenia.conversation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblenia.conversation.R;
import com.oblenia.conversation.common.EntryItem;
import com.oblenia.conversation.common.Item;
import com.oblenia.conversation.common.SectionItem;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<Item> {

	private ArrayList<Item> items;
	private LayoutInflater inflater;
    private Typeface typeface;

	public MenuAdapter(Context context, ArrayList<Item> data) {
		super(context, 0, data);
		this.items = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View mView;
		final Item item = items.get(position);
		
		if(item != null) {
			// isSection decides the cast. A section is cast to SectionItem and anything else to
			// EntryItem, so an item of neither class fails with ClassCastException.
			if(item.isSection()) {

                SectionItem section = (SectionItem)item;
				// Inflated with a null parent, so the layout's root layout parameters are not
				// applied from the list.
				mView = inflater.inflate(R.layout.fragment_list_section, null);

				mView.setOnClickListener(null);
				mView.setOnLongClickListener(null);
				mView.setLongClickable(false);

				final TextView sectionView = (TextView) mView.findViewById(R.id.list_item_section_text);
                typeface = Typeface.createFromAsset(getContext()
                        .getAssets(), "fonts/Roboto-Bold.ttf");
                sectionView.setTypeface(typeface);
				sectionView.setText(section.getTitle());
			}
			else {

                EntryItem entry = (EntryItem)item;
				mView = inflater.inflate(R.layout.fragment_list_item, null);

                typeface = Typeface.createFromAsset(getContext()
                        .getAssets(), "fonts/Roboto-Bold.ttf");

                final TextView title = (TextView) mView.findViewById(R.id.title);
                title.setTypeface(typeface);

				final TextView subtitle = (TextView) mView.findViewById(R.id.subtitle);
                typeface = Typeface.createFromAsset(getContext()
                        .getAssets(), "fonts/Roboto-Light.ttf");
                subtitle.setTypeface(typeface);

				final ImageView avatar = (ImageView) mView.findViewById(R.id.avatar);

				// A layout without a title or subtitle view leaves that field unset instead of
				// failing here.
				if(title != null) {
					title.setText(entry.getTitle());
				}

				if(subtitle != null) {
					subtitle.setText(entry.getSubtitle());
				}

                // Icons follow the position in the whole list, headers included. Positions 24, 26,
                // 27 and 28 get their own icons and every other entry gets the headphone icon, so
                // inserting an item before them shifts which entry gets which icon.
                switch (position) {
                    case 24:
                        avatar.setImageResource(R.drawable.ic_pronunciation);
                        break;
                    case 26:
                        avatar.setImageResource(R.drawable.ic_rate_selector);
                        break;
                    case 27:
                        avatar.setImageResource(R.drawable.ic_more_selector);
                        break;
                    case 28:
                        avatar.setImageResource(R.drawable.ic_feedback_selector);
                        break;
                    default:
                        avatar.setImageResource(R.drawable.ic_headphone_selector);
                        break;
                }


			}
		} 
		else {
			// convertView may be null here, in which case getView returns null.
			mView = convertView;
		}
		
		return mView;
	}
}
