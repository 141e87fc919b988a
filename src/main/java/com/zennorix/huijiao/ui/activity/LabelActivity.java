/*
 * Shows the tags other users have given a target user, and lets the current user set or change
 * their own tags on that user. onCreate reads the target from the intent, and loadUserLabels fills
 * a list that shows two labels per row. When viewing someone else and the own sex value is 0,
 * loadLabelStatus fetches the own-tag status, and only then does loadAllLabels fetch the choices
 * for the popup. A successful popup submit updates the shared userLabels counts and setTags in
 * place, then redraws the list and the own-tag section. LabelController performs the requests and
 * the popup, and its callbacks deliver the results.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.LabelListBean;
import com.zennorix.huijiao.bean.LabelSetBean;
import com.zennorix.huijiao.bean.LabelStatusBean;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.label.LabelController;
import com.zennorix.huijiao.label.LabelItemView;
import com.zennorix.huijiao.label.LabelPopupItemView;
import com.zennorix.huijiao.ui.dialog.LabelHelpDialog;
import com.zennorix.huijiao.ui.widget.WarpLinearLayout;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity  extends BaseActivity {


    private User user;
    private RecyclerView labelRecyclerView;
    private TextView noLabelView;
    private ClickHandler clickListener;
    private UserLabelAdapter adapter;
    private LabelController labelService;
    /**
     * Full catalogue of selectable tags for the popup; it stays null until loadAllLabels succeeds,
     * and the create button does nothing until then.
     */
    private List<LabelListBean.ChatTagsBean> allLabels;
    /**
     * Tags others gave the target, with their counts; the adapter holds this same list object, so
     * edits here appear after notifyDataSetChanged.
     */
    private List<LabelListBean.ChatTagsBean> userLabels;
    /**
     * Tags the current user has set on the target, as reported by the status query or by the last
     * successful submit; the popup callback compares the new selection against it.
     */
    private List<LabelStatusBean.SetTagsBean> setTags;
    /**
     * Kept from loadLabelStatus so that a submit can advance its status and reuse it to redraw the
     * own-tag section.
     */
    private LabelStatusBean labelStatus;
    private int targetUserId;
    private LabelHelpDialog helpDialog;
    /**
     * When true, the tag popup opens by itself once the catalogue loads; it is cleared after that
     * first time.
     */
    private boolean needPopupLabel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        // Reads the extras that skipTo puts in: "User" may be absent, "userId" falls back to -1
        // and "isNeedPopupLabel" falls back to false.
        user = (User) getIntent().getSerializableExtra("User");
        targetUserId = getIntent().getIntExtra("userId",-1);
        needPopupLabel = getIntent().getBooleanExtra("isNeedPopupLabel",false);
        labelService = new LabelController(this);
        // The controller's queries and popup all act on this target id.
        labelService.setUserId(targetUserId);
        initViews();
        loadUserLabels();
        // Own-tag status is queried only for another user's page and only when
        // UserConfig2.getMySex() returns 0; otherwise the create button and the own-tag section
        // keep their layout state.
        if(targetUserId != UserConfig2.getMyUserIdInt()){
            if(UserConfig2.getMySex() == 0){
                loadLabelStatus();
            }
        }
    }

    private void initViews(){
        if(targetUserId == UserConfig2.getMyUserIdInt()){
            setTitle(R.string.label_more_mine);
        } else{
            setTitle(R.string.label_more_else);
        }
        clickListener = new ClickHandler();
        labelRecyclerView = (RecyclerView) findViewById(R.id.rv_label);
        noLabelView = (TextView) findViewById(R.id.tv_no_label);
        ((TextView)findViewById(R.id.tv_modify)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Without a User extra, the header is filled later from a network request by target id.
        if(user != null){
            bindUserInfo(user);
        } else{
            requestUserInfoFromNet();
        }
        findViewById(R.id.tv_modify).setOnClickListener(clickListener);
        setTitleFunction(R.drawable.icon_sign_help_desc_btn,clickListener);
        userLabels = new ArrayList<>();
        // The adapter shares the userLabels list, so the list must be created before the adapter
        // and must not be swapped for another list object afterwards.
        adapter = new UserLabelAdapter(this,userLabels);
        labelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        labelRecyclerView.setAdapter(adapter);
    }

    private void bindUserInfo(User user){
        ImageView iv_gender = (ImageView) findViewById(R.id.iv_gender);
        TextView tv_name = (TextView) findViewById(R.id.tv_nickname);
        tv_name.setText(user.getNickname());
        ImageView head = (ImageView) findViewById(R.id.iv_head);
        ImageLoader2.loadCircle(user.getSmallUrl(),head,R.drawable.default_head,
                R.drawable.default_head);
        // A sex value of 0 shows the female icon and any other value shows the male icon.
        if(user.getSex() == 0){
            iv_gender.setImageResource(R.drawable.icon_head_sex_female);
        } else{
            iv_gender.setImageResource(R.drawable.icon_head_sex_male);
        }
    }



    /**
     * Only a non-null, non-empty list replaces the shown labels; an empty list leaves the list and
     * the no-label text as they were, so callers handle the empty case themselves. Because
     * userLabels is cleared before addAll, the argument must not be userLabels itself.
     */
    private void showUserLabels(LabelListBean listBean){
        if(listBean.getChat_tags() != null && listBean.getChat_tags().size() > 0){
            noLabelView.setVisibility(View.GONE);
            labelRecyclerView.setVisibility(View.VISIBLE);
            userLabels.clear();
            adapter.notifyDataSetChanged();
            userLabels.addAll(listBean.getChat_tags());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Status 0 shows only the create button and wires its click; status 1 shows own tags with the
     * modify link; status 2 shows own tags without the modify link, or hides the section when
     * there are none. Any other value changes nothing beyond caching setTags.
     */
    private void showLabelStatus(LabelStatusBean labelStatusBean){
        setTags = labelStatusBean.getSet_tags();
        Button btn_set_label = (Button) findViewById(R.id.btn_create_label);
        if(labelStatusBean.getStatus() == 0){
            btn_set_label.setVisibility(View.VISIBLE);
            btn_set_label.setOnClickListener(clickListener);
            return;
        }
        if(labelStatusBean.getStatus() == 1){
            btn_set_label.setVisibility(View.GONE);
            findViewById(R.id.layout_label_me).setVisibility(View.VISIBLE);
            showMyLabels(labelStatusBean.getSet_tags());
            return;
        }
        if(labelStatusBean.getStatus() == 2){
            btn_set_label.setVisibility(View.GONE);
            if(labelStatusBean.getSet_tags() == null || labelStatusBean.getSet_tags().size() == 0){
                findViewById(R.id.layout_label_me).setVisibility(View.GONE);
            } else{
                findViewById(R.id.layout_label_me).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_modify).setVisibility(View.GONE);
                showMyLabels(labelStatusBean.getSet_tags());
            }
            return;
        }
    }

    /**
     * Rebuilds the chips from scratch; removeAllViews runs first so repeated calls do not stack
     * duplicates. Each chip gets a solid light-grey background and black text.
     */
    private void showMyLabels(List<LabelStatusBean.SetTagsBean> labels){
        if(labels == null)
            return;
        WarpLinearLayout warpLinearLayout = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_label_me);
        warpLinearLayout.removeAllViews();
        LabelPopupItemView item;
        for(LabelStatusBean.SetTagsBean bean:labels){
            item = new LabelPopupItemView(this);
            item.setText(bean.getTag_name());
            item.setBgSolid(true);
            item.setBgColor(Color.parseColor("#f2f2f2"));
            item.setTextColor(Color.parseColor("#000000"));
            warpLinearLayout.addView(item);
        }
    }


    /**
     * State is 3 from the create button and 4 from the modify link; it is passed on to
     * LabelController.showLabelPopup together with allLabels as the choices.
     */
    private void showSetLabelPopup(View anchor,int state){
        labelService.showLabelPopup(anchor, allLabels, new LabelController.SetLabelCallback() {
            @Override
            public void onSuccess(LabelSetBean result) {
                // A null result or a null tag list leaves the popup open and changes nothing.
                if(result == null || result.getChat_tags() == null)
                    return;
                labelService.hideLabelPopup();
                if(setTags == null){
                    setTags = new ArrayList<>();
                }
                // First pass: each chosen tag not already in setTags adds one to its count in
                // userLabels, or is added there with a count of 1, and is flagged to animate.
                for(LabelSetBean.ChatTagsBean bean:result.getChat_tags()){
                    boolean isMine = false;
                    for(LabelStatusBean.SetTagsBean mine:setTags){
                        if(bean.getTag_id() == mine.getTag_id()){
                            isMine = true;
                            break;
                        }
                    }
                    if(!isMine){
                        boolean isOthers = false;
                        for(LabelListBean.ChatTagsBean others:userLabels){
                            if(others.getTag_id() == bean.getTag_id()){
                                others.setTotal_tag_num(others.getTotal_tag_num() + 1);
                                others.setMove(true);
                                isOthers = true;
                                break;
                            }
                        }
                        if(!isOthers){
                            LabelListBean.ChatTagsBean temp = new LabelListBean.ChatTagsBean();
                            temp.setMove(true);
                            temp.setTotal_tag_num(1);
                            temp.setTag_id(bean.getTag_id());
                            temp.setTag_name(bean.getTag_name());
                            temp.setColor(bean.getColor());
                            userLabels.add(temp);
                        }
                    }
                }
                // 取消选择
                for(LabelStatusBean.SetTagsBean mine:setTags){
                    // Second pass: each previously set tag that is missing from the new selection
                    // takes one away, and an entry at a count of 1 or less is removed. For
                    // example, old {A} and new {B} with list A×3 gives A×2 plus a new, animated
                    // B×1.
                    boolean hasChoosed = false;
                    for(LabelSetBean.ChatTagsBean temp:result.getChat_tags()){
                        if(mine.getTag_id() == temp.getTag_id()){
                            hasChoosed = true;
                            break;
                        }
                    }
                    if(!hasChoosed){
                        // The loop breaks right after a removal, so removing during the index loop
                        // never skips or reads past the end.
                        for(int i = 0;i < userLabels.size();i++){
                            LabelListBean.ChatTagsBean others = userLabels.get(i);
                            if(others.getTag_id() == mine.getTag_id()){
                                if(others.getTotal_tag_num() <= 1){
                                    userLabels.remove(others);
                                } else{
                                    others.setTotal_tag_num(others.getTotal_tag_num() - 1);
                                }
                                break;
                            }
                        }
                    }
                }
                // setTags is replaced only after both passes, so the next submit compares against
                // this selection.
                setTags.clear();
                for(LabelSetBean.ChatTagsBean newMine:result.getChat_tags()){
                    setTags.add(new LabelStatusBean.SetTagsBean(newMine.getTag_id(),newMine.getTag_name()));
                }
                // showUserLabels ignores an empty list, so the empty state is switched on here
                // directly.
                if(userLabels.isEmpty()){
                    noLabelView.setVisibility(View.VISIBLE);
                    labelRecyclerView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                // A copy is passed because showUserLabels clears userLabels before adding the
                // argument's items; passing userLabels itself would empty it.
                List<LabelListBean.ChatTagsBean> tempLabels = new ArrayList<>();
                tempLabels.addAll(userLabels);
                LabelListBean tempLabelListBean = new LabelListBean();
                tempLabelListBean.setChat_tags(tempLabels);
                showUserLabels(tempLabelListBean);
                // Moves the status one step forward, for example 0 becomes 1 after creating and 1
                // becomes 2 after modifying, then redraws the own-tag section with the new
                // selection.
                labelStatus.setStatus(labelStatus.getStatus() + 1);
                labelStatus.setSet_tags(setTags);
                showLabelStatus(labelStatus);
                ToastUtils.showToast("评价成功");
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showToast("评价失败");
            }
        }, state);
    }

    /**
     * Failures are ignored, which leaves the no-label text as the layout shows it.
     */
    private void loadUserLabels(){
        labelService.queryUserLabel(new LabelController.LabelListCallback() {
            @Override
            public void onSuccess(LabelListBean listBean) {
                if(listBean != null){
                    showUserLabels(listBean);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Runs only after the status arrives; on success it stores the catalogue and, if requested,
     * opens the popup once.
     */
    private void loadAllLabels(){
        labelService.queryAllLabels(new LabelController.LabelListCallback() {
            @Override
            public void onSuccess(LabelListBean listBean) {
                if(listBean != null){
                    allLabels = listBean.getChat_tags();
                    if(needPopupLabel){
                        // The simulated click reaches ClickHandler only if showLabelStatus
                        // attached the listener, which happens for status 0.
                        findViewById(R.id.btn_create_label).performClick();
                        needPopupLabel = false;
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void loadLabelStatus(){
        labelService.queryLabelStatus(new LabelController.LabelStatusCallback() {
            @Override
            public void onSuccess(LabelStatusBean statusBean) {
                if(statusBean != null){
                    labelStatus = statusBean;
                    showLabelStatus(statusBean);
                    // The catalogue is requested only after the status arrives, so allLabels stays
                    // null before that.
                    loadAllLabels();

                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Fetches the target's profile for the header and does nothing when there is no network. The
     * request sends the own user id as userId and the target as friendUserId.
     */
    public void requestUserInfoFromNet() {
        if (!ContextUtil.checkNetworkConnection(false)) {
            return;
        }
        HttpPoster.post(new ResponseCallback() {
            User user;
            @Override
            public boolean onSuccess(String response) {
                // A response that arrives after the activity has begun finishing is dropped before
                // it touches any views.
                if (isFinishing()) {
                    return false;
                }
                JSONObject json = JSON.parseObject(response);
                String userStr;
                if (json != null) {
                    // Only a response carrying a "User" field updates the header; any other body
                    // is ignored.
                    if ((userStr = json.getString("User")) != null) {
                        user = JSON.parseObject(userStr, User.class);
                        bindUserInfo(user);
                        return false;
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String error) {
                showToast("获取用户信息失败");
                return false;
            }
        }, ContextUtil.makeUrlAfterLogin("queryFriendDetail.html"),
                null,false,"LabelActivity",Request.Priority.LOW
        ,"userId",UserConfig2.getMyUserId()
        ,"friendUserId",targetUserId);
    }

    /**
     * Shows labels two per row: row p shows entries 2p and 2p+1, which gives ceil(n/2) rows.
     */
    private static class UserLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


        private Context context;
        private List<LabelListBean.ChatTagsBean> labels;

        UserLabelAdapter(Context context,List<LabelListBean.ChatTagsBean> labels){
            this.context = context;
            this.labels = labels;
        }

        static class LeftViewHolder extends RecyclerView.ViewHolder{
            private LabelItemView firstLabelView;
            private LabelItemView secondLabelView;

            public LeftViewHolder(View itemView) {
                super(itemView);
                firstLabelView = (LabelItemView) itemView.findViewById(R.id.label_left_1);
                secondLabelView = (LabelItemView) itemView.findViewById(R.id.label_left_2);
            }
        }

        static class RigthViewHolder extends RecyclerView.ViewHolder{
            private LabelItemView firstLabelView;
            private LabelItemView secondLabelView;

            public RigthViewHolder(View itemView) {
                super(itemView);
                firstLabelView = (LabelItemView) itemView.findViewById(R.id.label_right_1);
                secondLabelView = (LabelItemView) itemView.findViewById(R.id.label_right_2);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates the left row layout and any other type inflates the right one;
            // both hold two label views.
            if(viewType == 0){
                return new LeftViewHolder(View.inflate(context,R.layout.item_label_user_left,null));
            }
            return new RigthViewHolder(View.inflate(context,R.layout.item_label_user_right,null));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(getItemViewType(position) == 0){
                LeftViewHolder leftViewHolder = (LeftViewHolder) holder;
                leftViewHolder.firstLabelView.setVisibility(View.VISIBLE);
                // Text is the name, "x" and the count joined without spaces, so a tag "Fun" with
                // count 3 reads "Funx3". getColor must return a string that Color.parseColor
                // accepts, such as "#RRGGBB".
                leftViewHolder.firstLabelView.setText(labels.get(position * 2).getTag_name() + "x" + labels.get(position * 2).getTotal_tag_num());
                leftViewHolder.firstLabelView.setColor(Color.parseColor(labels.get(position * 2).getColor()));
                // The animation plays once: the move flag is cleared after it starts, so later
                // rebinds, such as scrolling back, do not replay it.
                if(labels.get(position * 2).isMove()){
                    leftViewHolder.firstLabelView.startAnimation();
                    labels.get(position * 2).setMove(false);
                }
                // The second slot is shown only if index 2p+1 exists; with 5 labels, row 2 has 2p
                // = 4, and 4 < 4 fails, so that slot is hidden.
                if(position * 2  < labels.size() - 1){
                    leftViewHolder.secondLabelView.setVisibility(View.VISIBLE);
                    leftViewHolder.secondLabelView.setText(labels.get(position * 2  + 1).getTag_name() + "x" + labels.get(position * 2  + 1).getTotal_tag_num());
                    leftViewHolder.secondLabelView.setColor(Color.parseColor(labels.get(position * 2 + 1).getColor()));
                    if(labels.get(position * 2 + 1).isMove()){
                        leftViewHolder.secondLabelView.startAnimation();
                        labels.get(position * 2 + 1).setMove(false);
                    }
                } else{
                    leftViewHolder.secondLabelView.setVisibility(View.GONE);
                }
            } else{
                // Same filling as the left branch, applied to the right-hand layout's views.
                RigthViewHolder rigthViewHolder = (RigthViewHolder) holder;
                rigthViewHolder.firstLabelView.setVisibility(View.VISIBLE);
                rigthViewHolder.firstLabelView.setText(labels.get(position * 2).getTag_name() + "x" + labels.get(position * 2).getTotal_tag_num());
                rigthViewHolder.firstLabelView.setColor(Color.parseColor(labels.get(position * 2).getColor()));
                if(labels.get(position * 2).isMove()){
                    rigthViewHolder.firstLabelView.startAnimation();
                    labels.get(position * 2).setMove(false);
                }
                if(position * 2  < labels.size() - 1){
                    rigthViewHolder.secondLabelView.setVisibility(View.VISIBLE);
                    rigthViewHolder.secondLabelView.setText(labels.get(position * 2  + 1).getTag_name() + "x" + labels.get(position * 2  + 1).getTotal_tag_num());
                    rigthViewHolder.secondLabelView.setColor(Color.parseColor(labels.get(position * 2 + 1).getColor()));
                    if(labels.get(position * 2 + 1).isMove()){
                        rigthViewHolder.secondLabelView.startAnimation();
                        labels.get(position * 2 + 1).setMove(false);
                    }
                } else{
                    rigthViewHolder.secondLabelView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Rounds up: 5 labels give 2 + 1 = 3 rows, and 4 labels give 2 rows.
            return labels.size() / 2 +  labels.size() % 2;
        }

        @Override
        public int getItemViewType(int position) {

            // Even rows use the left layout and odd rows the right one, so the rows alternate
            // sides.
            if(position % 2 == 0){
                return 0;
            }
            return 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page by name to RecordAgent, paired with the pause call below.
        RecordAgent.onPageResume("LabelActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("LabelActivity");
    }


    private class ClickHandler implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.actionbar_rl_function:
                    // The help dialog is created on first use and reused afterwards.
                    if(helpDialog == null){
                        helpDialog = new LabelHelpDialog(LabelActivity.this);
                    }
                    helpDialog.show();
                    break;
                case R.id.btn_create_label:
                    // The create button is ignored until the catalogue has loaded.
                    if(allLabels == null){
                        return;
                    }
                    showSetLabelPopup(v,3);
                    break;
                case R.id.tv_modify:
                    // The modify link opens the popup in state 4.
                    showSetLabelPopup(v,4);
                    break;
            }
        }
    }


    /**
     * Passes the User, so the header fills without a request, plus its id as the target.
     */
    public static void skipTo(Activity origin,User user)
    {
        Intent i = new Intent();
        i.putExtra("User",user);
        i.putExtra("userId",user.getUserId());
        BaseActivity.skipTo(origin,LabelActivity.class,i);
    }

    /**
     * Only the target id is added to the caller's intent; unless that intent already carries a
     * "User" extra, the header is fetched over the network.
     */
    public static void skipTo(Activity origin, Intent i,int userId){
        i.putExtra("userId",userId);
        BaseActivity.skipTo(origin,LabelActivity.class,i);
    }
}
