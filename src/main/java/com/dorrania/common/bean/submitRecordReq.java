package com.dorrania.common.bean;

/**
 * 提交阅读记录
 */
public class submitRecordReq {
}
