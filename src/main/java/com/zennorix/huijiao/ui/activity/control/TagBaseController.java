/*
 * Base for the super-power tag picker: it loads the tag list from the locally cached
 * "SuperPowerTagList" JSON or from the server, marks which tags are held, hands the result to
 * subclass hooks showTitle and showTags, and later submits the user's choice. heldTags and
 * checkedIds record the state at load time and are the baseline that submitData compares against;
 * both are replaced after a successful submit. loadDataForResult sets tagIds and checkedIds before
 * any network load, because the server callback re-applies that selection. Subclasses supply the
 * view hooks and getCheckedTags.
 */
package com.zennorix.huijiao.ui.activity.control;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.notify.UserInfoNotifier;
import com.zennorix.huijiao.manager.SuperPowerTagManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.request.ModifyUserSuperPowerTagsRequest;
import com.zennorix.huijiao.request.QuerySuperPowerTagsByUserIdRequest;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RepeatTimer;
import com.zennorix.huijiao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 超能力管理 控制器
 *
 * 提供基础方法： 如网络请求 保存到本地 等逻辑操作
 *
 */
public abstract class TagBaseController {
    /**
     * Both arrays hold six entries; each highlight entry is a lighter shade of the base entry at
     * the same index.
     */
    protected static int[] colors = new int[] {Color.rgb(0x25, 0xB7, 0x48), Color.rgb(248, 130, 24),
            Color.rgb(12, 172, 224), Color.rgb(242, 122, 160), Color.rgb(118, 103, 229), Color.rgb(245, 93, 82)};

    protected static int[] highlightColors = new int[] {Color.rgb(48, 201, 85), Color.rgb(255, 158, 44),
            Color.rgb(28, 194, 246), Color.rgb(255, 148, 182), Color.rgb(149, 135, 251), Color.rgb(252, 121, 111)};

    /**
     * Page source; when it is non-null it is sent with the LABEL_ADD report after a successful
     * submit.
     */
    protected String entrance;
    protected Context context;
    /**
     * Comma-joined ids of the held tags, or "-1" for none; submitData skips the request when its
     * own string equals this.
     */
    protected String checkedIds;

    /**
     * Held tags at load time, or after the last successful submit; the base for working out newly
     * added tags.
     */
    protected List<SuperPowerTag> heldTags;
    protected List<SuperPowerTag> selectedTags;

    /**
     * Set to true by loadDataForResult and passed on as cacheResult.
     */
    protected boolean forResult = false;

    //页面来源
    public String getEntrance() {
        return entrance;
    }
    //页面来源
    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public TagBaseController(Context context) {
        this.context = context;
    }

    /**
     * 从本地读取数据， 如果本地为空， 再从网络加载并保存到本地
     */
    public void loadDataForResult(String idsStr) {
        AppLogUtil.i("TagBaseController", "loadDataForResult :" + idsStr);
        forResult = true;
        // Null, empty and "-1" all mean nothing is preselected, and applyCheckState then clears
        // every tag.
        if (idsStr != null && !"".equals(idsStr)) {
            if ("-1".equals(idsStr.trim())) {
                tagIds = new String[] {
                        ""
                };
                checkedIds = "-1";
            } else {
                // For example "3,7" gives tagIds {"3","7"}; the parts are not trimmed.
                tagIds = idsStr.split(",");
                checkedIds = idsStr;
            }
        } else {
            tagIds = new String[] {
                    ""
            };
            checkedIds = "-1";
        }
        // The cache is written by loadDataFromServer on success when cacheResult is true; an empty
        // cache falls back to the server with caching on.
        String stringConfig = ContextUtil.getStringConfig("SuperPowerTagList");
        if (stringConfig == null || "".equals(stringConfig.trim())) {
            loadDataFromServer(forResult);
        } else {
            JSONObject json = JSONObject.parseObject(stringConfig);
            String tagTxt = json.getString("titleContent");
            List<SuperPowerTag> tags = parseTags(json);
            applyCheckState(tags); // 修改选中状态
            // The tags held when the page opens, as the server path keeps them for submitData.
            heldTags = new ArrayList<SuperPowerTag>();
            for (SuperPowerTag tag : tags) {
                if (tag.getIsHold() == 1) {
                    heldTags.add(tag);
                }
            }
            showTitle(tagTxt);
            showTags(tags);
        }
    }

