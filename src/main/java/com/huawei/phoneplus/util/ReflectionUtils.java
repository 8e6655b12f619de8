/*
 * Reflection helpers that read fields, call methods and construct objects by class name, plus the
 * logic that picks and caches the login manager. Every helper catches the checked reflection
 * exceptions, logs them through PhonePlusLog and returns null. A null result can therefore mean
 * either a failure or a real null value. Login managers are built through newInstance with a
 * no-argument constructor and kept in instanceCache, keyed by class name. getActiveLoginManager
 * prefers the cloud class when it can be loaded. None of the static state is synchronized.
 */
package com.huawei.phoneplus.util;

import android.text.TextUtils;

import com.huawei.phoneplus.logic.login.LoginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtils
{
  public static final String CLOUD_LOGIN_MANAGER_CLASS_NAME = "com.huawei.phoneplus.logic.login.CloudLoginManager";
  public static final String LOGIN_MANAGER_CLASS_NAME = "com.huawei.phoneplus.logic.login.LoginManager";
  public static final String PUSH_RECEIVER_CLASS_NAME = "com.huawei.android.pushagent.PushReceiver";
  /**
   * Filled lazily by isCloudLoginAvailable; null means the class has not been checked yet.
   */
  private static Boolean cloudAvailable = null;
  /**
   * Maps a class name to the object newInstance produced for it. A failed creation stores null,
   * which later lookups treat as absent.
   */
  private static Map instanceCache = new HashMap();

  /**
   * Looks only at fields declared on the object's runtime class, not inherited ones, and
   * setAccessible lets private fields be read. A null object or an empty name logs and returns
   * null.
   */
  public static Object getFieldValue(Object paramObject, String paramString)
  {
    Object localObject2;
    if ((paramObject == null) || (TextUtils.isEmpty(paramString)))
    {
      PhonePlusLog.logError("[Reflection]:: getProperty param is null!! ");
      localObject2 = null;
    }
    else
    {
      Class localClass = paramObject.getClass();
      try
      {
        Field localField = localClass.getDeclaredField(paramString);
        localField.setAccessible(true);
        localObject2 = localField.get(paramObject);
      }
      catch (NoSuchFieldException localNoSuchFieldException)
      {
        localObject2 = null;
        PhonePlusLog.logError("[Reflection]:: getProperty: " + localNoSuchFieldException.toString());
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        localObject2 = null;
        PhonePlusLog.logError("[Reflection]:: getProperty: " + localIllegalArgumentException.toString());
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        localObject2 = null;
        PhonePlusLog.logError("[Reflection]:: getProperty:" + localIllegalAccessException.toString());
      }
    }
    return localObject2;
  }

  /**
   * A cached null counts as a miss, so a class that fails to construct is tried again on each
   * call. A created object that is not a LoginManager throws ClassCastException at the cast.
   */
  public static LoginManager getLoginManager(String paramString)
  {
    Object localObject = instanceCache.get(paramString);
    if (localObject == null)
    {
      localObject = newInstance(paramString, null);
      instanceCache.put(paramString, localObject);
    }
    return (LoginManager)localObject;
  }

  /**
   * Class.forName also initialises the class. The argument to get is ignored for a static field.
   * Naming an instance field here fails with IllegalArgumentException, which is logged and yields
   * null.
   */
  public static Object getStaticFieldValue(String paramString1, String paramString2)
  {
    Object localObject;
    try
    {
      Class localClass = Class.forName(paramString1);
      Field localField = localClass.getDeclaredField(paramString2);
      localField.setAccessible(true);
      localObject = localField.get(localClass);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: getStaticProperty: " + localClassNotFoundException.toString());
    }
    catch (NoSuchFieldException localNoSuchFieldException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: getStaticProperty: " + localNoSuchFieldException.toString());
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: getStaticProperty: " + localIllegalArgumentException.toString());
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: getStaticProperty: " + localIllegalAccessException.toString());
    }
    return localObject;
  }

  // Parameter types are taken from the runtime classes of the arguments
  public static Object invokeMethod(Object paramObject1, String paramString, Object[] paramArrayOfObject)
  {
    Class[] arrayOfClass;
    if (paramArrayOfObject == null)
    {
      arrayOfClass = new Class[0];
    }
    else
    {
      // Because the types come from the runtime classes, a method declared foo(int) is not found
      // when it is called with the argument 5, which is looked up as foo(Integer). The same
      // happens when the declared type is a supertype of the argument's class. A null element
      // throws NullPointerException at getClass, and a null array means no arguments.
      arrayOfClass = new Class[paramArrayOfObject.length];
      int k = paramArrayOfObject.length;
      for (int m = 0; m < k; m++)
        arrayOfClass[m] = paramArrayOfObject[m].getClass();
    }
    return invokeMethod(paramObject1, paramString, paramArrayOfObject, arrayOfClass);
  }

  /**
   * Uses getDeclaredMethod on the runtime class, so inherited methods are not found, and
   * setAccessible allows private ones. An exception thrown by the target arrives as
   * InvocationTargetException, is logged and becomes null, just like the result of a void method.
   */
  public static Object invokeMethod(Object paramObject, String paramString, Object[] paramArrayOfObject, Class[] paramArrayOfClass)
  {
    Object localObject;
    if ((paramObject == null) || (TextUtils.isEmpty(paramString)))
    {
      PhonePlusLog.logError("[Reflection]:: invokeMethod param is null!! ");
      localObject = null;
    }
    else
    {
      Class localClass = paramObject.getClass();
      try
      {
        Method localMethod = localClass.getDeclaredMethod(paramString, paramArrayOfClass);
        localMethod.setAccessible(true);
        localObject = localMethod.invoke(paramObject, paramArrayOfObject);
      }
      catch (NoSuchMethodException localNoSuchMethodException)
      {
        localObject = null;
        PhonePlusLog.logError("[Reflection]:: invokeMethod: " + localNoSuchMethodException.toString());
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        localObject = null;
        PhonePlusLog.logError("[Reflection]:: invokeMethod: " + localIllegalArgumentException.toString());
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        localObject = null;
        PhonePlusLog.logError("[Reflection]:: invokeMethod: " + localIllegalAccessException.toString());
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
        localObject = null;
        PhonePlusLog.logError("[Reflection]:: invokeMethod: " + localInvocationTargetException.toString());
      }
    }
    return localObject;
  }

  public static Object invokeStaticMethod(String paramString1, String paramString2, Object[] paramArrayOfObject)
  {
    Class[] arrayOfClass;
    if (paramArrayOfObject == null)
    {
      arrayOfClass = new Class[0];
    }
    else
    {
      arrayOfClass = new Class[paramArrayOfObject.length];
      int k = paramArrayOfObject.length;
      for (int m = 0; m < k; m++)
        arrayOfClass[m] = paramArrayOfObject[m].getClass();
    }
    return invokeStaticMethod(paramString1, paramString2, paramArrayOfObject, arrayOfClass);
  }

  /**
   * Static counterpart: the class is loaded by name and initialised, and the method is invoked
   * with a null receiver. The same null-on-failure rule applies.
   */
  public static Object invokeStaticMethod(String paramString1, String paramString2, Object[] paramArrayOfObject, Class[] paramArrayOfClass)
  {
    Object localObject;
    try
    {
      Method localMethod = Class.forName(paramString1).getDeclaredMethod(paramString2, paramArrayOfClass);
      localMethod.setAccessible(true);
      localObject = localMethod.invoke(null, paramArrayOfObject);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: invokeStaticMethod: " + localClassNotFoundException.toString());
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: invokeStaticMethod: " + localNoSuchMethodException.toString());
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: invokeStaticMethod: " + localIllegalArgumentException.toString());
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: invokeStaticMethod: " + localIllegalAccessException.toString());
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: invokeStaticMethod: " + localInvocationTargetException.toString());
    }
    return localObject;
  }

  /**
   * loadClass logs a missing class, so each probe for an absent class leaves an error entry.
   */
  public static boolean isClassAvailable(String paramString)
  {
    return loadClass(paramString) != null;
  }

  // Result of the class lookup is computed once and cached
  public static boolean isCloudLoginAvailable()
  {
    // The flag is computed once, so a failed lookup is not repeated for the life of the process.
    // The check and the assignment are not locked.
    if (cloudAvailable == null)
      cloudAvailable = Boolean.valueOf(loadClass("com.huawei.phoneplus.logic.login.CloudLoginManager") != null);
    return cloudAvailable.booleanValue();
  }

  // Prefers the cloud login manager when its class is present
  public static LoginManager getActiveLoginManager()
  {
    // Checks availability on every call instead of using cloudAvailable. When the cloud class is
    // missing, each call therefore logs a lookup error before falling back.
    if (isClassAvailable("com.huawei.phoneplus.logic.login.CloudLoginManager"))
      return getLoginManager("com.huawei.phoneplus.logic.login.CloudLoginManager");
    return getLoginManager("com.huawei.phoneplus.logic.login.LoginManager");
  }

  public static Object newInstance(String paramString, Object[] paramArrayOfObject)
  {
    Class[] arrayOfClass;
    // As in invokeMethod, argument types come from runtime classes, and a null array selects the
    // no-argument constructor.
    if (paramArrayOfObject == null)
    {
      arrayOfClass = new Class[0];
    }
    else
    {
      arrayOfClass = new Class[paramArrayOfObject.length];
      int k = paramArrayOfObject.length;
      for (int m = 0; m < k; m++)
        arrayOfClass[m] = paramArrayOfObject[m].getClass();
    }
    return newInstance(paramString, paramArrayOfObject, arrayOfClass);
  }

  public static Object newInstance(String paramString, Object[] paramArrayOfObject, Class[] paramArrayOfClass)
  {
    Object localObject;
    try
    {
      // getDeclaredConstructor with setAccessible reaches private constructors too. An exception
      // thrown inside the constructor arrives as InvocationTargetException and yields null, and an
      // abstract class gives InstantiationException.
      Constructor localConstructor = Class.forName(paramString).getDeclaredConstructor(paramArrayOfClass);
      localConstructor.setAccessible(true);
      localObject = localConstructor.newInstance(paramArrayOfObject);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: newInstance: " + localClassNotFoundException.toString());
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: newInstance: " + localNoSuchMethodException.toString());
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: newInstance: " + localIllegalArgumentException.toString());
    }
    catch (InstantiationException localInstantiationException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: newInstance: " + localInstantiationException.toString());
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: newInstance: " + localIllegalAccessException.toString());
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      localObject = null;
      PhonePlusLog.logError("[Reflection]:: newInstance: " + localInvocationTargetException.toString());
    }
    return localObject;
  }

  public static Class loadClass(String paramString)
  {
    Class localClass = null;
    try
    {
      // Only ClassNotFoundException is caught. A null name or a linkage error during class
      // initialisation propagates to the caller.
      localClass = Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      PhonePlusLog.logError("[Reflection]:: getClass: [" + paramString + "]  does not exist!");
    }
    return localClass;
  }

  // Instantiates both login managers up front and caches them
  public static void preloadLoginManagers()
  {
    // Creates both managers even if they are already cached, and overwrites their entries. When
    // the cloud class is missing its entry becomes null, which getLoginManager treats as a miss.
    Object localObject1 = newInstance("com.huawei.phoneplus.logic.login.LoginManager", null);
    Object localObject2 = newInstance("com.huawei.phoneplus.logic.login.CloudLoginManager", null);
    instanceCache.put("com.huawei.phoneplus.logic.login.LoginManager", localObject1);
    instanceCache.put("com.huawei.phoneplus.logic.login.CloudLoginManager", localObject2);
  }
}
