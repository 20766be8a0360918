/*
 * Declares four callbacks, each taking a Message: one each for launch, resume, pause and stop.
 */
package com.pribevo.kuaipin.utils.error.compat;

import android.os.Message;

public interface IActivityKiller {

    void finishLaunchActivity(Message msg);

    void finishResumeActivity(Message msg);

    void finishPauseActivity(Message msg);

    void finishStopActivity(Message msg);
}
