/*
 * Stub: getActivityToken always returns null, never an actual binder.
 */
package com.pribevo.kuaipin.utils.error;

import android.os.IBinder;

public class ClientTransaction {
    public IBinder getActivityToken() {
        return null;
    }
}
