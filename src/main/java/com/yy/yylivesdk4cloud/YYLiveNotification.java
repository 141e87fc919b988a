/*
 * Defines the integer ids 0 to 13 that tag SDK notifications, plus nested value classes that carry
 * each notification's payload. Every holder follows one pattern: the constructor stores its
 * arguments in private fields and the getters hand them back. None of them has a setter, so a
 * payload is fixed once it is built. Several holders also declare int constants for the codes
 * their status field may hold. Object arguments such as lists, maps and streams are stored by
 * reference, not copied.
 */
package com.yy.yylivesdk4cloud;

import java.util.ArrayList;
import java.util.Map;

public class YYLiveNotification {

	/*
	* notification ids:
	* 
	* kYYLiveAPINotification_PublishStatus           	
	* kYYLiveAPINotification_PublishRunTimeInfo      
	* kYYLiveAPINotification_PlayStatus				
	* kYYLiveAPINotification_PlayRunTimeInfo        	
	* kYYLiveAPINotification_AudioCaptureVolume		
	* kYYLiveAPINotification_AudioPlayVolume		
	* kYYLiveAPINotification_BizAuthRes				
	* kYYLiveAPINotification_SdkAuthRes				
	* kYYLiveAPINotification_UninstallSdk			
	* kYYLiveAPINotifioation_StringUid				
	* kYYLiveAPINotification_JoinRoomStatus			
	* kYYLiveAPINotification_StreamInfoStatus		
	* kYYLiveAPINotification_RtmpPublishStatus
	* kYYLiveAPINotification_ResolutionChangeInfo
	*/
	final public static int kYYLiveAPINotification_PublishStatus         	=0 ;
	/**
	 * Ids run consecutively from 0 above to 13 below, with no gaps or repeats, so each id is
	 * unique among these constants.
	 */
	final public static int kYYLiveAPINotification_PublishRunTimeInfo     	=1;
	final public static int kYYLiveAPINotification_PlayStatus				=2;
	final public static int kYYLiveAPINotification_PlayRunTimeInfo         	=3;
	final public static int kYYLiveAPINotification_AudioCaptureVolume		=4;
	final public static int kYYLiveAPINotification_AudioPlayVolume			=5;
	final public static int kYYLiveAPINotification_BizAuthRes				=6;
	final public static int kYYLiveAPINotification_SdkAuthRes				=7;
	final public static int kYYLiveAPINotification_UninstallSdk				=8;
	final public static int kYYLiveAPINotifioation_StringUid				=9;
	final public static int kYYLiveAPINotification_JoinRoomStatus			=10;
	final public static int kYYLiveAPINotification_StreamInfoStatus			=11;
	final public static int kYYLiveAPINotification_RtmpPublishStatus        =12;
	final public static int kYYLiveAPINotification_ResolutionChangeInfo		=13;
	

    //数字uid与字符串uid的对应关系
    public static class UidInt2String {
    	
    	/**
    	 * Pairs a numeric uid with a string uid. Nothing checks that the two agree, so the object
    	 * holds exactly what the caller passed, including a null string.
    	 */
    	public UidInt2String(int uid, String srtUid) {
    		mUid = uid;
    		mStrUid = srtUid;
    	}
    	public int getUidInt() {
    		return mUid;
    	}
    	public String getUidString() {
    		return mStrUid;
    	}
    	private int mUid;
    	private String mStrUid;
    }
    
