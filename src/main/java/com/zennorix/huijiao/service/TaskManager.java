/*
 * Starts the app's background network requests and stores what they return: the friend list, both
 * blacklists, the user's detail, the minimize-start config with its upgrade prompts, the game
 * list, the emulator report and the daily client-info upload. Each public method builds a request,
 * attaches a NetCallback and posts it. Successful responses are parsed with fastjson and handed to
 * FriendManager, UserInfoManager, UserConfig2 or SharedPreferences, with the heavier parsing and
 * saving passed to TaskExecutor. The shared state is the lazily built festival fetcher and the
 * preference keys "version_must_hint_last_time" and "LAST_UPDATE_CLIENT_INFO", which limit how
 * often a prompt or an upload repeats.
 */
package com.zennorix.huijiao.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Blacker;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.MiniStart;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserSetting;
import com.zennorix.huijiao.hotline.festival.FestivalConfigFetcher;
import com.zennorix.huijiao.hotline.festival.springfestival.SpringFestivalConfig;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.UserInfoManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.request.QueryFriendListRequest;
import com.zennorix.huijiao.request.QueryMineBlackerListRequest;
import com.zennorix.huijiao.request.QueryMineInOthersBlackerListRequest;
import com.zennorix.huijiao.request.QueryUserDetailRequest;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LocationHelper;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.VersionUtils;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds static members only; the private constructor below keeps it from being instantiated.
 */
public class TaskManager {

  private static final String TAG = "TaskManager";

  private TaskManager() {
    //protect
  }

  /**
   * Every call reuses the one static queryFriendCallback, so parallel calls share the same parsing
   * path.
   */
  public static void queryFriendList() {
    QueryFriendListRequest req = new QueryFriendListRequest();
    req.setCallBack(queryFriendCallback);
    req.excute();
  }

  /**
   * onSuccess returns true at once and leaves all parsing to a TaskExecutor task. A null response,
   * a missing "friend" array or a failed conversion each end that task silently, and nothing is
   * saved in those cases.
   */
  static NetCallback queryFriendCallback = new NetCallback() {

    @Override
    public boolean onSuccess(final JSONObject response) {
      TaskExecutor.execute(new Runnable() {
        @Override
        public void run() {
          if (response == null) {
            return;
          }
          JSONArray array = response.getJSONArray("friend");
          if (array == null) {
            return;
          }
          List<Friend> friends = JsonUtil.toArray(array.toJSONString(), Friend.class);
          if (friends == null) {
            return;
          }
          FriendManager.getInstance().saveFriends(friends, 1);
        }
      });
      return true;
    }

    @Override
    public boolean onFail(JSONObject response) {
      return true;
    }
  };

  /**
   * Created on the first miniStart call and reused by later calls, so the festival config is
   * always fetched through the same instance.
   */
  private static FestivalConfigFetcher sFestivalConfigFetcher;

  /**
   * Fetches the festival config, then requests the game list, then posts the minimize-start
   * report. The three requests are independent, and only the last one reports through
   * miniCallback.
   */
  public static void miniStart(boolean isOpenPush) {
    if (sFestivalConfigFetcher == null){
      sFestivalConfigFetcher = new FestivalConfigFetcher(new SpringFestivalConfig());
    }
    sFestivalConfigFetcher.fetchFestivalActivityConfig();
    getGameInfo();
    String url = ContextUtil.makeUrlAfterLogin("minimizeStart.html");
    // The extra arguments are key/value pairs. isOpenPush is sent as "1" or "0", and the device
    // UUID goes out twice, as both setupMark and jpushId.
    BLHJApplication.post(url, null, false, false, miniCallback,
        "setupMark", ContextUtil.getDeviceUUID(),
        "isOpenPush", isOpenPush ? "1" : "0",
        "machineType", ContextUtil.getmachineType(),
        "jpushId", ContextUtil.getDeviceUUID(),
        "OS_version", ContextUtil.getOSVersion(),
        "mac", ContextUtil.getMacAddress(BLHJApplication.instance));
  }

