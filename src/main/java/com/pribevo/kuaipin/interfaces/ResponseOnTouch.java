package com.pribevo.kuaipin.interfaces;

/**
 * Touch listener slot of CardNullView's distance slider; the view keeps it but calls no member.
 */
public interface ResponseOnTouch {
}
