/*
 * Keeps one local communication-status record per target user and moves it between the codes
 * listed below as call requests are sent, received, turned into waiting, or ended. A typical
 * mutator reads the record from UserCommunicationStatusDao, creates it when absent or edits it in
 * place, and saves it. When the status really changes, it passes the new status and version to
 * SnapRelationRequests and then fires ChangeNotifier and RelationStatusNotifier. The version rises
 * by one on each real change and is the value sent with the snapshot. getUserCommunicationStatus
 * also writes: reading an expired pending request resets it to 1001. Database errors are printed
 * and do not stop the notify step.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.TUserCommunicationStatus307;
import com.zennorix.huijiao.dao.UserCommunicationStatusDao;
import com.zennorix.huijiao.notify.ChangeNotifier;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.request.SnapRelationRequests;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Status codes used below: 1001 after a call or when reset to stranger, 2001 call request sent,
 * 2002 call request received, 3001 waiting for a call. New or changed records get send status 101.
 */
public class RequestCallStatusHelper {
    /**
     * Lazily built shared instance; volatile so a thread passing the unlocked null check in
     * getInstance sees a fully constructed object.
     */
    private static volatile RequestCallStatusHelper instance;

    RequestCallStatusHelper() {
    }

    /**
     * Double-checked locking: the outer check avoids taking the class lock once the instance
     * exists, and the inner check under the lock stops two racing threads from each building one.
     * The static methods below don't go through this instance.
     */
    public static RequestCallStatusHelper getInstance() {
        if (instance == null) {
            synchronized (RequestCallStatusHelper.class) {
                if (instance == null) {
                    instance = new RequestStatusManager();
                }
            }
        }
        return instance;
    }

    public static void deleteRequestAndAgreeStatus() {
    }

