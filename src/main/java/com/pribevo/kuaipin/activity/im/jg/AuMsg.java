package com.pribevo.kuaipin.activity.im.jg;

import cn.jpush.im.android.api.model.Message;

/**
 * A message shown only in the open chat and never sent: the company's automatic reply that the
 * seeker side fetches after each message. It counts as received, from the other party.
 */
public class AuMsg extends Message {
    public AuMsg() {
        super();
    }
}
