/*
 * A one-method callback contract; each implementer decides what resetting its list does.
 */
package com.mirabex.pakarmyjobs;

public  interface ListResetInterface {

    public  void resetList();
}
