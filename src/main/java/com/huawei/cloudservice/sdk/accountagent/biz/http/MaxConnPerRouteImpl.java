/*
 * Gives every HTTP route the same cap of eight connections for a connection manager.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

/**
 * 用于指定每个路由的最大连接数
 * 
 */
class MaxConnPerRouteImpl implements ConnPerRoute
{
	@Override
	public int getMaxForRoute(HttpRoute route)
	{
		// The route argument is ignored.
		return 8;
	}
}
