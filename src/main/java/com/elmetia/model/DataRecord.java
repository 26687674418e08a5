/*
 * Plain public fields for titles, detail, message and an integer code, with no logic.
 */
package com.elmetia.model;

public class DataRecord {
    public String title;

    public String subtitle;

    public String detail;

    public String message;
    public int code;

}
