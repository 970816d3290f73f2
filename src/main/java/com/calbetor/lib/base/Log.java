package com.calbetor.lib.base;

/*
The print tool class of the plugin, a thin wrapper around android.util.Log under the tag "DDplugin"; messages are only written while the log switch is on.
插件的打印工具类,简单包装 android.util.Log（标签 "DDplugin"），只有在日志开关打开时才输出日志。
 */
public final class Log  {

    /**
     * Store the log switch, default false (Don't record the log).
     * 存储日志开关，默认 false（不记录日志）。
     */
    public static boolean debug = false;

    /** Whether to record log.
     * 是否记录日志。
     * */
    public static boolean isLoggable() {
        // Every logging overload checks this first, so a disabled switch costs only the branch and
        // no string work.
        return debug;
    }

    /**
     * Set the log switch.
     * 设置日志开关。
     */
    public static void setDebug(boolean logSwitch){
        debug = logSwitch;
    }

    /**
     * Send an error log message, the parts are joined with spaces.
     * 发送错误日志消息，各部分以空格连接。
     *
     * @return -1 if logging is off.
     */
    public static int e(Object... msg){
        // The check comes before join so the varargs are not concatenated when logging is off.
        if(!isLoggable())return -1;
        return e(join(msg));
    }

    /**
     * Send a warn log message, the parts are joined with spaces.
     * 发送警告日志信息，各部分以空格连接。
     *
     * @return -1 if logging is off.
     */
    public static int w(Object... msg){
        if(!isLoggable())return -1;
        return w(join(msg));
    }

    /**
     * Send an info log message, the parts are joined with spaces.
     * 发送信息日志消息，各部分以空格连接。
     *
     * @return -1 if logging is off.
     */
    public static int i(Object... msg){
        if(!isLoggable())return -1;
        return i(join(msg));
    }

    /**
     * Send a debug log message, the parts are joined with spaces.
     * 发送一个调试日志消息，各部分以空格连接。
     *
     * @return -1 if logging is off.
     */
    public static int d(Object... msg){
        if(!isLoggable())return -1;
        return d(join(msg));
    }

    /**
     * Send a verbose log message, the parts are joined with spaces.
     * 发送一个详细日志信息，各部分以空格连接。
     *
     * @return -1 if logging is off.
     */
    public static int v(Object... msg){
        if(!isLoggable())return -1;
        return v(join(msg));
    }

    /**
     * Send an error log message.
     * 发送错误日志消息。
     *
     * @param msg The message you would like logged.
     * @return -1 if logging is off.
     */
    public static int e(String msg){
        if(!isLoggable())return -1;
        // android.util.Log rejects a null message, so null is written as an empty line.
        return android.util.Log.e("DDplugin",msg==null?"":msg);
    }

    /**
     * Send a warn log message.
     * 发送警告日志信息。
     *
     * @param msg The message you would like logged.
     * @return -1 if logging is off.
     */
    public static int w(String msg){
        if(!isLoggable())return -1;
        return android.util.Log.w("DDplugin",msg==null?"":msg);
    }

    /**
     * Send an info log message.
     * 发送信息日志消息。
     *
     * @param msg The message you would like logged.
     * @return -1 if logging is off.
     */
    public static int i(String msg){
        if(!isLoggable())return -1;
        return android.util.Log.i("DDplugin",msg==null?"":msg);
    }

    /**
     * Send a debug log message.
     * 发送一个调试日志消息。
     *
     * @param msg The message you would like logged.
     * @return -1 if logging is off.
     */
    public static int d(String msg){
        if(!isLoggable())return -1;
        return android.util.Log.d("DDplugin",msg==null?"":msg);
    }

    /**
     * Send a verbose log message.
     * 发送一个详细日志信息。
     *
     * @param msg The message you would like logged.
     * @return -1 if logging is off.
     */
    public static int v(String msg){
        if(!isLoggable())return -1;
        return android.util.Log.v("DDplugin",msg==null?"":msg);
    }

    /**
     * Send a warn log message.
     * 发送警告日志信息。
     *
     * @param msg The message you would like logged.
     * @param tr An exception to log
     * @return -1 if logging is off.
     */
    public static int w(String msg,Throwable tr){
        if(!isLoggable())return -1;
        // The throwable is passed through so its stack trace follows the message in the log.
        return android.util.Log.w("DDplugin",msg==null?"":msg,tr);
    }

