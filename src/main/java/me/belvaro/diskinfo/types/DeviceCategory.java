package me.belvaro.diskinfo.types;

/**
 * Where a device sits, which decides its header.
 */
public enum DeviceCategory {
    UNKNOWN, INTERNAL, SD_CARD, DM, USB, EXTERNAL
}
