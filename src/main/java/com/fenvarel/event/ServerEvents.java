/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenvarel.event;

public class ServerEvents {
}
