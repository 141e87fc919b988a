/*
 * Builds a vertical layout in code: a seven-column grid of the emojis from Emojicon.CODE_POINTS
 * above a right-aligned delete button. Each emoji tap or delete tap goes to the listener set by
 * newInstance.
 */
package com.zennorix.support.emojikeyboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zennorix.support.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of emojis with a delete key; taps go to the listener.
 */
public class EmojiKeyboardGridFragment extends Fragment {

    public interface EmojiGridListener {
        void onDelete();

        void onClickEmoji(Emojicon emojicon);
    }

    /**
     * A plain field that is not saved in the arguments, so a fragment recreated by the system has
     * no listener and its taps do nothing.
     */
    private EmojiGridListener listener;

    public static EmojiKeyboardGridFragment newInstance(EmojiGridListener listener) {
        EmojiKeyboardGridFragment fragment = new EmojiKeyboardGridFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists are filled in the same order, so a grid position indexes both the shown text
        // and its Emojicon.
        final List<Emojicon> emojis = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (int codePoint : Emojicon.CODE_POINTS) {
            Emojicon emojicon = Emojicon.fromCodePoint(codePoint);
            emojis.add(emojicon);
            texts.add(emojicon.getEmoji());
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(getContext());
        // 50 emojis in 7 columns make 8 rows, with one emoji in the last row.
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClickEmoji(emojis.get(position));
                }
            }
        });
        // Height 0 with weight 1 lets the grid take all the height the button leaves, while the
        // button has weight 0 and keeps its own size.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button delete = new Button(getContext());
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        // The right gravity is set afterwards on this same params object, and layout reads it from
        // there.
        root.addView(delete, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        ((LinearLayout.LayoutParams) delete.getLayoutParams()).gravity = Gravity.RIGHT;
        return root;
    }
}
