/*
 * Declares an empty class with no fields or methods.
 */
package com.melriro.telematics.data.users;

public class Users {
}
