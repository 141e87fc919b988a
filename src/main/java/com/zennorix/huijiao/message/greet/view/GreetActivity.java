/*
 * The list mirrors the stored greetings. load clears greets, refills it from GreetManager.query
 * and notifies the adapter. load runs on every resume, after a long-tap delete, and on each add or
 * delete that GreetChangeSubject reports. The listener is registered in onCreate and removed in
 * onDestroy, so the subject stops calling into a finished screen. Tapping a row clears its unread
 * count in storage before ChatActivity opens, so the list shows 0 once it reloads on return.
 * makeData is static and only writes rows.
 */
package com.zennorix.huijiao.message.greet.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.manager.GreetManager;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.notify.GreetChangeSubject;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Greetings from strangers: one row per sender with the newest greeting and the unread count.
 * A tap opens the chat with that sender, a long tap deletes the sender's greetings.
 */
public class GreetActivity extends BaseActivity {

    /**
     * This is the adapter's backing data, and only load rebuilds it. Click and long-click
     * positions index it directly, which works because the list adds no header rows.
     */
    private final List<Greet> greets = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return greets.size();
        }

        @Override
        public Greet getItem(int position) {
            return greets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because load replaces every item and rows keep no
            // stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given. Every field below is set on each call, so
            // nothing from the row's earlier greeting stays visible.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_greet, parent, false);
            Greet greet = greets.get(position);
            ((TextView) view.findViewById(R.id.greet_name)).setText(greet.getNickname());
            ((TextView) view.findViewById(R.id.greet_content)).setText(greet.getContent());
            ((TextView) view.findViewById(R.id.greet_time)).setText(TimeUtil.time4DyanmicMessage(greet.getTimestamp()));
            TextView count = (TextView) view.findViewById(R.id.greet_count);
            count.setText(String.valueOf(greet.getInfoNum()));
            // With infoNum 3 the badge reads "3"; with 0 the badge is hidden rather than showing
            // "0".
            count.setVisibility(greet.getInfoNum() > 0 ? View.VISIBLE : View.GONE);
            ImageLoader2.load(greet.getSmallUrl(), (ImageView) view.findViewById(R.id.greet_avatar));
            return view;
        }
    };

    /** GreetHandler stores new greetings through GreetManager, which tells this subject. */
    private final GreetChangeSubject.GreetListener greetListener = new GreetChangeSubject.GreetListener() {
        @Override
        public void onGreetAdd(List<Greet> greetList) {
            // Every change reloads the whole table instead of patching greets, so the argument is
            // not used.
            load();
        }

        @Override
        public void onGreetDelete(int targetUserId) {
            load();
        }

        @Override
        public void onGreetDeleteAll() {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet);
        setTitle(getString(R.string.greet_title));
        ListView listView = (ListView) findViewById(R.id.greet_list);
        listView.setEmptyView(findViewById(R.id.greet_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Greet greet = greets.get(position);
                // Cleared before the update so the stored row shows no unread count. The list
                // shows the same after its next load.
                greet.setInfoNum(0);
                GreetManager.getInstance().update(greet);
                ChatActivity.skipToFromGreet(GreetActivity.this, greet.getTargetUserId(), greet.getSmallUrl(),
                        greet.getNickname(), greet.getIsMeUser() == 1);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes every stored greeting from that sender, selected by targetUserId, then
                // reloads the list. Returning true consumes the long tap.
                GreetManager.getInstance().delete(greets.get(position).getTargetUserId());
                load();
                return true;
            }
        });
        // Paired with removeObserver in onDestroy.
        GreetChangeSubject.getInstance().addObserver(greetListener);
    }

    @Override
    protected void onDestroy() {
        GreetChangeSubject.getInstance().removeObserver(greetListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        greets.clear();
        List<Greet> stored = GreetManager.getInstance().query();
        // A null result leaves greets empty, and the ListView then shows the greet_empty view.
        if (stored != null) {
            greets.addAll(stored);
        }
        adapter.notifyDataSetChanged();
    }

    /** Test data (developer settings): three greetings from made-up strangers, stored as if received. */
    public static void makeData() {
        List<Greet> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 3; i++) {
            Greet greet = new Greet();
            // Makes sender ids 900001 to 900003 and chat message ids now+1 to now+3. Timestamps
            // are one, two and three minutes before now.
            greet.setTargetUserId(900000 + i);
            greet.setChatMsgId(now + i);
            greet.setChatMsgType(1);
            greet.setNickname("test" + i);
            greet.setContent("hello " + i);
            greet.setTimestamp(now - i * 60000L);
            list.add(greet);
        }
        GreetManager.getInstance().saveOrUpdateList(list);
    }
}
