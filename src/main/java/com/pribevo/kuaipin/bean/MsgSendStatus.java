/*
 * Four send states of a message; ordinal() and values() follow declaration order.
 */
package com.pribevo.kuaipin.bean;

public enum MsgSendStatus {
    DEFAULT, SENDING, FAILED, SENT
}