    /**
     * Overwrites each tag's isHold from the selection: with checkedIds "-1" every tag gets 0;
     * otherwise a tag gets 1 only if its id as a string equals an entry of tagIds. For example,
     * tagIds {"3","7"} sets tag 7 to 1 and tag 5 to 0. With checkedIds null the tags keep their
     * isHold.
     */
    private void applyCheckState(List<SuperPowerTag> tags) {
        AppLogUtil.i("TagBaseController",
                "initTagsCheckState " + checkedIds + "/" + Arrays.toString(tagIds));
        // 如果是本地的数据， 修改上次的勾选状态
        for (SuperPowerTag t : tags) {
            if ("-1".equals(checkedIds)) { // 如果是没有选择
                t.setIsHold(0);
            } else if (checkedIds != null) { // 有选择就判断
                boolean hasItem = false;
                for (String id : tagIds) {
                    if (id.equals(String.valueOf(t.getTagId()))) {
                        hasItem = true;
                    }
                }
                if (hasItem) {
                    t.setIsHold(1);
                } else {
                    t.setIsHold(0);
                }
            }
        }
    }

    private String[] tagIds;

    /**
     * 直接从服务端拉取数据显示页面数据
     */
    public void loadDataFromServer(final boolean cacheResult) {
        QuerySuperPowerTagsByUserIdRequest request = new QuerySuperPowerTagsByUserIdRequest();
        request.setCallBack(new NetCallback() {
            @Override
            public boolean onFail(JSONObject data) {
                Toast.makeText(BLHJApplication.instance, "网络不佳， 请重试", Toast.LENGTH_SHORT).show();
                // onFail calls refreshView directly, while onServiceErr posts it through
                // RepeatTimer.runOnUiThread.
                refreshView();
                return true;
            }

            @Override
            public boolean onServiceErr(int errCode, String smsg) {
                RepeatTimer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                    }
                });
                return false;
            }

