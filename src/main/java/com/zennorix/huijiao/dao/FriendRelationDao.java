/*
 * Singleton DAO for FriendRelation rows, using the ORMLite Dao from GreetStatusDao.getDaoI. Each
 * row ties an owner (belongUserId) to a target (targetUserId) with an integer relation, weights
 * and several timestamps. Queries filter by owner and relation code, and the attention queries
 * also take relation 1. Most methods catch exceptions and return null, 0 or a partial list instead
 * of throwing, so callers must handle null.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.FriendRelation;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FriendRelationDao extends BaseDao<FriendRelation> {

	private FriendRelationDao() {
	}

	private static volatile FriendRelationDao instance;

	/**
	 * Double-checked locking: the volatile field and the second null check under the class lock
	 * keep two threads from each creating an instance.
	 */
	public static FriendRelationDao getInstance() {
		if (instance == null) {
			synchronized (FriendRelationDao.class) {
				if (instance == null) {
					instance = new FriendRelationDao();
				}
			}
		}
		return instance;
	}

	public List<FriendRelation> getFriends(int userId) {
		try {
			QueryBuilder<FriendRelation, Long> queryBuilder = GreetStatusDao.getDaoI(FriendRelation.class)
					.queryBuilder();
			Where<FriendRelation, Long> where = queryBuilder.where();
			where.and(where.eq("belongUserId", userId), where.eq("relation", 1));
			queryBuilder.orderBy("stamp", false);
			return queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取指定权重的好友列表
	 * 
	 * @param type
	 *            权重
	 */
	public List<FriendRelation> getFriends(int userId, int type) {
		try {
			QueryBuilder<FriendRelation, Long> queryBuilder = GreetStatusDao.getDaoI(FriendRelation.class)
					.queryBuilder();
			Where<FriendRelation, Long> where = queryBuilder.where();
			where.and(where.eq("belongUserId", userId), where.eq("relation", 1),
					where.eq("weights", type));
			queryBuilder.orderBy("stamp", false);

			return queryBuilder.query();
		} catch (Exception e) {
			AppLogUtil.error("ORMRelationDao", "getFriends error");
			return null;
		}
	}

	public List<FriendRelation> getBlackList(int userId) {
		try {
			QueryBuilder<FriendRelation, Long> queryBuilder = GreetStatusDao.getDaoI(FriendRelation.class)
					.queryBuilder();
			Where<FriendRelation, Long> where = queryBuilder.where();
			where.and(where.eq("belongUserId", userId), where.or(where.eq("relation", 2), where.eq("relation", 4)));
			return queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public List<FriendRelation> getRelations(int userId,int relations){
		try {
			QueryBuilder<FriendRelation, Long> queryBuilder = GreetStatusDao.getDaoI(FriendRelation.class).queryBuilder();
			Where<FriendRelation, Long> where = queryBuilder.where();
			where.and(where.eq("belongUserId", userId), where.eq("relation",relations));
			return queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
			AppLogUtil.error("ORMRelationDao",e);
			return null;
		}
	}

	
	/**
	 * 已经关注我的
	 * 
	 * @param userId
	 * @param relation
	 * @param stamp
	 * @param limit
	 * @return
	 */
	public List<FriendRelation> getRelationByAttentionMeRelation(int userId, int relation, long stamp, long limit) {
		try {
			QueryBuilder<FriendRelation, Long> queryBuilder = GreetStatusDao.getDaoI(FriendRelation.class)
					.queryBuilder();
			// Newest attention-me time first, capped at limit rows.
			queryBuilder.limit(limit);
			queryBuilder.orderBy("attentionMeTimeStamp", false);
			Where<FriendRelation, Long> where = queryBuilder.where();

			where.and(where.eq("belongUserId", userId), where.or(where.eq("relation", relation),
					where.eq("relation", 1)));

			// A stamp of 0 asks for the first page; otherwise only rows strictly older than stamp
			// come back. Example: if the last row shown has stamp 1700, passing 1700 fetches the
			// next page below it.
			if (stamp != 0) {
				where.and().lt("attentionMeTimeStamp", stamp);
			}

			where.and().gt("attentionMeTimeStamp", 0);

			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 关注状态
	 * 
	 * @param userId
	 * @param relation
	 * @param offset
	 * @param limit
	 * @return
	 */
	public List<FriendRelation> getRelationByRelation(int userId, int relation, long offset, long limit) {
		try {
			QueryBuilder<FriendRelation, Long> queryBuilder = GreetStatusDao.getDaoI(FriendRelation.class)
					.queryBuilder();
			queryBuilder.offset(offset).limit(limit);

			String tmepOrderBy = null;

			// Relation 6 sorts and filters on attentionMeTimeStamp and relation 5 on
			// attentionTimeStamp; any other value returns null without querying.
			if (relation == 6) {
				tmepOrderBy = "attentionMeTimeStamp";

			} else if (relation == 5) {
				tmepOrderBy = "attentionTimeStamp";
			} else {
				return null;
			}
			queryBuilder.orderBy(tmepOrderBy, false);
			Where<FriendRelation, Long> where = queryBuilder.where();
			where.and(where.eq("belongUserId", userId), where.gt(tmepOrderBy, 0),
					where.or(where.eq("relation", relation), where.eq("relation", 1)));

			where.and().gt(tmepOrderBy, 0);
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public FriendRelation getRelationByUserId(int userId, int friendId) {
		try {
			QueryBuilder<FriendRelation, Long> queropBuilder = GreetStatusDao.getDaoI(FriendRelation.class)
					.queryBuilder();
			// Matches on owner and target only, so it returns the first row whatever its relation.
			queropBuilder.where().eq("belongUserId", userId).and().eq("targetUserId", friendId);
			return queropBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int deleteUsersByRelation(int belongUserId, int relation) {
		try {
			FriendRelationDao dao = FriendRelationDao.getInstance();
			Dao<FriendRelation, Long> friendDao = GreetStatusDao.getDaoI(FriendRelation.class);
			QueryBuilder<FriendRelation, Long> queryBuilder = friendDao.queryBuilder();
			DeleteBuilder<FriendRelation, Long> deleteBuilder = friendDao.deleteBuilder();

			// For relation 6, relation-6 rows are deleted, while relation-1 rows keep their row
			// and only have attentionMeTimeStamp reset to 0.
			if (6 == relation) {
				deleteBuilder.where().eq("belongUserId", belongUserId).and().gt("attentionMeTimeStamp", 0).and()
						.eq("relation", 6);
				// 相互关注的记录只清除被关注时间，不删除
				queryBuilder.where().eq("belongUserId", belongUserId).and().gt("attentionMeTimeStamp", 0).and()
						.eq("relation", 1);
				List<FriendRelation> friends = queryBuilder.query();
				if (null != friends && friends.size() > 0) {

					AppLogUtil.info("FriendManager", "_delete_attention_me & each other.size=" + friends.size());

					for (int i = 0; i < friends.size(); i++) {
						FriendRelation f = friends.get(i);
						f.setAttentionMeTimeStamp(0);
						dao.update(f);
					}
				}
				// The count covers only deleted rows, not the relation-1 rows updated above.
				return deleteBuilder.delete();
			} else {
				deleteBuilder.where().eq("belongUserId", belongUserId).and().eq("relation", relation);
				return deleteBuilder.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned on error as well, so a failure reads the same as nothing deleted.
		return 0;
	}

	public FriendRelation getRelation(int belongUserId, int targetId, int relation) {
		try {
			QueryBuilder<FriendRelation, Long> queropBuilder = GreetStatusDao.getDaoI(FriendRelation.class)
					.queryBuilder();
			queropBuilder.where().eq("belongUserId", belongUserId).and().eq("targetUserId", targetId).and()
					.eq("relation", relation);
			return queropBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Moves the owner's rows with oldRelation whose target is not in targetids to newrelation. The
	 * rows are read before the update, so the returned objects still hold oldRelation. Example:
	 * targets 1, 2 and 3 with targetids [1,2] return and change only target 3. On error the list
	 * holds whatever was read before the failure.
	 */
	public List<FriendRelation> changeAttention(int belongUserId, int oldRelation, Integer[] targetids, int newrelation) {
		List<FriendRelation> allItems = new ArrayList<FriendRelation>();
		try {
			QueryBuilder<FriendRelation, Long> changebuilder = GreetStatusDao.getDaoI(FriendRelation.class)
					.queryBuilder();
			changebuilder.where().eq("belongUserId", belongUserId).and().eq("relation", oldRelation).and()
					.notIn("targetUserId", (Object[]) targetids);
			allItems.addAll(changebuilder.query());

			UpdateBuilder<FriendRelation, Long> updateBuilder = GreetStatusDao.getDaoI(FriendRelation.class)
					.updateBuilder();
			updateBuilder.where().eq("belongUserId", belongUserId).and().eq("relation", oldRelation).and()
					.notIn("targetUserId", (Object[]) targetids);
			updateBuilder.updateColumnValue("relation", newrelation);
			updateBuilder.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allItems;
	}
}
