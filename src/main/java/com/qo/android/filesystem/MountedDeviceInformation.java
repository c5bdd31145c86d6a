package com.qo.android.filesystem;

import android.os.Environment;

import com.lormelio.mx.engine.StorageDefinition;
import com.qo.logger.Logger2;

import java.io.File;

/**
 * The Class MountedDeviceInformation. This parses mount lines to extract out
 * various device properties.
 */
public final class MountedDeviceInformation {

    /** The device. */
    private String device;

    /** The mount path. */
    private String mountPath;

    /** The file system type. */
    private String fileSystemType;

    /** The options. */
    private String options;

    /** The boot priority1. */
    private int bootPriority1;

    /** The boot priority2. */
    private int bootPriority2;

    /** The storage info loaded. */
    private StorageDefinition storageDefinition;

    /** The friendly name for the mount label. */
    private String userFriendlyName = null;

    /**
     * Set only by the six-field constructor, from the path's state at construction time; stays
     * false otherwise.
     */
    boolean readOnly;

    /**
     * Instantiates a new mounted device information.
     */
    public MountedDeviceInformation() {
    	
    }

    /**
     * Instantiates a new mounted device information.
     *
     * @param deviceInfo the device info
     */
    public MountedDeviceInformation(final String deviceInfo) {
        // Splits on single spaces; a /proc/mounts line has six fields: device, mount path, type,
        // options and two numbers.
        final String[] mntInfo = deviceInfo.split(" ");

        // Any other field count leaves all fields null or zero and readOnly false. Non-numeric
        // last fields make parseInt throw NumberFormatException.
        if (mntInfo.length == 6) {
            this.device = mntInfo[0];
            this.mountPath = mntInfo[1];
            this.fileSystemType = mntInfo[2];
            this.options = mntInfo[3];
            this.bootPriority1 = Integer.parseInt(mntInfo[4]);
            this.bootPriority2 = Integer.parseInt(mntInfo[5]);
            readOnly =  (determineMountState()).equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        } else {
        	Logger2.error(new StringBuilder("The mount line is not inline with the regular format. ").append(deviceInfo).toString());
        }
        
    }

    /**
     * Gets the device.
     *
     * @return the device
     */
    public String getDevice() {
        return device;
    }

    /**
     * Gets the mount path.
     *
     * @return the mount path
     */
    public String getMountPath() {
        return mountPath;
    }

    public StorageDefinition getStorageDefinition() {
        return storageDefinition;
    }

    public void setStorageDefinition(final StorageDefinition storageDefinition) {
        this.storageDefinition = storageDefinition;
    }

    public String getUserFriendlyName() {
        return userFriendlyName;
    }

    public void setUserFriendlyName(final String pFriendlyName) {
        this.userFriendlyName = pFriendlyName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MountedDeviceInformation [");
        sb.append("device=").append(device);
        sb.append(", mountPath=").append(mountPath);
        sb.append(", fileSystemType=").append(fileSystemType);
        sb.append(", options=").append(options);
        sb.append(", bootPriority1=").append(bootPriority1);
        sb.append(", bootPriority2=").append(bootPriority2);
        sb.append(", storageInfo=").append(storageDefinition);
        sb.append(", userFriendlyName=").append(userFriendlyName);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns the state of the storage mount.
     * 
     * @return "mounted", "mounted_ro" or "removed"
     */
    private String determineMountState() {
        // Only called after mountPath has been set from a six-field line.
        final File file = new File(mountPath);
        String storageState = "removed";
        // A path that is missing or unreadable reports "removed"; one that is readable but not
        // writable reports read-only.
        if (file.exists()) {
            try {
                if (file.canRead()) {
                    if (file.canWrite()) {
                        storageState = Environment.MEDIA_MOUNTED;
                    } else {
                        storageState = Environment.MEDIA_MOUNTED_READ_ONLY;
                    }
                }
            } catch (final Exception e) {
                Logger2.error("Exception occured.", e);
            }
        }
        return storageState;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
