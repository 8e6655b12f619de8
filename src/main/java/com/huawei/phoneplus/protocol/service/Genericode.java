/*
 * Holds two families of int result codes: service results offset from COMMON_BASE_NUMBER (101 to
 * 105), and operation results RESULT_OP_* from -1 to 2. The operation results match the literals
 * GeoPokeAdapter returns.
 */
package com.huawei.phoneplus.protocol.service;

/**
 * 常用结果码定义
 */
public final class Genericode {

    public static final int COMMON_BASE_NUMBER = 100;
    /**
     * 服务器应答超时
     */
    public static final int SRVTIMEOUTERROR = COMMON_BASE_NUMBER + 3;
    
    
    /**
     * Returned when no reply arrives within the reply timeout.
     */
    public static final int RESULT_OP_TIMEOUT = -1;

    /**
     * 业务执行成功
     */
    public static final int SUCCESS = COMMON_BASE_NUMBER + 4 ; // 成功

    /**
     * 操作结果码：成功
     */
    public static final int RESULT_OP_SUCCESS = 0;
    
    /**
     * 操作结果码：失败
     */
    public static final int RESULT_OP_ERROR = 1;

    /**
     * 操作结果码：链路断开
     */
    public final static int RESULT_OP_DISCONNECTED = 2;

    
    /**
	 * 服务器连接错误
	 */
    public static final int SRVCONNERROR = COMMON_BASE_NUMBER + 2;
    
    /**
	 * 服务器错误
	 */
	public static final int SERVERERROR = COMMON_BASE_NUMBER + 1;
    
	/**
     * 网络未连接
     */
    public static final int DISCONNENCTNETWORK = COMMON_BASE_NUMBER + 5;
    
}
