/*
 * Wraps a request result string together with a list of topic entries. Each RecommendTopic carries
 * an id, content, background image, creation time, post count, and an introduction with its link.
 * The list starts as an empty ArrayList, so getDynamicTopics returns non-null unless
 * setDynamicTopics was given null. Neither class copies or validates anything: getters return the
 * stored references and setters replace them.
 */
package com.zennorix.huijiao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门话题列表模型类
 */
public class RecommendTopicList {
	//请求结果
	private String result;

	//热门话题列表
	private List<RecommendTopic> dynamicTopics = new ArrayList<>();
		
	/**
	 * 返回请求结果
	 * @return
	 */
	public String getResult() {
		// Returned exactly as set, and null until setResult is called.
		return result;
	}

	/**
	 * 设置请求结果
	 * @param result
	 */
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * 获取热门话题列表
	 * @return
	 */
	public List<RecommendTopic> getDynamicTopics() {
		// Returns the live list, so adding to it or clearing it changes this object's contents
		// directly.
		return dynamicTopics;
	}

	/**
	 * 设置热门话题列表
	 * @param dynamicTopics
	 */
	public void setDynamicTopics(List<RecommendTopic> dynamicTopics) {
		// Stores the reference without copying, so later changes to the passed list also appear
		// here.
		this.dynamicTopics = dynamicTopics;
	}
	
	/**
	 * 热门话题Bean类(内部类)
	 */
	public static class RecommendTopic
	{
		//话题id
		private String dynamicTopicId;
		//话题内容
		private String dynamicTopicContent;
		//背景图片
		private String backgroudUrl;
		//创建时间
		private long dynamicTopicCreateOn;
		//动态数
		private int dynamicCount;
		//标签介绍
		private String introduction;
		//标签介绍链接地址
		private String introductionUrl;
		
		/**
		 * 获取话题id
		 * @return
		 */
		public String getDynamicTopicId() {
			return dynamicTopicId;
		}
		/**
		 * 设置话题id
		 * @param dynamicTopicId
		 */
		public void setDynamicTopicId(String dynamicTopicId) {
			this.dynamicTopicId = dynamicTopicId;
		}
		/**
		 * 获取话题内容
		 * @return
		 */
		public String getDynamicTopicContent() {
			return dynamicTopicContent;
		}
		/**
		 * 设置话题内容
		 * @param dynamicTopicContent
		 */
		public void setDynamicTopicContent(String dynamicTopicContent) {
			this.dynamicTopicContent = dynamicTopicContent;
		}
		/**
		 * 获取话题图片链接
		 * @return
		 */
		public String getBackgroudUrl() {
			return backgroudUrl;
		}
		/**
		 * 设置话题图片链接
		 * @param backgroudUrl
		 */
		public void setBackgroudUrl(String backgroudUrl) {
			this.backgroudUrl = backgroudUrl;
		}
		/**
		 * 获取创建时间
		 * @return
		 */
		public long getDynamicTopicCreateOn() {
			// The long is stored and returned as given; no unit conversion happens in this class.
			return dynamicTopicCreateOn;
		}
		/**
		 * 设置创建时间
		 * @param createOn
		 */
		public void setDynamicTopicCreateOn(long createOn) {
			this.dynamicTopicCreateOn = createOn;
		}
		/**
		 * 获取动态数
		 * @return
		 */
		public int getDynamicCount() {
			// Defaults to 0 when never set.
			return dynamicCount;
		}
		/**
		 * 设置动态数
		 * @param dynamicCount
		 */
		public void setDynamicCount(int dynamicCount) {
			this.dynamicCount = dynamicCount;
		}
		/**
		 * 获取标签介绍
		 * @return
		 */
		public String getIntroduction() {
			return introduction;
		}
		/**
		 * 设置标签介绍
		 * @param introduction
		 */
		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}
		/**
		 * 获取标签链接地址
		 * @return
		 */
		public String getIntroductionUrl() {
			return introductionUrl;
		}
		/**
		 * 设置标签链接地址
		 * @param introductionUrl
		 */
		public void setIntroductionUrl(String introductionUrl) {
			this.introductionUrl = introductionUrl;
		}
		/*
		 * 返回字符串
		 */
		@Override
		public String toString() {
			// Builds a one-line dump of all seven fields for logging, with null fields printed as
			// "null".
			return "RecommendTopic [dynamicTopicId=" + dynamicTopicId
					+ ", dynamicTopicContent=" + dynamicTopicContent
					+ ", backgroudUrl=" + backgroudUrl
					+ ", dynamicTopicCreateOn=" + dynamicTopicCreateOn
					+ ", dynamicCount=" + dynamicCount + ", introduction="
					+ introduction + ", introductionUrl=" + introductionUrl
					+ "]";
		}		
	}

}
