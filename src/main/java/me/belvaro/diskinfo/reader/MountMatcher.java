package me.belvaro.diskinfo.reader;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.belvaro.diskinfo.info.MountInfoSource;
import me.belvaro.diskinfo.items.DeviceMapperItem;
import me.belvaro.diskinfo.items.FuseHandler;
import me.belvaro.diskinfo.items.ListedPartition;
import me.belvaro.diskinfo.items.MountEntry;
import me.belvaro.diskinfo.items.Partition;
import me.belvaro.diskinfo.util.SizeUtils;

/**
 * Class responsible for matching mounts to actual volume structure.
 * 
 *
 */
public class MountMatcher {

	private List mounts;
	private List tmpfsMounts;
	private List ubiMounts;
	
	private Map fuseMounts;
	
	private Map volumesById;
	private HashMap volumesByKey;
	
	private Map mountsByPoint;
	
	private Map mediaRwByPath;
	
	private PathResolver pathResolver;
	
	private final DataMountPolicy policy;
	
	private MountInfoSource source;

	/**
	 * srcMounts is the primary source whose size and options are copied onto mounts with the same
	 * point. A null policy falls back to DefaultDataMountPolicy. setSource must be called before
	 * matchAll, since the indexing reads it.
	 */
	public MountMatcher(List mounts, List srcMounts,
						Map volumesById, Map fuseMounts, DataMountPolicy policy) {
		this.mounts = mounts;
		
		this.volumesById = volumesById;
		// Must run after volumesById is assigned; it keys partitions by getKey().
		indexDevices();
		
		this.fuseMounts = fuseMounts;

		mountsByPoint = new HashMap();
        mediaRwByPath = new HashMap();
		
		for (DeviceMapperItem mountItem : (List<DeviceMapperItem>) srcMounts)
			mountsByPoint.put(mountItem.getMountPoint(), mountItem);
		
		tmpfsMounts = new ArrayList();
		ubiMounts = new ArrayList(); 
		
		pathResolver = new DefaultPathResolver();
		
		if (policy != null)
			this.policy = policy;
		else
			this.policy = new DefaultDataMountPolicy();
	}

	/**
	 * Find a volume by it's major/minor numbers.
	 * 
	 * @return {@link Partition} instance if found, or null.
	 */
	private Partition findVolume(Integer major, Integer minor) {
		// Linear scan; the first partition with the same major and minor is returned.
		for (Map.Entry entry : (Set<Map.Entry>) volumesById.entrySet()) {
			Partition obj = (Partition) entry.getValue();
			if (obj instanceof Partition) {
				if (obj.getKey().equals(major + ":" + minor)) {
					return obj;
				}
			}
		}
		return null;
	}
	
	private Partition findByDevice(MountEntry mount) {
		return (Partition) volumesByKey.get(mount.majorMinor);
	}
	
	/**
	 * Applies only when the policy is enabled and /data resolved to exactly the policy's
	 * partition. Any other volume whose total is within 24*1024 (24576) of it replaces it and gets
	 * the policy's crypto block device. If several qualify, each gets it, but only the last one
	 * iterated stays in the list.
	 */
	private void fixDataMounts(DeviceMapperItem mount, List volumes) {
		if (!policy.isEnabled() || !mount.getMountPoint().equals("/data") || volumes.size() != 1 || 
				volumes.get(0) == null || !((Partition)volumes.get(0)).getName().equals(policy.getPartitionName()))
			return;
		
		Partition vol = (Partition) volumes.get(0);
		
		for (Partition obj : (Collection<Partition>) volumesById.values()) {
			if ((obj != vol) && SizeUtils.isWithin(obj.getSize().getTotal(), vol.getSize().getTotal(), 24*1024)) {
				volumes.clear();
				obj.setCryptoBlockDevice(policy.getCryptoBlockDevice());
				volumes.add(obj);
			}
		}
	}
	
	/**
	 * try to amend mount for /mnt/media_rw paths.
	 * @return true, if a volume was found for the path
	 */
	private boolean tryMediaRw(DeviceMapperItem mount, String path)
	{
		// Lower-cased because indexMediaRw stores keys lower-cased; a path indexed without a
		// partition counts as no match.
		path = path.toLowerCase();
		
		if (!mediaRwByPath.containsKey(path))
			return false;
		
		Partition volume = (Partition) mediaRwByPath.get(path);
		if (volume != null) {
			volume.addMount(mount);
			return true;
		} else
			return false;
	}
	
