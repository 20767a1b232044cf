/*
 * Subclasses the androidx FileProvider without adding or overriding anything, so it behaves
 * exactly like it.
 */
package com.mirabex.pakarmyjobs;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
