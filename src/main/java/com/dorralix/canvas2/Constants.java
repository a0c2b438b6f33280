package com.dorralix.canvas2;

/**
 * A category of the command resolver. It has no state: the instances are told apart by identity.
 */
public class Constants {
}