    /*rtmp publish status
     * 
     * YYLIVE_RTMP_PUBLISH_SUCCESS                =1;
     * YYLIVE_RTMP_PUBLISH_STREAM_SUCCESS         =2;// new stream created successful
     * YYLIVE_RTMP_PUBLISH_FETCH_RTMP_FAILED      =3;
     * YYLIVE_RTMP_PUBLISH_PARSE_URL_FAILED       =4;
     * YYLIVE_RTMP_PUBLISH_TCP_FAILED             =5;
     * YYLIVE_RTMP_PUBLISH_AUTH_FAILED            =6;
     * YYLIVE_RTMP_PUBLISH_STREAM_FAILED     	   =7; 
     * YYLIVE_RTMP_PUBLISH_CLOSED                 =8;
     * YYLIVE_RTMP_PUBLISH_NO_RESOURCE			   =9;
     * YYLIVE_RTMP_PUBLISH_SEND_FIRST_FRAME		   =10;
     * YYLIVE_RTMP_PUBLISH_SERVER_DELETE_STREAM    =11;
     * YYLIVE_RTMP_PUBLISH_READ_PACKET_FAILED      =12;
     */
    public static class RtmpPublishStatus {
    	/**
    	 * These codes start at 1 and none is 0, so a zero status matches no constant in this
    	 * class.
    	 */
    	public final static int YYLIVE_RTMP_PUBLISH_SUCCESS                = 1;
    	public final static int YYLIVE_RTMP_PUBLISH_STREAM_SUCCESS         = 2;// new stream created successful
    	public final static int YYLIVE_RTMP_PUBLISH_FETCH_RTMP_FAILED      = 3;
    	public final static int YYLIVE_RTMP_PUBLISH_PARSE_URL_FAILED       = 4;
    	public final static int YYLIVE_RTMP_PUBLISH_TCP_FAILED             = 5;
    	public final static int YYLIVE_RTMP_PUBLISH_AUTH_FAILED            = 6;
    	public final static int YYLIVE_RTMP_PUBLISH_STREAM_FAILED     	 = 7; 
    	public final static int YYLIVE_RTMP_PUBLISH_CLOSED                 = 8;
    	public final static int YYLIVE_RTMP_PUBLISH_NO_RESOURCE			 = 9;
    	public final static int YYLIVE_RTMP_PUBLISH_SEND_FIRST_FRAME		 = 10; // send first video or audio frame
    	public final static int YYLIVE_RTMP_PUBLISH_SERVER_DELETE_STREAM    = 11; // server delete stream
    	public final static int YYLIVE_RTMP_PUBLISH_READ_PACKET_FAILED      = 12;
    	
    	/**
    	 * Both values are stored unchecked, so a status outside 1 to 12 is kept as given.
    	 */
    	public RtmpPublishStatus(int appid, int status) {
    		mAppid = appid;
    		mStatus = status;
    		
    	}
    	public int getAppid() {
    		return mAppid;
    	}
    	public int getStatus() {
    		return mStatus;
    	}
    	private int mAppid;
    	private int mStatus;
    }
    
    //推流状态（流名称与状态）
    public static class PublishStatusInfo {
    	/**
    	 * Here 0 means success, while in RtmpPublishStatus success is 1. Codes from the two
    	 * classes must therefore not be compared with each other.
    	 */
    	public final static int YYLIVE_PUBLISHSTATUS_PUBLISH_SUCCESS      =0 ;//推流成功
    	public final static int YYLIVE_PUBLISHSTATUS_PUBLISH_FAILED      =1 ;//推流失败
    	public final static int YYLIVE_PUBLISHSTATUS_PUBLISH_AUTH_FAILED      =2 ;//没有推流权限
    	public final static int YYLIVE_PUBLISHSTATUS_USER_NOT_ANCHOR       	=3;// 用户不是主播
    	public final static int YYLIVE_PUBLISHSTATUS_PARAM_ERROR       	=-1;
    	
         /**
          * The stream name is stored without a null or empty check.
          */
         public PublishStatusInfo(String streamName, int status) {
        	 mStreamName = streamName;
			mStatus = status;
		}
         public String getStreamName() {
        	 return mStreamName;
         }

         public int getStatus() {
         	return mStatus;
         }
         private String mStreamName;
         private int mStatus;
    }


    /*
        *  传输质量
        *
        *
     */
    public static class YYLiveRunTimeInfo {

        /**
         * The scale is 0 for unknown, then 1 (best) to 5 (worst). A larger value means worse
         * quality, except 0, which lies outside that order.
         */
        public final static int YYLIVE_QUALITY_UNKNOWN             = 0; // 未知
        public final static int YYLIVE_QUALITY_VERYGOOD            = 1; // 极好
        public final static int YYLIVE_QUALITY_GOOD                = 2; // 好
        public final static int YYLIVE_QUALITY_NORMAL        	   = 3; // 一般
        public final static int YYLIVE_QUALITY_BAD                 = 4; // 差
        public final static int YYLIVE_QUALITY_VERYBAD             = 5; // 很差

    	/**
    	 * All six ints are stored as given. This class sets no units or ranges for them, and
    	 * quality is not checked against the constants above.
    	 */
    	public YYLiveRunTimeInfo(int fps, int bitrate, int width, int height, int audioBitrate, int quality) {
    		mFps = fps;
    		mBitrate = bitrate;
    		mWidth = width;
    		mHeight = height;
    		mAudioBitrate = audioBitrate;
    		mQuality = quality;
    	}
    	public int getFps() {
    		return mFps;
    	}
    	public int getBitrate() {
    		return mBitrate;
    	}
    	public int getWidth() {
    		return mWidth;
    	}
    	public int getHeight() {
    		return mHeight;
    	}
    	public int getAudioBitrate() {
    		return mAudioBitrate;
    	}
    	public int getQuality() {
    		return mQuality;
    	}
    	private int mFps;
    	private int mBitrate;
    	private int mWidth;
    	private int mHeight;
    	private int mAudioBitrate;
    	private int mQuality;
    	
    }

