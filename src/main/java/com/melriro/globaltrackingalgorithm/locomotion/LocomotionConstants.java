/*
 * Declares an empty final class with no constants or members.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

public final class LocomotionConstants {
}
