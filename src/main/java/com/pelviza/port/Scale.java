package com.pelviza.port;

/**
 * The scale calls of the device library; Device holds them.
 */
public class Scale extends Device {
}
