package me.belvaro.diskinfo.types;

/**
 * Kind of block device a partition lives on, told apart by its name in /proc/partitions.
 */
public enum PartitionType {
    UNKNOWN, MMC, SCSI, MTD, LOOP, RAM, DM
}
