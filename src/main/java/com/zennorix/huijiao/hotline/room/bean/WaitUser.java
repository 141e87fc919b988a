/*
 * A separate type that inherits all of BaseUser and declares nothing more.
 */
package com.zennorix.huijiao.hotline.room.bean;

import com.zennorix.huijiao.hotline.videoroom.user.json.BaseUser;

public class WaitUser extends BaseUser{

}
