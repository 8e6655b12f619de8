/*
 * Runs a RequestTask on a new thread and, once it returns, either delivers or recycles an Android
 * Message depending on whether cancel() was called. launch() is the only way to build one, so
 * every instance starts running as soon as it exists.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.os.Message;

/**
 * 用于启动消息处理的异步线程
 * 
 */
public class CallbackThread extends Thread {
	private RequestTask task;
	
	private Message message;
	
	/**
	 * Checked only after task.run() returns, so cancel() cannot stop the task itself; it only
	 * decides what happens to the message.
	 */
	private boolean cancelled = false;

	// 构造方法
	private CallbackThread(RequestTask task, Message message) {
		this.task  = task;
		this.message = message;
	}

	public static CallbackThread launch(RequestTask task, Message message) {
		CallbackThread callbackThread = new CallbackThread(task, message);
		callbackThread.start();
		return callbackThread;
	}

	public void cancel() {
		this.cancelled = true;
	}

	/**
	 * A null message means the task runs and nothing is sent afterwards.
	 */
	public void run() {
		// 执行该异步任务
		task.run();

		//任务执行完后，将消息发送到目标Handler
		if (null != message) {
			// 取消了该任务，直接释放message
			if(cancelled){
				message.recycle();
			}// 将异步任务的执行结果发送给目标Handler
			else{
				message.sendToTarget();
			}
		}
	}
	
}
