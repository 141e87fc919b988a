/*
 * Opens the app's SQLite database through OrmLite and brings its schema to version 66. A fresh
 * install, and any upgrade from a version outside 29–65, goes to createAllTables, which makes each
 * entity table that is missing. An upgrade from 29–65 enters migrate's switch at the stored
 * version and falls through every later case, so each step runs once, in order, up to the break
 * after case 65. The steps mix raw ALTER and UPDATE SQL on the SQLiteDatabase with OrmLite DAO
 * work obtained through getDaoI, and migrateRequestCalls, addUserColumns and
 * deleteObsoleteMessages hold the steps for cases 41, 42 and 51. Many steps catch and print their
 * own exceptions so the chain goes on, while an uncaught one, or the RuntimeException from
 * createAllTables, escapes the open call.
 */
package com.zennorix.huijiao.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.CallNote;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.ChatStamp;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicReaction;
import com.zennorix.huijiao.bean.DynamicVoice;
import com.zennorix.huijiao.bean.ExtraInfo;
import com.zennorix.huijiao.bean.FriendDynamic;
import com.zennorix.huijiao.bean.FriendRelation;
import com.zennorix.huijiao.bean.FriendRequestNew;
import com.zennorix.huijiao.bean.GreetStatus;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.Praise;
import com.zennorix.huijiao.bean.Profit;
import com.zennorix.huijiao.bean.RandomCallRecord;
import com.zennorix.huijiao.bean.RequestCall;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.TUserCommunicationStatus307;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.music.karaoke_search_music.model.DownloadKaraokeSongDbInfo;
import com.zennorix.huijiao.music.model.DownloadMusicDbInfo;
import com.zennorix.huijiao.music.model.UploadMusicDbInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the connectionSource that createAllTables, migrateRequestCalls and each TableUtils call in
 * migrate use, next to the raw SQLiteDatabase passed into the callbacks.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * File name of the database; a different name would open a separate, empty database instead of
     * this one.
     */
    private static final String DATABASE_NAME = "bl_hujiao_db";
    /**
     * Raising this to 67 needs a case 66 before the break in migrate. Without one, an upgrade from
     * 66 would land in default and only add missing tables. A new entity also needs its line in
     * createAllTables so fresh installs get it.
     */
    private static final int DATABASE_VERSION = 66;

    /**
     * The null is the cursor factory, so the platform default is used.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Write-ahead logging, as Android uses by default since 9: reads on one thread go on while
        // another thread holds an open transaction (OrmConnectionProvider's connections keep one).
        setWriteAheadLoggingEnabled(true);
    }

    /**
     * Runs only when the file has no schema yet. Passing the current version sends migrate to its
     * default branch, so a new install gets every table from createAllTables and none of the ALTER
     * steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        AppLogUtil.i("DBHelper", "新版本:" + DATABASE_VERSION);
        migrate(db, DATABASE_VERSION);
    }

    /**
     * The framework's oldVersion is not used: db.getVersion() still holds the old value here,
     * because SQLiteOpenHelper stores the new version only after onUpgrade returns. newVersion is
     * ignored as well, since the chain always ends after case 65.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        int dbVersion = db.getVersion();
        AppLogUtil.i("DBHelper", "老版本:" + dbVersion);
        migrate(db, dbVersion);
    }

    /**
     * Enters the switch at oldVersion and, with no break until after case 65, runs every later
     * step in order. For example, oldVersion 62 runs the blocks under 62, 63, 64 and 65. Versions
     * 29 and 30 share one entry that also rebuilds data from the old MessageInfo and ChatRecord
     * tables. Any other value goes to default.
     */
    @SuppressLint("UseSparseArrays")
    private void migrate(SQLiteDatabase db, int oldVersion) {
        AppLogUtil.i("DBHelper", "update from:"+oldVersion);
        switch (oldVersion) {
            case 29:
            case 30:
                /* 兼容升级31版本，用户表中用户，聊天记录中的用户 */
                HashMap<Integer, User> mUserMap = new HashMap<>();
                //老版本聊天列表
                List<MessageNote> mSessionList = new ArrayList<>();
                //老版本聊天内容
                List<ChatNote> mChatRecordList = new ArrayList<>();
                // Reads every row of the old session table. An empty table skips the loop at once,
                // because isAfterLast is true for a cursor with no rows.
                Cursor mCursor = db.rawQuery("select  *  from MessageInfo", null);
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    MessageNote msg = new MessageNote();

                    final int type_index = mCursor.getColumnIndex("type");
                    final int smallImgUrl_index = mCursor.getColumnIndex("smallImgUrl");
                    final int nickname_index = mCursor.getColumnIndex("nickname");
                    final int sex_index = mCursor.getColumnIndex("sex");
                    final int fromUid_index = mCursor.getColumnIndex("fromUserId");
                    final int toUid_index = mCursor.getColumnIndex("toUserId");
                    final int chatContent_index = mCursor.getColumnIndex("lastTalkContent");
                    final int createTime_index = mCursor.getColumnIndex("createTime");

                    int fromUid = mCursor.getInt(fromUid_index);
                    // Users are keyed by fromUserId and the same User object is reused. When one
                    // sender appears in several rows, the profile fields of the last row read are
                    // the ones kept.
                    User user = mUserMap.get(fromUid);
                    if (user == null) {
                        user = new User();
                        mUserMap.put(fromUid, user);
                    }
                    user.setUserId(fromUid);
                    user.setSmallUrl(mCursor.getString(smallImgUrl_index));
                    user.setSex(mCursor.getInt(sex_index));
                    user.setNickname(mCursor.getString(nickname_index));
                    AppLogUtil.i("DBHelper", "user:" + user.getUserId() + "/" + user.getNickname() + "/" + user.getSex() + "/" + user.getSmallUrl());
                    // Only CHAT_MESSAGE rows become sessions; other rows still add their sender to
                    // mUserMap. The sender becomes the target and the recipient the owner. For
                    // example, a row from user 5 to user 9 gives a note owned by 9 about 5, with
                    // relation 16, group 40 and chat type 1.
                    if ("CHAT_MESSAGE".equals(mCursor.getString(type_index))) {
                        msg.setRelation(16);
                        msg.setTargetUserId(mCursor.getInt(fromUid_index));
                        msg.setBelongUserId(mCursor.getInt(toUid_index));
                        msg.setContent(mCursor.getString(chatContent_index));
                        msg.setChatMsgType(1);
                        msg.setGroup(40);
                        msg.setTimestamp(mCursor.getLong(createTime_index));
                        mSessionList.add(msg);
                    }

                    AppLogUtil.i("DBHelper", "msg:" + msg.getBelongUserId() + "/" + msg.getTargetUserId() + "/" + msg.getContent());
                    //移动到下一位
                    mCursor.moveToNext();
                }
                mCursor.close();
                mCursor = null;

                //升级聊天记录

                mCursor = db.rawQuery("select  *  from ChatRecord", null);
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    ChatNote chat = new ChatNote();
                    final int content_index = mCursor.getColumnIndex("content");
                    final int belongUseId_index = mCursor.getColumnIndex("belongUseId");
                    final int fromUid_index = mCursor.getColumnIndex("fromUserId");
                    final int toUid_index = mCursor.getColumnIndex("toUserId");
                    final int chatType_index = mCursor.getColumnIndex("chatType");
                    final int createTime_index = mCursor.getColumnIndex("createTime");
                    // Ids are read as long and narrowed to int, so a value above Integer.MAX_VALUE
                    // would wrap.
                    chat.setBelongUserId((int)mCursor.getLong(belongUseId_index));
                    chat.setFromUserId((int) mCursor.getLong(fromUid_index));
                    chat.setToUserId((int) mCursor.getLong(toUid_index));
                    int chatType = mCursor.getInt(chatType_index);
                    AppLogUtil.i("DBHelper", "老版chattype：" + chatType);
                    // Chat type 1000 is kept as is; every other old type, such as 3, is stored as
                    // 1.
                    if (chatType== 1000)
                    {
                        chat.setChatMsgType(1000);
                    }else{
                        chat.setChatMsgType(1);
                    }
                    chat.setContent(mCursor.getString(content_index));
                    // All migrated messages are marked read, not sent by the local user, and given
                    // state 2.
                    chat.setReaded(true);
                    chat.setIsMeUser(false);
                    chat.setTimestamp(mCursor.getLong(createTime_index));
                    chat.setState(2);
                    AppLogUtil.i("DBHelper", "chat:" + chat.getBelongUserId() + "/" + chat.getFromUserId() + "/" + chat.getToUserId() + "/" + chat.getContent());

                    mChatRecordList.add(chat);

                    //移动到下一位
                    mCursor.moveToNext();
                }
                mCursor.close();
                mCursor = null;

                // Only the rows are deleted; the old tables stay in the file. From here on the old
                // data exists only in the three in-memory collections until the inserts below.
                db.delete("MessageInfo", null, null);
                db.delete("ChatRecord", null, null);

                // Makes each current entity table that is not there yet, so the inserts below have
                // their targets. A failure here throws and aborts the whole upgrade.
                createAllTables();

                // Always true in this branch, since only 29 and 30 reach it.
                if (oldVersion<31){
                //31前版本才进入
                try {
                    // Each collection is inserted in its own try. A failure stops the remaining
                    // rows of that collection, but the next collection is still tried.
                    Dao<User, Integer> userDao = getDaoI(User.class);
                    for (Map.Entry<Integer, User> entry : mUserMap.entrySet()) {
                        User user = mUserMap.get(entry.getKey());
                        AppLogUtil.i("DBHelper","保存用户:"+user.getUserId()+"/"+user.getNickname());
                        userDao.create(entry.getValue());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    Dao<MessageNote, Integer> messageNoteIntegerDao = getDaoI(MessageNote.class);
                    for (MessageNote messageNote : mSessionList) {
                        AppLogUtil.i("DBHelper","保存信息:"+messageNote.getBelongUserId()+"/"+messageNote.getTargetUserId()+"/"+messageNote.getRelation());
                        messageNoteIntegerDao.create(messageNote);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    Dao<ChatNote, Integer> chatNoteIntegerDao = getDaoI(ChatNote.class);
                    for (ChatNote chatNote : mChatRecordList) {
                        AppLogUtil.i("DBHelper","保存聊天:"+chatNote.getBelongUserId()+"/"+chatNote.getFromUserId()+"/"+chatNote.getToUserId()+"/"+chatNote.getContent());
                        chatNoteIntegerDao.create(chatNote);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                }
                // do not break;
            case 31:
                // Cases 31 to 34 add columns with raw ALTER TABLE, and rows already present get
                // NULL in each new column. These statements are not wrapped, so an exception from
                // them leaves migrate and onUpgrade.
                db.execSQL("ALTER TABLE friendrelation ADD stamp bigint");
            case 32:
                db.execSQL("ALTER TABLE account ADD notifyFriendDynamicTime bigint");
                db.execSQL("ALTER TABLE dynamic ADD imagePath VARCHAR");
                db.execSQL("ALTER TABLE dynamic ADD dynamicStatus INTEGER");
                db.execSQL("ALTER TABLE dynamic ADD netImageUrl VARCHAR");
                db.execSQL("ALTER TABLE dynamic ADD praiseStatus INTEGER");
                db.execSQL("ALTER TABLE dynamicreaction ADD isReply INTEGER");
                db.execSQL("ALTER TABLE dynamicreaction ADD fromRemarkName VARCHAR");
                db.execSQL("ALTER TABLE dynamicreaction ADD toRemarkName VARCHAR");
                db.execSQL("ALTER TABLE dynamicreaction ADD status INTEGER");
                db.execSQL("ALTER TABLE dynamicpictureurl ADD size VARCHAR");
                try {
                    // Unlike createTableIfNotExists, createTable throws when the table is already
                    // there. That exception is printed and the chain goes on.
                    TableUtils.createTable(connectionSource, Praise.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 33:
                db.execSQL("ALTER TABLE dynamicreaction ADD dynamicCreateOn bigint");
            case 34:
                db.execSQL("ALTER TABLE account ADD lastTaskNoticeTime bigint");
            case 35:
                try {
                    Dao<MessageNote, Integer> messageNoteIntegerDao = getDaoI(MessageNote.class);

                    messageNoteIntegerDao.queryBuilder().where().eq("targetUserId", 0).prepare();
                    List<MessageNote> list = messageNoteIntegerDao.queryForAll();
                    if (list!=null)
                    for (MessageNote notes : list) {
                        AppLogUtil.i("DBHelper","原来数据库:"+notes.getTargetUserId()+"/"+notes.getBelongUserId()+"/"+ notes.getRelation()+"/"+notes.getNickname() );
                        // Rewrites each note whose trimmed nickname equals the given team name.
                        // Relation 13 notes get the new nickname, chat type 1 and fixed content;
                        // any other relation becomes 14. Notes with a null nickname are left
                        // alone.
                        if (notes.getNickname() != null && "比邻团队".equals(notes.getNickname().trim())) {
                            if (notes.getRelation() == 13)
                                {
                                    notes.setNickname("任务中心");
                                    notes.setChatMsgType(1);
                                    notes.setContent("点击查看任务中心");
                                    messageNoteIntegerDao.update(notes);
                                }
                            else
                            {
                                notes.setRelation(14);
                                messageNoteIntegerDao.update(notes);
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 36:
                // The three ALTERs share one try, so if one throws, the ones after it are skipped.
                try {
                    db.execSQL("ALTER TABLE user ADD lastLoginTime bigint");
                    db.execSQL("ALTER TABLE user ADD tagIds VARCHAR");
                    db.execSQL("ALTER TABLE messagenote ADD maxid bigint");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // TUserCommunicationStatus307 is made here from the current class. It
                    // therefore already has the columns that later steps add only when oldVersion
                    // is 36 or more.
                    TableUtils.createTable(connectionSource, SuperPowerTag.class);
                    TableUtils.createTable(connectionSource, TUserCommunicationStatus307.class);

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // 把MessageNote的状态整理到TUserCommunicationStatus307中
                try {
                    Dao<MessageNote, Integer> messageNoteDao = getDaoI(MessageNote.class);
                    QueryBuilder<MessageNote, Integer> queryBuilder = messageNoteDao.queryBuilder();
                    List<MessageNote> messageNoteList = queryBuilder.query();
                    if (null != messageNoteList) {
                        Dao<TUserCommunicationStatus307, Integer> tUserStateDao = getDaoI(TUserCommunicationStatus307.class);
                        for (MessageNote messageNote : messageNoteList) {
                            // Notes with a target id of 0 or less get no status row.
                            if (messageNote.getTargetUserId() > 0) {
                                TUserCommunicationStatus307 tUserCommunicationStatus = new TUserCommunicationStatus307();
                                tUserCommunicationStatus.setBelongUid(messageNote.getBelongUserId());
                                tUserCommunicationStatus.setTargetUserid(messageNote.getTargetUserId());

                                // Maps each relation to a status; for example, relation 16 gives
                                // 4001. Any other relation hits continue, which moves the for loop
                                // to the next note and creates nothing.
                                switch (messageNote.getRelation()) {
                                    case 15:
                                        tUserCommunicationStatus.setStatus(3001);
                                        break;
                                    case 16:
                                        tUserCommunicationStatus.setStatus(4001);
                                        break;
                                    case 21:
                                        tUserCommunicationStatus.setStatus(2001);
                                        break;
                                    case 22:
                                        tUserCommunicationStatus.setStatus(2002);
                                        break;
                                    default:
                                        continue;
                                }
                                tUserStateDao.create(tUserCommunicationStatus);
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 37:
                db.execSQL("ALTER TABLE chatnote ADD type INTEGER");
                // fall-through
            case 38:
            try {
                // Only a table made by the step for version 36 or earlier lacks these columns. A
                // table created at case 36 during this same run already has them.
                if (oldVersion >= 36) {
                    db.execSQL("ALTER TABLE tusercommunicationstatus307 ADD sendStatus INTEGER");
                    db.execSQL("ALTER TABLE tusercommunicationstatus307 ADD version INTEGER");
                    db.execSQL("ALTER TABLE tusercommunicationstatus307 ADD lastChangeTime bigint");
                }

                // Applies to every row, whether old or just copied: send status 102, version 1 and
                // the upgrade time in milliseconds.
                db.execSQL("UPDATE tusercommunicationstatus307 SET sendStatus =102");
                db.execSQL("UPDATE tusercommunicationstatus307 SET version = 1 ");
                db.execSQL("UPDATE tusercommunicationstatus307 SET lastChangeTime = " + System.currentTimeMillis());
            } catch (Exception e) {
                AppLogUtil.e("DBHelper", e);
            }
            case 39:
                /**
                 * 增加ChatStamp表
                 * 创建已存在MessageNote对应的ChatStamp记录
                 */
                try {
                    // Creates one ChatStamp per message note, copying its maxid and last chat
                    // time. If createTable throws because the table exists, no stamps are copied.
                    TableUtils.createTable(connectionSource, ChatStamp.class);
                    Dao<MessageNote, Integer> messageNoteDao = getDaoI(MessageNote.class);
                    List<MessageNote> messageNotes = messageNoteDao.queryBuilder().query();
                    if (null != messageNotes) {
                        ChatStampDao chatStampDao = ChatStampDao.getInstance();
                        for (MessageNote messageNote : messageNotes) {
                            ChatStamp chatStamp = new ChatStamp();
                            chatStamp.setBelongUserId(messageNote.getBelongUserId());
                            chatStamp.setTargetUserId(messageNote.getTargetUserId());
                            chatStamp.setMaxId(messageNote.getMaxid());
                            chatStamp.setLastTimestamp(messageNote.getLastChatTime());
                            chatStampDao.create(chatStamp);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 40:
                db.execSQL("ALTER TABLE messagenote ADD groupId bigint");
                try {
                    // Because of IfNotExists, a table made at case 39 is kept along with its rows.
                    TableUtils.createTableIfNotExists(connectionSource, ChatStamp.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 41:
                // The request-call steps run in their own transaction. On any exception the
                // remaining steps are skipped and logged, and the chain still goes on to case 42.
                migrateRequestCalls(oldVersion, db);
            case 42:
                addUserColumns(db);
                // fall-through
            case 43:
                db.execSQL("ALTER TABLE account ADD isNotifyOfDetailMessage integer default 1");
                db.execSQL("ALTER TABLE user ADD movies VARCHAR");
                db.execSQL("ALTER TABLE user ADD musics VARCHAR");
                db.execSQL("ALTER TABLE user ADD books VARCHAR");
            case 44:
                db.execSQL("ALTER TABLE frienddynamic ADD isRealtimeDynamic BOOLEAN");
                db.execSQL("ALTER TABLE frienddynamic ADD isFriendDynamic BOOLEAN");
                try {
                    // Only this ALTER is wrapped; the two frienddynamic ALTERs above it are not.
                    db.execSQL("ALTER TABLE praise ADD fromSmallUrl VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The new flag columns are NULL in existing rows. With no where clause, this
                    // sets both to false on every FriendDynamic row.
                    Dao<FriendDynamic, Integer> friendDaoI = getDaoI(FriendDynamic.class);
                    UpdateBuilder<FriendDynamic, Integer> updateBuilder = friendDaoI.updateBuilder();
                    updateBuilder.updateColumnValue("isFriendDynamic", false);
                    updateBuilder.updateColumnValue("isRealtimeDynamic", false);
                    updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 45:
                db.execSQL("ALTER TABLE chatnote ADD source integer default 0");
                db.execSQL("ALTER TABLE chatnote ADD extension VARCHAR");

                try {
                    // The requestcall ALTERs sit in their own try, so if they throw, the
                    // messagenote ALTERs below still run.
                    db.execSQL("ALTER TABLE requestcall ADD source integer default 0");
                    db.execSQL("ALTER TABLE requestcall ADD extension VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                db.execSQL("ALTER TABLE messagenote ADD source integer default 0");
                db.execSQL("ALTER TABLE messagenote ADD extension VARCHAR");
            case 46:
                // Columns with a default give existing rows 0, while the bigint ones stay NULL.
                db.execSQL("ALTER TABLE dynamicreaction ADD praiseNum integer default 0");
                db.execSQL("ALTER TABLE dynamicreaction ADD hot integer default 0");
                db.execSQL("ALTER TABLE frienddynamic ADD type integer default 0");
                db.execSQL("ALTER TABLE frienddynamic ADD rltimeorder bigint");
                db.execSQL("ALTER TABLE frienddynamic ADD frdtimeorder bigint");
            case 47:
                db.execSQL("ALTER TABLE dynamicreaction ADD sequence VARCHAR");
            case 48:
                db.execSQL("ALTER TABLE friendrelation ADD attentionMeTimeStamp bigint");
                try {
                    // Sets attentionTimeStamp, which case 41 added, to 0 on every FriendRelation
                    // row, since no where clause is set.
                    Dao<FriendRelation, Integer> friendDaoI = getDaoI(FriendRelation.class);
                    UpdateBuilder<FriendRelation, Integer> updateBuilder = friendDaoI.updateBuilder();
                    updateBuilder.updateColumnValue("attentionTimeStamp", 0);
                    updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 49:
                db.execSQL("ALTER TABLE dynamic ADD localImagePathJson VARCHAR");
            case 50:
                try {
                    // If the table already exists, for instance from createAllTables at case 29 or
                    // 30, this step changes nothing.
                    TableUtils.createTableIfNotExists(connectionSource, HotLineList.HotLine.class);
                    AppLogUtil.i("DBHelper", "createTable  HOTLINE........");
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            case 51:
                try {
                    TableUtils.createTableIfNotExists(connectionSource, Greet.class);
                    TableUtils.createTableIfNotExists(connectionSource, GreetStatus.class);
                    TableUtils.createTableIfNotExists(connectionSource, RandomCallRecord.class);
                    // Removes obsolete session notes. It sits inside the same try as the ALTERs
                    // below, but it catches its own errors, so they still run.
                    deleteObsoleteMessages();
                    AppLogUtil.i("DBHelper", "createTable  Greet........");
                    // Below 36 the table was made from the current class and already has these.
                    if (oldVersion >= 36) {
                        db.execSQL("ALTER TABLE tusercommunicationstatus307 ADD lastRequestCallTime bigint");
                        db.execSQL("ALTER TABLE tusercommunicationstatus307 ADD lastReceiveApplyTime bigint");
                    }
                    db.execSQL("ALTER TABLE friendrelation ADD closeStarCount int");
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            case 52:

                // These ALTERs are not wrapped, so an error here escapes migrate.
                db.execSQL("ALTER TABLE user ADD fans bigint");
                db.execSQL("ALTER TABLE user ADD attentions bigint");

                try {
                    TableUtils.createTableIfNotExists(connectionSource, Profit.class);
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            case 53:
                db.execSQL("ALTER TABLE dynamic ADD dynamicType int");
                db.execSQL("ALTER TABLE dynamic ADD jumpStr VARCHAR");
            case 54:
                db.execSQL("ALTER TABLE user ADD headVersion int");
            case 55:
                db.execSQL("ALTER TABLE messagenote ADD isMeUser int");
                db.execSQL("ALTER TABLE chatnote ADD isMeUser int");
                db.execSQL("ALTER TABLE friendrelation ADD type int");
            case 56:
                // From case 56 through 65 each step has its own try. An ALTER that throws, for
                // example on a column that already exists, is printed and the chain still reaches
                // the break.
                try {
                    db.execSQL("ALTER TABLE Greet ADD isMeUser int");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 57:
                try {
                    db.execSQL("ALTER TABLE Account ADD isAudioLiveNotify BOOLEAN");
                    db.execSQL("ALTER TABLE Account ADD isVideoLiveNotify BOOLEAN");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 58:
                try {
                    TableUtils.createTableIfNotExists(connectionSource, ZmxyBindInfo.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 59:
                try {
                    db.execSQL("ALTER TABLE Account ADD isChatNotice BOOLEAN");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 60:
                try {
                    db.execSQL("ALTER TABLE User ADD numOfWings integer");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 61:
                try {
                    db.execSQL("ALTER TABLE Account ADD passwordValid VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 62:
            {    //本地音乐添加下载音乐表格
                try {
                    // Both music tables are created only if missing, in one try, so a failure on
                    // the first skips the second.
                    TableUtils.createTableIfNotExists(connectionSource, UploadMusicDbInfo.class);
                    TableUtils.createTableIfNotExists(connectionSource, DownloadMusicDbInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case 63:
            {    //k歌搜索
                try {
                    TableUtils.createTableIfNotExists(connectionSource, DownloadKaraokeSongDbInfo.class);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            case 64:
            {//声线相关
                try {
                    // The four ALTERs and the DynamicVoice table share one try, so a throw skips
                    // whatever follows it inside the block.
                    db.execSQL("ALTER TABLE DynamicReaction ADD fileName VARCHAR");
                    db.execSQL("ALTER TABLE DynamicReaction ADD duration integer");
                    db.execSQL("ALTER TABLE DynamicReaction ADD type integer");
                    db.execSQL("ALTER TABLE dynamic ADD source bigint");
                    TableUtils.createTableIfNotExists(connectionSource, DynamicVoice.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case 65:
            {//添加字段headgearUrl
                try {
                    db.execSQL("ALTER TABLE user ADD headgearUrl VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                // Ends the chain after the newest step, so an upgrade from 29–65 never reaches
                // default.
                break;
            // Reached by onCreate with version 66 and by an upgrade from any version not listed,
            // such as 28. It only adds missing tables and changes no existing columns.
            default:
                createAllTables();
                break;
        }
    }

    /**
     * Makes the table of each listed entity if it is missing, using the entity's current mapping,
     * and leaves existing tables and rows as they are. The SQLException is rethrown unchecked;
     * inside onCreate or onUpgrade that ends the open helper's transaction without success, so the
     * schema change is rolled back and the version is not raised.
     */
    private void createAllTables() {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Account.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, CallNote.class);
            TableUtils.createTableIfNotExists(connectionSource, ChatNote.class);
            TableUtils.createTableIfNotExists(connectionSource, Dynamic.class);
            TableUtils.createTableIfNotExists(connectionSource, DynamicReaction.class);
            TableUtils.createTableIfNotExists(connectionSource, ExtraInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, FriendDynamic.class);
            TableUtils.createTableIfNotExists(connectionSource, FriendRequestNew.class);
            TableUtils.createTableIfNotExists(connectionSource, MessageNote.class);
            TableUtils.createTableIfNotExists(connectionSource, FriendRelation.class);
            TableUtils.createTableIfNotExists(connectionSource, DynamicNotice.class);
            TableUtils.createTableIfNotExists(connectionSource, DynamicPictureUrl.class);
            TableUtils.createTableIfNotExists(connectionSource, Praise.class);
            TableUtils.createTableIfNotExists(connectionSource, TUserCommunicationStatus307.class);
            TableUtils.createTableIfNotExists(connectionSource, SuperPowerTag.class);
            TableUtils.createTableIfNotExists(connectionSource, ChatStamp.class);
            TableUtils.createTableIfNotExists(connectionSource, RequestCall.class);
            TableUtils.createTableIfNotExists(connectionSource, HotLineList.HotLine.class);
            TableUtils.createTableIfNotExists(connectionSource, Greet.class);
            TableUtils.createTableIfNotExists(connectionSource, GreetStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, RandomCallRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, Profit.class);
            TableUtils.createTableIfNotExists(connectionSource, ZmxyBindInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, UploadMusicDbInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, DownloadMusicDbInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, DownloadKaraokeSongDbInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, DynamicVoice.class);
            AppLogUtil.i("DBHelper", "initCreateTable");


        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns OrmLite's DAO for clazz with the id type set to Integer. Nothing checks that clazz's
     * id field really is an Integer.
     */
    public <T> Dao<T, Integer> getDaoI(Class<T> clazz) throws SQLException {
        return getDao(clazz);
    }

    //清空表
    public void deleteTableSource(Class<?> classname) {
        // Removes every row of the class's table but keeps the table itself. A failure is printed
        // and not passed to the caller.
        try {
            TableUtils.clearTable(connectionSource, classname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves call requests out of MessageNote into RequestCall. Relation 22 notes become action 2
     * and relation 21 notes action 1, copying owner, target, chat type, content, tags, count and
     * time. Status 4001 rows are then set to 1001, and chat notes of types 1001, 1002 and 1005 are
     * deleted.
     */
    private void migrateRequestCalls(int oldVersion, SQLiteDatabase db) {
        // Table creation, the ALTERs and the row moves below run nested in the upgrade's
        // transaction. A failure skips the remaining steps and keeps the ones already done.
        db.beginTransaction();
        try {
            // createTable throws if RequestCall already exists, which jumps to the catch and skips
            // every step below.
            TableUtils.createTable(connectionSource, RequestCall.class);

            // A status table made at case 36 from the current class already has these two columns.
            if (oldVersion >= 36) {
                db.execSQL("ALTER TABLE tusercommunicationstatus307 ADD requestCount INTEGER");
                db.execSQL("ALTER TABLE tusercommunicationstatus307 ADD lastCallTime bigint");
            }

            db.execSQL("ALTER TABLE friendrelation ADD attentionTimeStamp bigint");

            db.execSQL("ALTER TABLE messagenote ADD type INTEGER");
            db.execSQL("ALTER TABLE messagenote ADD tagId INTEGER");
            db.execSQL("ALTER TABLE messagenote ADD tagName VARCHAR");

            db.execSQL("ALTER TABLE chatnote ADD tagId INTEGER");
            db.execSQL("ALTER TABLE chatnote ADD tagName VARCHAR");
            db.execSQL("ALTER TABLE chatnote ADD isStrangerChat INTEGER");
            // The new column is NULL in old rows, so every chat note is set to 0.
            db.execSQL("UPDATE chatnote SET isStrangerChat = 0");

            Dao<MessageNote, Integer> messageNoteDaoI = getDaoI(MessageNote.class);

            QueryBuilder<MessageNote, Integer> msgNoteBuilder1 = messageNoteDaoI.queryBuilder();
            msgNoteBuilder1.where().eq("relation", 22);
            List<MessageNote> messageNotes1 = msgNoteBuilder1.query();
            if (null != messageNotes1) {
                for (MessageNote messageNote : messageNotes1) {
                    RequestCall requestCall = new RequestCall();

                    requestCall.setAction(2);
                    requestCall.setBelongUserId(messageNote.getBelongUserId());
                    requestCall.setChatMsgType(messageNote.getChatMsgType());
                    requestCall.setContent(messageNote.getContent());
                    requestCall.setInfoNum(messageNote.getInfoNum());
                    requestCall.setTagId(messageNote.getTagId());
                    requestCall.setTagName(messageNote.getTagName());
                    requestCall.setTargetUserId(messageNote.getTargetUserId());
                    requestCall.setTimestamp(messageNote.getTimestamp());

                    // Each note is deleted before its RequestCall is created, both inside the
                    // transaction opened above. A failure partway leaves earlier moves done and
                    // later notes untouched.
                    messageNoteDaoI.delete(messageNote);
                    getDaoI(RequestCall.class).create(requestCall);
                }
            }

            QueryBuilder<MessageNote, Integer> msgNoteBuilder = messageNoteDaoI.queryBuilder();
            msgNoteBuilder.where().eq("relation", 21);
            List<MessageNote> messageNotes = msgNoteBuilder.query();
            if (null != messageNotes) {
                for (MessageNote messageNote : messageNotes) {
                    RequestCall requestCall = new RequestCall();

                    requestCall.setAction(1);
                    requestCall.setBelongUserId(messageNote.getBelongUserId());
                    requestCall.setChatMsgType(messageNote.getChatMsgType());
                    requestCall.setContent(messageNote.getContent());
                    requestCall.setInfoNum(messageNote.getInfoNum());
                    requestCall.setTagId(messageNote.getTagId());
                    requestCall.setTagName(messageNote.getTagName());
                    requestCall.setTargetUserId(messageNote.getTargetUserId());
                    requestCall.setTimestamp(messageNote.getTimestamp());

                    messageNoteDaoI.delete(messageNote);
                    getDaoI(RequestCall.class).create(requestCall);
                }
            }


            UpdateBuilder<TUserCommunicationStatus307, Integer> updateBuilder =
                    getDaoI(TUserCommunicationStatus307.class).updateBuilder();

            // For example, a session note with relation 16 got status 4001 at case 36 and ends
            // here as 1001.
            updateBuilder.where().eq("status", 4001);

            updateBuilder.updateColumnValue("status", 1001);

            updateBuilder.update();

            DeleteBuilder<ChatNote, Integer> deleteBuilder = getDaoI(ChatNote.class).deleteBuilder();

            Integer[] chatMsgTypes = {1001, 1002, 1005};
            // The cast passes the three ids as separate varargs values rather than as one array
            // object.
            deleteBuilder.where().in("chatMsgType", (Object[]) chatMsgTypes);

            deleteBuilder.delete();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.i("DBHelper", "update41To42 Exception " + e);
            // Ending this nested transaction unsuccessfully would roll back the whole upgrade.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds three user columns. A throw skips the rest and is logged rather than rethrown, so
     * migrate goes on to case 43.
     */
    private void addUserColumns(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE user ADD industry VARCHAR");
            db.execSQL("ALTER TABLE user ADD callLikes INTEGER");
            db.execSQL("ALTER TABLE user ADD callNotLikes INTEGER");
        } catch (Exception e) {
            AppLogUtil.i("DBHelper", "update42To43 Exception: " + e);
        }
    }

    /**
     * Deletes session notes with relation 31, then those whose target id is -1002, as two separate
     * statements. A failure is printed here, so the rest of case 51 still runs.
     */
    private void deleteObsoleteMessages() {
        try {
            Dao<MessageNote, Integer> messageNoteDao = getDaoI(MessageNote.class);
            DeleteBuilder<MessageNote, Integer> deleteBuilder = messageNoteDao.deleteBuilder();
            deleteBuilder.where().eq("relation", 31);
            deleteBuilder.delete();

            DeleteBuilder<MessageNote, Integer> deleteBuilder2 = messageNoteDao.deleteBuilder();
            deleteBuilder2.where().eq("targetUserId", -1002);
            deleteBuilder2.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
