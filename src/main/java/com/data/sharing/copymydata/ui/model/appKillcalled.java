/*
 * Declares an empty class with no state; only its type distinguishes its instances.
 */
package com.data.sharing.copymydata.ui.model;

public class appKillcalled {
}
