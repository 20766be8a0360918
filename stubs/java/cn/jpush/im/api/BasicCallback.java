/* Stand-in for the IM client's result callback: gotResult(code, description), code 0 meaning success; called on the main thread. */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
