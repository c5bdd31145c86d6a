/*
 * Builds the storage roots shown in the file browser by reading /proc/mounts and matching each
 * line against storage definitions. getRoots resets mountList, then runs parseMountDefinitions up
 * to three times until it yields a list. Each /proc/mounts line is checked against a static
 * definitions list that is loaded once and shared by all instances; the first enabled definition
 * whose patterns and build properties match claims the line. Labels shared by several mounts are
 * numbered, roots are built, and new mount paths are appended to the static FileUtils arrays. When
 * no mount is found, roots come from the platform external storage directory and a vendor storage
 * API reached by reflection.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.qo.android.filesystem.ExternalStorageHotPlugReceiver;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.MountedDeviceInformation;
import com.qo.android.filesystem.StorageEventListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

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
 * This engine manager parses the procmounts files present in the
 * /proc/mounts and identify all the mounted external storages available in
 * that specific device.
 */
public final class MountedStorageScanner extends EngineManager {
  private final Context context;

  /**
   * Loaded by the first parseMountDefinitions call in the process and kept for every later scan
   * and instance, so definitions are read only once.
   */
  private static List<StorageDefinition> storageDefinitions;

  /**
   * List of mounted devices excluding system mount entries.
   */
  private List<MountedDeviceInformation> mountList;

  /**
   * Shared singleton that receives media mount broadcasts; addListener and removeListener only
   * forward to it, so listeners hear events only after the constructor has registered it.
   */
  private final ExternalStorageHotPlugReceiver hotPlugReceiver;

  public MountedStorageScanner(final Context context) {
    this.context = context;
    hotPlugReceiver = ExternalStorageHotPlugReceiver.getInstance();
    final IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_EJECT);
    filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
    // Media broadcasts carry the mount point as a file: URI, so the filter needs this scheme or it
    // matches none of the four actions.
    filter.addDataScheme("file");

