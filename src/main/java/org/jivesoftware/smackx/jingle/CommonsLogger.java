/*
 * Wraps Apache Commons Logging in a small facade that falls back to the standard streams when the
 * library cannot be reached. The constructor looks up LogFactory through this class's class loader
 * by reflection. If that lookup fails, the logger field stays null. Each logging method checks
 * that field: with a logger, it delegates to the matching level. Without one, error output goes to
 * System.err and debug, warn and info output go to System.out, with any stack trace printed to the
 * same stream.
 */
package org.jivesoftware.smackx.jingle;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;

public class CommonsLogger {
    /**
     * Null when the class loader is null or the reflective lookup threw one of the caught
     * exceptions; every logging method tests it before use.
     */
    private Log logger;

    public static CommonsLogger create(Class clazz) {
        return new CommonsLogger(clazz);
    }

    public CommonsLogger(Class clazz) {
        loadLogger(clazz);
    }

    // Resolves LogFactory.getLog(clazz) reflectively; the logger stays null if that fails.
    private void loadLogger(Class clazz) {
        // Only the listed exceptions are swallowed; others, such as a ClassCastException from the
        // cast, propagate out of the constructor.
        try {
            ClassLoader classloader = CommonsLogger.class.getClassLoader();
            // getClassLoader can return null for classes loaded by the bootstrap loader; then no
            // lookup is attempted and the stream fallback is used.
            if (classloader != null) {
                this.logger = (Log) classloader
                        .loadClass("org.apache.commons.logging.LogFactory").getMethod("getLog",
                                new Class[] {Class.class}).invoke(null, new Object[] {clazz});
            }
        } catch (ClassNotFoundException e) {
        } catch (SecurityException e2) {
        } catch (NoSuchMethodException e3) {
        } catch (IllegalArgumentException e4) {
        } catch (IllegalAccessException e5) {
        } catch (InvocationTargetException e6) {
        }
    }

    /**
     * In the fallback path, e.printStackTrace is called directly, so e must be non-null when no
     * logger was found.
     */
    public void error(String errStr, Exception e) {
        if (this.logger != null) {
            this.logger.error(errStr, e);
            return;
        }
        System.err.println(errStr);
        e.printStackTrace(System.err);
    }

    public void error(String errStr) {
        if (this.logger != null) {
            this.logger.error(errStr);
        } else {
            System.err.println(errStr);
        }
    }

    public void debug(String dbgStr, Exception e) {
        if (this.logger != null) {
            this.logger.debug(dbgStr, e);
            return;
        }
        System.out.println(dbgStr);
        e.printStackTrace(System.out);
    }

    public void debug(String dbgStr) {
        if (this.logger != null) {
            this.logger.debug(dbgStr);
        } else {
            System.out.println(dbgStr);
        }
    }

    public void warn(String warnStr, Exception e) {
        if (this.logger != null) {
            this.logger.warn(warnStr, e);
            return;
        }
        System.out.println(warnStr);
        e.printStackTrace(System.out);
    }

    public void warn(String warnStr) {
        if (this.logger != null) {
            this.logger.warn(warnStr);
        } else {
            System.out.println(warnStr);
        }
    }

    /**
     * Logs at info level with the exception attached; with no logger, the message and stack trace
     * both go to System.out.
     */
    public void infoWithException(String infoStr, Exception e) {
        if (this.logger != null) {
            this.logger.info(infoStr, e);
            return;
        }
        System.out.println(infoStr);
        e.printStackTrace(System.out);
    }

    public void info(String infoStr) {
        if (this.logger != null) {
            this.logger.info(infoStr);
        } else {
            System.out.println(infoStr);
        }
    }
}
