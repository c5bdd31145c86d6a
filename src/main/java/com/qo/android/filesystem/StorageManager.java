/*
 * Finds the storage devices to show as FileSystem entries. getMountedFileSystems calls
 * loadMountInformation up to three times; each load reads /proc/mounts lines, matches every line
 * against the enabled StorageDefinitions (required substrings, skip substrings, build properties),
 * keeps readable mounts with distinct device names, and adds the external storage mount if no
 * definition claimed it. Shared labels are then numbered by resolveDuplicateLabels and new mount
 * paths are appended to the static name and path arrays in FileUtils. If nothing was loaded it
 * falls back to Environment and the android.os.MotoEnvironment class looked up by reflection. The
 * instance and the definition cache are static, and no access to them is synchronized.
 */
package com.qo.android.filesystem;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.lormelio.android.R;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Class StorageManager handles determination of different storage devices
 * available.
 */
public final class StorageManager {

    /** The instance. */
    private static StorageManager instance = null;

    /** The context. */
    private final Context context;

    /** The mount point list. */
    private List<MountedDeviceInformation> mountInformation;

    /** The storage info. */
    private static List<StorageDefinition> storageDefinitions;

    /**
     * Gets the single instance of StorageManager.
     *
     * @param prvContext
     *            context information
     * @return returns the instance of this class.
     */
    public static StorageManager getInstance(final Context prvContext) {
        // Lazy singleton without locking; the context from the first call is kept and later
        // arguments are ignored.
        if (null == instance) {
            instance = new StorageManager(prvContext);
        }
        return instance;
    }

    /**
     * Instantiates a new storage manager reference.
     * @param prvContext context of this application
     */
    private StorageManager(final Context prvContext) {
        context = prvContext;
    }

    /**
     * Gets the mounted file systems. This returns FileSystem objects for each
     * mounted storage device.
     * @return the mounted file systems
     */
    public FileSystem[] getMountedFileSystems() {
        final List<FileSystem> mountedFileSystems = new ArrayList<FileSystem>();
        // Reset so each call rebuilds the list; loadMountInformation creates the list only when it
        // accepts a mount, so null after the loop means nothing was detected or every attempt
        // threw.
        mountInformation = null;
        int i = 0;
        // Up to three attempts, stopping at the first that leaves a non-null list; for example,
        // success on the second pass exits with i == 1.
        while (i < 3) {
            loadMountInformation();
            if (mountInformation != null) {
                break;
            }
            i++;
        }

        if (mountInformation != null) {
            // Must run before the loop below, which reads the numbered user-friendly names it
            // sets.
            resolveDuplicateLabels();
            // Every entry here has a storage definition, since both places that add entries in
            // loadMountInformation set one first.
            for (final MountedDeviceInformation mntInfo : mountInformation) {
                final File f = new File(mntInfo.getMountPath());
                final String userFriendlyName = mntInfo.getUserFriendlyName();
                // A numbered name from resolveDuplicateLabels takes precedence over the
                // definition's plain name resource.
                if (userFriendlyName != null) {
                    mountedFileSystems.add(new FileSystem(context, f, userFriendlyName, mntInfo.getStorageDefinition().getIconResId(), mntInfo.isReadOnly()));
                } else {
                    mountedFileSystems
                            .add(new FileSystem(context, f, mntInfo.getStorageDefinition().getNameResId(), mntInfo.getStorageDefinition().getIconResId(), mntInfo.isReadOnly()));
                }
            }

            final int mountCount = mountedFileSystems.size();
            final StringBuilder sb = new StringBuilder(41);
            sb.append("The # of mounts identified -  ").append(mountCount);
            Logger2.debug(sb.toString());

            // When mount information was loaded, its entries are returned and their paths
            // published to FileUtils; the Environment-based branches below are reached when
            // loading left the list null.
            if (mountedFileSystems.size() > 0) {
                // Uses each definition's plain name resource, not the numbered name, for the
                // published display name.
                publishMountedNames();
                return mountedFileSystems.toArray(new FileSystem[mountedFileSystems.size()]);
            }
        } else {
            Logger2.error("mountInformation is still null.");
        }

        // If the MotoEnvironment alternate storage reports mounted, it is listed as the SD card
        // and the primary external directory as internal storage.
        if (isMotoExternalStorageMounted()) {
            final File motoST = getMotoExternalStorageDirectory();
            mountedFileSystems.add(new FileSystem(context, motoST, R.string.text_sd_card, R.drawable.sd_card));
            final File file = Environment.getExternalStorageDirectory();
            mountedFileSystems.add(new FileSystem(context, file, R.string.text_internal_storage, R.drawable.internal_storage));
        } else if (isExternalStorageMounted()) {
            // MotoEnvironment exists but its alternate storage is not mounted, so the primary
            // external directory is labelled internal storage.
            if (getMotoExternalStorageDirectory() != null) {
                final File file = Environment.getExternalStorageDirectory();
                mountedFileSystems.add(new FileSystem(context, file, R.string.text_internal_storage, R.drawable.internal_storage));
            } else {
                final File file = Environment.getExternalStorageDirectory();
                // With no MotoEnvironment the label depends on device type: tablets show internal
                // storage, other devices show SD card.
                if (ScreenSizeUtils.isTabletDevice()) {
                    mountedFileSystems.add(new FileSystem(context, file, R.string.text_internal_storage, R.drawable.internal_storage));
                } else {
                    mountedFileSystems.add(new FileSystem(context, file, R.string.text_sd_card, R.drawable.sd_card));
                }
            }
        }
        // Empty array when neither branch above found mounted storage.
        return mountedFileSystems.toArray(new FileSystem[0]);
    }

