/*
 * Parses one line in the /proc mountinfo layout: mount and parent IDs, major:minor, mount root,
 * mount point and options, optional fields ended by a lone "-", then file-system type, source and
 * super options. From these it derives the access mode, whether the file-system type is a virtual
 * one, and whether the super options show root ownership. Failure to parse makes the constructor
 * throw ParseException.
 */
package me.belvaro.diskinfo.items;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import me.belvaro.diskinfo.exceptions.ParseException;
import me.belvaro.diskinfo.util.StringUtils;

public class MountEntry {
    private static final String[] VIRTUAL_FS_NAMES = new String[]{"rootfs", "none",
            "proc", "sysfs", "debugfs", "devpts", "selinuxfs", "/sys/kernel/debug", "cgroup"};

    private static final Set VIRTUAL_FS_SET = new HashSet(Arrays.asList(VIRTUAL_FS_NAMES));

    public int majorNum;
    public int minorNum;
    public String majorMinor;
    public String mountRoot;
    public String mountPoint;
    public String mountOptions;
    public String optionalFields;
    public String fsType;
    public String mountSource;
    public String superOptions;
    public String mode;
    public boolean rootOwned;

    public boolean virtual;
    public int mountId;
    public int parentId;

    public MountEntry(final String line) throws ParseException {
        if (!parse(line)) {
            throw new ParseException("Failed to parse " + getClass().getSimpleName() + ": " + line);
        }
    }

    private int parseOptionalFields(final String[] fields) {
        // Optional fields start at index 6 and the returned index is that of the "-" separator; in
        // "36 35 98:0 /mnt1 /mnt2 rw,noatime master:1 - ext3 /dev/root rw" the dash is at 7,
        // giving optionalFields "master:1".
        int i = skipToDash(fields, 6);
        if (i == 6) {
            optionalFields = "";
        } else {
            optionalFields = join(6, i, fields);
        }
        return i;
    }

    private int skipToDash(final String[] fields, int i) {
        final int length = fields.length;
        while (!fields[i].equals("-") && i < length) {
            i++;
        }
        return i;
    }

    private String join(int startIdx, final int endIdx, final String[] fields) {
        String str = "";
        for (; startIdx < endIdx; startIdx++) {
            str = str + fields[startIdx] + " ";
        }
        // trim drops the space appended after the last field.
        return str.trim();
    }

    private boolean isVirtual() {
        return VIRTUAL_FS_SET.contains(fsType);
    }

    private String firstOption(final String input) {
        // Takes the first comma-separated option, so "rw,noatime" gives a mode of "rw".
        return StringUtils.split(input, ',')[0];
    }

    /**
     * The options are matched as substrings, so "uid=0" anywhere in the super options counts.
     */
    private boolean hasRootOwner() {
        return superOptions.contains("user_id=0") || superOptions.contains("uid=0")
                || superOptions.contains("fmask=0000,dmask=0000");
    }

    private void parseMajorMinor(final String majorMinor) {
        String[] span = StringUtils.split(majorMinor, ':');
        // "98:0" yields major 98 and minor 0; a missing or non-numeric part makes parse return
        // false.
        majorNum = Integer.parseInt(span[0]);
        minorNum = Integer.parseInt(span[1]);
    }

    public boolean parse(final String line) {
        boolean parsed = false;
        final String[] span = StringUtils.splitWhitespace(line);
        try {
            mountId = Integer.parseInt(span[0]);
            parentId = Integer.parseInt(span[1]);
            majorMinor = span[2];
            parseMajorMinor(majorMinor);
            mountRoot = span[3];
            mountPoint = span[4];
            mountOptions = span[5];
            mode = firstOption(mountOptions);
            int position = parseOptionalFields(span);
            // Fields after the separator are counted from it: with the dash at 7, the type, source
            // and super options are at 8, 9 and 10.
            fsType = span[1 + position];
            mountSource = span[2 + position];
            superOptions = span[3 + position];
            virtual = isVirtual();
            rootOwned = hasRootOwner();
            parsed = true;
        } catch (NumberFormatException | IndexOutOfBoundsException | NullPointerException e) {
        }
        return parsed;
    }
}
