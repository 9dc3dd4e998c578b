/*
 * Plain stand-in for Google's Places SDK (see Places).
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
