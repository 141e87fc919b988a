/*
 * Fills a profile view from a User. The constructor finds the child views and wires two clicks:
 * the dynamics row opens MyDynamicActivity for the uid given at construction, and the avatar opens
 * its large image. setUser writes the text fields, loads the avatar, lets a non-empty remark name
 * replace the nickname, and shows or hides the optional sections and the dynamics row. A null user
 * hides the whole view instead. The avatar click reads the user field, so it follows whatever
 * setUser last received.
 */
package com.zennorix.huijiao.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserRelation;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.MyDynamicActivity;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoAgent {
    public static String USER_RELATION_BLACKER = "BLACKER";
    public static String USER_RELATION_FRIEND = "FRIEND";
    public static String USER_RELATION_STRANGER = "STRANGER";

    private BaseActivity activity;

    private ImageView avatar;

    private TextView tv_name;
    private TextView tv_age;
    private View ageContainer;
    private ImageView ageIcon;
    private TextView tv_sexual;
    private TextView tv_city;
    private TextView tv_bilinid;

    private TextView tv_sign;
    private TextView tv_work;
    private TextView tv_like;
    private TextView tv_no_like;
    private TextView tv_introduce;
    private View infoView;
    private User user;
    private RelativeLayout my_dynamic_list;
    private int uid;
    public UserInfoAgent(BaseActivity activity, View infoView, int uid) {
        this.infoView = infoView;
        this.activity = activity;
        this.uid=uid;


        my_dynamic_list= (RelativeLayout) infoView.findViewById(R.id.my_dynamic_list);
        my_dynamic_list.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Uses the uid from the constructor, not the id of the User shown later.
                MyDynamicActivity.skipTo(activity,uid,1);
            }
        });
        avatar = (ImageView) infoView.findViewById(R.id.iv_avatar);
        avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored when there is no user, the large URL is empty, or it contains the text
                // "default".
                if (user == null || StringUtils.isEmpty(user.getBigUrl()) || user.getBigUrl().contains("default"))
                    return;
                // The viewer gets a one-item list holding both URLs, with starting index 0.
                ArrayList<HashMap<String, Object>> bigurl = new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("bigUrl", user.getBigUrl());
                item.put("smallUrl", user.getSmallUrl());
                bigurl.add(item);
                NavigationUtils.toImageDetailActivity(activity, bigurl, 0, null);
            }
        });

        tv_name = (TextView) infoView.findViewById(R.id.tv_name);
        tv_age = (TextView) infoView.findViewById(R.id.tv_age);
        ageContainer = infoView.findViewById(R.id.age_container);
        ageIcon = (ImageView) infoView.findViewById(R.id.iv_gender_icon);
        tv_sexual = (TextView) infoView.findViewById(R.id.tv_sexual);
        tv_city = (TextView) infoView.findViewById(R.id.tv_city);
        tv_bilinid = (TextView) infoView.findViewById(R.id.tv_bilin_id);

        tv_sign = (TextView) infoView.findViewById(R.id.tv_sign);
        tv_work = (TextView) infoView.findViewById(R.id.tv_work);
        tv_like = (TextView) infoView.findViewById(R.id.tv_like);
        tv_no_like = (TextView) infoView.findViewById(R.id.tv_no_like);
        tv_introduce = (TextView) infoView.findViewById(R.id.tv_introduce);
    }

    public void setUser(User user, UserRelation ur, List<Dynamic> listDy) {
        this.user = user;
        if (user == null) {
            // INVISIBLE keeps the layout space, and the early return leaves the fields showing
            // their older values.
            infoView.setVisibility(View.INVISIBLE);
            return;
        }
        infoView.setVisibility(View.VISIBLE);
        tv_name.setText(user.getNickname());
        HuijiaoUtils.setAgeTextViewBackgroundByAge(user.getSex(), user.getAge(),
                tv_age, ageContainer, ageIcon);
        tv_city.setText(user.getCity());

        tv_sign.setText(user.getSign());
        tv_sexual.setText(HuijiaoUtils.getSexUal(user.getSexOrientation()));
        // Concatenating with an empty string turns the id into text before display.
        tv_bilinid.setText("" + user.getBilinId());

        // Each optional section is hidden when its text is null or empty.
        setText(user.getLike(), tv_like, infoView.findViewById(R.id.ll_infoname_like));
        setText(user.getNotLike(), tv_no_like, infoView.findViewById(R.id.ll_infoname_nolike));
        setText(user.getIntroMe(), tv_introduce, infoView.findViewById(R.id.ll_infoname_introduce));

        // Loaded at 62 units converted by DisplayUtil.getPx, with default_head passed as a
        // drawable.
        ImageLoader2.load_base(activity, user.getSmallUrl(), avatar,
                true, DisplayUtil.getPx(62.0F), DisplayUtil.getPx(62.0F),
                R.drawable.default_head, true,
                null);


        // This runs after the nickname is set, so a non-empty remark name wins; a null or empty
        // one leaves the nickname.
        if (ur != null && ur.getRemarkName() != null && ur.getRemarkName().length() > 0) {
            tv_name.setText(ur.getRemarkName());
        }

        // listDy must be non-null; an empty list hides the dynamics row.
        if (listDy.size()==0) {
            infoView.findViewById(R.id.my_dynamic_list).setVisibility(View.GONE);
        } else {
            infoView.findViewById(R.id.my_dynamic_list).setVisibility(View.VISIBLE);
        }
    }

    public void setUser(User user, List<Dynamic> listDy) {
        setUser(user, null, listDy);
    }

    /**
     * Example: text "" hides the container and leaves the text view's old text; "hi" shows the
     * container and sets the text view to "hi".
     */
    public static void setText(CharSequence text, TextView tv, View container) {
        if (text != null && text.length() != 0) {
            container.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
