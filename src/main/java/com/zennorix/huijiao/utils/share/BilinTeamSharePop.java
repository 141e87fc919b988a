/*
 * Shows a share pop-up for a group message and, when a button is pressed, shares that message's
 * content to Weixin friends, Weixin Moments or Weibo, reports the action, then closes.
 * setShareInfo must run before any share button is tapped, because onClick reads shareInfo and
 * shareMsgId directly. show inflates the layout, shows three share buttons and cancel, hides the
 * other two targets, and then hands the view to BasePop through build and super.show. Each click
 * path uploads one BILINGROUPMSGSHARE event with an optype: 1 for Moments, 2 for friends, 3 for
 * Weibo and 4 for cancel.
 */
package com.zennorix.huijiao.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.activity.BilinTeamWebviewActivity;
import com.zennorix.huijiao.ui.activity.control.BasePop;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.network.volley.http.ImageCallbacks;

import java.io.File;

/**
 * 分享到微信朋友、朋友圈、微博的popWindow
 */
public class BilinTeamSharePop extends BasePop implements View.OnClickListener {

	private static final String TAG = "BilinTeamSharePop";

	/**
	 * Holds the content for every target and stays null until setShareInfo runs.
	 */
	private BilinTeamWebviewActivity.ShareInfo2 shareInfo;
	/**
	 * Sent as msgid with every reported event, and stays 0 until setShareInfo runs.
	 */
	private long shareMsgId;

	public BilinTeamSharePop(Activity activity) {
		super(activity);
	}


	public void setShareInfo(long shareMsgId, BilinTeamWebviewActivity.ShareInfo2 shareInfo) {
		this.shareMsgId = shareMsgId;
		this.shareInfo = shareInfo;
	}