  /**
   * Saves the server's upgrade and config fields, then decides whether to show a forced update, a
   * once-per-period upgrade hint, or nothing.
   */
  static NetCallback miniCallback = new NetCallback() {

    @Override
    public boolean onSuccess(final JSONObject jsonObject) {
      MiniStart miniStart = JSON.parseObject(jsonObject.getJSONObject("minInfo").toString(),
          MiniStart.class);
      // The fields are committed before the version checks so that any code that reads these
      // preference keys sees the new values.
      ContextUtil.getSPEditor()
          .putString("lastversion", miniStart.getNewestVersion())
          .putString("min_request_version", miniStart.getMinRequestVersion())
          .putString("lastversion_url", miniStart.getNewestUrl())
          .putString("must_desc", miniStart.getMustUpgradePrompt())
          .putString("desc", miniStart.getUpgradePrompt())
          .putString("recommendDynamicSwitch", miniStart.getRecommendDynamicSwitch())
          .commit();

      String localVersion = ContextUtil.getAppVersion();
      String minRequestVersion = miniStart.getMinRequestVersion();
      UserConfig2.setUserDynamicBlockDay(miniStart.getBlockUserDynamicDay());
      // Posts a plain String event; subscribers listening for this string can reread
      // recommendDynamicSwitch, which was committed just above.
      EventBus.getDefault().post("config_recommendDynamicSwitch_update_event");
      //版本号比最小请求版本号都低，直接不可使用
      if (VersionUtils.compare(localVersion, minRequestVersion) < 0) {
        // The local version is below the minimum the server accepts. For example, local 3.1
        // against a minimum of 3.2 gives a negative compare, so the forced update is shown and the
        // hint branch is skipped.
        BLTopCast.notifyForceUpdateVersion(miniStart.getMustUpgradePrompt());
        //版本号比推荐提示版本号低，但是比最小请求版本号高，推荐升级提示
      } else if (VersionUtils.compare(localVersion, miniStart.getMustRemindVersion()) < 0) {
        // The version is at or above the minimum but below the must-remind version. The hint is
        // shown at once if no earlier hint time is stored, and the current time is recorded.
        String lastTime = ContextUtil.getStringConfig("version_must_hint_last_time");
        if (lastTime == null || "".equals(lastTime)) {
          lastTime = Constant.dateFormat.format(new Date(System.currentTimeMillis()));
          ContextUtil.getSPEditor().putString("version_must_hint_last_time", lastTime).commit();
          BLTopCast.notifyForceHintVersion(miniStart.getUpgradePrompt());
        } else {
          try {
            Date date = Constant.dateFormat.parse(lastTime);
            String nowTimeStr = Constant.dateFormat.format(new Date());
            // Formatting "now" and then parsing it back truncates it to Constant.dateFormat's
            // precision. This lets compareTo match the stored value, so the hint repeats only when
            // the formatted value changes.
            Date nowDate = Constant.dateFormat.parse(nowTimeStr);
            if (nowDate.compareTo(date) != 0) {
              BLTopCast.notifyForceHintVersion(miniStart.getUpgradePrompt());
              lastTime = Constant.dateFormat.format(new Date(System.currentTimeMillis()));
              ContextUtil.getSPEditor().putString("version_must_hint_last_time", lastTime).commit();
            }
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }
      }
      return true;
    }

    @Override
    public boolean onFail(final JSONObject jsonObject) {
      return true;
    }
  };

  /**
   * Stores the server's game list as a JSON string under "GAME_INFO". A missing or empty
   * "GameList" leaves any earlier value in place.
   */
  private static void getGameInfo() {
    String url = ContextUtil.makeUrlAfterLogin("queryCallGameList.html");
    BLHJApplication.post(url, null, false, false, new NetCallback() {
          @Override
          public boolean onSuccess(JSONObject jsonObject) {
            JSONArray gameList = jsonObject.getJSONArray("GameList");
            if (gameList != null && gameList.size() > 0) {
              String value = "";
              // In test mode a fixed one-entry list replaces the server's list. productUri selects
              // which host goes into that entry's detailUrl.
              if (DebugConfig.testMode) {
                String host = DebugConfig.productUri ? "http://203.0.113.10/huopin"
                    : "http://192.168.10.230:8011";
                value = "[{\"gameId\":1,\"name\":\"猜词语\",\"detailUrl\":\"" + host
                    + "\",\"desc\":\"游戏描述\",\"icon\":\"http://img.cdn.example/0/1411374466485969.jpg\",\"color\":\"16,213,168\"}]";
              } else {
                value = gameList.toJSONString();
              }
              ContextUtil.getSP().edit().putString("GAME_INFO", value).commit();
            }
            return false;
          }

          @Override
          public boolean onFail(JSONObject jsonObject) {
            return false;
          }
        }
    );
  }

  /**
   * 判断是否运行在模拟器中
   */
  public static void checkIsRunOnVD() {
    // The report is posted only when ContextUtil.isRunOnVD() is true, and its response is ignored
    // either way.
    if (ContextUtil.isRunOnVD()) {
      BLHJApplication.post(ContextUtil.makeUrlAfterLogin("reportSimuUser.html"), null,
          false, false, new NetCallback() {
            @Override
            public boolean onFail(JSONObject arg0) {
              return true;
            }

            @Override
            public boolean onSuccess(JSONObject arg0) {
              return true;
            }
          });
    }
  }

  /**
   * Parses the "blacker" array on the callback itself and passes only the save to TaskExecutor. A
   * null response returns false and saves nothing.
   */
  public static void queryMineBlackerList() {
    QueryMineBlackerListRequest request = new QueryMineBlackerListRequest();
    request.setCallBack(new NetCallback() {

      @Override
      public boolean onSuccess(JSONObject response) {
        if (response == null) {
          return false;
        }
        JSONArray blackerArray = response.getJSONArray("blacker");
        final List<Blacker> blackers = JsonUtil.toArray(blackerArray.toJSONString(), Blacker.class);
        if (blackers != null) {
          TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
              FriendManager.getInstance().saveMyBlackList(blackers);
            }
          });
        }
        return true;
      }

      @Override
      public boolean onFail(JSONObject response) {
        return true;
      }

    });
    request.excute();
  }

  /**
   * Unlike queryMineBlackerList, this both parses and saves inside the TaskExecutor task, and it
   * returns true before that work runs.
   */
  public static void queryMineInOthersBlackerList() {
    QueryMineInOthersBlackerListRequest request = new QueryMineInOthersBlackerListRequest();
    request.setCallBack(new NetCallback() {

      @Override
      public boolean onSuccess(final JSONObject response) {
        TaskExecutor.execute(new Runnable() {
          @Override
          public void run() {
            if (response == null) {
              return;
            }
            JSONArray array = response.getJSONArray("blacker");
            List<Blacker> list = JsonUtil.toArray(array.toJSONString(), Blacker.class);
            if (list != null) {
              FriendManager.getInstance().saveMineInOtherBlackList(list);
            }
          }
        });
        return true;
      }

      @Override
      public boolean onFail(JSONObject response) {
        return true;
      }
    });
    request.excute();
  }

  /**
   * Acts only when "result" is "success". Each of the five fields is optional: an absent field
   * leaves its value null, or 0 for the dynamic count.
   */
  public static void requestNetForUserInfo() {
    QueryUserDetailRequest queryUserDetailRequest = new QueryUserDetailRequest();
    queryUserDetailRequest.setCallBack(new NetCallback() {
      @Override
      public boolean onSuccess(final JSONObject response) {
        if ("success".equals(response.getString("result"))) {
          TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
              String userInfo = response.getString("User");
              String userSet = response.getString("UserSetting");
              String userDynamic = response.getString("DynamicList");
              String dynamicNum = response.getString("totalDynamicNum");
              String superPowerTags = response.getString("superPowerTags");
              User user = null;
              if (userInfo != null) {
                user = JSON.parseObject(userInfo, User.class);
              }
              UserSetting set = null;
              if (userSet != null) {
                set = JSON.parseObject(userSet, UserSetting.class);
              }
              List<Dynamic> dynamicList = null;
              if (userDynamic != null) {
                dynamicList = JsonUtil.toArray(userDynamic, Dynamic.class);
              }
              int dNum = 0;
              if (dynamicNum != null) {
                // For example, a totalDynamicNum of "12" gives dNum 12.
                dNum = Integer.parseInt(dynamicNum);
              }
              List<SuperPowerTag> superPowerTagList = null;
              if (superPowerTags != null) {
                superPowerTagList = JsonUtil.toArray(superPowerTags, SuperPowerTag.class);
              }
              // The parsed pieces go to SaveUserInfo as a further TaskExecutor task, so parsing
              // and saving run as separate tasks.
              TaskExecutor.execute(
                  new TaskManager.SaveUserInfo(user, set, dynamicList, dNum, superPowerTagList));
            }
          });
        }
        return false;
      }

      @Override
      public boolean onFail(JSONObject arg0) {
        return true;
      }
    });
    queryUserDetailRequest.excute();
  }

  /**
   * Carries one parsed user-detail response and decides in run whether it belongs to the logged-in
   * user or to someone else.
   */
  public static class SaveUserInfo implements Runnable {
    User user = null;
    List<Dynamic> dynamicList = null;
    UserSetting set = null;
    int totalDNum = 0;

    List<SuperPowerTag> superPowerTags;

    public SaveUserInfo(final User user, UserSetting set, final List<Dynamic> dynamicList,
        int totalDNum, List<SuperPowerTag> superPowerTags) {
      this.user = user;
      this.set = set;
      this.dynamicList = dynamicList;
      this.totalDNum = totalDNum;
      this.superPowerTags = superPowerTags;
    }

    @Override
    public void run() {
      UserInfoManager userInfoManager = UserInfoManager.getInstance();
      // A matching id saves the data as the login user's, including the super-power tags. Any
      // other id goes to saveUserDetail, which passes null in the fourth slot and drops the tags.
      if (user.getUserId() == UserConfig2.getMyUserIdInt()) {
        //以下过程需在子线程中执行，不要放在主线程中
        userInfoManager.saveUserLogin(user, set, dynamicList, totalDNum, superPowerTags);
      } else {
        userInfoManager.saveUserDetail(user, set, dynamicList, null, totalDNum);
      }
    }
  }

  /**
   * 上传客户端信息；一天上传一次即可
   */
  public static void updateClientInfo() {
    // Does nothing without a logged-in user id (the id must be > 0) or without a network
    // connection.
    if (UserConfig2.getMyUserIdInt() <= 0 || !ContextUtil.checkNetworkConnection(false)) {
      return;
    }

    long lastUpdateTime = ContextUtil.getLongConfig("LAST_UPDATE_CLIENT_INFO", 0);
    final long curTime = System.currentTimeMillis();
    //1）每天上传一次就ok
    //2) 判断 LAST_UPDATE_CLIENT_INFO 是否是今天，如果是则不请求
    //3) 请求成功的回调里设置 LAST_UPDATE_CLIENT_INFO ，用于判断“需不需要请求”
    if (!ContextUtil.isSameDay(lastUpdateTime, curTime)) {
      // A location lookup starts only when the last successful upload was on an earlier day. For
      // example, if the last upload was yesterday, isSameDay is false, so the lookup runs.
      LocationHelper locationHelper = new LocationHelper();
      locationHelper.requestLocation(new LocationHelper.LocationCallback() {
        @Override
        public void onReceiveLocation(double latitude, double longitude) {
          // double check
          long t = ContextUtil.getLongConfig("LAST_UPDATE_CLIENT_INFO", 0);
          // Checks the stored time again because the location can arrive late, after another call
          // may already have uploaded today.
          if (ContextUtil.isSameDay(t, curTime)) {
            return;
          }

          String url = ContextUtil.makeUrlAfterLogin("3980/updateClientInfo.html");
          String IMEI = ContextUtil.getDeviceId();
          String MAC = ContextUtil.getMacAddress(BLHJApplication.instance);
          String setupMark = ContextUtil.getDeviceUUID();
          // Sends the location with the device identifiers through HttpPoster at NORMAL priority,
          // with the page name as the request tag.
          HttpPoster
              .post(new com.zennorix.network.volley.http.ResponseCallback() {
                        @Override
                        public boolean onSuccess(String response) {
                          // The timestamp is written only on success, so after a failed upload the
                          // next call on the same day tries again.
                          ContextUtil.setLongConfig("LAST_UPDATE_CLIENT_INFO", curTime);
                          return true;
                        }

                        @Override
                        public boolean onFail(String s) {
                          return true;
                        }
                      }
                  , url, null, false, "3980/updateClientInfo.html", Request.Priority.NORMAL,
                      "latitude", latitude,
                      "longitude", longitude,
                      "IMEI", IMEI,
                      "MAC", MAC,
                      "setupMark", setupMark
              );
        }
      });
    }
  }
}