    public static class PublishRunTimeInfo {
    	/**
    	 * The info object is held by reference, so one YYLiveRunTimeInfo can back several records
    	 * and shows any later change made to it.
    	 */
    	public PublishRunTimeInfo(String streamName, YYLiveRunTimeInfo info) {
    		mStreamName = streamName;
    		mInfo = info;
    	}
    	public String getStreamName() {
    		return mStreamName;
    	}
    	public YYLiveRunTimeInfo getInfo() {
    		return mInfo;
    	}
        
       private String mStreamName;
       private YYLiveRunTimeInfo mInfo;
    }

    public static class PlayStatusInfo {
    	/**
    	 * Codes 0 to 2 report subscription results, 3 to 5 report stream events, and -1 reports a
    	 * parameter error. SUCCUSS is spelled as used by callers.
    	 */
    	public final static int YYLIVE_PLAYSTATUS_SUBSCRIBE_SUCCUSS      =0 ;//订阅成功
    	public final static int YYLIVE_PLAYSTATUS_SUBSCRIBE_FAILED        =1 ;//订阅失败
    	public final static int YYLIVE_PLAYSTATUS_SUBSCRIBE_CANCEL        =2 ;//取消订阅成功
    	
    	public final static int YYLIVE_PLAYSTATUS_STREAM_ARRIVE           =3 ;//新流到达
    	public final static int YYLIVE_PLAYSTATUS_STREAM_RENDERED         =4 ;//新流渲染
    	public final static int YYLIVE_PLAYSTATUS_STREAM_STOP             =5 ;//流停止
    	
    	public final static int YYLIVE_PLAYSTATUS_PARAM_ERROR       	   =-1;//参数错误
    	
         public PlayStatusInfo(YYLiveStream stream, int status) {
			mStream = stream;
			mStatus = status;
		}

         public YYLiveStream getStream() {
        	 return mStream;
         }

         public int getStatus() {
         	return mStatus;
         }
         private YYLiveStream mStream;
         private int mStatus;
    }

    public static class PlayRunTimeInfo {

    	/**
    	 * Same shape as PublishRunTimeInfo, but it is keyed by a YYLiveStream object instead of a
    	 * stream name.
    	 */
    	public PlayRunTimeInfo(YYLiveStream stream, YYLiveRunTimeInfo info) {
    		mStream = stream;
    		mInfo = info;
    	}
    	public YYLiveStream getStream() {
    		return mStream;
    	}
    	public YYLiveRunTimeInfo getInfo() {
    		return mInfo;
    	}
        
       private YYLiveStream mStream;
       private YYLiveRunTimeInfo mInfo;
    }

    public static class AudioVolumeInfo {
    	/**
    	 * The list is stored as passed. Later changes to it by the caller show through
    	 * getActualSpeakerUidList, and a null list comes back as null. Its elements are Long,
    	 * while the uid field is int.
    	 */
    	public AudioVolumeInfo(int uid, int volume,ArrayList<Long> vadVertors,int pts) {
    		mUid = uid;
    		mVolume = volume;
    		mPts=pts;
    		mActualSpeakerUidList=vadVertors;
    	}
    	public int getVolume() {
    		return mVolume;
    	}
    	public int getUid() {
    		return mUid;
    	}
    	public int getPts() {
    		return mPts;
    	}
    	public ArrayList<Long> getActualSpeakerUidList(){
    		return mActualSpeakerUidList;
    	}
    	
    	private int mVolume;
    	private int mUid;
    	private int mPts;
    	private ArrayList<Long> mActualSpeakerUidList;
    }

    public static class BizAuthResult {
    	/**
    	 * Stream, group and the publish flag are stored together. Nothing here requires either the
    	 * stream or the group to be non-null.
    	 */
    	public BizAuthResult(YYLiveStream stream, YYLiveGroup group, boolean bPublish, int bizAuthResult) {
    		mStream = stream;
    		mGroup = group;
    		mBPublish = bPublish;
    		mBizAuthResult = bizAuthResult;
    	}
    	public YYLiveStream getAuthStream() {
    		return mStream;
    	}
    	public YYLiveGroup getAuthGroup() {
    		return mGroup;
    	}
    	public boolean isPublishAuth() {
    		return mBPublish;
    	}
    	public int getBizAuthResult() {
    		return mBizAuthResult;
    	}
    	private YYLiveStream mStream;
    	private YYLiveGroup mGroup;
    	private boolean mBPublish;
    	private int mBizAuthResult;
    }

