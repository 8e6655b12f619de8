/*
 * Reacts to the account agent's bind-status broadcast by adjusting the PhonePlus login state held
 * in AppState. onReceive handles only ACTION_BIND_STATUS, reads the status, phone number and user
 * id extras, and switches on the status. Binding either finishes a pending auto-login or logs in
 * again through LoginService. Unbinding and cancelling shut the app down through SystemManager,
 * and a changed binding for the same user logs in again with the new number.
 */
package com.huawei.phoneplus.logic.bindphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.login.LoginService;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

public class BindPhoneBroadcastReceiver extends BroadcastReceiver
{
	public static String ACTION_BIND_STATUS = "com.huawei.android.PhoneBind.Status";

	/**
	 * These are the values carried in the BindStatus extra. Any other value, including the -1 read
	 * when the extra is missing, falls to the default branch and does nothing.
	 */
	public static final int	STATUS_UNBIND	= 0;
	
	public static final int	STATUS_BIND		= 1;
	
	public static final int	STATUS_CANCEL	= 2;
	
	public static final int	STATUS_CHANGED	= 3;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("BindPhoneBroadcastReceiver", "Receive BindPhoneBroadcastReceiver");
		
		String action = intent.getAction();
		if (ACTION_BIND_STATUS.equals(action))
		{
			final int bindStatus = intent.getIntExtra("BindStatus",-1);
			final String phoneNumber = intent.getStringExtra("PhoneNum");
			final String userId = intent.getStringExtra("userId");
			final LoginInfo info = AppState.currentLoginInfo.get();
			switch (bindStatus)
			{
				case STATUS_BIND:// 绑定
				{
					System.out.println("接收到绑定广播");
					// isAutoLogin marks a login still waiting for this bind result. It is cleared
					// after the home activity starts, so a later bind broadcast takes the relogin
					// path instead.
					if (AppState.isAutoLogin)
					{
						System.out.println("bindphonenumber  绑定的手机号 :" + phoneNumber);
						Intent i = new Intent();
						// NEW_TASK is needed because the context given to a receiver is not an
						// Activity.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setAction("com.huawei.android.home");
						context.startActivity(i);
						AppState.isAutoLogin = false;
					}
					else
					{
						PhonePlusLog.logInfo(6, BindPhoneBroadcastReceiver.this,
								"Bind phonenumber has been changed by account-agent, relogin PhonePlus now! ");

						context.startService(new Intent(context, LoginService.class));
					}
				}
					break;
				case STATUS_UNBIND:// 解绑
				{
					System.out.println("接收到解绑广播");
					// Contacts are synced for the number before the login check, so this runs even
					// when nobody is logged in.
					new ContactDataManager().syncContact(phoneNumber);
					if (null == AppState.currentLoginInfo.get())
					{
						System.out.println("解绑时没有任何登录操作，不做处理");
						return;
					}
					else
					{
						AppState.currentLoginInfo.get().setPhoneNumber(null);
						if (CommonUtil.isAppOnForeground(AppState.appContext))
						{
							Toast.makeText(AppState.appContext, "手机已解绑，请重新绑定后再登录！",Toast.LENGTH_LONG).show();
						}
						SystemManager.getInstance().shutdown();
						System.out.println("退出应用");
					}
				}
					break;
				case STATUS_CANCEL:// 取消绑定
				{
					System.out.println("接收到取消绑定广播");
					AppState.isAutoLogin = false;
					SystemManager.getInstance().shutdown();
				}
					break;
				case STATUS_CHANGED:// 已绑定更忙解绑
				{
					System.out.println("接收到更忙绑定解绑广播");
					// Relogin happens only for a non-null number and a logged-in user whose id
					// equals the broadcast userId; otherwise the broadcast is ignored.
					if (null != phoneNumber && null != info && info.getUserId().equals(userId))
					{
						info.setPhoneNumber(phoneNumber);
						AppState.currentLoginInfo.getAndSet(info);
						context.startService(new Intent(context, LoginService.class));
					}
				}
					break;
				default:
					break;
			}
		}
	}
}
