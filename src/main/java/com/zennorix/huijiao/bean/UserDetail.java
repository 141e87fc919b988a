/*
 * Bundles a user with settings, relation, dynamic lists, total count, chat and superpower tags and
 * a reason, as public fields with no accessors or defaults.
 */
package com.zennorix.huijiao.bean;

import java.util.List;

/**
 * 用户详情，包含用户、设置、关系、动态及标签
 * 
 */
public class UserDetail {
	public User user;

	// 用户设置
	public UserSetting set;

	// 用户关系
	public UserRelation relation;

	// 最新动态列表
	public List<Dynamic> dynamicList;

	// 请求召唤的最新动态
	public List<Dynamic> applyCallLatestDynamicList;

	// 总的动态数
	public int totalDynamicNum;

	// 请求召唤的动态
	public Dynamic applyCallbyDynamic;

	// 聊天标签
	public List<ChatTag> chatTags;

	// 超能力标签信息
	public List<SuperPowerTag> superPowerTags;
	
	//推荐理由
	public String recommendReason;
}
