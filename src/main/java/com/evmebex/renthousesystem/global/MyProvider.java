/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves exactly like
 * FileProvider.
 */
package com.evmebex.renthousesystem.global;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
