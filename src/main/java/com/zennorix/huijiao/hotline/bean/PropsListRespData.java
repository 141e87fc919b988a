package com.zennorix.huijiao.hotline.bean;

/**
 * The jsonMsg payload of PropsListResp; nothing reads its fields.
 */
public class PropsListRespData {
}