    /**
     * Checks if is external storage mounted.
     * @return true, if is external storage mounted
     */
    private static boolean isExternalStorageMounted() {
        // Read-only media counts as mounted here, unlike isMotoExternalStorageMounted, which
        // accepts only MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * Gets the moto external storage directory.
     * @return the file about the moto storage
     */
    private static File getMotoExternalStorageDirectory() {
        File motoST = null;
        try {
            // Looked up by reflection; where the class or method does not exist the exception is
            // logged and null is returned.
            final Class<?> myClass = Class.forName("android.os.MotoEnvironment");
            final Method myMethod = myClass.getDeclaredMethod("getExternalAltStorageDirectory");
            // A static method, so it is invoked with a null receiver.
            motoST = (File) myMethod.invoke(null);
        } catch (final Exception e) {
            Logger2.debug("Failed to get moto storage dir.");
        }
        return motoST;
    }

    /**
     * Checks if is moto external storage mounted.
     *
     * @return true, if is moto external storage mounted
     */
    private static boolean isMotoExternalStorageMounted() {
        boolean retVal = false;
        try {
            final Class<?> myClass = Class.forName("android.os.MotoEnvironment");
            final Method myMethod = myClass.getDeclaredMethod("getExternalAltStorageState");
            final String state = (String) myMethod.invoke(null);
            // Comparing from the constant side makes a null state give false instead of throwing.
            retVal = Environment.MEDIA_MOUNTED.equals(state);
        } catch (final Exception e) {
            Logger2.debug("Failed to get moto storage state.");
        }
        return retVal;
    }

    /**
     * Load mount information.
     */
    private void loadMountInformation() {
        // If /proc/mounts cannot be read this list is empty, so neither the matching loop nor the
        // fallback can add anything and mountInformation stays as it was.
        final List<String> mountLineList = readProcMounts();

        boolean foundSDCardMount = false;
        // Compared case-insensitively with each accepted mount path to learn whether some
        // definition already claimed the primary external storage.
        final String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        try {
            // In case if the storage info is not loaded yet
            if (storageDefinitions == null) {
                // Loaded once and cached in the static field, so later calls and retries reuse the
                // same definitions.
                storageDefinitions = StorageDefinition.loadStorageDefinitions(context);
            }

            // With no definitions nothing is detected at all, because the external storage
            // fallback sits inside the else branch.
            if (storageDefinitions.size() == 0) {
                Logger2.error("No data not available as per storage definition xml");
            } else {
                final int defCount = storageDefinitions.size();
                final StringBuilder sb = new StringBuilder(52);
                sb.append("The # of storage definitions available - ").append(defCount);
                Logger2.debug(sb.toString());

                // The inner loop stops at the first definition that accepts a line, so definition
                // order decides which definition a mount line gets.
                for (final String lineEntry : mountLineList) {
                    Logger2.debug(new StringBuilder("Processing mountline ").append(lineEntry).toString());
                    for (final StorageDefinition definition : storageDefinitions) {

                        if (!definition.isEnabled()) {
                            final int id = definition.getId();
                            final StringBuilder sBuilder = new StringBuilder(55);
                            sBuilder.append("Storage definiton is not eabled, storage id ").append(id);
                            Logger2.debug(sBuilder.toString());
                            continue;
                        }
                        boolean status = true;
                        // A mountline has to contain all 'Required' entries
                        final List<String> requiredEntries = definition.getRequiredPatterns();
                        // A null list imposes no requirement; matching is plain substring
                        // containment, so a required "vfat" matches any line containing that text
                        // anywhere.
                        if (requiredEntries != null) {
                            for (final String requiredEntry : requiredEntries) {
                                if (!lineEntry.contains(requiredEntry)) {
                                    status = false;
                                    break;
                                }
                            }
                        }

                        // A mountline shouldn't contain any 'Skip' entries
                        final List<String> skipEntries = definition.getSkipPatterns();
                        // Skipped when a required entry already failed.
                        if (status && (skipEntries != null)) {
                            for (final String skipEntry : skipEntries) {
                                if (lineEntry.contains(skipEntry)) {
                                    Logger2.debug(new StringBuilder("[skipPattern] ").append(skipEntry)
                                            .append(" is  present in the mount line, hence skipping this storage definition.").toString());
                                    status = false;
                                    break;
                                }
                            }
                        }

                        if (!status) {
                            continue;
                        }

                        // Now, check for the build properties specific to this storage
                        final List<String> buildProperties = definition.getBuildProperties();
                        // All configured properties must match; an entry without exactly one '='
                        // is ignored, so "MODEL=X" checks Build.MODEL while "MODEL" or "A=B=C" is
                        // skipped.
                        if (null != buildProperties && buildProperties.size() > 0) {
                            for (final String property : buildProperties) {
                                final String[] propertyEntry = property.split("=");
                                if (propertyEntry.length != 2) {
                                    continue;
                                }

                                // valueOf throws IllegalArgumentException for a name outside the
                                // enum; the outer catch then ends this whole load attempt, keeping
                                // whatever was already added.
                                final StorageDefinition.BuildProperties buildProp = StorageDefinition.BuildProperties.valueOf(propertyEntry[0]);
                                final String configuredVal = propertyEntry[1];

                                boolean propMatch = false;
                                // All comparisons ignore case.
                                switch (buildProp) {
                                case BRAND:
                                    Logger2.debug(new StringBuilder("BRAND ").append(Build.BRAND).toString());
                                    propMatch = Build.BRAND.equalsIgnoreCase(configuredVal);
                                    break;

                                case DEVICE:
                                    Logger2.debug(new StringBuilder("DEVICE ").append(Build.DEVICE).toString());
                                    propMatch = Build.DEVICE.equalsIgnoreCase(configuredVal);
                                    break;

                                case MANUFACTURER:
                                    Logger2.debug(new StringBuilder("MANUFACTURER ").append(Build.MANUFACTURER).toString());
                                    propMatch = Build.MANUFACTURER.equalsIgnoreCase(configuredVal);
                                    break;

                                case MODEL:
                                    Logger2.debug(new StringBuilder("MODEL ").append(Build.MODEL).toString());
                                    propMatch = Build.MODEL.equalsIgnoreCase(configuredVal);
                                    break;

                                case PRODUCT:
                                    Logger2.debug(new StringBuilder("PRODUCT ").append(Build.PRODUCT).toString());
                                    propMatch = Build.PRODUCT.equalsIgnoreCase(configuredVal);
                                    break;

                                case DISPLAY:
                                    Logger2.debug(new StringBuilder("DISPLAY ").append(Build.DISPLAY).toString());
                                    propMatch = Build.DISPLAY.equalsIgnoreCase(configuredVal);
                                    break;
                                    
                                // propMatch stays false here, so the definition is rejected.
                                default:
                                    Logger2.error(new StringBuilder("Unknown build property: ").append(buildProp).append(" value is ").append(configuredVal).toString());
                                    break;
                                }

                                if (!propMatch) {
                                    final StringBuilder sBuilder = new StringBuilder(60);
                                    sBuilder.append("build property match failed for property ").append(buildProp).append(", configured value ")
                                            .append(configuredVal);
                                    Logger2.debug(sBuilder.toString());
                                    status = false;
                                    break;
                                }
                            }
                        } else {
                            Logger2.debug("Build properties are not configured for this storage definition.");
                        }

                        if (!status) {
                            continue;
                        }
                        // Parsed only after the definition matched; a line that is not six
                        // space-separated fields leaves the mount path null, and new File(null)
                        // then throws NullPointerException, ending this attempt through the outer
                        // catch.
                        final MountedDeviceInformation mountInfo = new MountedDeviceInformation(lineEntry);

                        final File mountPoint = new File(mountInfo.getMountPath());
                        boolean deviceExists = false;
                        // An unreadable mount point ends the search for this line without trying
                        // the remaining definitions.
                        if (mountPoint.canRead()) {
                            // Created on the first readable match; the duplicate check on an empty
                            // list always passes, so that first match is always added.
                            if (mountInformation == null) {
                                mountInformation = new ArrayList<MountedDeviceInformation>();
                            }
                            // Check if it's a SD Card
                            if (!foundSDCardMount && sdCardPath.equalsIgnoreCase(mountInfo.getMountPath())) {
                                foundSDCardMount = true;
                            }
                            // A device name already listed, such as one block device mounted at
                            // two paths, is kept once, with its first mount path and definition.
                            for (final MountedDeviceInformation listEntry : mountInformation) {
                                if (listEntry.getDevice().equalsIgnoreCase(mountInfo.getDevice())) {
                                    deviceExists = true;
                                    break;
                                }
                            }
                        } else {
                            // If it's not readable, don't add this device
                            break;
                        }
                        if (deviceExists) {
                            continue;
                        }
                        mountInfo.setStorageDefinition(definition);
                        Logger2.debug(new StringBuilder("Adding the mount informaiton for listing in file manager ").append(mountInfo).toString());
                        mountInformation.add(mountInfo);
                        // Stop after the first accepting definition for this line.
                        break;
                    }
                }

                // Fallback for when the sd card mount point was not found by the
                // detection logic above.
                if (!foundSDCardMount) {
                    // Runs only when no accepted mount had the external storage path but
                    // Environment reports it mounted, read-only included.
                    if (isExternalStorageMounted()) {
                        MountedDeviceInformation mountInfo = null;
                        for (final String lineEntry : mountLineList) {
                            // Substring match on the whole line, so the first line mentioning the
                            // path anywhere, in device, mount path or options, is used.
                            if (lineEntry.contains(sdCardPath)) {
                                mountInfo = new MountedDeviceInformation(lineEntry);
                                break;
                            }
                        }
                        if (null == mountInfo) {
                            // Leaves without adding; entries accepted by the loop above remain.
                            return;
                        }
                        if (null == mountInformation) {
                            mountInformation = new ArrayList<MountedDeviceInformation>();
                        } else {
                            // An entry for the same device is replaced, so that device appears
                            // once and is labelled with the SD card definition.
                            MountedDeviceInformation mntInfoToRemove = null;
                            for (final MountedDeviceInformation pMountInfo : mountInformation) {
                                if (pMountInfo.getDevice().equalsIgnoreCase(mountInfo.getDevice())) {
                                    mntInfoToRemove = pMountInfo;
                                    break;
                                }
                            }
                            if (null != mntInfoToRemove) {
                                mountInformation.remove(mntInfoToRemove);
                            }
                        }

                        mountInfo.setStorageDefinition(StorageDefinition.getSDCardStorageDefinition());
                        mountInformation.add(mountInfo);
                    }
                }
            }
        } catch (final Exception e) {
            Logger2.error("An exception occured in getAllMountedStorages method.", e);
        }
    }

    /**
     * Reads the proc/mounts file and fills this storage information.
     * @return list containing all lines present in the /proc/mounts dump file.
     */
    private static List<String> readProcMounts() {
        final List<String> mountLines = new ArrayList<String>();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/mounts" /* $NON-NLS */));
            String data;
            while ((data = in.readLine()) != null) {
                mountLines.add(data);
            }

            final int mountCnt = mountLines.size();
            final StringBuilder sBuilder = new StringBuilder(55);
            sBuilder.append("The number of lines present in  /proc/mount ").append(mountCnt);
            Logger2.debug(sBuilder.toString());
        } catch (final Exception e) {
            Logger2.error("An exception occured while parsing /proc/mounts file ", e);
        } finally {
            android.support.v4.content.a.a(in);
        }

        // Lines read before a failure are still returned.
        return mountLines;
    }