    public static class SdkAuthResult {

        /**
         * 0 is success, and the errors occupy the contiguous range 10000 to 10006. A check such as
         * code >= 10000 && code <= 10006 therefore covers every error listed here.
         */
        public final static int YYLIVE_SDK_AUTHRES_SUCCUSS =					0;

        public final static int YYLIVE_SDK_AUTHRES_ERR_SERVER_INTERNAL =	10000;
        public final static int YYLIVE_SDK_AUTHRES_ERR_NO_TOKEN =			10001;
        public final static int YYLIVE_SDK_AUTHRES_ERR_TOKEN_ERR =			10002;
        public final static int YYLIVE_SDK_AUTHRES_ERR_APPID =				10003;
        public final static int YYLIVE_SDK_AUTHRES_ERR_UID =				10004;
        public final static int YYLIVE_SDK_AUTHRES_ERR_TOKEN_EXPIRE =		10005;
        public final static int YYLIVE_SDK_AUTHRES_ERR_NO_APP =				10006;

    	public SdkAuthResult(int appId, int uid, int sdkAuthRes) {
    		mAppId = appId;
    		mUid = uid;
    		mSdkAuthResult = sdkAuthRes;
    	}
    	public int getAppId() {
    		return mAppId;
    	}
    	public int getUid() {
    		return mUid;
    	}
    	public int getSdkAuthResult() {
    		return mSdkAuthResult;
    	}
    	private int mAppId;
    	private int mUid;
    	private int mSdkAuthResult;
    }

    /**
     * Has no fields, so an instance carries nothing but its type.
     */
    public static class UninstallSdk {
    }

    /*
        * 请求服务加入房间
        *
        *
     */
    public static class JoinRoomStatusInfo {
    	/**
    	 * Only two outcomes are defined: 0 and 1.
    	 */
    	public final static int YYLIVE_JOINROOM_STATUS_SUCCESS      =0 ;//加入成功
    	public final static int YYLIVE_JOINROOM_STATUS_TIMEOUT      =1 ;//加入超时


    	public JoinRoomStatusInfo(String roomId, int status) {
    		mRoomId = roomId;
    		mStatus = status;
		}
         public String getRoomId() {
        	 return mRoomId;
         }

         public int getStatus() {
         	return mStatus;
         }
        
         private String mRoomId;
         private int mStatus;
    }

    /*
    * 流状态信息
    *
    *
     */
    public static class StreamStatusInfo {
    	/**
    	 * Each nonzero value is a single distinct bit, so several can be tested in one status with
    	 * &. For example, status 0x41 tests true for both YYLIVE_STREAM_ARRIVE and
    	 * YYLIVE_STREAM_LEVEL_CHG. 0 matches no bit.
    	 */
    	public final static int YYLIVE_STREAM_NO_STREAM	= 0x00000000;
        public final static int YYLIVE_STREAM_LEVEL_CHG     = 0x00000001;
        public final static int YYLIVE_STREAM_LINE_CHG      = 0x00000002;
        public final static int YYLIVE_STREAM_NAME_CHG      = 0x00000004;
        public final static int YYLIVE_STREAM_CONFIG_CHG    = 0x00000010;
        public final static int YYLIVE_STREAM_STOP			= 0x00000020;
        public final static int YYLIVE_STREAM_ARRIVE      	= 0x00000040;


        /**
         * The map is kept by reference and keyed by Integer. The status is stored without checking
         * it against the flags above.
         */
        public StreamStatusInfo(int curLine, String roomId, int status, Map<Integer, YYLiveStreamLevelInfo> streamLevel) {
    		mCurLine = curLine;
    		mRoomId = roomId;
    		mStatus = status;
    		mStreamLevel = streamLevel;
		}
         public String getRoomId() {
        	 return mRoomId;
         }

         public int getCurLine() {
        	 return mCurLine;
         }

         public int getStatus() {
         	return mStatus;
         }
         
         public Map<Integer, YYLiveStreamLevelInfo> getStreamLevel() {
        	 return mStreamLevel;
         }
        
         private int				mCurLine;
         private String 				mRoomId;
         private int 					mStatus;
         private Map<Integer, YYLiveStreamLevelInfo>	mStreamLevel;
    }

    public static class ResolutionChangeInfo {
    	/**
    	 * Width and height are stored with no check for zero or negative values.
    	 */
    	public ResolutionChangeInfo(YYLiveStream stream, int width, int height) {
    		mStream = stream;
    		mWidth = width;
    		mHeight = height;
    	}

        public YYLiveStream getStream() {
            return mStream;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        private YYLiveStream mStream;
    	private int mWidth;
    	private int mHeight;
    }
}