    /**
     * Records that a call request was sent to targetUserid. A new record gets status 2001, request
     * count 1 and version 1, and notifies. On an existing record the status becomes 2001 unless a
     * request from the other side (2002) is pending. Only a move from some other status bumps the
     * version and notifies. callTaskSource is forwarded only to the snapshot.
     */
    public static void sendRequestCall(int targetUserid, int callTaskSource) {
        TUserCommunicationStatus307 status;
        int changeStatus = 0;
        boolean isNeedNotify = true;
        int version = 1;
        AppLogUtil.i("RequestStatusManager", "sendRequestCall " + targetUserid + "/" + callTaskSource);
        UserCommunicationStatusDao userCommunicationStatusDao = UserCommunicationStatusDao.getInstance();
        TUserCommunicationStatus307 UserCommunicationStatus307 = userCommunicationStatusDao.getObj(targetUserid);
        if (UserCommunicationStatus307 == null) {
            status = new TUserCommunicationStatus307();
            status.setBelongUid(UserConfig2.getMyUserIdInt());
            status.setLastChangeTime(System.currentTimeMillis());
            status.setStatus(2001);
            status.setTargetUserid(targetUserid);
            status.setVersion(1);
            status.setLastCallTime(0);
            status.setRequestCount(1);
            status.setSendStatus(101);
            status.setLastRequestCallTime(System.currentTimeMillis());
            // A failed insert is only printed; the notify block below still runs as if the record
            // had been stored.
            try {
                userCommunicationStatusDao.create(status);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                int curStatus = UserCommunicationStatus307.getStatus();
                // Count and time advance before the status check, so repeat or crossed requests
                // are still counted and saved.
                UserCommunicationStatus307.setRequestCount(UserCommunicationStatus307.getRequestCount() + 1);
                UserCommunicationStatus307.setLastRequestCallTime(System.currentTimeMillis());
                // Crossed request: the other side already asked, so the record stays 2002 and no
                // notification is sent, but the bumped count is still saved.
                if (curStatus == 2002) {
                    isNeedNotify = false;
                } else {
                    UserCommunicationStatus307.setStatus(2001);
                    // Repeat send while already 2001: status unchanged, version kept, no
                    // notification.
                    if (curStatus == 2001) {
                        isNeedNotify = false;
                    } else {
                        // Real change, e.g. from 1001 at version 4: version becomes 5, send status
                        // becomes 101, and 5 is the version passed to addSnapRelation below.
                        version = UserCommunicationStatus307.getVersion() + 1;
                        UserCommunicationStatus307.setVersion(version);
                        UserCommunicationStatus307.setSendStatus(101);
                    }
                }
                userCommunicationStatusDao.update(UserCommunicationStatus307);
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
        }

        // Order of effects: snapshot first, then the general change signal, then the per-user
        // status update.
        if (isNeedNotify) {
            changeStatus = 2001;
            AppLogUtil.i("RequestStatusManager", "sendRequestCall notifyStatus " + targetUserid + "/" + changeStatus + "/" + version);
            SnapRelationRequests.addSnapRelation(targetUserid, changeStatus, callTaskSource, version);
            ChangeNotifier.onChanged();
            RelationStatusNotifier.updateStatus(targetUserid, changeStatus);
        }
    }

    /**
     * Records a call request received from targetUserid at applyTime. A new record gets 2002,
     * version 1 and request count 0. An existing record not already at 2002 switches to 2002 with
     * a bumped version and send status 101. A duplicate receive while at 2002 saves nothing, so
     * the stored apply time is not refreshed.
     */
    public static void receiveRequestCall(int targetUserid, long applyTime) {
        AppLogUtil.i("RequestStatusManager", "receiveRequestCall " + targetUserid);
        boolean isNeedNotify = true;
        int version = 1;
        int changeStatus = 0;
        TUserCommunicationStatus307 status;
        UserCommunicationStatusDao userCommunicationStatusDao = UserCommunicationStatusDao.getInstance();
        TUserCommunicationStatus307 userCommunicationStatus = userCommunicationStatusDao.getObj(targetUserid);
        if (userCommunicationStatus == null) {
            status = new TUserCommunicationStatus307();
            status.setBelongUid(UserConfig2.getMyUserIdInt());
            status.setLastChangeTime(System.currentTimeMillis());
            status.setStatus(2002);
            status.setTargetUserid(targetUserid);
            status.setVersion(1);
            status.setLastCallTime(0);
            status.setRequestCount(0);
            // getUserCommunicationStatus later measures this time against the expiry window for a
            // 2002 record.
            status.setLastReceiveApplyTime(applyTime);
            try {
                userCommunicationStatusDao.create(status);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                int curStatus = userCommunicationStatus.getStatus();
                if (curStatus == 2002) {
                    isNeedNotify = false;
                } else {
                    userCommunicationStatus.setStatus(2002);
                    userCommunicationStatus.setLastReceiveApplyTime(applyTime);
                    version = userCommunicationStatus.getVersion() + 1;
                    userCommunicationStatus.setVersion(version);
                    userCommunicationStatus.setSendStatus(101);
                    userCommunicationStatusDao.update(userCommunicationStatus);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (isNeedNotify) {
            changeStatus = 2002;
            AppLogUtil.i("RequestStatusManager", "receiveRequestCall notifyStatus " + targetUserid + "/" + changeStatus + "/" + version);
            // Received requests carry no task source, so 0 is passed.
            SnapRelationRequests.addSnapRelation(targetUserid, changeStatus, 0, version);
            ChangeNotifier.onChanged();
            RelationStatusNotifier.updateStatus(targetUserid, changeStatus);
        }
    }

    /**
     * Moves the record to 3001 and clears the request count. New records start at version 1. An
     * existing record already at 3001 is left untouched and no notification fires; otherwise the
     * version is bumped and send status set to 101.
     */
    public static void setRequestCallToWaitCallStatus(int targetUserid) {
        int version;
        boolean isNeedNotify = true;
        AppLogUtil.i("RequestStatusManager", "setRequestCallToWaitCallStatus " + targetUserid);
        int changeStatus = 0;
        version = 1;
        TUserCommunicationStatus307 status;
        UserCommunicationStatusDao userCommunicationStatusDao = UserCommunicationStatusDao.getInstance();
        TUserCommunicationStatus307 userCommunicationStatus = userCommunicationStatusDao.getObj(targetUserid);
        if (userCommunicationStatus != null) {
            try {
                if (userCommunicationStatus.getStatus() == 3001) {
                    isNeedNotify = false;
                } else {
                    userCommunicationStatus.setStatus(3001);
                    version = userCommunicationStatus.getVersion() + 1;
                    userCommunicationStatus.setVersion(version);
                    userCommunicationStatus.setRequestCount(0);
                    userCommunicationStatus.setSendStatus(101);
                    userCommunicationStatusDao.update(userCommunicationStatus);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            status = new TUserCommunicationStatus307();
            status.setBelongUid(UserConfig2.getMyUserIdInt());
            status.setLastChangeTime(System.currentTimeMillis());
            status.setStatus(3001);
            status.setTargetUserid(targetUserid);
            status.setVersion(1);
            status.setLastCallTime(0);
            status.setRequestCount(0);
            try {
                userCommunicationStatusDao.create(status);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (isNeedNotify) {
            changeStatus = 3001;
            AppLogUtil.i("RequestStatusManager", "setRequestCallToWaitCallStatus notifyStatus " + targetUserid + "/" + changeStatus + "/" + version);
            SnapRelationRequests.addSnapRelation(targetUserid, changeStatus, 0, version);
            ChangeNotifier.onChanged();
            RelationStatusNotifier.updateStatus(targetUserid, changeStatus);
        }
    }

    /**
     * Marks a random call with targetUserid as done. Unlike updateStatusAfterCall there is no
     * check for a record already at 1001. An existing record gets its version bumped, times
     * refreshed, send status 101 and status 1001 on every call. The snapshot and notifications
     * below run unconditionally. Stored request and apply times are left in place.
     */
    public static void updateStatusAfterRandomCall(int targetUserid) {
        AppLogUtil.i("RequestStatusManager", "updateStatusAfterRandomCall " + targetUserid);
        int version = 1;
        UserCommunicationStatusDao userCommunicationStatusDao = UserCommunicationStatusDao.getInstance();
        TUserCommunicationStatus307 userCommunicationStatus = userCommunicationStatusDao.getObj(targetUserid);
        if (userCommunicationStatus == null) {
            TUserCommunicationStatus307 status = new TUserCommunicationStatus307();
            status.setBelongUid(UserConfig2.getMyUserIdInt());
            status.setLastChangeTime(System.currentTimeMillis());
            status.setStatus(1001);
            status.setTargetUserid(targetUserid);
            status.setVersion(1);
            status.setLastCallTime(System.currentTimeMillis());
            status.setRequestCount(0);
            try {
                userCommunicationStatusDao.create(status);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // For a stored version 7 the snapshot below carries 8.
                version = 1 + userCommunicationStatus.getVersion();
                userCommunicationStatus.setVersion(version);
                userCommunicationStatus.setLastChangeTime(System.currentTimeMillis());
                userCommunicationStatus.setLastCallTime(System.currentTimeMillis());
                userCommunicationStatus.setSendStatus(101);
                userCommunicationStatus.setStatus(1001);
                userCommunicationStatus.setRequestCount(0);
                userCommunicationStatusDao.update(userCommunicationStatus);
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
        }

        int changeStatus = 1001;
        AppLogUtil.i("RequestStatusManager", "updateStatusAfterCall notifyStatus " + targetUserid + "/" + changeStatus + "/" + version);
        SnapRelationRequests.addSnapRelation(targetUserid, changeStatus, 0, version);
        ChangeNotifier.onChanged();
        RelationStatusNotifier.updateStatus(targetUserid, changeStatus);
    }

    /**
     * Marks a normal call with targetUserid as done; a new record starts at 1001 with the call
     * time set. On an existing record, only a status other than 1001 bumps the version, sets send
     * status 101 and leads to notification. In every case the change and call times are refreshed,
     * the request count zeroed and both pending-request times cleared before saving.
     */
    public static void updateStatusAfterCall(int targetUserid) {
        TUserCommunicationStatus307 status;
        int changeStatus = 0;
        boolean isNeedNotify = true;
        int version = 1;
        AppLogUtil.i("RequestStatusManager", "updateStatusAfterCall " + targetUserid);
        UserCommunicationStatusDao userCommunicationStatusDao = UserCommunicationStatusDao.getInstance();
        TUserCommunicationStatus307 UserCommunicationStatus307 = userCommunicationStatusDao.getObj(targetUserid);
        if (UserCommunicationStatus307 == null) {
            status = new TUserCommunicationStatus307();
            status.setBelongUid(UserConfig2.getMyUserIdInt());
            status.setLastChangeTime(System.currentTimeMillis());
            status.setStatus(1001);
            status.setTargetUserid(targetUserid);
            status.setVersion(1);
            status.setLastCallTime(System.currentTimeMillis());
            status.setRequestCount(0);
            try {
                userCommunicationStatusDao.create(status);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (UserCommunicationStatus307.getStatus() == 1001) {
                    isNeedNotify = false;
                } else {
                    version = UserCommunicationStatus307.getVersion() + 1;
                    UserCommunicationStatus307.setVersion(version);
                    UserCommunicationStatus307.setSendStatus(101);
                    UserCommunicationStatus307.setStatus(1001);
                }
                UserCommunicationStatus307.setLastChangeTime(System.currentTimeMillis());
                UserCommunicationStatus307.setLastCallTime(System.currentTimeMillis());
                UserCommunicationStatus307.setRequestCount(0);
                // With both times at 0, getUserCommunicationStatus finds no lastTime for this
                // record and skips its expiry reset.
                UserCommunicationStatus307.setLastRequestCallTime(0);
                UserCommunicationStatus307.setLastReceiveApplyTime(0);
                userCommunicationStatusDao.update(UserCommunicationStatus307);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if (isNeedNotify) {
            changeStatus = 1001;
            AppLogUtil.i("RequestStatusManager", "updateStatusAfterCall notifyStatus " + targetUserid + "/" + changeStatus + "/" + version);
            SnapRelationRequests.addSnapRelation(targetUserid, changeStatus, 0, version);
            ChangeNotifier.onChanged();
            RelationStatusNotifier.updateStatus(targetUserid, changeStatus);
        }
    }

    /**
     * Returns 0 when no record exists. Records created by the send, receive and wait paths also
     * store 0 here, so 0 does not show that the user was never stored.
     */
    public static long getRequestCallLastCallTime(int targetUserid) {
        TUserCommunicationStatus307 userCommunicationStatus = UserCommunicationStatusDao.getInstance().getObj(targetUserid);
        if (userCommunicationStatus == null) {
            return 0;
        }
        return userCommunicationStatus.getLastCallTime();
    }

    /**
     * Gives 0 both when no record exists and after any path that resets the count.
     */
    public static int getRequestCallRequestCount(int targetUserid) {
        TUserCommunicationStatus307 userCommunicationStatus = UserCommunicationStatusDao.getInstance().getObj(targetUserid);
        if (userCommunicationStatus == null) {
            return 0;
        }
        return userCommunicationStatus.getRequestCount();
    }

    /**
     * Returns the stored record for targetUserid, or null if none, and expires stale pending
     * requests on the way. A 2001 or 2002 record whose relevant timestamp is older than
     * UserConfig2.getMillisOfDestoryedApplyMsg() is reset to 1001 and saved. Its snapshot is then
     * deleted and listeners are notified. The returned object is that same, already reset
     * instance.
     */
    public static TUserCommunicationStatus307 getUserCommunicationStatus(int targetUserid) {
        TUserCommunicationStatus307 UserCommunicationStatus307 = UserCommunicationStatusDao.getInstance().getObj(targetUserid);
        if (UserCommunicationStatus307 != null) {
            int changeStatus = 0;
            boolean isNeedNotify = true;
            long lastTime = 0;
            // Only pending statuses have a timestamp to test: 2002 uses the receive time and 2001
            // the request time. Any other status, or a stored 0, leaves lastTime at 0 and skips
            // expiry.
            if (UserCommunicationStatus307.getStatus() == 2002) {
                lastTime = UserCommunicationStatus307.getLastReceiveApplyTime();
            } else if (UserCommunicationStatus307.getStatus() == 2001) {
                lastTime = UserCommunicationStatus307.getLastRequestCallTime();
            }

            if (lastTime > 0) {
                long destroyTime = UserConfig2.getMillisOfDestoryedApplyMsg();
                long currentTime = System.currentTimeMillis();
                AppLogUtil.i("RequestStatusManager", "getUserCommunicationStatus " + UserCommunicationStatus307.getStatus() + " lastTime:" + lastTime + " curTime:" + currentTime + " destTime:" + destroyTime);
                // Example: request at 1,000 ms, window 500 ms, now 1,600 ms: 600 > 500, so the
                // record is reset. At exactly 1,500 ms the difference equals the window and the
                // request stays pending.
                if (currentTime - lastTime > destroyTime) {
                    // The reset bumps the version and clears both times but leaves send status and
                    // request count as they were.
                    int version = UserCommunicationStatus307.getVersion() + 1;
                    UserCommunicationStatus307.setLastReceiveApplyTime(0);
                    UserCommunicationStatus307.setLastRequestCallTime(0);
                    UserCommunicationStatus307.setVersion(version);
                    UserCommunicationStatus307.setStatus(1001);
                    try {
                        UserCommunicationStatusDao.getInstance().update(UserCommunicationStatus307);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Here the snapshot is deleted rather than added, and this runs even if the
                    // update above threw.
                    SnapRelationRequests.deleteSnapRelation(targetUserid, 1001, version);
                } else {
                    isNeedNotify = false;
                }
            } else {
                isNeedNotify = false;
            }
            if (isNeedNotify) {
                changeStatus = 1001;
                AppLogUtil.i("RequestStatusManager", "getUserCommunicationStatus notifyStatus " + targetUserid + "/" + changeStatus);
                ChangeNotifier.onChanged();
                RelationStatusNotifier.updateStatus(targetUserid, changeStatus);
            }
        }
        return UserCommunicationStatus307;
    }

    /**
     * Resets each listed user's existing record to 1001 with a bumped version; ids without a
     * record are skipped and a null list does nothing. Snapshot updates are sent one by one when
     * the list has exactly one id and as a single batch otherwise. No change notifications are
     * fired here.
     */
    public static void deleteUserStatus(List<Integer> dstUserIdLst) {
        if (dstUserIdLst != null) {
            int version;
            // Counts the input ids, not the found records, so the single-or-batch choice depends
            // on list length. Example: [5] sends one addSnapRelation for 5, while [5, 6] with only
            // 6 stored puts that one record in the batch.
            int targetUserCount = dstUserIdLst.size();
            UserCommunicationStatusDao userCommunicationStatusDao = UserCommunicationStatusDao.getInstance();
            List<TUserCommunicationStatus307> userCommunicationStatusList = new ArrayList();
            for (Integer targetUserid : dstUserIdLst) {
                TUserCommunicationStatus307 userCommunicationStatus = userCommunicationStatusDao.getObj(targetUserid.intValue());
                if (userCommunicationStatus != null) {
                    userCommunicationStatus.setStatus(1001);
                    version = userCommunicationStatus.getVersion() + 1;
                    userCommunicationStatus.setVersion(version);
                    try {
                        // A failed update is printed, and the record is still sent on with its
                        // bumped version.
                        userCommunicationStatusDao.update(userCommunicationStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (targetUserCount == 1) {
                        SnapRelationRequests.addSnapRelation(targetUserid.intValue(), 1001, 0, version);
                    } else {
                        userCommunicationStatusList.add(userCommunicationStatus);
                    }
                }
            }
            // The size check avoids sending an empty batch when none of several ids had a record.
            if (targetUserCount > 1 && userCommunicationStatusList.size() > 0) {
                SnapRelationRequests.addSnapRelations(userCommunicationStatusList);
            }
        }
    }

    /**
     * Resets targetUserid to 1001 and zeroes its request count, creating the record if absent.
     * Unlike the call paths it sends no snapshot, only the two change notifications. Those fire
     * only when the record was new or its status actually moved to 1001. Pending-request times are
     * not cleared.
     */
    public static void updateUserStatusToStranger(int targetUserid) {
        int version;
        TUserCommunicationStatus307 status;
        int changeStatus = 0;
        boolean isNeedNotify = true;
        version = 1;
        UserCommunicationStatusDao userCommunicationStatusDao = UserCommunicationStatusDao.getInstance();
        TUserCommunicationStatus307 userCommunicationStatus = userCommunicationStatusDao.getObj(targetUserid);
        if (userCommunicationStatus == null) {
            status = new TUserCommunicationStatus307();
            status.setBelongUid(UserConfig2.getMyUserIdInt());
            status.setLastChangeTime(System.currentTimeMillis());
            status.setStatus(1001);
            status.setTargetUserid(targetUserid);
            status.setVersion(1);
            status.setRequestCount(0);
            try {
                userCommunicationStatusDao.create(status);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (userCommunicationStatus.getStatus() == 1001) {
                    isNeedNotify = false;
                } else {
                    version = userCommunicationStatus.getVersion() + 1;
                    userCommunicationStatus.setVersion(version);
                    userCommunicationStatus.setStatus(1001);
                }
                userCommunicationStatus.setLastChangeTime(System.currentTimeMillis());
                userCommunicationStatus.setRequestCount(0);
                userCommunicationStatusDao.update(userCommunicationStatus);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if (isNeedNotify) {
            changeStatus = 1001;
            AppLogUtil.i("RequestStatusManager", "updateStatusAfterCall notifyStatus " + targetUserid + "/" + changeStatus + "/" + version);
            ChangeNotifier.onChanged();
            RelationStatusNotifier.updateStatus(targetUserid, changeStatus);
        }
    }
}