	/**
	 * Group 1 of the pattern is appended to the prefix. For example, /storage/ABCD-1234 with
	 * prefix /mnt/media_rw/ looks up /mnt/media_rw/abcd-1234.
	 */
	private boolean matchRegex(DeviceMapperItem mount, String mountPoint, String pattern, String path) {
        Pattern externalPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

        Matcher matcher = externalPattern.matcher(mountPoint);

        boolean matched = false;
        if (matcher.find()) {
        	matched = tryMediaRw(mount, path + matcher.group(1));
        }
        
        return matched;
	}
	
	/**
	 * One entry per mount entry at this point, possibly null. For vold sources on device 0:x, the
	 * name after the last slash is the key instead; length over 16 ensures a name follows
	 * "/dev/block/vold/".
	 */
	private List devicesFor(String key) {
		List volumes = new ArrayList();
		
		if (source.getByMountPoint().containsKey(key)) {
			for (MountEntry entry : (List<MountEntry>) source.getByMountPoint().get(key)) {
				if (entry.majorMinor.startsWith("0:") && 
			        entry.mountSource.startsWith("/dev/block/vold/") && entry.mountSource.length() > 16) {
					String part = entry.mountSource.
                            substring(entry.mountSource.lastIndexOf('/') + 1);
					volumes.add(volumesByKey.get(part));
				} 
				else
					volumes.add(volumesByKey.get(entry.majorMinor));
			}
		}
		return volumes;
	}
	
	/**
	 * Try to resolve vold mount path for specified path
	 */
	private Partition resolveVold(String cPath) {
		Partition obj = null;
		// Expects "major:minor" once "vold/" is removed, such as "179:33". Non-numeric parts, as in
		// "public:179,1", resolve to nothing, and major 0 is never looked up.
		cPath = cPath.replace("vold/", "");
		
		if (cPath.contains(":")) {
			String[] chunks = cPath.split(":");
			if (chunks.length == 2) {
				try {
					Integer major = Integer.parseInt(chunks[0]);
					Integer minor = Integer.parseInt(chunks[1]);
					
					if (major > 0 && minor > -1)
						obj = findVolume(major, minor);
				} catch (NumberFormatException ignored) {
				}
			}
		}
		
		return obj;
	}
	
	/**
	 * Double slashes are collapsed first so "/dev//block/x" also reduces to "x".
	 */
	private String normalizePath(String devName) {
		return devName.replace("//", "/").
				replace( "/dev/block/", "").
				replace("/dev/", "");
	}
	
	/**
	 * Try to efficiently resolve {@link Partition} instance from the path.
	 * Assumes that mount path corresponds directly to block device (e.g. /dev/loop2).
	 * 
	 * @return null if couldn't resolve either
	 */
	protected Partition resolveMount(String mntFile) {
		
		// Only /dev/ and /emmc@ sources are treated as device paths.
		if (isNotDevPath(mntFile))
			return null;
		
		mntFile = normalizePath(pathResolver.resolve(mntFile));
		
		Partition obj = null;
		if (volumesById.containsKey(mntFile))
			obj = (Partition) volumesById.get(mntFile);
		else
			obj = resolveVold(mntFile);
		
		return obj;
	}
	
	/**
	 * Index volumes by device key
	 */
	private void indexDevices() {
		volumesByKey = new HashMap();
		if (volumesById != null) {
			for (String key : (Set<String>) volumesById.keySet()) {
				Partition obj = (Partition) volumesById.get(key);
				volumesByKey.put(obj.getKey(), obj);	
			}
		}
	}
	
	/**
	 * Copy mount attributes from 'primary' source.
	 */
	private void copyFromFirst(DeviceMapperItem mount) {
		// is there a mount entry in primary source with the same point?
		if (mountsByPoint.containsKey(mount.getMountPoint())) {
			DeviceMapperItem from = (DeviceMapperItem) mountsByPoint.get(mount.getMountPoint());
			
			mount.setSize(
					from.getSize().getTotal(),
					from.getSize().getFree()
					);
			
			mount.setOptions(
					from.getOptions()
					);
		}		
	}
	
	/**
	 * Index /mnt/media_rw mounts by their lower-cased mount point.
	 */
	private void indexMediaRw() 
	{
		// Must run before matching, because tryMediaRw only finds paths indexed here.
		for (MountEntry mnt : (List<MountEntry>) source.getEntries()) {
			if (mnt.mountPoint.startsWith("/mnt/media_rw/")) {
				Partition obj = findByDevice(mnt);
				if (obj != null) {
					mediaRwByPath.put(mnt.mountPoint.toLowerCase(), obj);
				} else {
					mediaRwByPath.put(mnt.mountPoint.toLowerCase(), null);
				}
			}
		}		
	}

	private boolean isNotDevPath(String mntFile) {
		return !(mntFile.startsWith("/dev/") || mntFile.startsWith("/emmc@"));
	}
	
