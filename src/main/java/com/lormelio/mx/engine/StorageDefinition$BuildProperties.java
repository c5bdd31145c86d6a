/*
 * Declares six constants, one for each device build property name below.
 */
package com.lormelio.mx.engine;

enum StorageDefinition$BuildProperties {
    BRAND,
    DEVICE,
    MANUFACTURER,
    MODEL,
    PRODUCT,
    DISPLAY
}
