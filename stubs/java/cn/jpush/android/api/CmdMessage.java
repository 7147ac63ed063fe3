/*
 * Stand-in for the JPush SDK: the result of an SDK command, as handed to
 * JPushMessageReceiver.onCommandResult (the stand-in service issues none).
 */
package cn.jpush.android.api;

public class CmdMessage {
}
