package com.calvodor.allbox;

/**
 * One subscriber (a member under this account) handed to ProfileChild when its profile is opened.
 * ProfileChild only keeps the reference and reads nothing from it, so the row carries no values.
 */
public class SubscribersVariable {
}
