package me.belvaro.diskinfo.reader;

/**
 * Turns a device path into the path it really points to.
 */
public interface PathResolver {
	String resolve(String path);
}