	@Override
	public void show() {
		// A new view is inflated on each show, so no button state carries over from an earlier
		// showing.
		View contentView = View.inflate(activity,
				R.layout.pop_share_bilintem, null);
		View pyq = contentView.findViewById(R.id.share_weixin_pyq);
		View wx = contentView.findViewById(R.id.share_weixin);
		pyq.setVisibility(View.VISIBLE);
		wx.setVisibility(View.VISIBLE);
		pyq.setOnClickListener(this);
		wx.setOnClickListener(this);

		View weibo = contentView.findViewById(R.id.share_weibo);
		weibo.setVisibility(View.VISIBLE);
		weibo.setOnClickListener(this);
		// The share_bilin and share_qq entries in the shared layout are hidden, so only the two
		// Weixin targets and Weibo can be chosen.
		contentView.findViewById(R.id.share_bilin).setVisibility(View.GONE);
		contentView.findViewById(R.id.share_qq).setVisibility(View.GONE);

		View cancel = contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		build(contentView);
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				// Cancel only reports optype 4, and the dismiss call at the end of onClick closes
				// the pop.
				LogReporter.uploadRealTimeHaveCommHead("BILINGROUPMSGSHARE","msgid",shareMsgId,"optime"+"",System.currentTimeMillis(),"optype"+"",4);
				break;
			case R.id.share_weixin_pyq:
			// Both Weixin buttons share one path, and v.getId() is checked again below to choose
			// Moments (optype 1) or friends (optype 2).
			case R.id.share_weixin:
				final String imgUrl = shareInfo.getWeiXinUrl();
				AppLogUtil.i(TAG,"点击微信分享按钮");
				// The thumbnail is looked for in a local file whose path ContextUtil.makeFilePath
				// builds from the image URL, and nothing is downloaded here.
				String filePath = ContextUtil.makeFilePath(imgUrl);
				File file = new File(filePath);
				// 本地图片不存在、为空或不小于20K时不带图片分享
				if(!file.exists() || !(file.length() > 0) || (file.length() >= 20*1024)){
					// For example, a 30,720-byte file is at or above the 20,480-byte limit and
					// takes this branch, as does a missing or zero-length file, so the share goes
					// out with a null thumbnail.
					AppLogUtil.i(TAG,"本地file is null");
					if(v.getId() == R.id.share_weixin_pyq){
						WeixinShare.getInstance().share2Pyq4BilinTeam(shareInfo.getWeiXinAttchType(), null,
								shareInfo.getWeiXinAttchUrl(), shareInfo.getWeiXinTitle(), shareInfo.getWeiXinDescription());
						LogReporter.uploadRealTimeHaveCommHead("BILINGROUPMSGSHARE","msgid",shareMsgId,"optime"+"",System.currentTimeMillis(),"optype"+"",1);
					}else{
						WeixinShare.getInstance().share2Weixin4BilinTeam(shareInfo.getWeiXinAttchType(), null,
								shareInfo.getWeiXinAttchUrl(), shareInfo.getWeiXinTitle(), shareInfo.getWeiXinDescription());
						LogReporter.uploadRealTimeHaveCommHead("BILINGROUPMSGSHARE","msgid",shareMsgId,"optime"+"",System.currentTimeMillis(),"optype"+"",2);
					}
					// This break leaves the switch at once, but dismiss below still runs.
					break;
				}else{
					// Only a file of 1 to 20,479 bytes reaches this point, and if decodeFile
					// cannot read it as an image it returns null, which sends the share without a
					// thumbnail.
					Bitmap bit = BitmapFactory.decodeFile(filePath);
					if(bit != null){
						AppLogUtil.i(TAG,"本地bitmap not null");
						if(v.getId() == R.id.share_weixin_pyq){
							WeixinShare.getInstance().share2Pyq4BilinTeam(shareInfo.getWeiXinAttchType(), bit,
									shareInfo.getWeiXinAttchUrl(), shareInfo.getWeiXinTitle(), shareInfo.getWeiXinDescription());
							LogReporter.uploadRealTimeHaveCommHead("BILINGROUPMSGSHARE","msgid",shareMsgId,"optime"+"",System.currentTimeMillis(),"optype"+"",1);
						}else{
							WeixinShare.getInstance().share2Weixin4BilinTeam(shareInfo.getWeiXinAttchType(), bit,
									shareInfo.getWeiXinAttchUrl(), shareInfo.getWeiXinTitle(), shareInfo.getWeiXinDescription());
							LogReporter.uploadRealTimeHaveCommHead("BILINGROUPMSGSHARE","msgid",shareMsgId,"optime"+"",System.currentTimeMillis(),"optype"+"",2);
						}
					}else{
						AppLogUtil.i(TAG,"本地bitmap is null");
						if(v.getId() == R.id.share_weixin_pyq){
							WeixinShare.getInstance().share2Pyq4BilinTeam(shareInfo.getWeiXinAttchType(), null,
								shareInfo.getWeiXinAttchUrl(), shareInfo.getWeiXinTitle(), shareInfo.getWeiXinDescription());
							LogReporter.uploadRealTimeHaveCommHead("BILINGROUPMSGSHARE","msgid",shareMsgId,"optime"+"",System.currentTimeMillis(),"optype"+"",1);
						}else{
							WeixinShare.getInstance().share2Weixin4BilinTeam(shareInfo.getWeiXinAttchType(), null,
								shareInfo.getWeiXinAttchUrl(), shareInfo.getWeiXinTitle(), shareInfo.getWeiXinDescription());
							LogReporter.uploadRealTimeHaveCommHead("BILINGROUPMSGSHARE","msgid",shareMsgId,"optime"+"",System.currentTimeMillis(),"optype"+"",2);
						}
						break;
					}
				}

				break;
			case R.id.share_weibo:
				AppLogUtil.i(TAG,"点击微博分享按钮");
				// Weibo uses its own URL and status text, not the Weixin fields.
				final String sUrl = shareInfo.getSinaUrl();
				final String sinaStatus = shareInfo.getSinaStatus();
				ImageCallbacks.OnBitmapSuccessListener bitmapSuccessListener = new ImageCallbacks.OnBitmapSuccessListener() {
					@Override
					public void onSuccess(Bitmap bitmap) {
						// Posting happens inside this callback, after the image loads, and that
						// may be after the pop has already been dismissed. Passing 0 as the
						// resource makes WeiboShareHelper use this bitmap rather than a drawable
						// resource.
						WeiboShareHelper.getInstance().shareToSina(activity,
								sinaStatus, 0, bitmap,"TRANSACTION_SHARE_BILIN_TEAM");

					}
				};
				// The image URL is rewritten to a 320-pixel-wide variant before it is loaded.
				final String tUrl = ImageLoader2.getDynamicPicByWidth(sUrl, 320);
				ImageLoader2.getBitmapWithListener(v.getContext(), tUrl,
						bitmapSuccessListener);
				// Optype 3 is reported as soon as loading starts, before the Weibo post is sent.
				LogReporter.uploadRealTimeHaveCommHead("BILINGROUPMSGSHARE","msgid",shareMsgId,"optime"+"",System.currentTimeMillis(),"optype"+"",3);
				break;

		}


		// Every case reaches this line, so each button, cancel included, closes the pop.
		dismiss();
	}
}
