/*
 * Mutable UiMsg describing a change in a room's audience: the current and total counts, the new
 * audiences as HotLineBaseUser entries, and the departed ones as an int array. Everything is
 * stored by reference through plain setters.
 */
package com.renviren.ndk.dto;

import com.zennorix.huijiao.utils.CollectionUtils;

import java.util.ArrayList;

public class HotLineUserListChangeMsg extends UiMsg {
   private int audienceCount;
   private int totalAudienceCount;
   private int[] leftAudiences;
   private ArrayList<HotLineBaseUser> newAudiences;
public int getAudienceCount() {
    return audienceCount;
}
public void setAudienceCount(int audienceCount) {
    this.audienceCount = audienceCount;
}
public int getTotalAudienceCount() {
    return totalAudienceCount;
}
public void setTotalAudienceCount(int totalAudienceCount) {
    this.totalAudienceCount = totalAudienceCount;
}
public ArrayList<HotLineBaseUser> getNewAudiences() {
    return newAudiences;
}
public void setNewAudiences(ArrayList<HotLineBaseUser> newAudiences) {
    this.newAudiences = newAudiences;
}
public int[] getLeftAudiences() {
    return leftAudiences;
}
public void setLeftAudiences(int[] leftAudiences) {
    this.leftAudiences = leftAudiences;
}
 /**
  * Prints counts and sizes, not members. A null leftAudiences counts as 0. For example, total 10,
  * count 8, three new users and a two-element left array give "HotLineUserListChangeMsg:total 10
  * count 8 new3 left2".
  */
 @Override
 public String toString() {
     return "HotLineUserListChangeMsg:total "+totalAudienceCount+" count "
             +audienceCount+" new"+CollectionUtils.size(newAudiences)
             +" left"+(null==leftAudiences?0:leftAudiences.length);
 }




}