	/**
	 * Sources containing /ubi are kept in ubiMounts as ListedPartition.
	 */
	private boolean collectUbi(DeviceMapperItem mnt) {
		if (mnt.getSource().contains("/ubi")) {
			ubiMounts.add(new ListedPartition(mnt));
			return false;
		} else
			return false;
	}
	
	private boolean applyFuse(DeviceMapperItem mount) {
		FuseHandler handler = (FuseHandler) fuseMounts.get(mount.getSource()); 
		if (handler != null) {
			handler.addMount(mount);
			return true;
		} else
			return false;
	}
	
	/**
	 * Mounts under /mnt/media_rw that fail the first pass are retried once by source path; the
	 * retry result is not used.
	 */
	public void matchAll() {
		List mediaRwRetries = new ArrayList();
		indexMediaRw();
		
		// try to match each mount first
		for (DeviceMapperItem mount : (List<DeviceMapperItem>) mounts) {
			// Copies size and options before matching, so the partition receives the updated
			// mount.
			copyFromFirst(mount);
			
			if (isFuseMount(mount)) {
				if (!applyFuse(mount))
					if (mount.getSource().startsWith("/mnt/media_rw/")) {
						mediaRwRetries.add(mount);
					}
			} else 
			if (!matchMount(mount))
			{
				if (mount.getSource().startsWith("/mnt/media_rw/")) {
					mediaRwRetries.add(mount);
				}				
			}
		}
		
		// retry unmatched /mnt/media_rw mounts
		for (DeviceMapperItem mnt : (List<DeviceMapperItem>) mediaRwRetries) {
			tryMediaRw(mnt, mnt.getSource());
		}
		
	}
	
	/**
	 * @param source the source to set
	 */
	public void setSource(MountInfoSource source) {
		this.source = source;
	}
	
	/**
	 * Matches the mount to a volume; returns true if matched.
	 */
	protected boolean matchMount(DeviceMapperItem mount) {
		// Attempts in order: tmpfs is set aside; entries at the mount point; then the device path;
		// then media_rw; then FUSE patterns; finally ubi collection.
		String mntFile = mount.getSource();
		
		boolean matched = false;
		
		if (mntFile.equals("tmpfs")) {
        	tmpfsMounts.add(mount);
        	return matched;
        }
		
		List volumes = devicesFor(mount.getMountPoint());
		if (volumes.isEmpty()) {
			Partition obj = resolveMount(mntFile);
			if (obj != null) {
				obj.addMount(mount);
				matched = true;
			} else
				matched = tryMediaRw(mount, mount.getSource());
		} else {
			// May replace the list before mounts are attached.
			fixDataMounts(mount, volumes);
			// found matched mounts
			for (Partition vol : (List<Partition>) volumes) {
				if (vol != null) {
					vol.addMount(mount);
					matched = true;
				} else {
					matched |= tryMediaRw(mount, mount.getSource());
				}
			}
		}

		if (!matched) {
            matched = matchFuse(mount);
		}

		if (!matched)
			collectUbi(mount);
		
		return matched;
	}

	/**
	 * @return the tmpfsMounts
	 */
	public List getTmpfsMounts() {
		return tmpfsMounts;
	}
	
	protected boolean isFuseMount(DeviceMapperItem mount) {
		// With no fuse map, no mount counts as FUSE.
		return fuseMounts != null && fuseMounts.containsKey(mount.getSource());
	}

	/**
	 * @return the ubiMounts
	 */
	public List getUbiMounts() {
		return ubiMounts;
	}
	

	/**
	 * Only /dev/fuse sources are checked, and the first mount-point substring that matches picks
	 * the media_rw path. For example, /storage/sdcard1 looks up /mnt/media_rw/sdcard1.
	 */
	@SuppressLint("SdCardPath")
	protected boolean matchFuse(DeviceMapperItem mount) {
		boolean matched = false;

        // Check for FUSE devices
        String mntPoint = mount.getMountPoint();
        if (mount.getSource().equals("/dev/fuse")) {
            if (mntPoint.contains("/sdcard"))
                matched = matchRegex(mount, mntPoint, "/sdcard(\\d+)", "/mnt/media_rw/sdcard");
            else if (mntPoint.toLowerCase().contains("/ext"))
                matched = matchRegex(mount, mntPoint, "/ext([^$]*)", "/mnt/media_rw/ext");
            else if (mntPoint.toLowerCase().contains("/microsd"))
                matched = tryMediaRw(mount, "/mnt/media_rw/microsd");
            else if (mntPoint.toLowerCase().contains("/storage"))
                matched = matchRegex(mount, mntPoint, "/storage/([0-9a-fA-F]+-[0-9a-fA-F]+)", "/mnt/media_rw/");
        }
        return matched;
	}
	

}
