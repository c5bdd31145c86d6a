/*
 * Declares no members of its own; it only extends the raw Future type.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Future;

public interface c extends Future {}