    /**
     * This will avoid duplicate labels in the displayed mount informatin. All the BuildProp specific entries and generic labels
     * are loaded from a xml, causing duplicate labels. 
     */
    private void resolveDuplicateLabels() {
        final List<Integer> nameIds = new ArrayList<Integer>();
        for (final MountedDeviceInformation info : mountInformation) {
            nameIds.add(info.getStorageDefinition().getNameResId());
        }

        // A set smaller than the list means some name resource is shared by several entries.
        final Set<Integer> nameIdSet = new HashSet<Integer>(nameIds);
        final int labelCount = nameIdSet.size();
        final int actualLabelCount = nameIds.size();

        if (labelCount < actualLabelCount) {
            for (final Integer set : nameIdSet) {
                final int firstIndex = nameIds.indexOf(set);
                final int lastIndex = nameIds.lastIndexOf(set);

                // Only shared names get numbered; for example, two entries with the SD card name
                // get the itemized SD card string formatted with 1 and 2 in list order, and a
                // unique name is left alone.
                if (firstIndex != lastIndex) {
                    int counter = 0;
                    for (final MountedDeviceInformation info : mountInformation) {
                        final StorageDefinition def = info.getStorageDefinition();
                        if (def.getNameResId() == set) {
                            info.setUserFriendlyName(context.getString(def.getItemizedNameResId(), ++counter));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Publish mounted label names.
     */
    private void publishMountedNames() {
        if (null != mountInformation) {
            // Copied into ArrayLists because Arrays.asList returns a fixed-size list that cannot
            // grow.
            final List<String> displayNamesList = new ArrayList<String>(Arrays.asList(FileUtils.displayNames));
            final List<String> folderNamesList = new ArrayList<String>(Arrays.asList(FileUtils.folderNames));
            final List<String> folderPathsList = new ArrayList<String>(Arrays.asList(FileUtils.folderPaths));
            final List<String> displayPathsList = new ArrayList<String>(Arrays.asList(FileUtils.displayPaths));

            final Set<String> folderNameSet = new HashSet<String>(folderNamesList);

            // Original length, used to tell whether any mount path was appended.
            final int defaultNameLen = folderNamesList.size();

            String folderName;
            for (final MountedDeviceInformation info : mountInformation) {
                final String pathName = info.getMountPath();
                // A new mount path is appended at the same index in all four lists: folder name is
                // the path, display name is the definition's label, and both paths get a leading
                // slash.
                if (!folderNameSet.contains(pathName)) {
                    folderName = context.getString(info.getStorageDefinition().getNameResId());
                    folderNamesList.add(pathName);
                    displayNamesList.add(folderName);
                    folderPathsList.add(new StringBuilder("/").append(pathName).toString());
                    displayPathsList.add(new StringBuilder("/").append(folderName).toString());
                }
                // Writes the four static arrays back once anything has been appended, keeping them
                // the same length.
                if (defaultNameLen != folderNamesList.size()) {
                    FileUtils.displayNames = displayNamesList.toArray(new String[displayNamesList.size()]);
                    FileUtils.folderNames = folderNamesList.toArray(new String[folderNamesList.size()]);
                    FileUtils.folderPaths = folderPathsList.toArray(new String[folderPathsList.size()]);
                    FileUtils.displayPaths = displayPathsList.toArray(new String[displayPathsList.size()]);
                }
            }
        }
    }
}