    /**
     * Send an info log message with an exception.
     * 发送信息日志消息（带异常）。
     *
     * @param msg The message you would like logged.
     * @param tr An exception to log.
     *
     */
    public static int wtf(String msg,Throwable tr){
        //Written regardless of the log switch.
        //无需检查开关，日志一定要打印。
        return android.util.Log.i("DDplugin",msg==null?"":msg,tr);
    }


    /**
     * Send a debug log message.
     * 发送一个调试日志消息。
     *
     * @param msg The message you would like logged.
     * @param tr An exception to log
     * @return -1 if logging is off.
     */
    public static int d(String msg,Throwable tr){
        if(!isLoggable())return -1;
        return android.util.Log.d("DDplugin",msg==null?"":msg,tr);
    }

    /**
     * Send a verbose log message.
     * 发送一个详细日志信息。
     *
     * @param msg The message you would like logged.
     * @param tr An exception to log
     * @return -1 if logging is off.
     */
    public static int v(String msg,Throwable tr){
        if(!isLoggable())return -1;
        return android.util.Log.v("DDplugin",msg==null?"":msg,tr);
    }

    /**
     * Send an info log message.
     * 发送信息日志消息。
     *
     * @param msg The message you would like logged.
     * @param tr An exception to log
     * @return -1 if logging is off.
     */
    public static int i(String msg,Throwable tr){
        if(!isLoggable())return -1;
        return android.util.Log.i("DDplugin",msg==null?"":msg,tr);
    }

    /**
     * Send an error log message.
     * 发送错误日志消息。
     *
     * @param msg The message you would like logged.
     * @param tr An exception to log
     * @return -1 if logging is off.
     */
    public static int e(String msg,Throwable tr){
        if(!isLoggable())return -1;
        return android.util.Log.e("DDplugin",msg==null?"":msg,tr);
    }

    /**
     * Send an error log message for an exception.
     * 发送错误日志消息（异常）。
     *
     * @param tr An exception to log
     * @return -1 if logging is off.
     */
    public static int e(Throwable tr){
        // Goes through e(String, Throwable), so the switch is still checked and -1 is returned
        // when off.
        return e("",tr);
    }

    /**
     * Send a verbose log message for an exception.
     * 发送一个详细日志信息（异常）。
     *
     * @param tr An exception to log
     * @return -1 if logging is off.
     */
    public static int v(Throwable tr){
        return v("",tr);
    }

    /**
     * Send a debug log message for an exception.
     * 发送一个调试日志消息（异常）。
     *
     * @param tr An exception to log
     * @return -1 if logging is off.
     */
    public static int d(Throwable tr){
        return d("",tr);
    }

    /**
     * Send a warn log message for an exception.
     * 发送警告日志信息（异常）。
     *
     * @param tr An exception to log
     * @return -1 if logging is off.
     */
    public static int w(Throwable tr){
        return w("",tr);
    }


    /**
     * Returns -1 when logging is off, -2 for a null or empty tag or message, and 1 after writing.
     */
    public static int logd(String tag, String msg){
        if(!isLoggable())return -1;
        // Empty input is refused before any chunking so the loop below never runs on nothing.
        if(tag==null||tag.length()==0||msg==null||msg.length()==0)return -2;
        // Long messages are written in chunks of 3072 characters;
        // tag and message go through the joining overloads under the plugin tag.
        if(msg.length()<= 3072){
            // A short message goes through e(Object...), so it is written at error level while
            // chunks go out at debug level.
            e(tag,msg);
        }else{
            // Example: a 7000 character message gives two 3072 character chunks and a last chunk
            // of 856.
            while(msg.length()>3072){
                String temp = msg.substring(0,3072);
                msg = msg.substring(3072);
                d(tag,temp);
            }
            d(tag,msg);
        }
        return 1;
    }
    /**
     * Each part is followed by a space, so the result always ends with one; null parts become
     * empty text and an empty array gives an empty string.
     */
    private static String join(Object[] objects) {
        StringBuilder ret = new StringBuilder();
        for(Object object : objects) {
            if(object == null) {
                object = "";
            }
            ret.append(object).append(' ');
        }
        return ret.toString();
    }
}
