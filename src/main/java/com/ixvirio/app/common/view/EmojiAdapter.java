/*
 * Supplies one page of emoji cells to a grid. Each page has a fixed 21 cells: the first 20 show
 * emojis from the shared list starting at startIndex, and the last is a delete button. Each cell's
 * view tag holds the Emoji it shows, which is how click handlers learn what was tapped.
 */
package com.ixvirio.app.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvirio.app.common.R;
import com.ixvirio.app.utils.extras.ResourceUtil;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    private Context context;
    private List<Emoji> emojiList;
    private int startIndex;

    public EmojiAdapter(Context c, int startIndex, List<Emoji> emojiList) {
        this.context = c;
        this.startIndex = startIndex;
        this.emojiList = emojiList;
    }

    @Override
    public int getCount() {
        // The count is fixed at 20 emoji slots plus the delete cell, so a partly filled page still
        // puts the delete button in the last spot.
        return 21;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false);
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_emoji);
        if (position == 20) {
            convertView.setTag(new Emoji(Emoji.DELETE_TAG, null));
            iv.setImageResource(ResourceUtil.getDrawableId(context, "face021"));
        } else if (startIndex + position < emojiList.size()) {
            final Emoji emoji = emojiList.get(position + startIndex);
            int faceId = ResourceUtil.getDrawableId(context, emoji.getFile());
            iv.setImageResource(faceId);
            convertView.setTag(emoji);
        } else {
            // Blank cells get a null tag. Because convertView may be reused, clearing the tag
            // stops an earlier emoji from staying attached.
            convertView.setTag(null);
            iv.setClickable(false);
        }
        return convertView;
    }
}