            @Override
            public boolean onSuccess(JSONObject obj) {
                if (cacheResult) { // 是否保存到本地
                    // Stores the whole response, so the next loadDataForResult can build the page
                    // without a request.
                    ContextUtil.getSPEditor().putString("SuperPowerTagList", obj.toJSONString()).commit();
                }
                String tagTxt = obj.getString("titleContent");
                List<SuperPowerTag> tags = parseTags(obj);
                if (cacheResult && tags != null) { // 如果是勾选服务端的数据， 需要修改勾选状态
                    applyCheckState(tags);
                }
                // 保存标签列表
                SuperPowerTagManager.getInstance().saveTagsByTagsList(tags);
                // 设置初始值
                List<SuperPowerTag> mlist = new ArrayList<SuperPowerTag>();
                if (tags != null) {
                    for (SuperPowerTag tag : tags) {
                        if (tag.getIsHold() == 1) {
                            mlist.add(tag);
                        }
                    }
                }
                // submitData uses heldTags to find newly added tags for reporting.
                heldTags = mlist;
                // 保留上次勾选的值
                checkedIds = getCheckedIdsString(mlist);
                AppLogUtil.i("TagBaseController", "加载成功 " + checkedIds);

                showTitle(tagTxt);
                showTags(tags);
                return true;
            }
        });
        request.excute();
    }

    /**
     * 提交修改
     */
    public void submitData() {
        // A null result from the subclass ends the submit with no request.
        List<SuperPowerTag> mlist = getCheckedTags();
        if (mlist == null) {
            return;
        }
        final String idsStr = getCheckedIdsString(mlist);
        AppLogUtil.i("TagBaseController",
                "提交前:" + idsStr + "/ 初始值：" + checkedIds);
        // 比较用户勾选跟本地的结果
        if (idsStr.equals(checkedIds)) { // 无修改
            return;
        }
        // Kept so that onSuccess can compare it with the old heldTags and then adopt it.
        selectedTags = mlist;
        ModifyUserSuperPowerTagsRequest request = new ModifyUserSuperPowerTagsRequest();
        request.setTagIds(idsStr);
        request.setCallBack(new NetCallback() {
            @Override
            public boolean onFail(JSONObject data) {
                Toast.makeText(BLHJApplication.instance, "网络不佳， 请重试", Toast.LENGTH_SHORT).show();
                return true;
            }

            @Override
            public boolean onServiceErr(int errCode, String smsg) {
                // Code 617 is the tag-limit error; it gets its own toast and counts as handled.
                if (errCode == 617) {
                    ToastUtils.showToast("标签数量达到上限");
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSuccess(JSONObject obj) {
            	Toast.makeText(BLHJApplication.instance, "修改标签成功", Toast.LENGTH_SHORT).show();
                // 修改上报
            	String newAddIds = getnewAddTagIds(heldTags,selectedTags);
            	if (entrance != null && newAddIds.length() > 0) {
					LogReporter.uploadRealTimeHaveCommHead("LABEL_ADD","label_type",newAddIds,"entrance",entrance);
				}
                // The submitted state becomes the new baseline, so submitting the same choice
                // again sends nothing.
                heldTags = selectedTags;
                checkedIds = idsStr;
                // 更新到缓存
                SuperPowerTagManager.getInstance().updateMyTags(idsStr);
                UserInfoNotifier.onUserTagsChanged();
                return true;
            }
        });
        request.excute();
    }

    /**
     * 显示页面内容
     */
    protected abstract void showTags(List<SuperPowerTag> tags);

    /**
     * 显示标题
     */
    protected abstract void showTitle(String tagTxt);

    /**
     * 刷新view
     */
    protected abstract void refreshView();

    /**
     * 获取当前选中的标签
     */
    protected abstract List<SuperPowerTag> getCheckedTags();

    /**
     * 获取标签id以,分隔的字符串
     *
     * @param mlist
     */
    public static String getCheckedIdsString(List<SuperPowerTag> mlist) {
        StringBuffer buffer = new StringBuffer();
        if (mlist != null && mlist.size() > 0) { // 将选中的id转化成1,2,3这种形式
            int size = mlist.size();
            for (int i = 0; i < size; i++) {
                SuperPowerTag stag = mlist.get(i);
                if (i != 0) {
                    buffer.append(",");
                }
                buffer.append("" + stag.getTagId());
            }
        } else {
            buffer.append("-1");
        }
        return buffer.toString();
    }

    /**
     * 从json中解析标签
     *
     * @param obj
     */
    protected List<SuperPowerTag> parseTags(JSONObject obj) {
        // Never returns null: a missing "superPowerTags" key or a null parse result gives an empty
        // list.
        List<SuperPowerTag> mlist = new ArrayList<SuperPowerTag>();
        JSONArray jsonArray = obj.getJSONArray("superPowerTags");
        if (jsonArray != null) {
            // The array is serialized back to a string so that fastjson can bind it to
            // SuperPowerTag objects.
            String jStr = jsonArray.toJSONString();
            List<SuperPowerTag> parseArray = JSON.parseArray(jStr, SuperPowerTag.class);
            if (parseArray != null) {
                mlist.addAll(parseArray);
            }
        }
        return mlist;
    }
    
    /**
     * 获取上报的新添加的标签Ids
     *
     * @param oldTagIds
     * @param newTagIds
     */
	public static String getnewAddTagIds(List<SuperPowerTag> oldTagIds,List<SuperPowerTag> newTagIds) {
		boolean isadd = false;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < newTagIds.size(); i++) {
		    for (int j = 0; j < oldTagIds.size(); j++) {
		    	// Reset for each old tag, so after the inner loop isadd is true only when a match
		    	// caused the break.
		    	isadd = false;
		        if (newTagIds.get(i).getTagId() == oldTagIds.get(j).getTagId()) {
		            isadd = true;
		            break;
		        }
		    }
		    if (!isadd) {
		    	if (buffer.length() == 0) {
		    		buffer.append(newTagIds.get(i).getTagId());
		    	} else {
		            buffer.append("-");
		            buffer.append(newTagIds.get(i).getTagId());
		    	}
		    }
		}
		return buffer.toString();
	}
}
