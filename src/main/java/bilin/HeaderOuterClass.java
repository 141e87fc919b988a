/*
 * Defines two protocol-buffer lite messages whose fields name users, rooms and result codes.
 * CommonRetInfo carries a numeric result code, a text description and a display flag. Header
 * carries a sender user id, a room id and a map from integer keys to strings. Each message keeps
 * its fields in private members and exposes public read accessors; its builder changes those
 * members only through private setters, after calling copyOnWrite. Encoding runs through writeTo
 * and the cached getSerializedSize, and both skip any field still at its default. Decoding runs
 * through the static parseFrom overloads, which reach the MERGE_FROM_STREAM branch of
 * dynamicMethod. Each message also keeps one frozen default instance, which seeds its builders and
 * its parser.
 */
package bilin;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * Holder for the two message classes, their enums and their marker interfaces; it keeps no state
 * of its own.
 */
public final class HeaderOuterClass {
   /**
    * Leaves the registry unchanged, because neither message here declares extensions.
    */
   public static void registerAllExtensions(ExtensionRegistryLite registry)
     {}
   /**
    * Protobuf type {@code bilin.CommonRetInfo}
    */
  public  static final class CommonRetInfo extends
      GeneratedMessageLite<
          CommonRetInfo, CommonRetInfo.Builder> implements
      CommonRetInfoOrBuilder {
    /**
     * Sets desc_ to the empty string rather than null, so getDesc, writeTo and the isEmpty checks
     * in VISIT never see null. retValue_ and show_ start at the Java defaults of 0 and false,
     * which are also the values that are left out of the encoding.
     */
    private CommonRetInfo() {
      desc_ = "";
    }
    /**
     * Protobuf enum {@code bilin.CommonRetInfo.RETCODE}
     * protocol layer error code.
     */
    public enum RETCODE
        implements Internal.EnumLite {
      /**
       * <code>RETCODE_SUCCEED = 0;</code>
       */
      RETCODE_SUCCEED(0),
      /**
       * <pre>
       * common return code
       * </pre>
       *
       * <code>ILLEGAL_MESSAGE = 100;</code>
       */
      ILLEGAL_MESSAGE(100),
      /**
       * <pre>
       * enter room relayed return code
       * </pre>
       *
       * <code>ENTER_ROOM_FAILED = 10001;</code>
       */
      ENTER_ROOM_FAILED(10001),
      /**
       * <code>ENTER_USER_NO_RIGHT = 10002;</code>
       */
      ENTER_USER_NO_RIGHT(10002),
      /**
       * <code>ENTER_ROOM_NOT_START = 10003;</code>
       */
      ENTER_ROOM_NOT_START(10003),
      /**
       * <code>ENTER_BAD_NETWORK = 10004;</code>
       */
      ENTER_BAD_NETWORK(10004),
      /**
       * <code>ENTER_ROOM_CLOSED = 10005;</code>
       */
      ENTER_ROOM_CLOSED(10005),
      /**
       * <code>ENTER_ROOM_LOCKED = 10006;</code>
       */
      ENTER_ROOM_LOCKED(10006),
      /**
       * <code>ENTER_ROOM_PWDERR = 10007;</code>
       */
      ENTER_ROOM_PWDERR(10007),
      /**
       * <code>ENTER_ROOM_ALREADY_IN_ROOM = 10008;</code>
       */
      ENTER_ROOM_ALREADY_IN_ROOM(10008),
      /**
       * <code>ENTER_ROOM_FORBIDDEN = 10009;</code>
       */
      ENTER_ROOM_FORBIDDEN(10009),
      /**
       * <pre>
       * audience connect relayed return code
       * </pre>
       *
       * <code>AUDIENCE_LINK_OPERATION_FAILED = 20001;</code>
       */
      AUDIENCE_LINK_OPERATION_FAILED(20001),
      /**
       * <code>AUDIENCE_LINK_OPERATION_FULL_MEMBER = 20002;</code>
       */
      AUDIENCE_LINK_OPERATION_FULL_MEMBER(20002),
      /**
       * <pre>
       * Linking operation status error
       * </pre>
       *
       * <code>AUDIENCE_LINK_OPERATION_STATUS_ERR = 20003;</code>
       */
      AUDIENCE_LINK_OPERATION_STATUS_ERR(20003),
      /**
       * <pre>
       * internal return code
       * </pre>
       *
       * <code>MIKE_OPREATION_FAILED = 30001;</code>
       */
      MIKE_OPREATION_FAILED(30001),
      /**
       * <code>MIKE_OPREATION_USER_NOT_IN_ROOM = 30002;</code>
       */
      MIKE_OPREATION_USER_NOT_IN_ROOM(30002),
      /**
       * <code>MIKE_STAGE_IS_FULL = 30003;</code>
       */
      MIKE_STAGE_IS_FULL(30003),
      /**
       * <code>MIKE_STAGE_NO_RIGHT = 30004;</code>
       */
      MIKE_STAGE_NO_RIGHT(30004),
      /**
       * <code>MIKE_WHEAT_IS_USED = 30005;</code>
       */
      MIKE_WHEAT_IS_USED(30005),
      /**
       * <pre>
       * kick user relayed return code
       * </pre>
       *
       * <code>KICK_USER_FAILED = 40001;</code>
       */
      KICK_USER_FAILED(40001),
      /**
       * <code>KICK_USER_NOT_IN_ROOM = 40002;</code>
       */
      KICK_USER_NOT_IN_ROOM(40002),
      /**
       * <code>KICK_USER_NO_RIGHT = 40003;</code>
       */
      KICK_USER_NO_RIGHT(40003),
      /**
       * <pre>
       * change audience link status relayed return code
       * </pre>
       *
       * <code>CHANGE_ROOM_LINK_STATUS_FAILED = 50001;</code>
       */
      CHANGE_ROOM_LINK_STATUS_FAILED(50001),
      /**
       * <code>CHANGE_ROOM_LINK_STATUS_NO_RIGHT = 50002;</code>
       */
      CHANGE_ROOM_LINK_STATUS_NO_RIGHT(50002),
      /**
       * <pre>
       * user connect list relayed return code
       * </pre>
       *
       * <code>GET_ROOM_LINK_AUDIENCE_FAILED = 60001;</code>
       */
      GET_ROOM_LINK_AUDIENCE_FAILED(60001),
      /**
       * <code>GET_ROOM_LINK_AUDIENCE_NO_RIGHT = 60002;</code>
       */
      GET_ROOM_LINK_AUDIENCE_NO_RIGHT(60002),
      /**
       * <pre>
       * mute user relayed return code
       * </pre>
       *
       * <code>MUTE_USER_FAILED = 70001;</code>
       */
      MUTE_USER_FAILED(70001),
      /**
       * <code>MUTE_USER_NOT_IN_ROOM = 70002;</code>
       */
      MUTE_USER_NOT_IN_ROOM(70002),
      /**
       * <code>MUTE_USER_NO_RIGHT = 70003;</code>
       */
      MUTE_USER_NO_RIGHT(70003),
      /**
       * <code>MUTE_USER_NOT_ON_MIKE = 70004;</code>
       */
      MUTE_USER_NOT_ON_MIKE(70004),
      /**
       * <pre>
       * mute result relayed return code
       * </pre>
       *
       * <code>MUTE_RESULT_FAILED = 71001;</code>
       */
      MUTE_RESULT_FAILED(71001),
      /**
       * <code>MUTE_RESULT_NOT_ON_MIKE = 71002;</code>
       */
      MUTE_RESULT_NOT_ON_MIKE(71002),
      /**
       * <pre>
       * forbidden user relayed return code
       * </pre>
       *
       * <code>FORBIDDEN_USER_FAILED = 80001;</code>
       */
      FORBIDDEN_USER_FAILED(80001),
      /**
       * <code>FORBIDDEN_USER_NOT_IN_ROOM = 80002;</code>
       */
      FORBIDDEN_USER_NOT_IN_ROOM(80002),
      /**
       * <code>FORBIDDEN_USER_NO_RIGHT = 80003;</code>
       */
      FORBIDDEN_USER_NO_RIGHT(80003),
      /**
       * <pre>
       * change room type relayed return code
       * </pre>
       *
       * <code>CHANGE_ROOM_TYPE_NO_RIGHT = 90001;</code>
       */
      CHANGE_ROOM_TYPE_NO_RIGHT(90001),
      /**
       * <code>CHANGE_ROOM_TYPE_INVALID = 90002;</code>
       */
      CHANGE_ROOM_TYPE_INVALID(90002),
      /**
       * <pre>
       * change room auto to mike relayed return code
       * </pre>
       *
       * <code>CHANGE_ROOM_AUTO_TO_MIKE_FAILED = 51001;</code>
       */
      CHANGE_ROOM_AUTO_TO_MIKE_FAILED(51001),
      /**
       * <code>CHANGE_ROOM_AUTO_TO_MIKE_NO_RIGHT = 51002;</code>
       */
      CHANGE_ROOM_AUTO_TO_MIKE_NO_RIGHT(51002),
      /**
       * <pre>
       * karaoke relayed return code
       * </pre>
       *
       * <code>KARAOKE_OPT_NO_RIGHT = 52000;</code>
       */
      KARAOKE_OPT_NO_RIGHT(52000),
      /**
       * <code>KARAOKE_SONG_NOT_EXIST = 52001;</code>
       */
      KARAOKE_SONG_NOT_EXIST(52001),
      /**
       * <code>KARAOKE_SONG_ALREADY_IN_SINGING = 52002;</code>
       */
      KARAOKE_SONG_ALREADY_IN_SINGING(52002),
      /**
       * <code>KARAOKE_SONG_NOT_START = 52003;</code>
       */
      KARAOKE_SONG_NOT_START(52003),
      /**
       * <code>KARAOKE_SONG_SETTOP_FAILED = 52004;</code>
       */
      KARAOKE_SONG_SETTOP_FAILED(52004),
      /**
       * <code>KARAOKE_SONG_DEL_FAILED = 52005;</code>
       */
      KARAOKE_SONG_DEL_FAILED(52005),
      /**
       * <code>KARAOKE_SONG_ADD_FAILED = 52006;</code>
       */
      KARAOKE_SONG_ADD_FAILED(52006),
      /**
       * <code>KARAOKE_SONG_CHANGESTATUS_FAILED = 52007;</code>
       */
      KARAOKE_SONG_CHANGESTATUS_FAILED(52007),
      /**
       * <code>KARAOKE_SONG_TERMINATE_FAILED = 52008;</code>
       */
      KARAOKE_SONG_TERMINATE_FAILED(52008),
      /**
       * <code>KARAOKE_SWTICH_CLOSED = 52009;</code>
       */
      KARAOKE_SWTICH_CLOSED(52009),
      /**
       * <pre>
       * lock/unlock return code
       * </pre>
       *
       * <code>LOCKUNLOCK_NO_RIGHT = 52100;</code>
       */
      LOCKUNLOCK_NO_RIGHT(52100),
      /**
       * <code>LOCKUNLOCK_FAILED = 52101;</code>
       */
      LOCKUNLOCK_FAILED(52101),
      /**
       * <code>CLOSE_BOUNT_MODE = 53000;</code>
       */
      CLOSE_BOUNT_MODE(53000),
      /**
       * <code>ONOFFICIALLIVE_NOT_IN_ROOM = 54000;</code>
       */
      ONOFFICIALLIVE_NOT_IN_ROOM(54000),
      /**
       * <code>ONOFFICIALLIVE_NOT_ANCHOR = 54001;</code>
       */
      ONOFFICIALLIVE_NOT_ANCHOR(54001),
      /**
       * <code>ONOFFICIALLIVE_JOIN_HOTLINT_FAIL = 54002;</code>
       */
      ONOFFICIALLIVE_JOIN_HOTLINT_FAIL(54002),
      /**
       * <code>ONOFFICIALLIVE_NOT_OFFICIAL = 54003;</code>
       */
      ONOFFICIALLIVE_NOT_OFFICIAL(54003),
      /**
       * <pre>
       * 游戏插件相关
       * </pre>
       *
       * <code>GAMEPLUGIN_OPT_NO_RIGHT = 55000;</code>
       */
      GAMEPLUGIN_OPT_NO_RIGHT(55000),
      /**
       * <code>GAMEPLUGIN_KAFKA_FAILED = 55001;</code>
       */
      GAMEPLUGIN_KAFKA_FAILED(55001),
      /**
       * Stands for a number read from the wire that forNumber does not know. forNumber never
       * returns it; only getRet does. Its getNumber yields -1, so passing it to setRet stores -1
       * rather than the unknown code that was read.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>RETCODE_SUCCEED = 0;</code>
       */
      public static final int RETCODE_SUCCEED_VALUE = 0;
      /**
       * <pre>
       * common return code
       * </pre>
       *
       * <code>ILLEGAL_MESSAGE = 100;</code>
       */
      public static final int ILLEGAL_MESSAGE_VALUE = 100;
      /**
       * <pre>
       * enter room relayed return code
       * </pre>
       *
       * <code>ENTER_ROOM_FAILED = 10001;</code>
       */
      public static final int ENTER_ROOM_FAILED_VALUE = 10001;
      /**
       * <code>ENTER_USER_NO_RIGHT = 10002;</code>
       */
      public static final int ENTER_USER_NO_RIGHT_VALUE = 10002;
      /**
       * <code>ENTER_ROOM_NOT_START = 10003;</code>
       */
      public static final int ENTER_ROOM_NOT_START_VALUE = 10003;
      /**
       * <code>ENTER_BAD_NETWORK = 10004;</code>
       */
      public static final int ENTER_BAD_NETWORK_VALUE = 10004;
      /**
       * <code>ENTER_ROOM_CLOSED = 10005;</code>
       */
      public static final int ENTER_ROOM_CLOSED_VALUE = 10005;
      /**
       * <code>ENTER_ROOM_LOCKED = 10006;</code>
       */
      public static final int ENTER_ROOM_LOCKED_VALUE = 10006;
      /**
       * <code>ENTER_ROOM_PWDERR = 10007;</code>
       */
      public static final int ENTER_ROOM_PWDERR_VALUE = 10007;
      /**
       * <code>ENTER_ROOM_ALREADY_IN_ROOM = 10008;</code>
       */
      public static final int ENTER_ROOM_ALREADY_IN_ROOM_VALUE = 10008;
      /**
       * <code>ENTER_ROOM_FORBIDDEN = 10009;</code>
       */
      public static final int ENTER_ROOM_FORBIDDEN_VALUE = 10009;
      /**
       * <pre>
       * audience connect relayed return code
       * </pre>
       *
       * <code>AUDIENCE_LINK_OPERATION_FAILED = 20001;</code>
       */
      public static final int AUDIENCE_LINK_OPERATION_FAILED_VALUE = 20001;
      /**
       * <code>AUDIENCE_LINK_OPERATION_FULL_MEMBER = 20002;</code>
       */
      public static final int AUDIENCE_LINK_OPERATION_FULL_MEMBER_VALUE = 20002;
      /**
       * <pre>
       * Linking operation status error
       * </pre>
       *
       * <code>AUDIENCE_LINK_OPERATION_STATUS_ERR = 20003;</code>
       */
      public static final int AUDIENCE_LINK_OPERATION_STATUS_ERR_VALUE = 20003;
      /**
       * <pre>
       * internal return code
       * </pre>
       *
       * <code>MIKE_OPREATION_FAILED = 30001;</code>
       */
      public static final int MIKE_OPREATION_FAILED_VALUE = 30001;
      /**
       * <code>MIKE_OPREATION_USER_NOT_IN_ROOM = 30002;</code>
       */
      public static final int MIKE_OPREATION_USER_NOT_IN_ROOM_VALUE = 30002;
      /**
       * <code>MIKE_STAGE_IS_FULL = 30003;</code>
       */
      public static final int MIKE_STAGE_IS_FULL_VALUE = 30003;
      /**
       * <code>MIKE_STAGE_NO_RIGHT = 30004;</code>
       */
      public static final int MIKE_STAGE_NO_RIGHT_VALUE = 30004;
      /**
       * <code>MIKE_WHEAT_IS_USED = 30005;</code>
       */
      public static final int MIKE_WHEAT_IS_USED_VALUE = 30005;
      /**
       * <pre>
       * kick user relayed return code
       * </pre>
       *
       * <code>KICK_USER_FAILED = 40001;</code>
       */
      public static final int KICK_USER_FAILED_VALUE = 40001;
      /**
       * <code>KICK_USER_NOT_IN_ROOM = 40002;</code>
       */
      public static final int KICK_USER_NOT_IN_ROOM_VALUE = 40002;
      /**
       * <code>KICK_USER_NO_RIGHT = 40003;</code>
       */
      public static final int KICK_USER_NO_RIGHT_VALUE = 40003;
      /**
       * <pre>
       * change audience link status relayed return code
       * </pre>
       *
       * <code>CHANGE_ROOM_LINK_STATUS_FAILED = 50001;</code>
       */
      public static final int CHANGE_ROOM_LINK_STATUS_FAILED_VALUE = 50001;
      /**
       * <code>CHANGE_ROOM_LINK_STATUS_NO_RIGHT = 50002;</code>
       */
      public static final int CHANGE_ROOM_LINK_STATUS_NO_RIGHT_VALUE = 50002;
      /**
       * <pre>
       * user connect list relayed return code
       * </pre>
       *
       * <code>GET_ROOM_LINK_AUDIENCE_FAILED = 60001;</code>
       */
      public static final int GET_ROOM_LINK_AUDIENCE_FAILED_VALUE = 60001;
      /**
       * <code>GET_ROOM_LINK_AUDIENCE_NO_RIGHT = 60002;</code>
       */
      public static final int GET_ROOM_LINK_AUDIENCE_NO_RIGHT_VALUE = 60002;
      /**
       * <pre>
       * mute user relayed return code
       * </pre>
       *
       * <code>MUTE_USER_FAILED = 70001;</code>
       */
      public static final int MUTE_USER_FAILED_VALUE = 70001;
      /**
       * <code>MUTE_USER_NOT_IN_ROOM = 70002;</code>
       */
      public static final int MUTE_USER_NOT_IN_ROOM_VALUE = 70002;
      /**
       * <code>MUTE_USER_NO_RIGHT = 70003;</code>
       */
      public static final int MUTE_USER_NO_RIGHT_VALUE = 70003;
      /**
       * <code>MUTE_USER_NOT_ON_MIKE = 70004;</code>
       */
      public static final int MUTE_USER_NOT_ON_MIKE_VALUE = 70004;
      /**
       * <pre>
       * mute result relayed return code
       * </pre>
       *
       * <code>MUTE_RESULT_FAILED = 71001;</code>
       */
      public static final int MUTE_RESULT_FAILED_VALUE = 71001;
      /**
       * <code>MUTE_RESULT_NOT_ON_MIKE = 71002;</code>
       */
      public static final int MUTE_RESULT_NOT_ON_MIKE_VALUE = 71002;
      /**
       * <pre>
       * forbidden user relayed return code
       * </pre>
       *
       * <code>FORBIDDEN_USER_FAILED = 80001;</code>
       */
      public static final int FORBIDDEN_USER_FAILED_VALUE = 80001;
      /**
       * <code>FORBIDDEN_USER_NOT_IN_ROOM = 80002;</code>
       */
      public static final int FORBIDDEN_USER_NOT_IN_ROOM_VALUE = 80002;
      /**
       * <code>FORBIDDEN_USER_NO_RIGHT = 80003;</code>
       */
      public static final int FORBIDDEN_USER_NO_RIGHT_VALUE = 80003;
      /**
       * <pre>
       * change room type relayed return code
       * </pre>
       *
       * <code>CHANGE_ROOM_TYPE_NO_RIGHT = 90001;</code>
       */
      public static final int CHANGE_ROOM_TYPE_NO_RIGHT_VALUE = 90001;
      /**
       * <code>CHANGE_ROOM_TYPE_INVALID = 90002;</code>
       */
      public static final int CHANGE_ROOM_TYPE_INVALID_VALUE = 90002;
      /**
       * <pre>
       * change room auto to mike relayed return code
       * </pre>
       *
       * <code>CHANGE_ROOM_AUTO_TO_MIKE_FAILED = 51001;</code>
       */
      public static final int CHANGE_ROOM_AUTO_TO_MIKE_FAILED_VALUE = 51001;
      /**
       * <code>CHANGE_ROOM_AUTO_TO_MIKE_NO_RIGHT = 51002;</code>
       */
      public static final int CHANGE_ROOM_AUTO_TO_MIKE_NO_RIGHT_VALUE = 51002;
      /**
       * <pre>
       * karaoke relayed return code
       * </pre>
       *
       * <code>KARAOKE_OPT_NO_RIGHT = 52000;</code>
       */
      public static final int KARAOKE_OPT_NO_RIGHT_VALUE = 52000;
      /**
       * <code>KARAOKE_SONG_NOT_EXIST = 52001;</code>
       */
      public static final int KARAOKE_SONG_NOT_EXIST_VALUE = 52001;
      /**
       * <code>KARAOKE_SONG_ALREADY_IN_SINGING = 52002;</code>
       */
      public static final int KARAOKE_SONG_ALREADY_IN_SINGING_VALUE = 52002;
      /**
       * <code>KARAOKE_SONG_NOT_START = 52003;</code>
       */
      public static final int KARAOKE_SONG_NOT_START_VALUE = 52003;
      /**
       * <code>KARAOKE_SONG_SETTOP_FAILED = 52004;</code>
       */
      public static final int KARAOKE_SONG_SETTOP_FAILED_VALUE = 52004;
      /**
       * <code>KARAOKE_SONG_DEL_FAILED = 52005;</code>
       */
      public static final int KARAOKE_SONG_DEL_FAILED_VALUE = 52005;
      /**
       * <code>KARAOKE_SONG_ADD_FAILED = 52006;</code>
       */
      public static final int KARAOKE_SONG_ADD_FAILED_VALUE = 52006;
      /**
       * <code>KARAOKE_SONG_CHANGESTATUS_FAILED = 52007;</code>
       */
      public static final int KARAOKE_SONG_CHANGESTATUS_FAILED_VALUE = 52007;
      /**
       * <code>KARAOKE_SONG_TERMINATE_FAILED = 52008;</code>
       */
      public static final int KARAOKE_SONG_TERMINATE_FAILED_VALUE = 52008;
      /**
       * <code>KARAOKE_SWTICH_CLOSED = 52009;</code>
       */
      public static final int KARAOKE_SWTICH_CLOSED_VALUE = 52009;
      /**
       * <pre>
       * lock/unlock return code
       * </pre>
       *
       * <code>LOCKUNLOCK_NO_RIGHT = 52100;</code>
       */
      public static final int LOCKUNLOCK_NO_RIGHT_VALUE = 52100;
      /**
       * <code>LOCKUNLOCK_FAILED = 52101;</code>
       */
      public static final int LOCKUNLOCK_FAILED_VALUE = 52101;
      /**
       * <code>CLOSE_BOUNT_MODE = 53000;</code>
       */
      public static final int CLOSE_BOUNT_MODE_VALUE = 53000;
      /**
       * <code>ONOFFICIALLIVE_NOT_IN_ROOM = 54000;</code>
       */
      public static final int ONOFFICIALLIVE_NOT_IN_ROOM_VALUE = 54000;
      /**
       * <code>ONOFFICIALLIVE_NOT_ANCHOR = 54001;</code>
       */
      public static final int ONOFFICIALLIVE_NOT_ANCHOR_VALUE = 54001;
      /**
       * <code>ONOFFICIALLIVE_JOIN_HOTLINT_FAIL = 54002;</code>
       */
      public static final int ONOFFICIALLIVE_JOIN_HOTLINT_FAIL_VALUE = 54002;
      /**
       * <code>ONOFFICIALLIVE_NOT_OFFICIAL = 54003;</code>
       */
      public static final int ONOFFICIALLIVE_NOT_OFFICIAL_VALUE = 54003;
      /**
       * <pre>
       * 游戏插件相关
       * </pre>
       *
       * <code>GAMEPLUGIN_OPT_NO_RIGHT = 55000;</code>
       */
      public static final int GAMEPLUGIN_OPT_NO_RIGHT_VALUE = 55000;
      /**
       * <code>GAMEPLUGIN_KAFKA_FAILED = 55001;</code>
       */
      public static final int GAMEPLUGIN_KAFKA_FAILED_VALUE = 55001;


      @Override
      public final int getNumber() {
        // Returns the wire number given at construction, for example 10001 for ENTER_ROOM_FAILED
        // and -1 for UNRECOGNIZED.
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static RETCODE valueOf(int value) {
        // Performs the same lookup as forNumber, so an unknown number gives null here as well, not
        // UNRECOGNIZED.
        return forNumber(value);
      }

      public static RETCODE forNumber(int value) {
        // Maps a wire number back to its constant by exact match. Case order does not matter,
        // which is why 51001 can follow 90002. Any number without a case, such as 10010 or -1,
        // returns null, so callers must handle null. getRet turns that null into UNRECOGNIZED.
        switch (value) {
          case 0: return RETCODE_SUCCEED;
          case 100: return ILLEGAL_MESSAGE;
          case 10001: return ENTER_ROOM_FAILED;
          case 10002: return ENTER_USER_NO_RIGHT;
          case 10003: return ENTER_ROOM_NOT_START;
          case 10004: return ENTER_BAD_NETWORK;
          case 10005: return ENTER_ROOM_CLOSED;
          case 10006: return ENTER_ROOM_LOCKED;
          case 10007: return ENTER_ROOM_PWDERR;
          case 10008: return ENTER_ROOM_ALREADY_IN_ROOM;
          case 10009: return ENTER_ROOM_FORBIDDEN;
          case 20001: return AUDIENCE_LINK_OPERATION_FAILED;
          case 20002: return AUDIENCE_LINK_OPERATION_FULL_MEMBER;
          case 20003: return AUDIENCE_LINK_OPERATION_STATUS_ERR;
          case 30001: return MIKE_OPREATION_FAILED;
          case 30002: return MIKE_OPREATION_USER_NOT_IN_ROOM;
          case 30003: return MIKE_STAGE_IS_FULL;
          case 30004: return MIKE_STAGE_NO_RIGHT;
          case 30005: return MIKE_WHEAT_IS_USED;
          case 40001: return KICK_USER_FAILED;
          case 40002: return KICK_USER_NOT_IN_ROOM;
          case 40003: return KICK_USER_NO_RIGHT;
          case 50001: return CHANGE_ROOM_LINK_STATUS_FAILED;
          case 50002: return CHANGE_ROOM_LINK_STATUS_NO_RIGHT;
          case 60001: return GET_ROOM_LINK_AUDIENCE_FAILED;
          case 60002: return GET_ROOM_LINK_AUDIENCE_NO_RIGHT;
          case 70001: return MUTE_USER_FAILED;
          case 70002: return MUTE_USER_NOT_IN_ROOM;
          case 70003: return MUTE_USER_NO_RIGHT;
          case 70004: return MUTE_USER_NOT_ON_MIKE;
          case 71001: return MUTE_RESULT_FAILED;
          case 71002: return MUTE_RESULT_NOT_ON_MIKE;
          case 80001: return FORBIDDEN_USER_FAILED;
          case 80002: return FORBIDDEN_USER_NOT_IN_ROOM;
          case 80003: return FORBIDDEN_USER_NO_RIGHT;
          case 90001: return CHANGE_ROOM_TYPE_NO_RIGHT;
          case 90002: return CHANGE_ROOM_TYPE_INVALID;
          case 51001: return CHANGE_ROOM_AUTO_TO_MIKE_FAILED;
          case 51002: return CHANGE_ROOM_AUTO_TO_MIKE_NO_RIGHT;
          case 52000: return KARAOKE_OPT_NO_RIGHT;
          case 52001: return KARAOKE_SONG_NOT_EXIST;
          case 52002: return KARAOKE_SONG_ALREADY_IN_SINGING;
          case 52003: return KARAOKE_SONG_NOT_START;
          case 52004: return KARAOKE_SONG_SETTOP_FAILED;
          case 52005: return KARAOKE_SONG_DEL_FAILED;
          case 52006: return KARAOKE_SONG_ADD_FAILED;
          case 52007: return KARAOKE_SONG_CHANGESTATUS_FAILED;
          case 52008: return KARAOKE_SONG_TERMINATE_FAILED;
          case 52009: return KARAOKE_SWTICH_CLOSED;
          case 52100: return LOCKUNLOCK_NO_RIGHT;
          case 52101: return LOCKUNLOCK_FAILED;
          case 53000: return CLOSE_BOUNT_MODE;
          case 54000: return ONOFFICIALLIVE_NOT_IN_ROOM;
          case 54001: return ONOFFICIALLIVE_NOT_ANCHOR;
          case 54002: return ONOFFICIALLIVE_JOIN_HOTLINT_FAIL;
          case 54003: return ONOFFICIALLIVE_NOT_OFFICIAL;
          case 55000: return GAMEPLUGIN_OPT_NO_RIGHT;
          case 55001: return GAMEPLUGIN_KAFKA_FAILED;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<RETCODE>
          internalGetValueMap() {
        // Hands out the shared lookup object that library code uses to resolve RETCODE numbers
        // without naming the enum.
        return internalValueMap;
      }
      /**
       * A stateless lookup that only delegates to forNumber, so its answers match forNumber
       * exactly, including null for unknown numbers.
       */
      private static final Internal.EnumLiteMap<
          RETCODE> internalValueMap =
            new Internal.EnumLiteMap<RETCODE>() {
              @Override
              public RETCODE findValueByNumber(int number) {
                return RETCODE.forNumber(number);
              }
            };

      /**
       * Wire number of the constant. It is fixed when the enum is loaded, and getNumber returns
       * it.
       */
      private final int value;

      private RETCODE(int value) {
        this.value = value;
      }
    }


    /**
     * Holds the raw result number as stored and sent, not an enum constant. It can hold numbers
     * that RETCODE lacks, and these are kept unchanged through parsing and re-encoding. Zero means
     * RETCODE_SUCCEED and is the value writeTo omits.
     */
    private int retValue_;
    /**
     * <pre>
     * 错误码
     * </pre>
     *
     * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
     */
    public int getRetValue() {
      // Returns the stored number unchanged even when no RETCODE constant carries it. Use this
      // accessor when an unknown code must be logged or passed on intact.
      return retValue_;
    }
    /**
     * <pre>
     * 错误码
     * </pre>
     *
     * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
     */
    public RETCODE getRet() {
      // Looks the number up and replaces a null result with UNRECOGNIZED, so this method never
      // returns null. For example, a stored 12345 gives UNRECOGNIZED here while getRetValue still
      // gives 12345.
      RETCODE result = RETCODE.forNumber(retValue_);
      return result == null ? RETCODE.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * 错误码
     * </pre>
     *
     * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
     */
    private void setRetValue2(
        int value) {
      // Accepts any int without checking it against RETCODE; only the builder's setRetValue calls
      // this.
      this.retValue_ = value;
    }
    /**
     * <pre>
     * 错误码
     * </pre>
     *
     * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
     */
    private void setRet2(RETCODE value) {
      // Rejects null before anything is stored, so the stored number always comes from a real
      // constant.
      if (value == null) {
    throw new NullPointerException();
  }
  
      this.retValue_ = value.getNumber();
    }
    /**
     * <pre>
     * 错误码
     * </pre>
     *
     * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
     */
    private void clearRet2() {
      
      // Zero is RETCODE_SUCCEED, the value writeTo skips, so a cleared code adds no bytes to the
      // encoding.
      this.retValue_ = 0;
    }

    /**
     * Never null. The constructor, both setters and clearDesc2 all store a non-null string, and
     * the parser stores what readStringRequireUtf8 returns.
     */
    private String desc_;
    /**
     * <pre>
     * 错误信息
     * </pre>
     *
     * <code>string desc = 2;</code>
     */
    public String getDesc() {
      return desc_;
    }
    /**
     * <pre>
     * 错误信息
     * </pre>
     *
     * <code>string desc = 2;</code>
     */
    public ByteString
        getDescBytes() {
      // Encodes the string to UTF-8 again on every call; a caller that needs the bytes several
      // times can keep the result.
      return ByteString.copyFromUtf8(desc_);
    }
    /**
     * <pre>
     * 错误信息
     * </pre>
     *
     * <code>string desc = 2;</code>
     */
    private void setDesc2(
        String value) {
      // Null is refused because writeTo, getSerializedSize and the VISIT branch all call isEmpty
      // on desc_.
      if (value == null) {
    throw new NullPointerException();
  }
  
      desc_ = value;
    }
    /**
     * <pre>
     * 错误信息
     * </pre>
     *
     * <code>string desc = 2;</code>
     */
    private void clearDesc2() {
      
      // Copies the default instance's value, which its constructor set to the empty string, so a
      // cleared description is left out of the encoding.
      desc_ = getDefaultInstance().getDesc();
    }
    /**
     * <pre>
     * 错误信息
     * </pre>
     *
     * <code>string desc = 2;</code>
     */
    private void setDescBytes2(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8 before they are decoded, so malformed input fails here
  // instead of turning into replacement characters.
  checkByteStringIsUtf8(value);
      desc_ = value.toStringUtf8();
    }

    /**
     * False is the default and is never encoded; only true takes up bytes on the wire.
     */
    private boolean show_;
    /**
     * <pre>
     * 是否需要toast提示错误，true: 需要提示，false：不需要提示
     * </pre>
     *
     * <code>bool show = 3;</code>
     */
    public boolean getShow() {
      return show_;
    }
    /**
     * <pre>
     * 是否需要toast提示错误，true: 需要提示，false：不需要提示
     * </pre>
     *
     * <code>bool show = 3;</code>
     */
    private void setShow2(boolean value) {
      
      show_ = value;
    }
    /**
     * <pre>
     * 是否需要toast提示错误，true: 需要提示，false：不需要提示
     * </pre>
     *
     * <code>bool show = 3;</code>
     */
    private void clearShow2() {

      show_ = false;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes fields in field-number order, and only when they differ from their defaults of 0,
      // empty string and false. A message with every field at its default therefore encodes to
      // zero bytes. The comparison uses RETCODE_SUCCEED's number, which is 0.
      if (retValue_ != RETCODE.RETCODE_SUCCEED.getNumber()) {
        output.writeEnum(1, retValue_);
      }
      if (!desc_.isEmpty()) {
        // Writes tag 18 (field 2, length-delimited), then the UTF-8 byte length as a varint, then
        // the bytes.
        output.writeString(2, getDesc());
      }
      if (show_ != false) {
        // Reached only for true, which is written as tag 24 followed by the single byte 1.
        output.writeBool(3, show_);
      }
    }

    @Override
    public int getSerializedSize() {
      // Returns the cached size once one has been stored. The library starts
      // memoizedSerializedSize at -1, which means not yet computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Mirrors writeTo's conditions exactly; if one is changed without the other, the declared
      // size will not match the bytes written. Example: ret 10001, desc "abc" and show true give
      // 10 bytes. The code takes 3 (one tag byte plus a two-byte varint, since 10001 is below
      // 16384). The description takes 5 (tag, length, three bytes), and the flag takes 2.
      if (retValue_ != RETCODE.RETCODE_SUCCEED.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, retValue_);
      }
      if (!desc_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getDesc());
      }
      if (show_ != false) {
        size += CodedOutputStream
          .computeBoolSize(3, show_);
      }
      // Caches the size. The private setters do not reset this cache; a built message stays
      // unchanged because the builder's copyOnWrite copies it before any further change.
      memoizedSerializedSize = size;
      return size;
    }

   /**
    * Every parseFrom overload passes its input to the library together with DEFAULT_INSTANCE. The
    * library creates a fresh instance from it and runs the MERGE_FROM_STREAM branch. Malformed
    * input surfaces as InvalidProtocolBufferException.
    */
   public static bilin.HeaderOuterClass.CommonRetInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
   public static bilin.HeaderOuterClass.CommonRetInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
   public static bilin.HeaderOuterClass.CommonRetInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
   public static bilin.HeaderOuterClass.CommonRetInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the InputStream through to its end as a single message. Use parseDelimitedFrom when
     * several messages share one stream.
     */
    public static bilin.HeaderOuterClass.CommonRetInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static bilin.HeaderOuterClass.CommonRetInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so messages can be read
     * one after another from the same stream. It returns null if the stream is already at its end.
     */
    public static bilin.HeaderOuterClass.CommonRetInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static bilin.HeaderOuterClass.CommonRetInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from a CodedInputStream at its current position and stops when readTag reports 0, at
     * end of input or at a length limit the caller has pushed.
     */
    public static bilin.HeaderOuterClass.CommonRetInfo parseFrom(
         CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static bilin.HeaderOuterClass.CommonRetInfo parseFrom(
         CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts from a builder over a fresh instance with all fields at their defaults; the shared
      // DEFAULT_INSTANCE itself is never changed.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(bilin.HeaderOuterClass.CommonRetInfo prototype) {
      // Merges the prototype into a default builder. Merging copies every non-default field of the
      // prototype, and the other fields are already at their defaults, so the builder starts as an
      // equal copy.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code bilin.CommonRetInfo}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          bilin.HeaderOuterClass.CommonRetInfo, Builder> implements
        bilin.HeaderOuterClass.CommonRetInfoOrBuilder {
      // Construct using bilin.HeaderOuterClass.CommonRetInfo.newBuilder()
      private Builder() {
        // Binds the builder to DEFAULT_INSTANCE, from which the library creates the mutable
        // instance held in the inherited instance field.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 错误码
       * </pre>
       *
       * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
       */
      public int getRetValue() {
        // Reads go straight to the current instance; no copy is made for them.
        return instance.getRetValue();
      }
      /**
       * <pre>
       * 错误码
       * </pre>
       *
       * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
       */
      public Builder setRetValue(int value) {
        // copyOnWrite must run before the change. If build() has already handed out the current
        // instance, it is copied here so the built message does not change under its holder.
        copyOnWrite();
        // Stores the number without checking it, so a number outside RETCODE is accepted and later
        // reads back through getRet as UNRECOGNIZED.
        instance.setRetValue2(value);
        return this;
      }
      /**
       * <pre>
       * 错误码
       * </pre>
       *
       * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
       */
      public RETCODE getRet() {
        // Resolves through the instance's getRet, so it returns UNRECOGNIZED, never null, for an
        // unknown stored number.
        return instance.getRet();
      }
      /**
       * <pre>
       * 错误码
       * </pre>
       *
       * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
       */
      public Builder setRet(RETCODE value) {
        copyOnWrite();
        // A null value throws NullPointerException after copyOnWrite has run; the stored code is
        // left as it was.
        instance.setRet2(value);
        return this;
      }
      /**
       * <pre>
       * 错误码
       * </pre>
       *
       * <code>.bilin.CommonRetInfo.RETCODE ret = 1;</code>
       */
      public Builder clearRet() {
        copyOnWrite();
        // Resets the code to 0, RETCODE_SUCCEED, after detaching any built instance.
        instance.clearRet2();
        return this;
      }

      /**
       * <pre>
       * 错误信息
       * </pre>
       *
       * <code>string desc = 2;</code>
       */
      public String getDesc() {
        return instance.getDesc();
      }
      /**
       * <pre>
       * 错误信息
       * </pre>
       *
       * <code>string desc = 2;</code>
       */
      public ByteString
          getDescBytes() {
        // Returns freshly encoded UTF-8 bytes of the current description on each call.
        return instance.getDescBytes();
      }
      /**
       * <pre>
       * 错误信息
       * </pre>
       *
       * <code>string desc = 2;</code>
       */
      public Builder setDesc(
          String value) {
        copyOnWrite();
        // A null value throws NullPointerException and leaves the previous description in place.
        instance.setDesc2(value);
        return this;
      }
      /**
       * <pre>
       * 错误信息
       * </pre>
       *
       * <code>string desc = 2;</code>
       */
      public Builder clearDesc() {
        copyOnWrite();
        // Restores the empty-string default, which writeTo then omits.
        instance.clearDesc2();
        return this;
      }
      /**
       * <pre>
       * 错误信息
       * </pre>
       *
       * <code>string desc = 2;</code>
       */
      public Builder setDescBytes(
          ByteString value) {
        copyOnWrite();
        // Bytes that are not valid UTF-8 raise IllegalArgumentException before anything is
        // assigned, so the old description stays.
        instance.setDescBytes2(value);
        return this;
      }

      /**
       * <pre>
       * 是否需要toast提示错误，true: 需要提示，false：不需要提示
       * </pre>
       *
       * <code>bool show = 3;</code>
       */
      public boolean getShow() {
        return instance.getShow();
      }
      /**
       * <pre>
       * 是否需要toast提示错误，true: 需要提示，false：不需要提示
       * </pre>
       *
       * <code>bool show = 3;</code>
       */
      public Builder setShow(boolean value) {
        copyOnWrite();
        // Only true changes the encoding; setting false has the same effect on the wire as
        // clearShow.
        instance.setShow2(value);
        return this;
      }
      /**
       * <pre>
       * 是否需要toast提示错误，true: 需要提示，false：不需要提示
       * </pre>
       *
       * <code>bool show = 3;</code>
       */
      public Builder clearShow() {
        copyOnWrite();
        instance.clearShow2();
        return this;
      }
    }
    /**
     * Single dispatch point through which the library asks this message for instances, builders,
     * merging, parsing and its parser. MethodToInvoke selects the action, and arg0 and arg1 carry
     * its inputs.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance with every field at its default, used as the target of parsing and as
          // a builder's working copy.
          return new bilin.HeaderOuterClass.CommonRetInfo();
        }
        case IS_INITIALIZED: {
          // Every field is optional, so there is nothing to check. Returning the default instance,
          // a non-null value, reports the message as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No field here is a mutable container, so there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new bilin.HeaderOuterClass.CommonRetInfo.Builder();
        }
        case VISIT: {
          // For each field, the visitor gets whether this message and the other hold a non-default
          // value, plus both values. When merging, the other message's value wins wherever it is
          // non-default, so a zero, empty or false value in the other message never erases a value
          // here.
          Visitor visitor = (Visitor) arg0;
          bilin.HeaderOuterClass.CommonRetInfo other = (bilin.HeaderOuterClass.CommonRetInfo) arg1;
          retValue_ = visitor.visitInt(retValue_ != 0,
              retValue_, other.retValue_ != 0, other.retValue_);
          desc_ = visitor.visitString(!desc_.isEmpty(),
              desc_, !other.desc_.isEmpty(), other.desc_);
          show_ = visitor.visitBoolean(show_ != false,
              show_, other.show_ != false, other.show_);
          // The merge-only block is empty because this message keeps no presence bits to combine.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          // Reads tag by tag until the stream reports tag 0. A field that appears more than once
          // keeps the last value read.
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are skipped and not kept. skipField returns false on an end-group
                  // tag, which also ends the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with the varint wire type (1 << 3 | 0).
                case 8: {
                  int rawValue = input.readEnum();

                  // The raw number is stored without being checked against RETCODE, so unknown
                  // codes survive decoding and re-encoding.
                  retValue_ = rawValue;
                  break;
                }
                // Tag 18 is field 2, length-delimited (2 << 3 | 2). The read fails if the bytes
                // are not valid UTF-8.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  desc_ = s;
                  break;
                }
                // Tag 24 is field 3 with the varint wire type (3 << 3 | 0).
                case 24: {

                  show_ = input.readBool();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so a parse error leaves wrapped in a
              // RuntimeException that carries this partly filled message.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Any other I/O failure is first turned into an InvalidProtocolBufferException, so
              // every decoding failure leaves in the same wrapped form.
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // MERGE_FROM_STREAM has no return of its own, so control falls into this case once the
        // loop ends. The decoded values are in this instance; the object returned here is only the
        // default instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the parser lazily with double-checked locking. Because PARSER is volatile, a
          // thread that sees it non-null also sees a fully built parser, and at most one parser is
          // ever stored.
          if (PARSER == null) {    synchronized (bilin.HeaderOuterClass.CommonRetInfo.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    // Reached only for a MethodToInvoke value that none of the cases above handles.
    throw new UnsupportedOperationException();
  }

    /**
     * Created once when the class loads and frozen in the static block below. It backs
     * getDefaultInstance, clearDesc2, every builder and the parser, so it must never be mutated.
     */
    private static final CommonRetInfo DEFAULT_INSTANCE = new CommonRetInfo();
    static {
      // Freezes the shared default. Static initializers run in order, so this happens before any
      // builder or parser can use it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static bilin.HeaderOuterClass.CommonRetInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<CommonRetInfo> PARSER;

    public static Parser<CommonRetInfo> parser() {
      // Goes through getParserForType, which reaches the GET_PARSER branch and so shares the
      // single lazily built PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Declares no accessors of its own; code that needs the fields uses CommonRetInfo or its Builder
   * directly.
   */
  public interface CommonRetInfoOrBuilder extends MessageLiteOrBuilder {
  }
  /**
   * Protobuf type {@code bilin.Header}
   */
  public  static final class Header extends
      GeneratedMessageLite<
          Header, Header.HeaderBuilder> implements
      HeaderOrBuilder {
    private Header() {
      // Starts with the library's shared empty map, which is immutable. mutableMapextendField
      // swaps in a private copy before the first write.
      mapextend_ = MapFieldLite.emptyMapField();
    }
    /**
     * Protobuf enum {@code bilin.Header.EXTENDKEY}
     */
    public enum EXTENDKEY
        implements Internal.EnumLite {
      /**
       * <code>VERSION = 0;</code>
       */
      VERSION(0),
      /**
       * <code>PLATFORM = 1;</code>
       */
      PLATFORM(1),
      /**
       * <code>HIIDOID = 2;</code>
       */
      HIIDOID(2),
      /**
       * <code>CLIENT_TYPE = 3;</code>
       */
      CLIENT_TYPE(3),
      /**
       * <code>NET_TYPE = 4;</code>
       */
      NET_TYPE(4),
      /**
       * Returned by nothing in this enum: forNumber gives null for unknown numbers, and getNumber
       * on this constant yields -1.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>VERSION = 0;</code>
       */
      public static final int VERSION_VALUE = 0;
      /**
       * <code>PLATFORM = 1;</code>
       */
      public static final int PLATFORM_VALUE = 1;
      /**
       * <code>HIIDOID = 2;</code>
       */
      public static final int HIIDOID_VALUE = 2;
      /**
       * <code>CLIENT_TYPE = 3;</code>
       */
      public static final int CLIENT_TYPE_VALUE = 3;
      /**
       * <code>NET_TYPE = 4;</code>
       */
      public static final int NET_TYPE_VALUE = 4;


      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static EXTENDKEY valueOf(int value) {
        return forNumber(value);
      }

      public static EXTENDKEY forNumber(int value) {
        // Exact-match lookup over 0 to 4; any other number, negatives included, returns null. The
        // map accessors below take plain int keys and do not consult this enum.
        switch (value) {
          case 0: return VERSION;
          case 1: return PLATFORM;
          case 2: return HIIDOID;
          case 3: return CLIENT_TYPE;
          case 4: return NET_TYPE;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<EXTENDKEY>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Delegates to forNumber, so generic lookups get the same answers, null included.
       */
      private static final Internal.EnumLiteMap<
          EXTENDKEY> internalValueMap =
            new Internal.EnumLiteMap<EXTENDKEY>() {
              @Override
              public EXTENDKEY findValueByNumber(int number) {
                return EXTENDKEY.forNumber(number);
              }
            };

      private final int value;

      private EXTENDKEY(int value) {
        this.value = value;
      }
    }


    private int bitField0_;
    /**
     * An unsigned 64-bit id held in a signed long, so ids above Long.MAX_VALUE read back as
     * negative numbers. Zero counts as absent and is not encoded.
     */
    private long userid_;
    /**
     * <pre>
     * 发送用户id
     * </pre>
     *
     * <code>uint64 userid = 2;</code>
     */
    public long getUserid() {
      return userid_;
    }
    /**
     * <pre>
     * 发送用户id
     * </pre>
     *
     * <code>uint64 userid = 2;</code>
     */
    private void setUserid2(long value) {
      
      userid_ = value;
    }
    /**
     * <pre>
     * 发送用户id
     * </pre>
     *
     * <code>uint64 userid = 2;</code>
     */
    private void clearUserid2() {

      userid_ = 0L;
    }

    /**
     * Follows the same unsigned-in-long layout and zero-is-absent rule as userid_.
     */
    private long roomid_;
    /**
     * <pre>
     * 房间id
     * </pre>
     *
     * <code>uint64 roomid = 3;</code>
     */
    public long getRoomid() {
      return roomid_;
    }
    /**
     * <pre>
     * 房间id
     * </pre>
     *
     * <code>uint64 roomid = 3;</code>
     */
    private void setRoomid2(long value) {
      
      roomid_ = value;
    }
    /**
     * <pre>
     * 房间id
     * </pre>
     *
     * <code>uint64 roomid = 3;</code>
     */
    private void clearRoomid2() {

      roomid_ = 0L;
    }

    /**
     * Lazy holder for the entry descriptor, whose key type is UINT32 with default 0 and value type
     * is STRING with default "". The JVM builds it on first use, by writeTo, getSerializedSize or
     * the parser.
     */
    private static final class MapextendDefaultHolder {
      static final MapEntryLite<
          Integer, String> defaultEntry =
              MapEntryLite.newDefaultInstance(
                  WireFormat.FieldType.UINT32,
                  0,
                  WireFormat.FieldType.STRING,
                  "");
    }
    /**
     * Starts as the shared immutable empty map and is replaced by a mutable copy on the first
     * write. MAKE_IMMUTABLE freezes it again, so a built message's map cannot change.
     */
    private MapFieldLite<
        Integer, String> mapextend_;
    private MapFieldLite<Integer, String> internalGetMapextend() {
      return mapextend_;
    }
    private MapFieldLite<Integer, String> mutableMapextendField() {
      // Copies an immutable map, whether the shared empty one or a frozen one, before returning it
      // for writing, so other holders of the old map see no change.
      if (!mapextend_.isMutable()) {
        mapextend_ = mapextend_.mutableCopy();
      }
      return mapextend_;
    }
    public int getMapextendCount() {
      // Counts entries in whichever map is current, frozen or mutable, without copying it.
      return internalGetMapextend().size();
    }
    /**
     * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
     */

    public boolean containsMapextend(
        int key) {

      // Looks the key up in the current map; any int is a valid key, not only the EXTENDKEY
      // numbers.
      return internalGetMapextend().containsKey(key);
    }
    /**
     * Use {@link #getMapextendMap()} instead.
     */
    @Deprecated
    public Map<Integer, String> getMapextend() {
      return getMapextendMap();
    }
    /**
     * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
     */

    public Map<Integer, String> getMapextendMap() {
      // Wraps the current map in a read-only view; writing through the view throws
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(
          internalGetMapextend());
    }
    /**
     * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
     */

    public String getMapextendOrDefault(
        int key,
        String defaultValue) {

      Map<Integer, String> map =
          internalGetMapextend();
      // Checks containsKey before get so that a stored value and a missing key can be told apart.
      // For example, key 9 missing with default "x" gives "x".
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
     */

    public String getMapextendOrThrow(
        int key) {

      Map<Integer, String> map =
          internalGetMapextend();
      if (!map.containsKey(key)) {
        // A missing key raises an IllegalArgumentException with no message rather than returning
        // null.
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

      /**
       * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
       */
      private Map<Integer, String>
      mutableMapextend() {
        // The private entry point the builder uses for every map change. It returns the
        // copied-on-write map, so each mutation lands in this instance only.
        return mutableMapextendField();
      }
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes scalars in field order and skips any that are 0. For example, userid 300 becomes
      // tag byte 16 followed by the two-byte varint for 300.
      if (userid_ != 0L) {
        output.writeUInt64(2, userid_);
      }
      if (roomid_ != 0L) {
        output.writeUInt64(3, roomid_);
      }
      // Writes each map entry as its own field-4 sub-message, with the key as field 1 and the
      // value as field 2, in the map's iteration order. For example, key 0 with value "1.0" takes
      // 9 bytes: tag 34 and length 7, then key bytes 08 00, then tag 18, length 3 and the three
      // characters.
      for (Map.Entry<Integer, String> entry
           : internalGetMapextend().entrySet()) {
        MapEntryLite<
            Integer, String> mapextend__ = MapextendDefaultHolder.defaultEntry;
        mapextend__.serializeTo(output, 4,
            entry.getKey(), entry.getValue());
        ;
      }
    }

    @Override
    public int getSerializedSize() {
      // Returns the cached size once one has been stored; -1 means it has not been computed yet.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (userid_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(2, userid_);
      }
      if (roomid_ != 0L) {
        size += CodedOutputStream
          .computeUInt64Size(3, roomid_);
      }
      for (Map.Entry<Integer, String> entry
           : internalGetMapextend().entrySet()) {
        MapEntryLite<
            Integer, String> mapextend__ = MapextendDefaultHolder.defaultEntry;

        // Must match the bytes writeTo emits for the same entry, tag and length prefix included. A
        // mismatch would misframe any enclosing encoding that relies on this size.
        size += mapextend__.computeMessageSize(4,

          entry.getKey(),

          entry.getValue());

      }
      // Caches the total. A built Header is never changed in place, because its builder copies it
      // before any further change.
      memoizedSerializedSize = size;
      return size;
    }

   /**
    * Follows the same parsing path as CommonRetInfo: the library creates a fresh Header from
    * DEFAULT_INSTANCE and runs MERGE_FROM_STREAM on it.
    */
   public static bilin.HeaderOuterClass.Header parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
   public static bilin.HeaderOuterClass.Header parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
   public static bilin.HeaderOuterClass.Header parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
   public static bilin.HeaderOuterClass.Header parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static bilin.HeaderOuterClass.Header parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static bilin.HeaderOuterClass.Header parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static bilin.HeaderOuterClass.Header parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then that many bytes, returning null if the stream is
      // already at its end.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static bilin.HeaderOuterClass.Header parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static bilin.HeaderOuterClass.Header parseFrom(
         CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static bilin.HeaderOuterClass.Header parseFrom(
         CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HeaderBuilder newBuilder() {
      // Starts from a builder over a fresh Header with zero ids and an empty map.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static HeaderBuilder newBuilder(bilin.HeaderOuterClass.Header prototype) {
      // Copies the prototype's non-zero ids and all of its map entries into a default builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code bilin.Header}
     */
    public static final class HeaderBuilder extends
        GeneratedMessageLite.Builder<
          bilin.HeaderOuterClass.Header, HeaderBuilder> implements
        bilin.HeaderOuterClass.HeaderOrBuilder {
      // Construct using bilin.HeaderOuterClass.Header.newBuilder()
      private HeaderBuilder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 发送用户id
       * </pre>
       *
       * <code>uint64 userid = 2;</code>
       */
      public long getUserid() {
        return instance.getUserid();
      }
      /**
       * <pre>
       * 发送用户id
       * </pre>
       *
       * <code>uint64 userid = 2;</code>
       */
      public HeaderBuilder setUserid(long value) {
        copyOnWrite();
        // Accepts any long, negative ones included, because the field is unsigned on the wire.
        instance.setUserid2(value);
        return this;
      }
      /**
       * <pre>
       * 发送用户id
       * </pre>
       *
       * <code>uint64 userid = 2;</code>
       */
      public HeaderBuilder clearUserid() {
        copyOnWrite();
        instance.clearUserid2();
        return this;
      }

      /**
       * <pre>
       * 房间id
       * </pre>
       *
       * <code>uint64 roomid = 3;</code>
       */
      public long getRoomid() {
        return instance.getRoomid();
      }
      /**
       * <pre>
       * 房间id
       * </pre>
       *
       * <code>uint64 roomid = 3;</code>
       */
      public HeaderBuilder setRoomid(long value) {
        copyOnWrite();
        instance.setRoomid2(value);
        return this;
      }
      /**
       * <pre>
       * 房间id
       * </pre>
       *
       * <code>uint64 roomid = 3;</code>
       */
      public HeaderBuilder clearRoomid() {
        copyOnWrite();
        instance.clearRoomid2();
        return this;
      }


      public int getMapextendCount() {
        // Counts through the read-only view of the current instance; reads never trigger a copy.
        return instance.getMapextendMap().size();
      }
      /**
       * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
       */
      public boolean containsMapextend(
          int key) {

        return instance.getMapextendMap().containsKey(key);
      }
      public HeaderBuilder clearMapextend() {
        copyOnWrite();
        // copyOnWrite first detaches a built instance, and mutableMapextend then copies a frozen
        // map. Clearing therefore never affects a previously built Header or the default instance.
        instance.mutableMapextend().clear();
        return this;
      }
      /**
       * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
       */

      public HeaderBuilder removeMapextend(
          int key) {

        copyOnWrite();
        // Removing an absent key leaves the contents unchanged, though the copies above still take
        // place.
        instance.mutableMapextend().remove(key);
        return this;
      }
      /**
       * Use {@link #getMapextendMap()} instead.
       */
      @Deprecated
      public Map<Integer, String> getMapextend() {
        return getMapextendMap();
      }
      /**
       * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
       */

      public Map<Integer, String> getMapextendMap() {
        return Collections.unmodifiableMap(
            instance.getMapextendMap());
      }
      /**
       * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
       */

      public String getMapextendOrDefault(
          int key,
          String defaultValue) {
        Map<Integer, String> map =
            instance.getMapextendMap();
        // Uses the same containsKey-then-get lookup as the message, against the builder's current
        // instance.
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
       */

      public String getMapextendOrThrow(
          int key) {
        Map<Integer, String> map =
            instance.getMapextendMap();
        if (!map.containsKey(key)) {
          // A missing key raises an IllegalArgumentException with no message.
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public HeaderBuilder putMapextend(
          int key, String value) {

        // Null values are rejected before copyOnWrite, so a failed put leaves the builder
        // untouched. A repeated key replaces the earlier value.
        if (value == null) { throw new NullPointerException(); }
        copyOnWrite();
        instance.mutableMapextend().put(key, value);
        return this;
      }
      /**
       * <code>map&lt;uint32, string&gt; mapextend = 4;</code>
       */

      public HeaderBuilder putAllMapextend(
          Map<Integer, String> values) {
        copyOnWrite();
        // Adds every entry of values, replacing any values already stored under the same keys.
        instance.mutableMapextend().putAll(values);
        return this;
      }
    }
    /**
     * Dispatch point for Header, matching CommonRetInfo's except that freezing and merging must
     * also handle the map.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh Header with zero ids and the shared empty map, used as a parse target and as a
          // builder's working copy.
          return new bilin.HeaderOuterClass.Header();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the map so a built or default Header cannot change it; the scalar fields need
          // no freezing.
          mapextend_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new bilin.HeaderOuterClass.Header.HeaderBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          bilin.HeaderOuterClass.Header other = (bilin.HeaderOuterClass.Header) arg1;
          // When merging, the other message's userid_ and roomid_ win wherever they are non-zero.
          // visitMap then merges the other's entries into this map, replacing values under equal
          // keys.
          userid_ = visitor.visitLong(userid_ != 0L,
              userid_, other.userid_ != 0L, other.userid_);
          roomid_ = visitor.visitLong(roomid_ != 0L,
              roomid_, other.roomid_ != 0L, other.roomid_);
          mapextend_ = visitor.visitMap(
              mapextend_, other.internalGetMapextend());
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // Reads tag by tag until tag 0. Scalars keep the last value read, and map entries
              // accumulate.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are skipped and dropped; an end-group tag makes skipField return
                  // false and stops the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 16 is field 2 with the varint wire type (2 << 3 | 0).
                case 16: {

                  userid_ = input.readUInt64();
                  break;
                }
                // Tag 24 is field 3 with the varint wire type (3 << 3 | 0).
                case 24: {

                  roomid_ = input.readUInt64();
                  break;
                }
                // Tag 34 is field 4, length-delimited (4 << 3 | 2), and carries one map entry per
                // occurrence.
                case 34: {
                  // The map may still be the shared empty one or a frozen one, so it is copied
                  // before the first entry is added.
                  if (!mapextend_.isMutable()) {
                    mapextend_ = mapextend_.mutableCopy();
                  }
                  // Reads one entry's key and value, using 0 and "" for whichever is missing, and
                  // puts them in the map. A later entry with the same key therefore replaces an
                  // earlier one.
                  MapextendDefaultHolder.defaultEntry.parseInto(
                      mapextend_, input, extensionRegistry);
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The parse error leaves wrapped in a RuntimeException that carries this partly
              // filled Header, because dynamicMethod declares no checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O failures are first converted to InvalidProtocolBufferException, so all
              // decoding failures leave in the same form.
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // MERGE_FROM_STREAM falls into this case when its loop ends. The decoded data stays in
        // this instance, and the default instance is what gets returned.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the parser lazily with double-checked locking on the volatile PARSER, so only
          // one parser is stored and every thread sees it fully built.
          if (PARSER == null) {    synchronized (bilin.HeaderOuterClass.Header.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    // Reached only for a MethodToInvoke value that none of the cases above handles.
    throw new UnsupportedOperationException();
  }

    /**
     * The frozen default, with userid 0, roomid 0 and an empty map. It is shared by
     * getDefaultInstance, every builder and the parser.
     */
    private static final Header DEFAULT_INSTANCE = new Header();
    static {
      // Runs the MAKE_IMMUTABLE branch, which freezes the default's map before any builder or
      // parser can reach it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static bilin.HeaderOuterClass.Header getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Header> PARSER;

    public static Parser<Header> parser() {
      // Reaches the GET_PARSER branch through getParserForType, so every caller shares one lazily
      // built parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Declares no accessors of its own; callers read the fields through Header or HeaderBuilder
   * directly.
   */
  public interface HeaderOrBuilder extends MessageLiteOrBuilder {
  }
}
