/*
 * Names three data formats: XML, URL and JSON.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

/**
 * 数据格式类型，可能是XML、URL、JSON三种格式
 * 
 */
public enum ResponseFormat
{
	XMLType,

	URLType,

	JSONType
}
