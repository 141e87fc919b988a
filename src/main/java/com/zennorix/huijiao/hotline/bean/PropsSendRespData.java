package com.zennorix.huijiao.hotline.bean;

/**
 * The jsonMsg payload of PropsSendResp; nothing reads its fields.
 */
public class PropsSendRespData {
}