    context.registerReceiver(hotPlugReceiver, filter);
  }

  @Override
  public final LocalFileSystem[] getRoots() {
    final ArrayList<LocalFileSystem> roots = new ArrayList<LocalFileSystem>();

    // Cleared because parseMountDefinitions adds to an existing list; a list left by an earlier
    // call would otherwise gain duplicates and end the retry loop at once.
    mountList = null;
    // Retry up to 3 times to get the mount information.
    for (int i = 0; i < 3; i++) {
      parseMountDefinitions();
      if (mountList != null) {
        break;
      }
    }

    if (mountList != null) {
      // Must run before the loop below, because it sets the friendly names that loop reads; mounts
      // with a unique label keep a null name and use the definition's string resource.
      assignUniqueLabels();
      for (final MountedDeviceInformation deviceInformation : mountList) {
        final Uri uri = Uri.fromFile(new File(deviceInformation.getMountPath()));
        final String friendlyName = deviceInformation.getUserFriendlyName();
        if (friendlyName != null) {
          roots.add(new LocalFileSystem(context, uri, friendlyName, deviceInformation
              .getStorageDefinition().getResourceIconId(), deviceInformation.isReadOnly()));
        } else {
          roots.add(new LocalFileSystem(context, uri, deviceInformation.getStorageDefinition()
              .getResourceStringId(), deviceInformation.getStorageDefinition().getResourceIconId(),
              deviceInformation.isReadOnly()));
        }
      }

      Logger2.debug("The # of mounts identified -  " + roots.size());
      // An empty list, for example when /proc/mounts could not be read, skips publishing and falls
      // through to the Environment-based fallback below.
      if (roots.size() > 0) {
        // Add the information to the static references in FileUtils.
        publishMountsToFileBrowser();
        return roots.toArray(new LocalFileSystem[roots.size()]);
      }
    } else {
      Logger2.error("mountInformation is still null.");
    }

    // Fall back to the internal and SD storage
    if (MountedStorageScanner.isMotoAltStorageMounted()) {
      // When the alternate vendor storage is mounted, two roots are returned: the alternate
      // directory labelled as SD card and the external storage directory labelled as internal
      // storage.
      Uri uri = Uri.fromFile(MountedStorageScanner.getMotoAltStorageDir());
      roots.add(new LocalFileSystem(context, uri, R.string.text_sd_card, R.drawable.sd_card));
      uri = Uri.fromFile(Environment.getExternalStorageDirectory());
      roots.add(new LocalFileSystem(context, uri, R.string.text_internal_storage,
          R.drawable.internal_storage));
      return roots.toArray(new LocalFileSystem[0]);
    } else if (MountedStorageScanner.isExternalStorageMounted()) {
      // A non-null alternate directory means the external directory is not the removable card, so
      // it is labelled internal; otherwise tablets label it internal and phones label it SD card.
      if (null != MountedStorageScanner.getMotoAltStorageDir()) {
        Uri uri = Uri.fromFile(Environment.getExternalStorageDirectory());
        roots.add(new LocalFileSystem(context, uri, R.string.text_internal_storage,
            R.drawable.internal_storage));
      } else {
        Uri uri = Uri.fromFile(Environment.getExternalStorageDirectory());
        if (ScreenSizeUtils.isTabletDevice()) {
          roots.add(new LocalFileSystem(context, uri, R.string.text_internal_storage,
              R.drawable.internal_storage));
        } else {
          roots.add(new LocalFileSystem(context, uri, R.string.text_sd_card, R.drawable.sd_card));
        }
      }
    }
    // Empty when neither the scan, the alternate storage nor the external storage produced a root.
    return roots.toArray(new LocalFileSystem[0]);
  }

  @Override
  public final void addListener(final StorageEventListener listener) {
    hotPlugReceiver.addListener(listener);
  }

  @Override
  public final void removeListener(final StorageEventListener listener) {
    hotPlugReceiver.removeListener(listener);
  }

  private static boolean isExternalStorageMounted() {
    // Read-only media also counts as mounted, so such storage is still offered.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
        || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
  }

  /**
   * @return the moto/atrix alternative storage directory if possible
   */
  private static File getMotoAltStorageDir() {
    File dir = null;
    try {
      // Reflection keeps this working on devices without the class: the lookup throws, the
      // exception is logged, and null is returned.
      final Class<?> cMotoEnvironment = Class.forName("android.os.MotoEnvironment");
      final Method motoGetExternalFile = cMotoEnvironment
          .getDeclaredMethod("getExternalAltStorageDirectory");
      dir = (File) motoGetExternalFile.invoke(null);
    } catch (final Exception e) {
      Logger2.debug("Failed to get moto storage dir.");
    }
    return dir;
  }

  /**
   * @return true if the moto/atrix alternative storage is mounted
   */
  private static boolean isMotoAltStorageMounted() {
    // Only MEDIA_MOUNTED counts here, unlike isExternalStorageMounted, so read-only alternate
    // storage is not reported as mounted.
    boolean isMotoAltStorageMounted = false;
    try {
      final Class<?> cMotoEnvironment = Class.forName("android.os.MotoEnvironment");
      final Method method = cMotoEnvironment.getDeclaredMethod("getExternalAltStorageState");
      final String mounted = (String) method.invoke(null);
      if (Environment.MEDIA_MOUNTED.equals(mounted)) {
        isMotoAltStorageMounted = true;
      }
    } catch (final Exception e) {
      Logger2.debug("Failed to get moto storage state.");
    }
    return isMotoAltStorageMounted;
  }

  /**
   * Parses mount lines present in the /proc/mounts file to identify all the
   * mounted storage available in the system.
   */
  private void parseMountDefinitions() {
    final List<String> mountInformation = readProcMounts();
    // Path of the storage the platform reports as primary; a mount line with this path marks the
    // internal storage as found.
    final String internalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    try {
      boolean internalStorageFound = false;
      if (MountedStorageScanner.storageDefinitions == null) {
        MountedStorageScanner.storageDefinitions = StorageDefinition.parseDefinitions(context);
      }
      // With no definitions nothing matches, and mountList stays as it was (null on a fresh scan),
      // so getRoots retries and then falls back.
      if (MountedStorageScanner.storageDefinitions.size() == 0) {
        Logger2.error("No data not available as per storage definition xml");
      } else {
        final int size = MountedStorageScanner.storageDefinitions.size();
        Logger2.debug("The # of storage definitions available - " + size);

        for (final String mountInfo : mountInformation) {
          Logger2.debug("Processing mountline " + mountInfo);

          // Process all the storage definitions configured for each line
          // from
          // /proc/mounts file.
          for (final StorageDefinition storageDefinition : MountedStorageScanner.storageDefinitions) {
            boolean processFurther = true;

            // Storage should be enabled to move futher.
            if (processFurther && !storageDefinition.isEnabled()) {
              processFurther = false;
              Logger2.debug("Storage definiton is not eabled, storage id "
                  + storageDefinition.getStorageId());
            }

            // The required pattern present in the mount info or not.
            if (processFurther) {
              final List<String> requirePatterns = storageDefinition.getMatchPatterns();
              // A null pattern list places no requirement on the line; otherwise every pattern
              // must occur as a substring of it.
              if (requirePatterns == null) {
                processFurther = true;
              } else {
                // Make sure that all the patterns are matching,
                // otherwise
                // skip further processing.
                for (final String pattern : requirePatterns) {
                  if (!mountInfo.contains(pattern)) {
                    processFurther = false;
                    break;
                  }
                }
              }
            }

            if (processFurther) {
              final List<String> skipPatterns = storageDefinition.getSkipPatterns();
              if (skipPatterns == null) {
                processFurther = true;
              } else {
                // Skip further processing if any of the patterns is
                // present.
                for (final String pattern : skipPatterns) {
                  if (mountInfo.contains(pattern)) {
                    processFurther = false;
                    Logger2.debug("[skipPattern] " + pattern
                        + " is  present in the mount line, hence skipping this storage definition.");
                    break;
                  }
                }
              }
            }

            if (processFurther) {
              final List<String> buildProperties = storageDefinition.getBuildPatterns();
              // No build patterns means the definition applies on any device.
              if (buildProperties == null || buildProperties.size() <= 0) {
                processFurther = true;
                Logger2.debug("Build properties are not configured for this storage definition.");
              } else {
                // Process the build properties of each property.
                for (final String property : buildProperties) {

                  // Build property is separated as
                  // "property_type=property_value"
                  final String[] buildPropertyInfo = property.split("=");
                  // Entries must split into exactly two parts, for example "BRAND=acme" becomes
                  // BRAND and acme; an entry with no '=' or with two of them is ignored. valueOf
                  // throws for a name outside the enum, and the outer catch then ends this whole
                  // pass, keeping whatever mountList already holds.
                  if (buildPropertyInfo.length == 2) {
                    final StorageDefinition$BuildProperties buildProperty = StorageDefinition$BuildProperties
                        .valueOf(buildPropertyInfo[0]);
                    final String value = buildPropertyInfo[1];
                    switch (buildProperty) {
                    case BRAND:
                      Logger2.debug("BRAND " + Build.BRAND);
                      processFurther = Build.BRAND.equalsIgnoreCase(value);
                      break;
                    case DEVICE:
                      Logger2.debug("DEVICE " + Build.DEVICE);
                      processFurther = Build.DEVICE.equalsIgnoreCase(value);
                      break;
                    case MANUFACTURER:
                      Logger2.debug("MANUFACTURER " + Build.MANUFACTURER);
                      processFurther = Build.MANUFACTURER.equalsIgnoreCase(value);
                      break;
                    case MODEL:
                      Logger2.debug("MODEL " + Build.MODEL);
                      processFurther = Build.MODEL.equalsIgnoreCase(value);
                      break;
                    case PRODUCT:
                      Logger2.debug("PRODUCT " + Build.PRODUCT);
                      processFurther = Build.PRODUCT.equalsIgnoreCase(value);
                      break;
                    case DISPLAY:
                      Logger2.debug("DISPLAY " + Build.DISPLAY);
                      processFurther = Build.DISPLAY.equalsIgnoreCase(value);
                      break;
                    default:
                      processFurther = false;
                      Logger2.error("Unknown build property: " + buildProperty + " value is "
                          + value);
                      break;
                    }
                    // On a mismatch, move on to the next storage
                    // configuration.
                    if (!processFurther) {
                      Logger2.debug("build property match failed for property " + buildProperty
                          + ", configured value " + value);
                      // All configured properties must match, so the first mismatch rejects this
                      // definition for the line.
                      break;
                    }
                  }
                }
              }
              if (processFurther) {
                final MountedDeviceInformation mountedDeviceInformation = new MountedDeviceInformation(
                    mountInfo);
                // Mount points the app cannot read are not listed, but the break below still ends
                // the definition loop for this line, so no other definition is tried for it.
                if (new File(mountedDeviceInformation.getMountPath()).canRead()) {
                  // Create the list.
                  if (mountList == null) {
                    mountList = new ArrayList<MountedDeviceInformation>();
                  }

                  // Compared case-insensitively against the platform path; finding it here
                  // suppresses the fallback block after the loops.
                  if (!internalStorageFound
                      && internalStoragePath.equalsIgnoreCase(mountedDeviceInformation
                          .getMountPath())) {
                    internalStorageFound = true;
                  }

                  // Check for duplicates based on the device.
                  boolean duplicateEntry = false;
                  // Two lines for the same device, for example one block device mounted at two
                  // paths, would list the same storage twice, so only the first is kept.
                  for (final MountedDeviceInformation deviceInformation : mountList) {
                    if (deviceInformation.getDevice().equalsIgnoreCase(
                        mountedDeviceInformation.getDevice())) {
                      duplicateEntry = true;
                      break;
                    }
                  }

                  if (duplicateEntry) {
                    // Try the next storage definition for this mount entry.
                    continue;
                  }
                  // The matching definition supplies the label and icon used later by getRoots and
                  // assignUniqueLabels.
                  mountedDeviceInformation.setStorageDefinition(storageDefinition);
                  Logger2
                      .debug("Adding the mount informaiton for listing in file manager "
                          + mountedDeviceInformation);
                  mountList.add(mountedDeviceInformation);
                }

                // Continue to process the next mount entry in the /proc/mounts file.
                break;
              }
            }
          }
        }

        // Internal storage is not added, however if external storage is mounted, add it as an internal storage.
        if (!internalStorageFound && MountedStorageScanner.isExternalStorageMounted()) {
          // First /proc/mounts line whose text contains the platform storage path as a substring
          // is taken as that storage; if none does, nothing is added.
          MountedDeviceInformation mountedDeviceInformation = null;
          for (final String mountInfo : mountInformation) {
            if (mountInfo.contains(internalStoragePath)) {
              mountedDeviceInformation = new MountedDeviceInformation(mountInfo);
              break;
            }
          }

          // An entry for the same device is dropped so the storage appears once, under the default
          // definition set below.
          MountedDeviceInformation allreadyPresent = null;
          if (mountList != null && mountedDeviceInformation != null) {
            // Check for duplicates based on the device.
            for (final MountedDeviceInformation deviceInformation : mountList) {
              if (deviceInformation.getDevice().equalsIgnoreCase(
                  mountedDeviceInformation.getDevice())) {
                allreadyPresent = deviceInformation;
                break;
              }
            }
            if (allreadyPresent != null) {
              // Remove the entry since already present in the list.
              mountList.remove(allreadyPresent);
            }
          } else if (mountList == null) {
            // Create the list.
            mountList = new ArrayList<MountedDeviceInformation>();
          }
          if (mountedDeviceInformation != null) {
            // Gives this storage a default definition, as no configured definition matched it.
            mountedDeviceInformation.setStorageDefinition(StorageDefinition.createDefault());
            mountList.add(mountedDeviceInformation);
          }
        }
      }
    } catch (final Exception e) {
      // Any failure, including an unknown build property name, ends this pass; mountList keeps
      // what it had gathered, and a non-null list stops the retries in getRoots.
      Logger2.error("An exception occured in getAllMountedStorages method.", e);
    }
  }

  /**
   * Returns every line of /proc/mounts in order; on a read failure it returns the lines read so
   * far, and an empty list when the file cannot be opened.
   */
  private static List<String> readProcMounts() {
    final List<String> mountInformation = new ArrayList<String>();
    BufferedReader bufferedReader = null;
    try {
      bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
      String information = null;
      while ((information = bufferedReader.readLine()) != null) {
        mountInformation.add(information);
      }
      Logger2.debug("The number of lines present in  /proc/mount " + mountInformation.size());
    } catch (final Exception e) {
      Logger2.error("An exception occured while parsing /proc/mounts file ", e);
    } finally {
      android.support.v4.content.a.a(bufferedReader);
    }

    return mountInformation;
  }

  /**
   * Numbers entries whose definitions share a string id. Example: labels [A, A, B] give a set of
   * size 2, fewer than 3, so the two A entries are named with A's itemized string and the
   * arguments 1 and 2, while B keeps a null friendly name.
   */
  private void assignUniqueLabels() {
    List<Integer> labels = new ArrayList<Integer>();
    for (final MountedDeviceInformation deviceInformation : mountList) {
      labels.add(deviceInformation.getStorageDefinition().getResourceStringId());
    }

    Set<Integer> s = new HashSet<Integer>(labels);

    if (s.size() < labels.size()) {
      // at least 2 of the same item
      for (final Integer label : s) {
        // Differing first and last positions mean the label occurs at least twice; the counter
        // restarts at zero for each repeated label.
        if (labels.indexOf(label) != labels.lastIndexOf(label)) {
          // the label occurs more than once, so number the matching entries
          int i = 0;
          for (final MountedDeviceInformation deviceInformation : mountList) {
            StorageDefinition def = deviceInformation.getStorageDefinition();
            if (def.getResourceStringId() == label) {
              deviceInformation.setUserFriendlyName(
                  context.getString(def.getResourceStringItemizedId(), ++i));
            }
          }
        }
      }
    }
  }

  /**
   * Appends the identified mount list to the static references inside
   * FileUtils.
   */
  private void publishMountsToFileBrowser() {
    // Copies the static arrays into lists, appends each mount path not already among the folder
    // names, and writes all four arrays back so they stay parallel and index-aligned.
    if (mountList != null) {
      final List<String> displayNames = new ArrayList<String>(Arrays
          .asList(FileUtils.displayNames));
      final List<String> folderNames = new ArrayList<String>(Arrays.asList(FileUtils.folderNames));
      final List<String> folderPaths = new ArrayList<String>(Arrays.asList(FileUtils.folderPaths));
      final List<String> displayPaths = new ArrayList<String>(Arrays
          .asList(FileUtils.displayPaths));

      // Set of the known folder names for lookups.
      final Set<String> folderNameSet = new HashSet<String>(folderNames);

      // Initial count, to detect whether any entries were added.
      int orginalCount = folderNames.size();
      String mountPath;
      for (final MountedDeviceInformation deviceInformation : mountList) {
        mountPath = deviceInformation.getMountPath();
        // Membership is checked against the folder names present before this call, so paths
        // already known are not added again.
        if (!folderNameSet.contains(mountPath)) {
          // Add the mount information to the underlying entries.
          folderNames.add(mountPath);
          // The display name uses the definition's plain string id, not the numbered friendly name
          // from assignUniqueLabels.
          final String displayName = context.getString(deviceInformation.getStorageDefinition()
              .getResourceStringId());
          displayNames.add(displayName);
          folderPaths.add("/" + mountPath);
          displayPaths.add("/" + displayName);
        }

        // Update the static references when an additional mount entries
        // available.
        if (orginalCount != folderNames.size()) {
          FileUtils.displayNames = displayNames.toArray(new String[displayNames.size()]);
          FileUtils.folderNames = folderNames.toArray(new String[folderNames.size()]);
          FileUtils.folderPaths = folderPaths.toArray(new String[folderPaths.size()]);
          FileUtils.displayPaths = displayPaths.toArray(new String[displayPaths.size()]);
        }
      }
    }
  }
}
