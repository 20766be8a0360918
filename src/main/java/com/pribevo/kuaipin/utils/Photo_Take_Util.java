package com.pribevo.kuaipin.utils;

/**
 * Take-a-photo helper kept by the report dialog; the dialog holds the field but calls no member
 * of it (its pictures come from the picker).
 */
public class Photo_Take_Util {
}
