package com.pelviza.port;

/**
 * The printer calls of the device library; Device holds them.
 */
public class Printer extends Device {
}
