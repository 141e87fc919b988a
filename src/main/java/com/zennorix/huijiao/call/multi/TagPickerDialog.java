/*
 * Lists the given tags' names in a plain ListView and reports the tapped one to the listener. A
 * tap closes the dialog first, then passes on that tag's id and name. A null tag list shows an
 * empty list instead of failing.
 */
package com.zennorix.huijiao.call.multi;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennorix.huijiao.bean.SuperPowerTag;

import java.util.ArrayList;
import java.util.List;

/** A list of super-power tags to pick one from; the pick closes the dialog. */
public class TagPickerDialog extends Dialog {

    public interface TagPickerListener {
        /** @param position the picked tag's id; gender is null, the tags carry none */
        void changeLabe(int position, String gender, String tagName);
    }

    public TagPickerDialog(Context context, final TagPickerListener listener, final List<SuperPowerTag> tags) {
        super(context);
        // The same list backs both the shown names and the click lookup, so row p maps to
        // shown.get(p). For tags [A with id 7, B with id 9], a tap on row 1 reports 9 and B. The
        // caller's list is used as given, so changing it after construction puts the rows and the
        // lookup out of step.
        final List<SuperPowerTag> shown = tags == null ? new ArrayList<SuperPowerTag>() : tags;
        List<String> names = new ArrayList<>();
        for (SuperPowerTag tag : shown) {
            names.add(tag.getTagName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                SuperPowerTag tag = shown.get(position);
                // The listener is not checked for null, so a null listener throws here on the
                // first tap.
                listener.changeLabe(tag.getTagId(), null, tag.getTagName());
            }
        });
        setContentView(listView);
    }
}
