package com.talretra.data.model.cattlelist;

/**
 * The "metadata" part of a reply. No screen reads it; SearchBean keeps it.
 */
public class Metadata {
}
