/*
 * Stand-in for the Facebook SDK 3 Response of a Request (see Request).
 */
package com.facebook;

public class Response {
}
