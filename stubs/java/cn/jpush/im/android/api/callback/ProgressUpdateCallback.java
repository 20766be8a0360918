/* Stand-in for the IM client's upload progress callback (0 to 1). */
package cn.jpush.im.android.api.callback;

public abstract class ProgressUpdateCallback {
    public abstract void onProgressUpdate(double percent);
}
