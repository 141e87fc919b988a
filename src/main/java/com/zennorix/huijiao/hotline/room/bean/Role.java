/*
 * Role codes as int constants: audience 1, guest 2, compere 3.
 */
package com.zennorix.huijiao.hotline.room.bean;

public interface Role {
    int AUDIENCE = 1;
    int GUEST = 2;
    int COMPERE = 3;
}
