/*
 * Keeps a room's audience state in memory: the host, an ordered list of audience users for
 * display, two counts set from outside, and the ids of users gagged from public chat. usersEnter
 * and usersLeave move users in and out of the display list, and robotsEnter appends robots at its
 * end. reset empties the list, both counts and the gag ids, but leaves the host in place.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class RoomAudienceManager {
    private RoomUser host;
    /**
     * The list order is the display order: usersEnter inserts at a position and robotsEnter
     * appends.
     */
    private List<RoomUser> displayAudiences = new LinkedList<>();
    private int audiencesCount;
    private int realTotalUsersNumber;

    /**
     * After setPublicMsgGaggedUsers this is the caller's own list, so addGaggedUser,
     * removeGaggedUser and reset change that list.
     */
    private List<Integer> gaggedUserIds = new LinkedList<>();

    public void reset(){
        displayAudiences.clear();
        audiencesCount = 0;
        realTotalUsersNumber = 0;
        gaggedUserIds.clear();
    }

    public void setHost(RoomUser host) {
        this.host = host;
    }

    public RoomUser getHost(){
        return host;
    }

    public void setDisplayAudiences(List<RoomUser> displayAudiences) {
        this.displayAudiences = displayAudiences;
    }

    public List<RoomUser> getDisplayAudiences() {
        return displayAudiences;
    }

    /**
     * The users are removed first, as judged by RoomUser.equals, so a user who enters twice moves
     * instead of appearing twice. An index past the end is clamped: index 5 on a list of 2 appends
     * at position 2. A negative index makes LinkedList.addAll throw IndexOutOfBoundsException.
     */
    public boolean usersEnter(Set<RoomUser> users,int index) {
        usersLeave(users);

        int size = displayAudiences.size();
        if(index > size){
            index = size;
        }
        return displayAudiences.addAll(index,users);
    }

    public boolean robotsEnter(Set<RoomUser> robots) {
        return displayAudiences.addAll(robots);
    }

    /**
     * Returns true whenever users is non-empty, even if none of them was in the list; each remove
     * drops only the first equal entry.
     */
    public boolean usersLeave(Set<RoomUser> users){
        boolean change = false;
        if(!CollectionUtil.empty(users)) {
            for (RoomUser user : users) {
                displayAudiences.remove(user);
                change = true;
            }
        }
        return change;
    }

    public int getAudiencesCount() {
        return audiencesCount;
    }

    public void setCurrentAudiencesCount(int audiencesCount) {
        this.audiencesCount = audiencesCount;
    }

    public int getRealtotalusersnumber() {
        return realTotalUsersNumber;
    }

    public void setRealtotalusersnumber(int realTotalUsersNumber) {
        this.realTotalUsersNumber = realTotalUsersNumber;
    }

    public void setPublicMsgGaggedUsers(List<Integer> gaggedUserIds) {
        this.gaggedUserIds = gaggedUserIds;
    }

    public boolean isUserGagged(int userId){
        return gaggedUserIds.contains(userId);
    }

    public void addGaggedUser(int userId){
        if(!isUserGagged(userId)){
            gaggedUserIds.add(userId);
        }
    }

    public void removeGaggedUser(int userId){
        if(isUserGagged(userId)){
            // Integer.valueOf selects remove(Object); remove(int) would treat userId as a list
            // position.
            gaggedUserIds.remove(Integer.valueOf(userId));
        }
    }

}
