/*
 * Mutable holder for a contact's name and mobile number, both public and null until set.
 */
package com.cyroro.materialpods.model;

public class ContactModel {

    public String name;
    public String mobileNumber;

}
